/*
 * Turns a server JSON page of editing templates into MakeFileInfo items, and opens the screen that
 * matches a chosen item's type. getMakeFileInfoList builds each item field by field, passes nested
 * arrays to the static parsers of the related info classes, and wraps the items in a ResultInfo.
 * openMakePictureItem later reads the type that getType set to choose the activity.
 */
package com.aldenex.smartps.javabeans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renbera.libs.beans.Size;
import com.evlalor.info.AppInfo;
import com.aldenex.smartps.activitys.MakeOnlineActivity;
import com.aldenex.smartps.activitys.MakeTextureActivity;
import com.aldenex.smartps.constants.ContentType;
import com.yx.activitys.YXWebViewActivity;

import app.util.DebugLog;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片信息，网络获得图片信息专用
 */
public class MakeFileInfo implements Serializable {
    private static final long serialVersionUID = 3287660615383610602L;
    public boolean isSaveTransparent;//是否保存保持透明
    public List<ResourceInfo> resourceInfos;//可拖动的资源图列表
    public List<SelectInfo> selectInfos;//执行选择操作信息
    public float price;//收费多少 钱
    public boolean limitFree;//限制免费

    /**
     * limitFree marks every item free and shuffles the page, and isByCount 1 turns on the
     * free-front quota. An exception stops the loop, but the items built before it are still
     * returned, with isNoMore left false.
     */
    public static ResultInfo getMakeFileInfoList(String jsonInfo, boolean limitFree, int isByCount) {
        ResultInfo resultInfo = new ResultInfo();
        List<MakeFileInfo> makerInfoList = new ArrayList<>();
        // A body containing "not find" counts as a missing page: the result is an empty list with
        // total 0, and no JSON parsing is attempted.
        if (jsonInfo.contains("not find")) {
            //404页面找不到
            resultInfo.makeFileInfos = makerInfoList;
            return resultInfo;
        }
        try {
            JSONObject object = new JSONObject(jsonInfo);
            resultInfo.total = object.optInt("total", 0);
            JSONArray picList = object.optJSONArray("list");

            // Counts the items made free by the quota, in server order.
            int vipnumber = 0;
            for (int i = 0; i < picList.length(); i++) {
                JSONObject info = picList.getJSONObject(i);
                MakeFileInfo makeFileInfo = new MakeFileInfo();
                makeFileInfo.id = info.optString("id");
                makeFileInfo.title = info.optString("title");
                makeFileInfo.longTitle = info.optString("longTitle");
                makeFileInfo.description = info.optString("description");
                makeFileInfo.picture = info.optString("picture");
                makeFileInfo.isSaveTransparent = makeFileInfo.picture.endsWith(".png") && !DebugLog.enabled;//不是调试模式并且.png的都保存透明

                makeFileInfo.sample = info.optString("sample");
                // Size arrives as "width*height", so "640*480" gives 640 by 480; a value without
                // '*' throws and stops the page parse.
                String[] sizeInfo = info.optString("size").split("\\*");
                makeFileInfo.size = new Size(Integer.valueOf(sizeInfo[0]),
                        Integer.valueOf(sizeInfo[1]));
                makeFileInfo.line = info.optInt("line");

                // Example: price 1.25 with multiple 1 rounds half up to 1.3, and price 2 with
                // multiple 1.5 gives 3.0. A missing price is NaN, which BigDecimal rejects, ending
                // the parse.
                float f = (float) info.optDouble("price");
                float multiple = AppInfo.getAppInfo().multiple;
                f = f * multiple;
                BigDecimal b = new BigDecimal(f);
                float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                makeFileInfo.price = f1;

                // In count mode, the first freeFrontCount items whose rounded price is above zero
                // are also forced free. For example, with multiple 1, a quota of 2 over prices 0,
                // 3, 0, 5, 4 marks only the second and fourth items.
                makeFileInfo.limitFree = limitFree;
                //按付费方式显示数量，并且显示了前freeFrontCount个是免费
                if (isByCount == 1 && vipnumber < AppInfo.getAppInfo().freeFrontCount && f1 > 0) {
                    // 限制免费
                    makeFileInfo.limitFree = true;
                    vipnumber++;
                }

                makeFileInfo.isOneLine = info.optBoolean("isOneLine");
                makeFileInfo.type = makeFileInfo.getType(info.optString("type"));
                makeFileInfo.url = info.optString("url");
                makeFileInfo.allText = info.optString("allText");
                // These four arrays are read with getJSONArray, so a missing one throws and ends
                // the page parse. The three below use optJSONArray and may pass null, which the
                // ResourceInfo and SelectInfo parsers turn into an empty list.
                makeFileInfo.rectPointLists = RectPointList.getRectPointList(info.getJSONArray("rectPointList"));
                makeFileInfo.inputFileLists = InputFileList.getInputFileList(info.getJSONArray("inputFileList"));
                makeFileInfo.textInfoLists = TextInfoList.getTextInfoList(info.getJSONArray("textInfoList"));
                makeFileInfo.copyTextInfos = CopyTextInfo.getCopyTextInfoList(info.getJSONArray("copyTextList"));
                makeFileInfo.copyImageInfos = CopyImageInfo.getCopyImageList(info.optJSONArray("copyImageList"));
                makeFileInfo.resourceInfos = ResourceInfo.getResourceInfoList(info.optJSONArray("resourceInfoList"));
                makeFileInfo.selectInfos = SelectInfo.getSelectInfoList(info.optJSONArray("selectInfoList"));
                makerInfoList.add(makeFileInfo);
            }
            // The order is randomised only in limit-free mode, where every item is already free.
            if (limitFree) {
                Collections.shuffle(makerInfoList);//随机列表
            }
            resultInfo.makeFileInfos = makerInfoList;
            resultInfo.isNoMore = false;
            // Only the exact top-level info value "noMore" marks the last page.
            String isNoMore = object.optString("info");
            if (isNoMore.equals("noMore")) {
                resultInfo.isNoMore = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultInfo.makeFileInfos = makerInfoList;
        }
        return resultInfo;
    }

    /**
     * 获取操作类型
     */
    private ContentType getType(String type) {
        if (type.equals("ps")) {
            return ContentType.ps;
        } else if (type.equals("video")) {
            return ContentType.video;
        } else if (type.equals("gif")) {
            return ContentType.gif;
        } else if (type.equals("online")) {
            return ContentType.online;
        } else if (type.equals("url")) {
            return ContentType.url;
        } else if (type.equals("ad")) {
            return ContentType.ad;
        }
        return ContentType.url;
    }

    /**
     * ps opens MakeTextureActivity and online opens MakeOnlineActivity, both receiving the whole
     * item under the "MakeFileInfo" extra. url and ad open YXWebViewActivity with only the url. A
     * null item, or a video or gif type, starts nothing.
     */
    public static void openMakePictureItem(Context context, MakeFileInfo makeFileInfo) {
        if (makeFileInfo == null) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle;
        ContentType type = makeFileInfo.type;
        if (type == ContentType.ps) {//图片编辑
            intent.setClass(context, MakeTextureActivity.class);
            bundle = new Bundle();
            bundle.putSerializable("MakeFileInfo", makeFileInfo);
            intent.putExtras(bundle);
        } else if (type == ContentType.online) {
            intent.setClass(context, MakeOnlineActivity.class);
            bundle = new Bundle();
            bundle.putSerializable("MakeFileInfo", makeFileInfo);
            intent.putExtras(bundle);
        } else if (type == ContentType.url || type == ContentType.ad) {
            intent.setClass(context, YXWebViewActivity.class);
            intent.putExtra("url", makeFileInfo.url);
        } else {
            return;
        }
        context.startActivity(intent);
    }

    public String id;
    public String title;
    /**
     * 长标题
     */
    public String longTitle;
    /**
     * 描述
     */
    public String description;
    /**
     * 图片
     */
    public String picture;
    /**
     * 样例图片
     */
    public String sample;
    /**
     * 长度 size
     */
    public com.renbera.libs.beans.Size size;
    /**
     * 行数
     */
    public int line;
    /**
     * 是否是一行 isOneLine
     */
    public boolean isOneLine;
    /**
     * 操作类型 type
     */
    public ContentType type;
    /**
     * 跳转链接 url
     */
    public String url;
    /**
     * 所有文本
     */
    public String allText;
    /**
     * 矩形点请文本列表
     */
    public List<RectPointList> rectPointLists;
    /**
     * 输入文件列表
     */
    public List<InputFileList> inputFileLists;

    public List<TextInfoList> textInfoLists;
    /**
     * 复制文本列表
     */
    public List<CopyTextInfo> copyTextInfos;
    /**
     * 复制图片列表
     */
    public List<CopyImageInfo> copyImageInfos;
    /**
     * getMakeFileInfoList never sets this, so it stays 0 until setScale is called.
     */
    private float scale;

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public String toString() {
        // Leaves out size, type, url, allText and the text, copy, resource and select lists.
        return "MakeFileInfo{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", longTitle='" + longTitle + '\'' +
                ", description='" + description + '\'' +
                ", picture='" + picture + '\'' +
                ", sample='" + sample + '\'' +
                ", line=" + line +
                ", price=" + price +
                ", isOneLine=" + isOneLine +
                ", rectPointLists=" + rectPointLists +
                ", inputFileLists=" + inputFileLists +
                '}';
    }
}
