/*
 * Callbacks through which ShopPresenter hands parsed shop responses back to the screen; each is
 * called only after the matching request succeeds and parses.
 */
package com.sydario.shop.iview;

import com.sydario.LoggedSyncBean;
import com.sydario.base.IBaseView;
import com.sydario.shop.entity.ShopInitBean;

public interface ShopIView extends IBaseView {
    void getShopInitData(ShopInitBean shopInitBean);

    void getWFXData(String wfx);

    void getLoggdDataAndJudge(LoggedSyncBean loggedSyncBean);

    void needToBindWx(LoggedSyncBean loggedSyncBean);

    void doNotNeedToBindWx(LoggedSyncBean loggedSyncBean);

    void enterWithNewUser();

    void judgeNewUserVisible(String last_data);
}
