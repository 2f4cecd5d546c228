/*
 * Lays out top-level menu entries as equal-width cells in a row, each with a title, a divider and
 * an icon that appears only when the entry has children. Tapping a cell with children opens a
 * MenuPopupWindow listing them; tapping one without children, or picking a child in the popup, is
 * forwarded to the MListener given through setmListener. The stored list is the same one passed to
 * the base adapter, so its size sets both the cell width and which cell hides its divider.
 */
package com.sydario.im.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.im.entity.MenuBean;
import com.sydario.util.CommonUtils;
import com.sydario.view.menupw.MenuPopupWindow;
import com.ralvedex.ibrarybasic.DensityUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class FirstMenuAdapter extends BaseQuickAdapter<MenuBean.MenusBean, BaseViewHolder> {

    private Context context;
    private List<MenuBean.MenusBean> menusBeanList;
    /**
     * Private, so callers must use the public constructor, which fixes the layout and keeps the
     * list for the width and position checks.
     */
    private FirstMenuAdapter(int layoutResId, List<MenuBean.MenusBean> data) {
        super(layoutResId, data);
    }

    public FirstMenuAdapter(Context context, List<MenuBean.MenusBean> menusBeanList) {
        this(R.layout.layout_first_menu_item, menusBeanList);
        this.context = context;
        this.menusBeanList = menusBeanList;
    }

    @Override
    protected void convert(BaseViewHolder helper,final MenuBean.MenusBean item) {
       try {
            // The row width is the screen width less 55dp. For example, a 1080px screen at density
            // 3 loses 165px and leaves 915px, which three entries split into 305px cells by
            // integer division.
            int width = CommonUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 55);
            RelativeLayout.LayoutParams linearLPS = new RelativeLayout.LayoutParams(width / menusBeanList.size(), RelativeLayout.LayoutParams.MATCH_PARENT);
            RelativeLayout linearItem = helper.getView(R.id.linear_item);
            linearItem.setLayoutParams(linearLPS);
            helper.setText(com.dralevan.libres.R.id.tv_title, item.getText());

            // The last cell hides its divider but keeps its space (INVISIBLE, not GONE), so all
            // cells stay the same width. The VISIBLE branch resets views that are recycled.
            if (helper.getLayoutPosition() == menusBeanList.size() - 1) {
                helper.getView(R.id.tv_line).setVisibility(View.INVISIBLE);
            } else {
                helper.getView(R.id.tv_line).setVisibility(View.VISIBLE);
            }
            ImageView imgIcon = helper.getView(R.id.img_icon);
            imgIcon.setVisibility(item.getChild().size() == 0 ? View.GONE : View.VISIBLE);
            linearItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup is built on each tap and is dismissed once the chosen child has
                    // been forwarded.
                    if (item.getChild().size() > 0) {
                        final MenuPopupWindow popupWindow = new MenuPopupWindow(context);
                        popupWindow.setDatas(item.getChild());
                        popupWindow.setListener(new MenuPopupWindow.OnChildItemClickListener() {
                            @Override
                            public void onItemClick(MenuBean.MenusBean.ChildBean childBean) {
                                mListener.chlidClick(childBean);
                                popupWindow.dismiss();
                            }
                        });
                        popupWindow.showUp(linearItem);
                    } else {
                        mListener.chlidSingleClick(item);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    private MListener mListener;

    public void setmListener(MListener mListener) {
        this.mListener = mListener;
    }
    /**
     * chlidClick receives a child picked in the popup, and chlidSingleClick receives a top-level
     * entry that has no children.
     */
    public interface MListener {
        public void chlidClick(MenuBean.MenusBean.ChildBean childBean);

        void chlidSingleClick(MenuBean.MenusBean item);
    }

}
