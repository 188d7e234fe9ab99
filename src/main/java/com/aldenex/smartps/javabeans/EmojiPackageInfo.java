/*
 * Parses an emoji list page's HTML into EmojiPackageInfo entries, one per matched block, using
 * regex through AppUtils. Both parsers follow the same steps: find each block, take its first link
 * and make it absolute with the prefix from AppUtils.getUrlPrefix. They then read the title, the
 * digit count and every rsrc image URL. They differ only in the block pattern and the uigs markers
 * they look for.
 */
package com.aldenex.smartps.javabeans;

import app.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmojiPackageInfo implements Serializable {

    public String title;
    public String count;
    public String url;
    public List<String> imageList;

    /**
     * Blocks run from a recall-module section to the next swiper-pagination div, and entries keep
     * page order.
     */
    public static List<EmojiPackageInfo> getEmojiPackageInfoList(String urlPrefix, String html){
        String url = AppUtils.getUrlPrefix(urlPrefix);
        List<EmojiPackageInfo> emojiPackageInfoList = new ArrayList<>();

        List<String> sectionList = AppUtils.regexFindAll(html, "<section class=\"recall-module\">([\\s\\S]*?|.*?)<div " +
                "class=\"swiper-pagination\"></div>", 1);
        for (int i=0; i<sectionList.size(); i++){
            String section = sectionList.get(i);
            String href = AppUtils.regexGroup(section, "<a href=\"(.*?)\"", 1);
            // Any href beginning with http, https included, is kept as is. A relative one such as
            // /pic/a.jsp becomes url + /pic/a.jsp.
            if (!href.startsWith("http"))href = url + href;
            String title = AppUtils.regexGroup(section, "uigs=\"gnameClick\">(.*?)<", 1);
            String count = AppUtils.regexGroup(section, "uigs=\"emocntClick\">(\\d+)", 1);
            // Only img tags carrying an rsrc attribute are collected, in page order.
            List<String> imageList = AppUtils.regexFindAll(section, "<img rsrc=\"(.*?)\"", 1);
            EmojiPackageInfo packageInfo = new EmojiPackageInfo();
            packageInfo.title = title;
            packageInfo.count = count;
            packageInfo.url = href;
            packageInfo.imageList = imageList;
            emojiPackageInfoList.add(packageInfo);
        }
        return emojiPackageInfoList;
    }

    /**
     * Same as getEmojiPackageInfoList, but for the hot tab page layout, which uses module-tit-recall
     * blocks and different uigs markers for the title and count.
     */
    public static List<EmojiPackageInfo> getHotEmojiPackageInfoList(String urlPrefix, String html){
        String url = AppUtils.getUrlPrefix(urlPrefix);
        List<EmojiPackageInfo> emojiPackageInfoList = new ArrayList<>();

        // Hot-tab blocks start at a module-tit-recall div and end at the next </section>.
        List<String> sectionList = AppUtils.regexFindAll(html, "<div class=\"module-tit-recall\">([\\s\\S]*?|.*?)</section>", 1);
        for (int i=0; i<sectionList.size(); i++){
            String section = sectionList.get(i);
            String href = AppUtils.regexGroup(section, "<a href=\"(.*?)\"", 1);
            // Relative links get the same prefix as in the list parser above.
            if (!href.startsWith("http"))href = url + href;
            String title = AppUtils.regexGroup(section, "uigs=\"emoTitleClick\">(.*?)<", 1);
            // count keeps only the leading digits after the emoCountClick marker, as a string.
            String count = AppUtils.regexGroup(section, "uigs=\"emoCountClick\">(\\d+)", 1);
            List<String> imageList = AppUtils.regexFindAll(section, "<img rsrc=\"(.*?)\"", 1);
            EmojiPackageInfo packageInfo = new EmojiPackageInfo();
            packageInfo.title = title;
            packageInfo.count = count;
            packageInfo.url = href;
            packageInfo.imageList = imageList;
            emojiPackageInfoList.add(packageInfo);
        }
        return emojiPackageInfoList;
    }

    @Override
    public String toString() {
        return "EmojiPackageInfo{" +
                "title='" + title + '\'' +
                ", count='" + count + '\'' +
                ", url='" + url + '\'' +
                ", imageList=" + imageList +
                '}';
    }
}
