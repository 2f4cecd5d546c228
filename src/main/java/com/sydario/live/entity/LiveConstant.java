/*
 * Holds list type codes, intent key names and the tab descriptors. The order of indexParams sets
 * tab order, and IndexPagerAdapter.getTabView reads a tab's title by index.
 */
package com.sydario.live.entity;

public class LiveConstant {

    public static final int TYPE_START = 1;//开始
    public static final int TYPE_HISTORY = 2;
    public static final int TYPE_HOT = 3;//heat
    public static final int TYPE_TEST = 4;

    public static final String LIVE_LIST_TYPE = "live_list_type";
    public static final String VIDEO_LIST_TYPE = "vieo_list_type";




        public static class Param {
            public int type;
            public String title;

            public Param(int type, String title) {
                this.type = type;
                this.title = title;
            }
        }

        /**
         * Tabs 0, 1 and 2 carry types 1, 2 and 3; TYPE_TEST has no tab. The array and its Param
         * fields are public and mutable.
         */
        public static Param[] indexParams = {
                new Param(LiveConstant.TYPE_START, "正在直播"),
                new Param(LiveConstant.TYPE_HISTORY, "历史直播"),
                new Param(LiveConstant.TYPE_HOT, "人气TOP")
        };


    }
