/*
 * Plain holder for one VIP option: its text, selection flag and description.
 */
package com.aldenex.smartps.javabeans;

public class GetVipInfo {

    public String text;
    public boolean isSelecte;
    public String description;

    public GetVipInfo(String text, boolean isSelecte, String description) {
        this.text = text;
        this.isSelecte = isSelecte;
        this.description = description;
    }
}
