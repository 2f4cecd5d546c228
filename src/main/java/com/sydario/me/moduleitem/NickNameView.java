/*
 * View contract adding back(), called after a successful nickname save.
 */
package com.sydario.me.moduleitem;

import com.sydario.base.IBaseView;

public interface NickNameView extends IBaseView{
    void back();
}
