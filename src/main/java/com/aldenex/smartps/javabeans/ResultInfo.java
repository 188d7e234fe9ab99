/*
 * One parsed page holding the total count, its items and a last-page flag; items start empty.
 */
package com.aldenex.smartps.javabeans;

import java.util.ArrayList;
import java.util.List;

public class ResultInfo {
    public int total;
    public List<MakeFileInfo> makeFileInfos;
    public boolean isNoMore;

    public ResultInfo() {
        this.makeFileInfos = new ArrayList<>();
    }
}
