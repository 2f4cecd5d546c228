/*
 * Number helpers for display counts and money strings. The arithmetic methods turn each argument
 * into a BigDecimal through its string form, compute exactly, and strip trailing fractional zeros
 * with removeZeroAfterDot. toNumber shortens large counts, and formatNumber builds a DecimalFormat
 * pattern for roundNumber.
 */
package com.ralvedex.ibrarybasic.base;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtils {

    /**
     * 将整数转换为展示格式，大于10万的可以转换为***W
     * */
    public static String toNumber(int number){
        String str = number+"";
        if(number <= 0){
            str = "0";
        }else
            if(number<= 100000){
                str = number+"";
            }else{
                // Above 100000, the value is divided by 10^4 and rounded half-up to one decimal,
                // so 123456 becomes 12.3456 and then "12.3W". 150000 gives "15.0W", because the
                // double keeps its .0. Exactly 100000 stays "100000".
                BigDecimal bigDecimal = new BigDecimal(number).movePointLeft(4);
                double v =  bigDecimal.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
                str = v+"W";
            }

        return str;
    }
    /**
     * 两个数相加，返回字符串
     * */
    public static String addNumber(Object money1,Object money2){

        // An argument whose string form is not a number, such as null giving "null", throws
        // NumberFormatException. Example: "1.50" plus 2 is 3.50, returned as "3.5".
        BigDecimal b1 = new BigDecimal(money1+"");
        BigDecimal b2 = new BigDecimal(money2+"");
        String result = b1.add(b2).toPlainString();
        result =  removeZeroAfterDot(result);
        return result;
    }
    /**
     * 两个数相减，返回字符串
     * */
    public static String subtractNumber(Object money1,Object money2){

        BigDecimal b1 = new BigDecimal(money1+"");
        BigDecimal b2 = new BigDecimal(money2+"");
        String result = b1.subtract(b2).toPlainString();
        result =  removeZeroAfterDot(result);
        return result;
    }
    /**
     * 两个数相乘，返回字符串
     * */
    public static String multiplyNumber(Object money1,Object money2){
        BigDecimal b1 = new BigDecimal(money1+"");
        BigDecimal b2 = new BigDecimal(money2+"");
        String result = b1.multiply(b2).toPlainString();
        result =  removeZeroAfterDot(result);
        return result;
    }
    /**
     * 两个数相除，返回字符串
     * */

    public static String divideNumber(Object money1,Object money2, int newScale) throws IllegalAccessException {
        if (newScale < 0) throw new IllegalAccessException("精确度不能小于0");
        BigDecimal b1 = new BigDecimal(money1+"");
        BigDecimal b2 = new BigDecimal(money2+"");
        // Rounds half-up to newScale places: 10 / 3 at scale 2 gives "3.33", and 1 / 4 at scale 3
        // gives "0.250", then "0.25". A zero divisor throws ArithmeticException.
        String result = b1.divide(b2, newScale, BigDecimal.ROUND_HALF_UP).toPlainString();
        result =  removeZeroAfterDot(result);

        return result;
    }
    /**
     * 去掉字符串中无用的0
     * */
    public static String removeZeroAfterDot(Object str) {//删除无用的0
        // Only strings with a dot after the first character are changed, so "100" keeps its zeros.
        // "12.000" loses its zeros and then the dot, giving "12".
        if (str.toString().indexOf(".") > 0) {
            str = str.toString().replaceAll("0+?$", "");//去掉多余的0
            str = str.toString().replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return str.toString();
    }
    /**
     * 按保留的小数位数格式化数字
     *
     * @param money         金额数
     * @param decimalsCount 保留小数点位数
     * @return
     */
    public static String formatNumber(Object money, int decimalsCount) {
        if (TextUtils.isEmpty(money+"")) return "0";
        StringBuilder pattern = new StringBuilder();
        // decimalsCount 2 gives the pattern "0.00", and 0 gives "0".
        if (decimalsCount == 0)
            pattern.append("0");
        else {
            pattern.append("0.");
            for (int i = 0; i < decimalsCount; i++)
                pattern.append(0);
        }
        return roundNumber(money, pattern.toString());
    }
    public static String roundNumber(Object price, String pattern) {
        // DecimalFormat rounds half-even by default, so 0.125 with "0.00" gives "0.12". A
        // non-empty string goes through Double.parseDouble. An empty string falls through to the
        // empty check and returns "".
        DecimalFormat df = new DecimalFormat(pattern);//"0.0"
        if (price instanceof String) {
            String priceStr = (String) price;
            if (!TextUtils.isEmpty(priceStr)) {
                return df.format(Double.parseDouble(priceStr));
            }
        }

        if (TextUtils.isEmpty(price+"")) return "";

        return df.format(price);
    }

}
