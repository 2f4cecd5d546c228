/*
 * Callbacks through which a presenter hands a comment-list screen its page of comments, totals, a
 * new comment, reply and like counts, or a failure.
 */
package com.sydario.dynamic.iview;

import com.sydario.base.IBaseView;
import com.sydario.dynamic.entity.CommentBean;

import java.util.List;

public interface AllCommentIView extends IBaseView {
    void notifyCommentList(List<CommentBean> list);
    void getCommentNum(String num);
    void getTotalPages(String pages);
    void comment(CommentBean bean);
    void notifyCommentReplyNum(String num);
    void notifyDzNum(String num, int position);
    void requestFail();
}
