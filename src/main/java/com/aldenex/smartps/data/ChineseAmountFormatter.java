/*
 * Spells a money amount in Chinese capital numerals with units: 10.50 gives 壹拾元零伍角 and 100 gives
 * 壹佰元整. The amount is rounded to whole cents and read from the lowest digit up. Each digit and its
 * unit are prepended to the buffer, and a run of zeros collapses to a single 零.
 */
package com.aldenex.smartps.data;

import java.math.BigDecimal;

public class ChineseAmountFormatter {

    private static final String[] CN_NUMS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};

    /**
     * Unit for each digit position, counted from the cents end: 0 is 分, 1 is 角 and 2 is 元. After
     * that a group unit comes every fourth index (6 万, 10 亿, 14 兆).
     */
    private static final String[] UNITS = {"分", "角", "元", "拾", "佰", "仟", "万", "拾", "佰", "仟", "亿", "拾", "佰", "仟", "兆", "拾", "佰", "仟"};

    /**
     * 将金额转换成中文大写金额
     */
    public static String convert(double money) {

        // 零元整的情况
        String result = "零元整";
        BigDecimal number = new BigDecimal(money);
        StringBuffer sb = new StringBuffer();

        int signNum = number.signum();
        if (signNum == 0) {
            return result;
        }
        // Absolute amount in cents, rounded half up, with the sign kept in signNum; 10.50 gives
        // 1050 and scale 50.
        long number2 = number.movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).abs().longValue();
        long scale = number2 % 100;
        int numUnit = 0;
        int numIndex = 0;
        boolean getZero = false;
        // 判断小数部分是否为零
        if (!(scale > 0)) {
            // No cents: both fraction digits are skipped and reading starts at 元.
            numIndex = 2;
            number2 = number2 / 100;
            getZero = true;
        }
        // Cents ending in zero drop the 分 digit, so 1050 becomes 105 and reading starts at 角.
        if ((scale > 0) && (!((scale % 10) > 0))) {
            numIndex = 1;
            number2 = number2 / 10;
            getZero = true;
        }
        int zeroSize = 0;
        while (true) {
            if (number2 <= 0) {
                break;
            } else {
                // 每次获取到最后一个数
                numUnit = (int) (number2 % 10);
                if (numUnit > 0) {
                    // A 仟 digit after three or more zeros means the group unit below it was
                    // skipped, so 万 or 亿 is inserted here; 10000000 yields 壹仟万元整.
                    if ((numIndex == 9) && (zeroSize >= 3)) {
                        sb.insert(0, UNITS[6]);
                    }
                    if ((numIndex == 13) && (zeroSize >= 3)) {
                        sb.insert(0, UNITS[10]);
                    }
                    // 插入数字单位
                    sb.insert(0, UNITS[numIndex]);

                    // 插入数字
                    sb.insert(0, CN_NUMS[numUnit]);

                    getZero = false;
                    zeroSize = 0;
                } else {
                    ++zeroSize;
                    if (!(getZero)) {
                        sb.insert(0, CN_NUMS[numUnit]);
                    }

                    if (numIndex == 2) {
                        if (number2 > 0)
                            sb.insert(0, UNITS[numIndex]);
                    } else if (((numIndex - 2) % 4 == 0) && (number2 % 1000 > 0)) {
                        sb.insert(0, UNITS[numIndex]);
                    }

                    getZero = true;
                }
                // 让number每次都去掉最后一个数
                number2 = number2 / 10;
                numIndex += 1;
            }
        }
        // 如果signNum == -1，则说明输入的数字为负数，就在最前面追加特殊字符：负
        if (signNum == -1) {
            sb.insert(0, "负");
        }
        // 输入的数字小数点后两位为"00"的情况，则要在最后追加特殊字符：整
        if (!(scale > 0)) {
            sb.append("整");
        }
        result = sb.toString();
        return result;
    }

}
