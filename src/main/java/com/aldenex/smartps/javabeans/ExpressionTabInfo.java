/*
 * Holds one tab of the expression screen and supplies the fixed tab list. Each tab has a name, the
 * page URL to load and an optional banner image path.
 */
package com.aldenex.smartps.javabeans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExpressionTabInfo implements Serializable {

    public String name;
    public String url;
    public String imageUrl;

    /**
     * No checks are made: empty strings mark a missing URL or image.
     */
    public ExpressionTabInfo(String name, String url, String imageUrl) {
        this.name = name;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    /**
     * Builds a new list on each call, always nine tabs in this order. The first tab has an empty
     * url and imageUrl, so it has no page to fetch. Only the second tab carries a banner, given as
     * a relative asset path. Two tag tabs reuse id 192 of the fourth tab and narrow it with a
     * URL-encoded tagname parameter.
     */
    public static List<ExpressionTabInfo> getExpressionTabInfoList(){
        List<ExpressionTabInfo> expressionTabInfoList = new ArrayList<>();
        expressionTabInfoList.add(new ExpressionTabInfo("制作专题", "", ""));
        expressionTabInfoList.add(new ExpressionTabInfo("热门表情", "https://pic.sogou.com/pic/emo/classify.jsp?id=154&from=emoclassify_tab&spver=0&rcer=", "banner/this_week_hot.png"));
        expressionTabInfoList.add(new ExpressionTabInfo("节日问候", "https://pic.sogou.com/pic/emo/classify.jsp?id=177&from=emoclassify_tab&spver=0&rcer=", ""));
        expressionTabInfoList.add(new ExpressionTabInfo("聊天斗图", "https://pic.sogou.com/pic/emo/classify.jsp?id=192&from=emoclassify_tab&spver=0&rcer=", ""));
        expressionTabInfoList.add(new ExpressionTabInfo("怼人必备", "https://pic.sogou.com/pic/emo/classify.jsp?id=192&tagname=%E6%80%BC%E4%BA%BA%E4%B8%93%E7%94%A8&from=emoclassify_tag&spver=0&rcer=", ""));
        expressionTabInfoList.add(new ExpressionTabInfo("群聊专区", "https://pic.sogou.com/pic/emo/classify.jsp?id=192&tagname=%E7%BE%A4%E8%81%8A%E4%B8%93%E5%8C%BA&from=emoclassify_tag&spver=0&rcer=", ""));
        expressionTabInfoList.add(new ExpressionTabInfo("卖萌表情", "https://pic.sogou.com/pic/emo/classify.jsp?id=150&from=emoclassify_tab&spver=0&rcer=", ""));
        expressionTabInfoList.add(new ExpressionTabInfo("示爱表情", "https://pic.sogou.com/pic/emo/classify.jsp?id=188&from=emoclassify_tab&spver=0&rcer=", ""));
        expressionTabInfoList.add(new ExpressionTabInfo("段子秀场", "https://pic.sogou.com/pic/emo/classify.jsp?id=184&from=emoclassify_tab&spver=0&rcer=", ""));
        return expressionTabInfoList;
    }
}
