/*
 * Builds an online image-making request description from XML-like text by taking the content
 * between each named tag pair. getMakeOnlineInfo reads every field through getItem, converts the
 * boolean, integer and method values, and hands the mosaic text to Mosaic.getMosaic.
 */
package com.aldenex.smartps.javabeans;

import com.aldenex.smartps.constants.HttpMethod;

import app.util.AppUtils;

public class MakeOnlineInfo {
    /**
     * 网站名字
     */
    public String title;
    public boolean isCookies;
    public String domain;
    public String referer;
    public String url;
    /**
     * 参数
     */
    public String parameter;
    /**
     * id在parameter参数里面（比如 ：res_photo_fakuan）
     */
    public String id;
    /**
     * 允许的最大长度
     */
    public int length;
    /**
     * 请求方法
     */
    public HttpMethod method;
    /**
     * The precondition mosaic.
     * 前置处理 马赛克
     * [0] is X方向切分块数,
     * mosaic[1] 是Y方向切分的块数(X方向和Y方向切分块数相同时mosaic[0]和mosaic[1]都填写一样)
     * mosaic[2] 是项目在切分方块中的哪个位置，
     */
    public Mosaic mosaic;

    /**
     * 目标地址，在中间页装载好URL后，会自动装载目标地址的内容
     */
    public String target;
    /**
     * 需要在目地页中匹配的正则表达式的--分组--，有多少个分组，就有多少张图片(有多少,就填写多少)
     */
    public String matchPic;
    /**
     * 是否透明
     */
    public boolean isTransparent;

    /**
     * Uses a lazy pattern, so the captured text stops at the first closing tag of that name.
     */
    private static String getItem(String s, String name) {
        return AppUtils.regexGroup(s, "\\<" + name + "\\>(.*?)\\</" + name + "\\>", 1);
    }

    public static MakeOnlineInfo getMakeOnlineInfo(String xml) {
        MakeOnlineInfo onlineInfo = new MakeOnlineInfo();
        onlineInfo.title = getItem(xml, "title");
        // Boolean.valueOf gives true only for "true" in any letter case; anything else gives
        // false.
        onlineInfo.isCookies = Boolean.valueOf(getItem(xml, "cookies"));
        onlineInfo.domain = getItem(xml, "domain");
        onlineInfo.referer = getItem(xml, "referer");
        onlineInfo.url = getItem(xml, "url");
        onlineInfo.parameter = getItem(xml, "parameter");
        onlineInfo.id = getItem(xml, "id");
        // length must be an integer string; anything else throws NumberFormatException out of this
        // method.
        onlineInfo.length = Integer.valueOf(getItem(xml, "length"));
        String method = getItem(xml, "method");
        // Defaults to GET; only the exact lowercase text "post" selects POST.
        onlineInfo.method = HttpMethod.get;
        if (method.equals("post")) {
            onlineInfo.method = HttpMethod.post;
        }
        // This is null unless the tag text contains a comma.
        onlineInfo.mosaic = Mosaic.getMosaic(getItem(xml, "mosaic"));
        onlineInfo.target = getItem(xml, "target");
        onlineInfo.matchPic = getItem(xml, "matchPic");
        onlineInfo.isTransparent= Boolean.valueOf(getItem(xml, "transparent"));
        return onlineInfo;
    }

    @Override
    public String toString() {
        return "MakeOnlineInfo{" +
                "title='" + title + '\'' +
                ", isCookies=" + isCookies +
                ", domain='" + domain + '\'' +
                ", referer='" + referer + '\'' +
                ", url='" + url + '\'' +
                ", parameter='" + parameter + '\'' +
                ", id='" + id + '\'' +
                ", length=" + length +
                ", method=" + method +
                ", mosaic=" + mosaic +
                ", target='" + target + '\'' +
                ", matchPic='" + matchPic + '\'' +
                ", isTransparent=" + isTransparent +
                '}';
    }
}
