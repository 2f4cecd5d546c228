/*
 * View callbacks driven by DataPresenterImpl: the parsed model list, a failure signal, or a choice
 * between the model and default layouts.
 */
package com.sydario.home.iview;

import com.sydario.base.IBaseView;
import com.sydario.home.entity.ModelBean;

import java.util.List;

public interface ModelIview extends IBaseView {

    void getModelListData(List<ModelBean> list);

    /**
     * 加载失败
     */
    void requestFail();

    /**
     * 模板
     */
    void initModel();

    /**
     * 默认
     */
    void initDefault();

}
