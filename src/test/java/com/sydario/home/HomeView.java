/*
 * A test double for HomeIView that keeps each HomePresenter callback in call order. Whole pages go
 * to pages, and the checked callbacks become short strings in events. The other callbacks are
 * ignored, and tests poll the two lists from waitUntil.
 */
package com.sydario.home;

import com.sydario.home.entity.HomeDataBean;
import com.sydario.home.iview.HomeIView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/** Records what HomePresenter hands to the default home page (HomeFragment3's part of HomeIView). */
class HomeView implements HomeIView {

    final List<HomeDataBean> pages = new ArrayList<>();
    final List<String> events = new ArrayList<>();

    @Override
    public void getHomeDataAndNotifyUI(HomeDataBean homeBean) {
        pages.add(homeBean);
    }

    @Override
    public void notifyDzNum(String likeNum, int position) {
        // Formats a call as, say, "like_num 2 at 0", so one string comparison checks both the
        // count and the position.
        events.add("like_num " + likeNum + " at " + position);
    }

    @Override
    public void requestFail() {
        events.add("requestFail");
    }

    @Override
    public void initModel() {
        events.add("initModel");
    }

    @Override
    public void initDefault() {
        events.add("initDefault");
    }

    @Override
    public void toast(String text) {
        events.add("toast:" + text);
    }

    /**
     * Ignored: the presenter tests do not check this or the callbacks below.
     */
    @Override
    public void getWelcome_msg() {
    }

    @Override
    public void addDisposable(Disposable disposable) {
    }

    @Override
    public void showReminderText(String string) {
    }

    @Override
    public void setTimeTv(String timeStateNew) {
    }
}
