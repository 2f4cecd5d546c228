/*
 * Lazily created singleton whose getMap returns a new, empty, insertion-ordered map on each call,
 * so each caller can fill its own map independently.
 */
package com.ralvedex.ibrarybasic.application;

import java.util.LinkedHashMap;

public class CommonParams {
    private static class CommonParamHolder{
        private final static CommonParams commonParam = new CommonParams();
    }

    public static CommonParams getInstance() { return CommonParamHolder.commonParam; }

    /**
     * 基本参数请在这里添加
     * @return
     */
    public LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        return params;
    }
}
