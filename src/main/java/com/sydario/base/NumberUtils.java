/*
 * Static number helpers for display. Add, subtract, multiply and divide go through BigDecimal
 * built from each operand's string form, and the result has trailing zeros trimmed. Other helpers
 * abbreviate large counts with a W suffix and format values to a fixed number of decimals.
 */
package com.sydario.base;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtils {
    public static String toNumber(int number) {
        String text;
        // Counts up to 100000 are shown as they are. Larger ones are divided by 10^4 and rounded
        // half up to one decimal, so 123456 becomes "12.3W" and 150000 becomes "15.0W".
        if (number <= 0) {
            text = "0";
        } else if (number <= 100000) {
            text = number + "";
        } else {
            text = new BigDecimal(number).movePointLeft(4).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "W";
        }
        return text;
    }

    /**
     * 加
     */
    public static String addNumber(Object number1, Object number2) {
        // Building from the text avoids binary double error, so 0.1 plus 0.2 gives "0.3". A null
        // operand becomes "null", and BigDecimal rejects it with NumberFormatException.
        BigDecimal decimal = new BigDecimal(number1 + "").add(new BigDecimal(number2 + ""));
        return removeZeroAfterDot(decimal.toPlainString());
    }

    /**
     * 减
     */
    public static String subtractNumber(Object number1, Object number2) {
        BigDecimal decimal = new BigDecimal(number1 + "").subtract(new BigDecimal(number2 + ""));
        return removeZeroAfterDot(decimal.toPlainString());
    }

    /**
     * 乘
     */
    public static String multiplyNumber(Object number1, Object number2) {
        BigDecimal decimal = new BigDecimal(number1 + "").multiply(new BigDecimal(number2 + ""));
        return removeZeroAfterDot(decimal.toPlainString());
    }

    /**
     * 除
     *
     * @param scale   精度
     * @throws IllegalAccessException
     */
    public static String divideNumber(Object number1, Object number2, int scale) throws
            IllegalAccessException {

        // A zero divisor throws ArithmeticException from BigDecimal.divide.
        if (scale < 0) {
            throw new IllegalAccessException("精确度不能小于0");
        }
        BigDecimal decimal = new BigDecimal(number1 + "").divide(new BigDecimal(number2 + "")
                , scale, BigDecimal.ROUND_HALF_UP);
        return removeZeroAfterDot(decimal.toPlainString());
    }


    /**
     * 使用正则表达式去掉多余的.与0
     *
     * @param str 需要转换的字符串
     */
    public static String removeZeroAfterDot(Object str) {
        // Only text with a dot after the first character is trimmed. Trailing zeros are removed,
        // then a dangling dot, so "12.500" gives "12.5", "3.000" gives "3", and "100" is left as
        // it is.
        return (str.toString().indexOf(".") > 0 ? str.toString().replaceAll("0+?$", "").replaceAll("[.]$", "") : str).toString();
    }

    /**
     * 格式显示数字
     */
    public static String formatNumber(Object number, int point) {
        if (TextUtils.isEmpty(number + "")) return 0 + "";
        StringBuilder builder = new StringBuilder();
        // The pattern gets one zero per decimal place. For example, point 2 gives "0.00", and
        // 3.14159 is formatted as "3.14".
        if (point == 0) {
            builder.append("0");
        } else {
            builder.append("0.");
            for (int i = 0; i < point; i++) {
                builder.append(0);
            }
        }
        return roundNumber(number, builder.toString());
    }

    /**
     * 四舍五入
     */
    public static String roundNumber(Object number, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern);
        // Non-empty strings are parsed first, because DecimalFormat.format rejects a String
        // argument. Rounding uses DecimalFormat's default HALF_EVEN mode.
        if (number instanceof String && !TextUtils.isEmpty((String) number)) {
            return format.format(Double.parseDouble((String) number));
        }
        // Only the empty string reaches this return and gives "". formatNumber never gets here
        // with "", because it returns "0" first.
        if (TextUtils.isEmpty(number + "")) return "";
        return format.format(number);
    }

}
