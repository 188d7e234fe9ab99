package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat OpenSDK's WXEmojiObject (message content). */
public class WXEmojiObject implements WXMediaMessage.IMediaObject {
    public String emojiPath;
}
