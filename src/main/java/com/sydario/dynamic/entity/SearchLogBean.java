package com.sydario.dynamic.entity;

import java.util.List;

/**
 * getSearchLog: the user's past searches and the recommended search words.
 */
public class SearchLogBean {
    private List<String> history;
    private List<String> recommend;

    public List<String> getHistory() {
        return history;
    }

    public List<String> getRecommend() {
        return recommend;
    }
}
