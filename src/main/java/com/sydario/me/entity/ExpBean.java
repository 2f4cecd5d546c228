/*
 * Carries the level-task screen's data: the level label, the current and needed experience, and
 * two task lists. ExpActivity parses exp and level_exp with Integer.parseInt to size the
 * experience bar, so both must be plain integer strings. BaseTaskBean and DailyTaskBean share the
 * same four fields but are separate types, each fed to its own list adapter.
 */
package com.sydario.me.entity;

import java.util.List;

/**
 * 等级任务（getExpTaskList）: the user's level and experience, and the tasks that give experience.
 */
public class ExpBean {

    private String str_level;
    /**
     * Must be an integer string such as "120"; "120.5" or null makes Integer.parseInt in
     * ExpActivity throw.
     */
    private String exp;
    private String level_exp;
    /**
     * Must be present, even if empty, because ExpActivity passes both task lists straight to
     * List.addAll.
     */
    private List<BaseTaskBean> base_task;
    private List<DailyTaskBean> daily_task;

    public String getStr_level() {
        return str_level;
    }

    public String getExp() {
        return exp;
    }

    public String getLevel_exp() {
        return level_exp;
    }

    public List<BaseTaskBean> getBase_task() {
        return base_task;
    }

    public List<DailyTaskBean> getDaily_task() {
        return daily_task;
    }

    /**
     * A one-time task.
     */
    public static class BaseTaskBean {
        private String icon;
        private String title;
        private String button;
        private String value;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getButton() {
            return button;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * A task that can be done every day.
     */
    public static class DailyTaskBean {
        private String icon;
        private String title;
        private String button;
        private String value;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getButton() {
            return button;
        }

        public String getValue() {
            return value;
        }
    }
}
