package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat OpenSDK's WXImageObject (message content). */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
}
