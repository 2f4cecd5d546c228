/*
 * View callbacks for redrawing from a ReferencesBean, reporting a successful bind, and showing
 * bind state.
 */
package com.sydario.me.interf;

import com.sydario.base.IBaseView;
import com.sydario.me.entity.ReferencesBean;

/**
 * 参考
 */
public interface ReferencesIView extends IBaseView {
    void notifyUi(ReferencesBean referencesBean);

    void bindSuccess();

    void showBindView(boolean isBind);
}
