package com.sydario.me.entity;

/**
 * 经验值图表（getExpChart）
 */
public class TJvalueBean {

    /**
     * One bar of the chart: the day and the experience gained on it.
     */
    public static class ChartInfoBean {
        private String time;
        private String value;

        public String getTime() {
            return time;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * One label of the value axis.
     */
    public static class ChartValueListBean {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
