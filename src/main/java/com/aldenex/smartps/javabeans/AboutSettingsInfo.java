/*
 * Holds one settings row: a title, a description and an icon value, all set once by the
 * constructor.
 */
package com.aldenex.smartps.javabeans;

/**
 * 设置列表的一行
 */
public class AboutSettingsInfo {
    public String title;
    public String description;
    public int icon;

    public AboutSettingsInfo(String title, String description, int icon) {
        this.title = title;
        this.description = description;
        this.icon = icon;
    }
}
