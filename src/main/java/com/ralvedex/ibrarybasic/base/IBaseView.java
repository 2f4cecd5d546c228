package com.ralvedex.ibrarybasic.base;

/**
 * View 基础接口
 */
public interface IBaseView {
    //显示toast信息
     void toast(String msg);

}
