/*
 * Parses drop-down choice fields from a JSON array and remembers each field's last pick. Each
 * entry gets scaled geometry and font settings, then its option list is built from either a
 * numeric range spec or a pipe-separated list. In either form, an input entry becomes a
 * custom-content option. getKey combines the title and first option to key the SharedPrefs
 * records.
 */
package com.aldenex.smartps.javabeans;

import android.content.Context;

import com.renbera.libs.beans.MatrixInfo;
import com.aldenex.smartps.data.StoragePaths;

import app.util.AppUtils;
import app.util.SharedPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择框工程类
 */
public class SelectInfo extends InfoList implements Serializable {
    private static final long serialVersionUID = 6573354068153955955L;

    /**
     * 选择的标题
     */
    public String selectTitle;
    /**
     * 可供选择的列表
     */
    public String[] selectList;
    /**
     * True only for a plain pipe list without a trailing input entry.
     */
    public boolean isDefault;

    public static List<SelectInfo> getSelectInfoList(JSONArray picList) {
        List<SelectInfo> selectInfoList = new ArrayList<>();
        try {

            for (int i = 0; i < picList.length(); i++) {
                JSONObject info = picList.getJSONObject(i);
                SelectInfo selectInfo = new SelectInfo();
                // Geometry and fontSize follow the same pictureQuality scaling as RectPointList,
                // including the 1.3 font factor.
                selectInfo.width = info.optInt("width") * StoragePaths.pictureQuality;
                selectInfo.height = info.optInt("height") * StoragePaths.pictureQuality;
                selectInfo.x = info.optInt("x") * StoragePaths.pictureQuality;
                selectInfo.y = info.optInt("y") * StoragePaths.pictureQuality;

                selectInfo.length = info.optInt("length");
                selectInfo.font = AppUtils.getFileName(info.optString("font"));
                selectInfo.fontSize = info.optInt("fontSize") * StoragePaths.pictureQuality * 1.3f;
                selectInfo.fontColor = info.optString("fontColor");
                selectInfo.fontStyle = info.optString("fontStyle");
                selectInfo.fontAngle = Float.parseFloat(info.optString("fontAngle", "0"));//获取arc值
                selectInfo.matrixAngle = MatrixInfo.getMatrixInfo(info.optString("matrixAngle"));
                selectInfo.alignment = getAlignment(info.optString("alignment"));

                selectInfo.selectTitle = info.optString("selectTitle");
                String selectListInfo = info.optString("selectList");
                // Range example: "start=1&end=3&append=%s号&input=null&" yields 1号, 2号, 3号. With
                // input=abc& the array gets a fourth slot, which is first filled as 4号 and then
                // replaced by 自定义内容abc. The append and input values must be followed by '&' to be
                // captured.
                if (selectListInfo.contains("start=") && selectListInfo.contains("end=")) {
                    selectInfo.isDefault = false;
                    int start = Integer.valueOf(AppUtils.regexGroup(selectListInfo, "start=(\\d+)", 1));
                    int end = Integer.valueOf(AppUtils.regexGroup(selectListInfo, "end=(\\d+)", 1));
                    String append = AppUtils.regexGroup(selectListInfo, "append=(.*?)&", 1);
                    String inputDefault = AppUtils.regexGroup(selectListInfo, "input=(.*?)&", 1);
                    boolean isInput = inputDefault.equals("null") ? false : true;
                    int totalLength = end - start + 1;
                    if (isInput) {
                        totalLength = totalLength + 1;
                    }
                    String[] selectListGroup = new String[totalLength];
                    for (int index = 0; index < selectListGroup.length; index++) {
                        selectListGroup[index] = append.replace("%s", String.valueOf(start + index));
                    }
                    if (isInput) {
                        selectListGroup[selectListGroup.length - 1] = "自定义内容" + inputDefault;
                    }
                    selectInfo.selectList = selectListGroup;
                } else {
                    selectInfo.isDefault = true;
                    // Pipe example: "红|绿|蓝" stays as three options with isDefault true.
                    // "红|绿|input=默认" turns the last option into 自定义内容默认, and a bare "input" last
                    // item becomes 自定义内容input. An empty string still splits into one empty option,
                    // so the length check always passes.
                    String[] selectListGroup = selectListInfo.split("\\|");
                    if (selectListGroup.length > 0) {
                        String lastItem = selectListGroup[selectListGroup.length - 1];
                        if (lastItem.contains("input")) {
                            selectInfo.isDefault = false;
                            if (lastItem.contains("=")) {
                                lastItem = AppUtils.regexGroup(lastItem, "=(.*)", 1);
                            }
                            selectListGroup[selectListGroup.length - 1] = "自定义内容" + lastItem;
                        }
                        selectInfo.selectList = selectListGroup;
                    }
                }
                selectInfo.append = AppUtils.unescapeHtml(info.optString("append"));
                selectInfo.text = "";
                selectInfoList.add(selectInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectInfoList;
    }

    //获取保存记录用的键
    public String getKey() {
        // The key is the title plus the first option, so title 颜色 with first option 红 gives 颜色红.
        // An empty title disables saving and reading.
        if (selectTitle.length() == 0) {
            return "";
        }
        String key = selectTitle;
        if (selectList.length > 0) {
            key = key + selectList[0];
        }
        return key;
    }

    /**
     * Returns "" without touching SharedPrefs when getKey is empty.
     */
    public String readRecord(Context context) {
        if (getKey().length() > 0) {
            return SharedPrefs.getString(context, getKey());
        }
        return "";
    }

    //保存历史记录哟
    public void saveRecord(Context context, String text) {
        if (getKey().length() > 0) {
            SharedPrefs.putString(context, getKey(), text);
        }
    }

    @Override
    public String toString() {
        return "SelectInfo{" +
                "selectTitle='" + selectTitle + '\'' +
                ", selectList=" + selectList +
                '}';
    }
}
