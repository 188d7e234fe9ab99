/*
 * Checks text against a word list read from the sign.db asset, one word per line. The dictionary
 * is built on first use and kept in a static field, so every later call reuses it. Any word found
 * makes the result true.
 */
package com.aldenex.smartps.data;

import android.content.Context;

import app.util.AppUtils;
import app.util.DebugLog;
import app.search.WordDictionary;
import app.search.word.Word;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SensitiveWordFilter {
    //为false时不做检测，直接返回false
    private static boolean enabled = true;
    private static WordDictionary matcher;//敏感词字典

    /**
     * 查看字符串中是否含有敏感词汇
     */
    public static boolean containsSensitiveWord(Context context, String text) {
        if(!enabled || text == null || text.length() == 0) {
            return false;
        }

        // URL-decoded first, so percent-encoded input is matched on its real characters.
        String decodedText = AppUtils.urlDecode(text);

        /**如果WordDictionary为空，创建 敏感字词 的字典**/
        if(matcher == null) {
            String signDbText = AppUtils.readAsset(context, "sign.db");
            String[] lines = signDbText.split("\n");
            List<Word> words = new ArrayList<>();
            for(int i = 0; i < lines.length; i++) {
                String line = lines[i];
                // Blank lines, including one left after a final newline, are skipped.
                if(line.length() > 0) {
                    words.add(new Word(line));
                }
            }

            matcher = WordDictionary.create(words);
        }

        // Each hit is logged before the result is returned.
        Set<String> set = matcher.search(decodedText);  //set集合里存放的是text中所含有的 敏感字词
        Iterator<String> iterator = set.iterator();
        while(iterator.hasNext()) {
            String item = iterator.next();
            DebugLog.printTag("关键字：" + item);
        }
        //size从敏感词库中找到了多少个敏感词
        return set.size() > 0;
    }
}
