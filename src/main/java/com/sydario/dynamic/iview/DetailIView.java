package com.sydario.dynamic.iview;

import com.sydario.base.IBaseView;
import com.sydario.dynamic.entity.CommentBean;
import com.sydario.dynamic.entity.DynamicDetailBean;
import com.sydario.dynamic.entity.RecomendBean;

import java.util.List;

/**
 * Callbacks of a material's detail screen (DynamicDetailPresenter). Counts and page totals come as
 * the raw strings of the response.
 */
public interface DetailIView extends IBaseView {
    void requestFail();

    void setShareData(DynamicDetailBean bean);

    void notifyHeadView(DynamicDetailBean bean);

    void notifyDzNum(String num, int position);

    void notifyDzRecommond(String num, int position);

    void getCommentNum(String num);

    void showNullLayout(int visibility);

    void notifyCommentList(List<CommentBean> list);

    void getTotalPages(String pages);

    void notifyRecomendList(List<RecomendBean> list);

    void comment(CommentBean bean);

    void notifyCommentReplyNum(String num);
}
