package com.aldenex.smartps.javabeans;

import android.content.Context;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 封面模板
 */

public class TitlePageInfo {
	public String title;
	public String type;
	public String picture;
	public String xml;
	
	/**
	 * Returns the first group between <tag> and </tag>. The lazy match stops at the first
	 * closing tag, so these tags must not nest.
	 */
	private static String getItem(String text, String tag) {
		return AppUtils.regexGroup(text, "<"+tag+">(.*?)</"+tag+">", 1);
	}
	
	/**
	 * One TitlePageInfo per <item> block in the titlePage.xml asset, in file order.
	 */
	public static List<TitlePageInfo> getTitlePageInfoList(Context context) {
		List<TitlePageInfo> list = new ArrayList<TitlePageInfo>();
		String text = AppUtils.readAsset(context, "titlePage.xml");
		// [\s\S] lets an item span lines, and the lazy match keeps each item to its own closing
		// tag.
		List<String> items = AppUtils.regexFindAll(text, "<item>([\\s\\S]*?)</item>", 1);
		for (int i = 0; i < items.size(); i++) {
			String item = items.get(i);
			String title = getItem(item, "title");
			String type = getItem(item, "type");
			String picture = getItem(item, "picture");
			String xml = getItem(item, "xml");
			
			TitlePageInfo info = new TitlePageInfo();
			info.title = title;
			info.type = type;
			info.picture = picture;
			info.xml = xml;
			
			list.add(info);
		}
		return list;
	}
}
