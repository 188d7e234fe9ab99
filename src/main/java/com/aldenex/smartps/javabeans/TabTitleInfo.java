/*
 * Builds the list of home tabs from a JSON array, always starting with a fixed waterfall tab for
 * hot.xml. Each entry's layout comes from getShowType. Entries flagged free are dropped when
 * AppInfo reports isFree.
 */
package com.aldenex.smartps.javabeans;

import com.evlalor.info.AppInfo;
import com.aldenex.smartps.constants.LayoutType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabTitleInfo implements Serializable {
    public String xml;
    public String name;
    public boolean isHideTitle;

    public LayoutType type;
    public boolean isFree;

    public TabTitleInfo() {
    }

    public TabTitleInfo(String xml, String name, LayoutType layoutType, boolean isFree) {
        this.xml = xml;
        this.name = name;
        this.type = layoutType;
        this.isFree = isFree;
    }

    /**
     * Only the exact text "typeWaterfall" selects the waterfall layout; everything else, including
     * empty text, gives the default.
     */
    public static LayoutType getShowType(String type) {
        LayoutType layoutType = LayoutType.typeDefault;
        if (type.equals("typeWaterfall")) {
            layoutType = LayoutType.typeWaterfall;
        }
        return layoutType;
    }



    public static List<TabTitleInfo> getTabTitleInfoList(String jsonInfo) {
        List<TabTitleInfo> tabUrlInfos = new ArrayList<>();

        // Added before parsing, so the result holds this tab even when the JSON is invalid or
        // empty.
        tabUrlInfos.add(new TabTitleInfo("hot.xml", "推荐",LayoutType.typeWaterfall,true));

        JSONArray contentArray;
        try {
            contentArray = new JSONArray(jsonInfo);
            for (int i = 0; i < contentArray.length(); i++) {
                TabTitleInfo config = new TabTitleInfo();
                JSONObject info = contentArray.optJSONObject(i);

                config.xml = info.optString("xml");
                config.name = info.optString("name");
                config.type = getShowType(info.optString("type"));
                // hideTitle and isFree are true only for the text "true" in any letter case;
                // missing keys give false.
                config.isHideTitle = Boolean.valueOf(info.optString("hideTitle"));
                config.isFree = Boolean.parseBoolean(info.optString("isFree"));
                // Example: with AppInfo isFree true, an entry marked isFree is skipped, while one
                // without the flag is kept.
                if (AppInfo.getAppInfo().isFree && config.isFree) {
                    continue;
                }
                tabUrlInfos.add(config);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tabUrlInfos;
    }

    @Override
    public String toString() {
        return "TabTitleInfo{" +
                "xml='" + xml + '\'' +
                ", name='" + name + '\'' +

                '}';
    }
}
