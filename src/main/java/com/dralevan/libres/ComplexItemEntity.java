/*
 * Holds one marquee entry's title, subtitle and time text, fixed in the constructor and read by
 * ComplexViewMF when it fills the entry's row.
 */
package com.dralevan.libres;

/**
 * 跑马灯的一条:标题、副标题、时间
 */
public class ComplexItemEntity {
    private String title;
    private String secondTitle;
    private String time;

    public ComplexItemEntity(String title, String secondTitle, String time) {
        this.title = title;
        this.secondTitle = secondTitle;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public String getTime() {
        return time;
    }
}
