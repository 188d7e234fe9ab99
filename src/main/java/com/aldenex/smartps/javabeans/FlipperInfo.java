/*
 * Loads the rotating broadcast entries from the bundled data/broadcastInfo.xml asset, one
 * FlipperInfo per <item>. Each child tag's text is read with a regex, and hotColor is turned into
 * an Android color int.
 */
package com.aldenex.smartps.javabeans;

import android.content.Context;
import android.graphics.Color;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FlipperInfo {

    public String titleText;
    public String hotText;
    public String descriptionText;
    public String url;
    public int hotColor;

    /**
     * The dot in the pattern does not match line breaks, so a tag's value must sit on one line;
     * the first occurrence wins.
     */
    private static String getItem(String item, String tag){
        return AppUtils.regexGroup(item, "<" + tag + ">(.*?)</" + tag + ">", 1);
    }

    public static List<FlipperInfo> initData(Context context){
        List<FlipperInfo> flipperInfoList = new ArrayList<>();
        String body = AppUtils.readAsset(context, "data/broadcastInfo.xml");
        List<String> itemList = AppUtils.regexFindAll(body, "<item>([\\s\\S]*?)</item>", 1);
        for (int i=0; i<itemList.size(); i++){
            FlipperInfo flipperInfo = new FlipperInfo();
            String item = itemList.get(i);
            flipperInfo.hotText = getItem(item, "hotText");
            // Color.parseColor throws IllegalArgumentException on a value it cannot parse, such as
            // an empty tag, and nothing here catches it.
            flipperInfo.hotColor = Color.parseColor(getItem(item, "hotColor"));
            flipperInfo.titleText = getItem(item, "titleText");
            flipperInfo.descriptionText = getItem(item, "descriptionText");
            flipperInfo.url = getItem(item, "url");
            flipperInfoList.add(flipperInfo);
        }

        return flipperInfoList;
    }
}
