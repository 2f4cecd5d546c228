/*
 * View callbacks for the live list screen: LiveListPresenter passes parsed items to notifyUi, the
 * last page number to getTotalPage and login data to notifyUiLogin.
 */
package com.sydario.live.contract;

import com.sydario.base.IBaseView;
import com.sydario.live.entity.LiveListEntity;
import com.sydario.live.entity.UserInfoBean;

import java.util.List;

public interface LiveListContract extends IBaseView {

    void notifyUi(List<LiveListEntity> items);

    void notifyUiLogin(UserInfoBean.DataBean items);

    void setPageIndex(int pageIndex);

    void setIsRefresh(boolean isRefresh);

    void getTotalPage(Integer lastPage);
}
