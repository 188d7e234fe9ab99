/*
 * String-in, string-out helpers: DecimalFormat number formatting, timestamps offset from now,
 * capital-numeral amounts via ChineseAmountFormatter, a random integer from a range, and
 * extraction of a call's argument text. Numbers are parsed with Double.parseDouble or
 * Integer.parseInt, so malformed text throws NumberFormatException.
 */
package com.aldenex.smartps.data;

import com.aldenex.smartps.javabeans.MathInfo;

import app.util.AppUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class DateUtils {
    /**
     * 1.格式化成两位小数
     * 2.格式化成千分位
     * 3.格式化成整数千分位
     * 4.返回指定相对时间前的日期时间
     * 5.返回指定相对时间后的日期时间
     * 6.小写金额转换成大写金额
     * 7.取范围内的随机数
     */
    public static String formatTwoDecimals(String value) {
        // Always two decimals, with no forced integer digit: 3.456 gives 3.46 and 0.5 gives .50.
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        return decimalFormat.format(Double.parseDouble(value));
    }

    public static String formatThousands(String value) {
        // Grouped by thousands with two decimals: 1234567.891 gives 1,234,567.89.
        DecimalFormat decimalFormat = new DecimalFormat(",##0.00");
        return decimalFormat.format(Double.parseDouble(value));
    }

    public static String formatIntegerThousands(String value) {
        // Grouped by thousands with no decimals: 1234567 gives 1,234,567.
        DecimalFormat decimalFormat = new DecimalFormat(",###");
        return decimalFormat.format(Double.parseDouble(value));
    }

    public static String formatDateBeforeDays(String format, String value) {
        // An empty offset counts as zero, which gives the current time.
        if(value.length() == 0) value = "0";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // Negated so the same Calendar.add moves backward; a value of 3 means three days ago.
        int days = -Integer.parseInt(value);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String formatDateAfterDays(String format, String value) {
        if(value.length() == 0) value = "0";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        int days = Integer.parseInt(value);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String formatDateBeforeSeconds(String format, String value) {
        if(value.length() == 0) value = "0";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        int seconds = -Integer.parseInt(value);
        calendar.add(Calendar.SECOND, seconds);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String formatDateAfterSeconds(String format, String value) {
        if(value.length() == 0) value = "0";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        int seconds = Integer.parseInt(value);
        calendar.add(Calendar.SECOND, seconds);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String toChineseAmount(String value) {
        double money = Double.parseDouble(value);
        return ChineseAmountFormatter.convert(money);
    }

    public static String randomInRange(String text) {
        // Expects "start-end" with both bounds included. For "3-7" the length is 5, nextInt(5)
        // returns 0..4, and adding 3 yields 3..7. end must be at least start, or nextInt throws
        // IllegalArgumentException.
        String[] array = text.split("-");
        int start = Integer.parseInt(array[0]);
        int end = Integer.parseInt(array[1]);
        int length = end - start + 1;
        Random random = new Random();
        int r = random.nextInt(length) + start;
        return String.valueOf(r);
    }


    /**
     * 提取函数调用括号中的内容，找不到时返回null
     */
    public static MathInfo extractFunction(String html, String mathName) {
        MathInfo mathInfo = new MathInfo();
        // The lazy group ends at the first closing parenthesis: with mathName "rand", the text
        // "rand(3-7)" captures 3-7.
        mathInfo.re = mathName + "\\((.*?)\\)";
        mathInfo.func = AppUtils.regexGroup(html, mathInfo.re, 1);
        // An empty capture yields null, which callers must check.
        if(mathInfo.func.length() == 0) return null;
        return mathInfo;
    }

}
