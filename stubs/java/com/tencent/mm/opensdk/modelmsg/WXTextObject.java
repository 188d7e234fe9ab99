package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat OpenSDK's WXTextObject (message content). */
public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
