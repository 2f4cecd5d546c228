/*
 * Callbacks that MainPresenter invokes on its view with parsed replies or branch decisions. toast,
 * used for every error, is inherited from IBaseView.
 */
package com.sydario;

import com.sydario.base.IBaseView;
import com.sydario.wechatutil.AppVersionBean;

import java.util.List;

public interface MainIView extends IBaseView {
    void goShopActivity(String url);
     void getLoggdDataAndJudge( LoggedSyncBean loggedSyncBean);
    void getAppVersion( AppVersionBean appVersionBean);
    void initDefault();
    void initModel();

    void getTabImgList(List<IndexSetBean.MenuSettingBean> menuSettingBean);
    void showBindView(boolean isShow);
    void theCurrentVersionIsLightweight();
    void theCurrentVersionIsStandard();
}
