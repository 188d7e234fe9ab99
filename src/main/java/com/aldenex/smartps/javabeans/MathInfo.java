/*
 * Plain holder for a match pattern and a post-processing function name.
 */
package com.aldenex.smartps.javabeans;

public class MathInfo {
    /**
     * 使用正则表达式找到相应匹配内容 第一个值
     */
    public String re;
    /**
     * 在re匹配出的子项后面增加函数，对得到的正则表达式按指定函数处理后再放到input中
     */
    public String func;

}
