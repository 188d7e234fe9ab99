/*
 * Turns a JSON array of text-element descriptions into TextInfoList objects ready for drawing.
 * Each element's position and size are scaled by StoragePaths.pictureQuality, and its font and
 * alignment are resolved through helpers. Its display text comes from the "object" kind and the
 * "template": literal text, a formatted current date, the weekday, a fixed name, or a date shifted
 * by a number of days or seconds. Parsing runs under one try block, so the first failing element
 * ends the loop and only the entries built before it are returned.
 */
package com.aldenex.smartps.javabeans;

import com.renbera.libs.beans.MatrixInfo;
import com.aldenex.smartps.data.StoragePaths;
import com.aldenex.smartps.data.DateUtils;

import app.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
  create txt 自己包含 info list
     { 
         "object": "text",//时间 周 文字
         "template": "3.1415926",//时间模板 或者文字
         "x": "",
         "y": "",
         "length": "",//旋转字体长度
         "font": "",
         "fontSize": "",
         "fontColor": "",
         "fontStyle": "",
         "fontAngle": "",
         "matrixAngle": "",
         "alignment": "",
         "append": "",
     } 
  */
 public class TextInfoList extends InfoList implements Serializable {
  	private static final long serialVersionUID = 6573354068153955951L;
  	
  	public static List<TextInfoList> getTextInfoList(JSONArray array) {
  		List<TextInfoList> list = new ArrayList<TextInfoList>();
  		try {
    		for (int i = 0; i < array.length(); i++) {
    			JSONObject object = array.getJSONObject(i);
      		TextInfoList textInfoList = new TextInfoList();
      		
      		// Missing numeric keys give 0 through optInt, so an absent width, height, x or y stays
      		// 0 after scaling.
      		textInfoList.width = object.optInt("width") * StoragePaths.pictureQuality;
      		textInfoList.height= object.optInt("height") * StoragePaths.pictureQuality;
      		textInfoList.x = object.optInt("x") * StoragePaths.pictureQuality;
      		textInfoList.y = object.optInt("y") * StoragePaths.pictureQuality;
      		// length is kept in raw units and is not scaled by pictureQuality.
      		textInfoList.length = object.optInt("length");
      		textInfoList.font = AppUtils.getFileName(object.optString("font"));
      		// The font size gets an extra factor of 1.3: with fontSize 20 and pictureQuality 2 the
      		// result is 20 × 2 × 1.3 = 52.
      		textInfoList.fontSize = object.optInt("fontSize") * StoragePaths.pictureQuality * 1.3f;
      		textInfoList.fontColor = object.optString("fontColor");
      		textInfoList.fontStyle = object.optString("fontStyle");
      		// An empty or non-numeric value counts as 0.
      		textInfoList.fontAngle = (float) object.optDouble("fontAngle", 0);
      		textInfoList.matrixAngle = MatrixInfo.getMatrixInfo(object.optString("matrixAngle"));
      		textInfoList.alignment = InfoList.getAlignment(object.optString("alignment"));
      		
      		String text = "";
      		String obj = object.optString("object");
      		String template = object.optString("template");
      		if (obj.equals("text")) {//模板就是内容
      			text = template;
      		} else if (obj.equals("time")) {//使用模板解析时间
      			text = AppUtils.formatDate(template);
      		} else if (obj.equals("week")) {//周
      			text = AppUtils.getChineseWeekday();
      		} else if (obj.equals("appName")) {//应用名称
      			text = "小猴子斗图表情";
      		} else if (obj.contains("addDay")) {//当前日期 加n天
      			String day = AppUtils.regexGroup(obj, "addDay(\\d+)", 1);
      			text = DateUtils.formatDateAfterDays(template,  day);
      		} else if (obj.contains("minusDay")) {//当前日期 减n天
      			String day = AppUtils.regexGroup(obj, "minusDay(\\d+)", 1);
      			text = DateUtils.formatDateBeforeDays(template, day);
      		} else if (obj.contains("addSecond")) {//当前日期 加n秒
      			String second = AppUtils.regexGroup(obj, "addSecond(\\d+)", 1);
      			text = DateUtils.formatDateAfterSeconds(template, second);
      		} else if (obj.contains("minusSecond")) {//当前日期 减n秒
      			String second = AppUtils.regexGroup(obj, "minusSecond(\\d+)", 1);
      			text = DateUtils.formatDateBeforeSeconds(template, second);
      		}
      		
      		textInfoList.text = text;
      		textInfoList.append = object.optString("append");
      		
      		list.add(textInfoList);
    		}
  		} catch (Exception e) {
  			e.printStackTrace();
  		}
  		
  		return list;
  	}
}
