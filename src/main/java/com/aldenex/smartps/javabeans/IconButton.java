/*
 * Reads the iconTab.xml asset and returns one page of up to four icon buttons, chosen by position.
 * Each icon name is turned into an android_asset URL.
 */
package com.aldenex.smartps.javabeans;

import android.content.Context;

import app.util.DebugLog;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class IconButton {

    public String title;
    public String xml;
    public String type;
    public String icon;

    private static String getItem(String item, String tag){
        return AppUtils.regexGroup(item, "<" + tag + ">(.*?)</" + tag + ">", 1);
    }

    public static List<IconButton> getIconButton(Context context, int position){
        DebugLog.printTag("position => " + position);
        List<IconButton> iconButtonList = new ArrayList<>();
        String body = AppUtils.readAsset(context, "iconTab.xml");

        List<String> itemList = AppUtils.regexFindAll(body, "<item>([\\s\\S]*?)</item>", 1);

        int count = 0;
        // Items form pages of four. With 12 items there are 3 pages, and position 4 gives 4 % 3 *
        // 4 = 4, so items 4 to 7 are used. The asset needs at least four items, because groups is
        // the divisor.
        int groups = itemList.size() / 4;
        int index = position % groups * 4;
        DebugLog.printTag("index => " + index);
        for (int i=index; i<itemList.size(); i++){
            count++;
            String item = itemList.get(i);
            String title = getItem(item, "title");
            String xml = getItem(item, "xml");
            String type = getItem(item, "type");
            String icon = getItem(item, "icon");

            IconButton iconButton = new IconButton();
            iconButton.title = title;
            iconButton.xml = xml;
            iconButton.type = type;
            iconButton.icon = "file:///android_asset/icon/" + icon;
            iconButtonList.add(iconButton);

            // Stops after four buttons, or earlier when the list ends.
            if (count>=4)break;
        }

        return iconButtonList;
    }
}
