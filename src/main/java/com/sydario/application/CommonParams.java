/*
 * Lazily created singleton whose getMap builds a new, empty insertion-ordered parameter map on
 * each call, so separate calls never share one map's contents.
 */
package com.sydario.application;

import java.util.LinkedHashMap;

/**
 * @description: 公共参数
 */

public class CommonParams {

    /**
     * 返回请求数据的参数
     *
     * @return
     */
    public LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        return params;
    }

    public static CommonParams getInstance() {
        return CommonParamHolder.commonParam;
    }

    // 利用静态内部类模式创建实例
    private static class CommonParamHolder {
        private final static CommonParams commonParam = new CommonParams();
    }
}
