/*
 * Holds one module of the templated home page as parsed from the server's JSON: its header fields,
 * a list of DatasetBean entries and one ExtendDataBean of module-wide settings, which carries its
 * own ImgBean pictures. Every value is kept as the string the server sends. The class has no
 * setters and no constructor that takes values, so a reflective JSON mapper such as Gson fills it,
 * and callers then read it through getters. Any key missing from the JSON leaves its field null,
 * lists included, so callers must check before iterating or parsing numbers.
 */
package com.sydario.home.entity;

import java.util.List;

/**
 * One module of the templated home page (an entry of get_model's data.LModel): its type and
 * layoutStyle pick the adapter, sort its place in the page.
 */
public class ModelBean {
    private String type;
    private String layoutStyle;
    /**
     * sort is a string, so ordering modules needs a numeric parse; a plain string compare would
     * put "10" before "2".
     */
    private String sort;
    /**
     * Null when the JSON has no dataset key. What each entry means depends on the module's type.
     */
    private List<DatasetBean> dataset;
    /**
     * The underscore matches the JSON key extend_data exactly; a mapper that matches by field name
     * would leave a renamed field null.
     */
    private ExtendDataBean extend_data;

    public String getType() {
        return type;
    }

    public String getLayoutStyle() {
        return layoutStyle;
    }

    public String getSort() {
        return sort;
    }

    public List<DatasetBean> getDataset() {
        return dataset;
    }

    public ExtendDataBean getExtend_data() {
        return extend_data;
    }

    /**
     * One entry of a module (picture, menu item or product): prices are strings as the server sends them.
     */
    public static class DatasetBean {
        private String path;
        private String link;
        private String title;
        private String subtitle;
        /**
         * Prices stay as strings such as "19.90"; parse them only where arithmetic is needed, and
         * expect null or empty values.
         */
        private String preprice;
        private String cprice;
        private String num;
        private String discount;
        private String residue_num;
        private String percent;
        /**
         * Kept as text; convert it before comparing it with a clock value.
         */
        private String btime;
        private String etime;
        private String subpath;
        private String color;
        private String background_color;
        private String subcolor;
        private String have_video;
        /**
         * Three separate tag lists, each null when its key is absent.
         */
        private List<String> tag;
        private List<String> tag_one;
        private List<String> tag_two;

        public String getPath() {
            return path;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getPreprice() {
            return preprice;
        }

        public String getCprice() {
            return cprice;
        }

        public String getNum() {
            return num;
        }

        public String getDiscount() {
            return discount;
        }

        public String getResidue_num() {
            return residue_num;
        }

        public String getPercent() {
            return percent;
        }

        public String getBtime() {
            return btime;
        }

        public String getEtime() {
            return etime;
        }

        public String getSubpath() {
            return subpath;
        }

        public String getColor() {
            return color;
        }

        public String getBackground_color() {
            return background_color;
        }

        public String getSubcolor() {
            return subcolor;
        }

        public String getHave_video() {
            return have_video;
        }

        public List<String> getTag() {
            return tag;
        }

        public List<String> getTag_one() {
            return tag_one;
        }

        public List<String> getTag_two() {
            return tag_two;
        }
    }

    /**
     * Module-wide settings (extend_data): header title and pictures, "more" link, flash-sale start/end (unix seconds).
     */
    public static class ExtendDataBean {
        private String title;
        private String subtitle;
        private String preprice;
        private String link;
        private String more_link;
        /**
         * Unix seconds as text: multiply by 1000 before comparing with System.currentTimeMillis(),
         * so "1700000000" becomes 1700000000000 ms.
         */
        private String btime;
        private String etime;
        private List<String> tag;
        /**
         * Header pictures, each with its own link; null when the module sends none.
         */
        private List<ImgBean> img;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getPreprice() {
            return preprice;
        }

        public String getLink() {
            return link;
        }

        public String getMore_link() {
            return more_link;
        }

        public String getBtime() {
            return btime;
        }

        public String getEtime() {
            return etime;
        }

        public List<String> getTag() {
            return tag;
        }

        public List<ImgBean> getImg() {
            return img;
        }

        /**
         * A picture of the module, with its own link.
         */
        public static class ImgBean {
            private String path;
            private String link;

            public String getPath() {
                return path;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
