package com.evlalor.info;

import android.content.Context;

import app.util.AppUtils;
import d.g.a.i_2;
import d.g.a.o;
import d.g.a.q;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the JSON asset named by AppInfo artFile. It is an array of categories ("path", "item"),
 * items ("path", "file") and files ("name", "width", "height").
 */
public class MaterialInfo {

    private static final String FILE_NAME = "wakatool.txt";

    /**
     * Returns the item paths of every category whose path matches, in file order. With no match,
     * the list is empty. The asset is read and parsed again on every call.
     */
    public static List<String> getCategoryList(Context context, String category) {
        List<String> list = new ArrayList<String>();
        String json = AppUtils.readAsset(context, AppInfo.getAppInfo().artFile);
        q parser = new q();
        i_2 jArray = (i_2) parser.a(json);

        for (int i = 0; i < jArray.size(); ++i) {
            o categoryObject = jArray.get(i).c();
            if (categoryObject.a("path").e().equals(category)) {
                i_2 itemArray = categoryObject.a("item").b();
                for (int j = 0; j < itemArray.size(); ++j) {
                    o itemObject = itemArray.get(j).c();
                    list.add(itemObject.a("path").e());
                }
            }
        }
        return list;
    }

    /**
     * Only name, width and height are filled in. url and scale keep their defaults.
     */
    public static List<Result> getFilenameList(Context context, String category, String filename) {

        List<Result> list = new ArrayList<>();

        String json = AppUtils.readAsset(context, AppInfo.getAppInfo().artFile);
        q parser = new q();
        i_2 jArray = (i_2) parser.a(json);

        for (int i = 0; i < jArray.size(); ++i) {
            o categoryObject = jArray.get(i).c();
            if (categoryObject.a("path").e().equals(category)) {
                i_2 itemArray = categoryObject.a("item").b();
                for (int j = 0; j < itemArray.size(); ++j) {
                    o itemObject = itemArray.get(j).c();
                    if (itemObject.a("path").e().equals(filename)) {
                        i_2 fileArray = itemObject.a("file").b();
                        for (int k = 0; k < fileArray.size(); ++k) {
                            o file = fileArray.get(k).c();
                            Result result = new Result();
                            result.name = file.a("name").e();
                            result.width = file.a("width").a();
                            result.height = file.a("height").a();
                            list.add(result);
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * Category paths in file order, duplicates included.
     */
    public static List<String> getMaterialTitleBar(Context context){
        List<String> list = new ArrayList<String>();
        String json = AppUtils.readAsset(context, AppInfo.getAppInfo().artFile);
        q parser = new q();
        i_2 jArray = (i_2) parser.a(json);
        for (int i =0 ; i<jArray.size() ;++i){
            o categoryObject = jArray.get(i).c();
            list.add(categoryObject.a("path").e());
        }

        return list;
    }
}
