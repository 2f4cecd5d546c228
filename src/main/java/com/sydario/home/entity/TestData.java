package com.sydario.home.entity;

/**
 * Sample item of the unused flash-sale strips: a title, a picture url and a selected flag.
 */
public class TestData {
    private String title;
    private String url;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
