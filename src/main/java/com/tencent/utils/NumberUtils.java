/*
 * Formats a count as short display text, abbreviating large values in units of ten thousand.
 */
package com.tencent.utils;

import java.math.BigDecimal;

public class NumberUtils {

    public static String toNumber(int num){
        String text="";
        if(num<=0){
            text="0";
        } else if(num<=100000){
            text=num+"";
        } else {
            // Divides by 10^4 and rounds half up to one decimal: 123456 gives 12.3W, and 100001
            // gives 10.0W.
            text=new BigDecimal(num).movePointLeft(4).setScale(1,  BigDecimal.ROUND_HALF_UP).doubleValue()+"W";
        }
        return text;
    }
}
