/*
 * Supplies the fixed list of six feature entries, each a title paired with a drawable resource.
 */
package com.aldenex.smartps.javabeans;

import com.xiaohouzi.smartps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能列表
 */

public class IconItem {

    public String title;
    public int resId;

    public IconItem() {
    }

    public IconItem(String title, int resId) {
        this.title = title;
        this.resId = resId;
    }

    public static List<IconItem> getIconItem(){
        List<IconItem> itemList  = new ArrayList<>();
        // resIds and titles are parallel arrays, so entry i pairs titles[i] with resIds[i]. The
        // loop runs over resIds, so titles must be at least as long.
        int[] resIds = {R.drawable.vip_icon, R.drawable.remove_ad_icon, R.drawable.fast_make_icon, R.drawable.one_to_one_icon,
                R.drawable.priority_icon, R.drawable.suggest_icon};
        String[] titles = {"VIP专属模版", "去广告无水印", "高速制作通道", "私人专属客服", "免费更新素材", "模版修改建议"};
        for (int i=0; i<resIds.length; i++){
            itemList.add(new IconItem(titles[i], resIds[i]));
        }
        return itemList;
    }
}
