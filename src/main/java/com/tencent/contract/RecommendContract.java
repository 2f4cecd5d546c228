package com.tencent.contract;

import com.tencent.bean.RecommendListEntity;

import java.util.List;

/**
 * What RecommendPresenter reports to its view: the room's goods, or a message.
 */
public interface RecommendContract {

    void notifyUi(List<RecommendListEntity> items);

    void toast(String msg);
}
