/*
 * A page of topics with a last-page flag; the list starts empty.
 */
package com.aldenex.smartps.javabeans;

import java.util.ArrayList;
import java.util.List;

public class ResultTopic {
    public List<TopicInfo> topicInfoList;
    public boolean isNoMore;

    public ResultTopic() {
        this.topicInfoList = new ArrayList<>();
    }
}
