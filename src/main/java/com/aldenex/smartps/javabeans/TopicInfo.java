/*
 * Parses a topic-list response into a ResultTopic that holds TopicInfo entries and a no-more-pages
 * flag. A response containing "not find" returns an empty list at once. Otherwise each element of
 * the "list" array is read into a TopicInfo, filtered by its size and its free flag, and
 * collected.
 */
package com.aldenex.smartps.javabeans;

import com.renbera.libs.beans.Size;
import com.evlalor.info.AppInfo;
import com.aldenex.smartps.constants.LayoutType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicInfo implements Serializable {
	public String xml;
	public String name;
	public String description;
	public String titlePage;
	public boolean isHideTitle;
	public boolean isFree;
	public LayoutType type;
	public Size size;
	
	public static ResultTopic getTopicInfo(String text) {
		ResultTopic resultTopic = new ResultTopic();
		List<TopicInfo> list = new ArrayList<TopicInfo>();
		
		if (text.contains("not find")) {
			resultTopic.topicInfoList = list;
			return resultTopic;
		}
		
		try {
			JSONObject object = new JSONObject(text);
			JSONArray topicArray = object.optJSONArray("list");

	  	for (int i = 0; i < topicArray.length(); i++) {
        JSONObject json = topicArray.getJSONObject(i);
        TopicInfo topic = new TopicInfo();
        topic.xml = json.optString("xml");
        topic.name = json.optString("name");
        topic.description = json.optString("description");
        topic.titlePage = json.optString("titlePage");
        // Both flags are true only when the string is "true", ignoring case, and a missing key
        // reads as an empty string and gives false.
        topic.isHideTitle = Boolean.valueOf(json.optString("hideTitle"));
        topic.isFree = Boolean.parseBoolean(json.optString("isFree"));
        
        topic.type = TabTitleInfo.getShowType(json.optString("type"));
        
        // Size must be "W*H", e.g. "720*1280" gives "720" and "1280". split takes a regex, so '*'
        // is escaped. A topic without one cannot be laid out and is left out.
        String[] sizeArr = json.optString("size").split("\\*");
        if (sizeArr.length < 2) {
        	continue;
        }
        topic.size = new Size(sizeArr[0], sizeArr[1]);
        
        // When the app info reports isFree, topics flagged free are skipped, and this check runs
        // only after the size check has passed.
        if (AppInfo.getAppInfo().isFree && topic.isFree) {
        	continue;
        }
        
        list.add(topic);
      }
	  	
	  	resultTopic.topicInfoList = list;
	  	resultTopic.isNoMore = false;
	  	// isNoMore is set only when "info" equals "noMore" exactly, and on a JSONException the
	  	// result is returned without these fields being assigned here.
	  	if (object.optString("info").equals("noMore")) {
	  		resultTopic.isNoMore = true;
	  	}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return resultTopic;
	}
}
