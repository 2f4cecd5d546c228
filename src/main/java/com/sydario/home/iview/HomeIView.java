/*
 * Callbacks a home screen implements so HomePresenter can hand it parsed home data, a welcome or
 * reminder state, like counts and failures. It extends IBaseView, whose toast the presenter also
 * calls.
 */
package com.sydario.home.iview;

import com.sydario.base.IBaseView;
import com.sydario.home.entity.HomeDataBean;

import io.reactivex.disposables.Disposable;

public interface HomeIView extends IBaseView {
    /**
     * 首页数据 加载成功
     *
     * @param homeBean
     */
    void getHomeDataAndNotifyUI(HomeDataBean homeBean);

    /**
     * 获取欢迎语成功
     */
    void getWelcome_msg();

    void addDisposable(Disposable disposable);

    void showReminderText(String string);

    void setTimeTv(String timeStateNew);


    void notifyDzNum(String likeNum, int position);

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
