/*
 * Callbacks delivering one comment's detail, a like success at a row, and a newly posted reply.
 */
package com.sydario.dynamic.iview;

import com.sydario.base.IBaseView;
import com.sydario.dynamic.entity.CommentDetailBean;

public interface CommentIView extends IBaseView {
    void notify(CommentDetailBean bean);
    void dzSuccess(int position);
    void comment(CommentDetailBean.ChildrenBean bean);
}
