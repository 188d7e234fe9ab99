/*
 * Reads the JSON asset named by the current AppInfo's artFile and walks it on every call, without
 * caching. The asset is an array of categories, each with a "path" and an "item" array; items have
 * a "path" and a "file" array of objects with name, width and height. getMaterialTitleBar lists
 * category paths, getCategoryList lists item paths in one category, and getFilenameList turns one
 * item's files into Result objects.
 */
package com.evlalor.info;

import android.content.Context;

import app.util.AppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class MaterialInfo {

    private static final String FILE_NAME = "wakatool.txt";

    public static List<String> getCategoryList(Context context, String category) {
        List<String> list = new ArrayList<String>();
        String json = AppUtils.readAsset(context, AppInfo.getAppInfo().artFile);
        JsonParser parser = new JsonParser();
        // The cast throws ClassCastException if the top level is not an array.
        JsonArray jArray = (JsonArray) parser.parse(json);

        for (int i = 0; i < jArray.size(); ++i) {
            JsonObject categoryObject = jArray.get(i).getAsJsonObject();
            // The loop does not stop at the first match, so categories sharing a path have their
            // items combined; an unknown category gives an empty list.
            if (categoryObject.get("path").getAsString().equals(category)) {
                JsonArray itemArray = categoryObject.get("item").getAsJsonArray();
                for (int j = 0; j < itemArray.size(); ++j) {
                    JsonObject itemObject = itemArray.get(j).getAsJsonObject();
                    list.add(itemObject.get("path").getAsString());
                }
            }
        }
        return list;
    }

    public static List<Result> getFilenameList(Context context, String category, String filename) {

        List<Result> list = new ArrayList<>();

        String json = AppUtils.readAsset(context, AppInfo.getAppInfo().artFile);
        JsonParser parser = new JsonParser();
        JsonArray jArray = (JsonArray) parser.parse(json);

        for (int i = 0; i < jArray.size(); ++i) {
            JsonObject categoryObject = jArray.get(i).getAsJsonObject();
            if (categoryObject.get("path").getAsString().equals(category)) {
                JsonArray itemArray = categoryObject.get("item").getAsJsonArray();
                for (int j = 0; j < itemArray.size(); ++j) {
                    JsonObject itemObject = itemArray.get(j).getAsJsonObject();
                    if (itemObject.get("path").getAsString().equals(filename)) {
                        JsonArray fileArray = itemObject.get("file").getAsJsonArray();
                        for (int k = 0; k < fileArray.size(); ++k) {
                            JsonObject file = fileArray.get(k).getAsJsonObject();
                            // Only name, width and height are set; url stays null and scale stays
                            // 0.
                            Result result = new Result();
                            result.name = file.get("name").getAsString();
                            result.width = file.get("width").getAsInt();
                            result.height = file.get("height").getAsInt();
                            list.add(result);
                        }
                    }
                }
            }
        }

        return list;
    }

    public static List<String> getMaterialTitleBar(Context context){
        List<String> list = new ArrayList<String>();
        String json = AppUtils.readAsset(context, AppInfo.getAppInfo().artFile);
        JsonParser parser = new JsonParser();
        JsonArray jArray = (JsonArray) parser.parse(json);
        // Order follows the asset's array order, duplicates included.
        for (int i =0 ; i<jArray.size() ;++i){
            JsonObject categoryObject = jArray.get(i).getAsJsonObject();
            list.add(categoryObject.get("path").getAsString());
        }

        return list;
    }
}
