/*
 * Callbacks delivering a page of feed data, its page total, a row's new like count, or a failure.
 */
package com.sydario.dynamic.iview;

import com.sydario.base.IBaseView;
import com.sydario.dynamic.entity.DynamicBean;

public interface DynamicIView extends IBaseView {
    void getDynamicDataAndNotifyUI(DynamicBean bean);
    void getTotalPage(String totalPage);
    void notifyDzNum(String num,int position);
    void requestFail();
}
