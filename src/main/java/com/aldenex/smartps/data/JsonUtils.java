/*
 * Saves any object as JSON text at a path and reads a path back into a given class, using a new
 * Gson for each call.
 */
package com.aldenex.smartps.data;

import com.google.gson.Gson;

import app.util.AppUtils;

public class JsonUtils {
    /**
     * 对象保存为JSON文件
     */
    public static void writeJson(Object object, String path) {
        AppUtils.writeFile(path, new Gson().toJson(object));
    }

    /**
     * 读取JSON文件为对象，文件不存在或为空时返回null
     */
    public static <T> T readJson(String path, Class<T> type) {
        return new Gson().fromJson(AppUtils.readFileText(path), type);
    }
}
