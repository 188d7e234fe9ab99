/*
 * Parses an image search JSON response into a total count and a list of SearchResult entries with
 * formatted file sizes.
 */
package com.aldenex.smartps.javabeans;

import app.util.AppUtils;
import app.core.util.FileSizeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultData {
    public int totalNum;
    public List<SearchResult> searchResultList;

    public static SearchResultData getSearchResultData(String jsonInfo) {
        List<SearchResult> searchResultList = new ArrayList<>();
        SearchResultData searchResultData = new SearchResultData();
        // -1 marks a response that failed isValidJson; a valid response with no totalNum key gives
        // 0.
        searchResultData.totalNum = -1;
        searchResultData.searchResultList = new ArrayList<>();
        try {
            if (AppUtils.isValidJson(jsonInfo)) {
                // Turns a doubled backslash before u into a single one, so escaped characters
                // decode instead of staying literal text.
                jsonInfo = jsonInfo.replace("\\\\u", "\\u");
                JSONObject object = new JSONObject(jsonInfo);
                searchResultData.totalNum = object.optInt("totalNum", 0);
                JSONArray picList = object.optJSONArray("items");
                int totalNum = searchResultData.totalNum;
                for (int i = 0; i < picList.length(); i++) {
                    SearchResult searchResult = new SearchResult();
                    JSONObject info = picList.optJSONObject(i);
                    searchResult.index = info.optInt("index", -1);
                    searchResult.totalNum = totalNum;
                    String width = info.optString("thumbWidth");
                    String height = info.optString("thumbHeight");
                    // thumbWidth, thumbHeight and size must be integer strings. A missing or
                    // non-numeric value throws NumberFormatException, which the JSONException
                    // catch does not handle, so it leaves this method.
                    searchResult.width = Integer.parseInt(width);
                    searchResult.height = Integer.parseInt(height);
                    int sizeNum = Integer.parseInt(info.optString("size"));
                    searchResult.size = FileSizeUtils.formatSize(sizeNum);
                    searchResult.title = info.optString("title");
                    searchResult.type = info.optString("type");
                    searchResult.picUrl = info.optString("locImageLink");
                    searchResultList.add(searchResult);
                }
                searchResultData.searchResultList = searchResultList;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return searchResultData;
    }

}
