/*
 * Contract adding no methods beyond IBaseView.
 */
package com.sydario.live.contract;

import com.sydario.base.IBaseView;

public interface LIveContract extends IBaseView {

}
