package com.sydario.view.menupw;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydario.R;
import com.sydario.im.entity.MenuBean;

import java.util.List;

/**
 * The sub-items of a chat menu entry, shown as a column just above the entry that opened it.
 */
public class MenuPopupWindow extends PopupWindow {

    private Context context;
    private LinearLayout linItems;
    private OnChildItemClickListener listener;

    public MenuPopupWindow(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pw_menu, null);
        setContentView(view);
        linItems = view.findViewById(R.id.lin_menu_items);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Any background drawable lets outside taps and the back key dismiss the window.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * One row per child, in list order; a tap reports that child.
     */
    public void setDatas(List<MenuBean.MenusBean.ChildBean> datas) {
        linItems.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (final MenuBean.MenusBean.ChildBean child : datas) {
            TextView item = (TextView) inflater.inflate(R.layout.item_pw_menu, linItems, false);
            item.setText(child.getText());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(child);
                }
            });
            linItems.addView(item);
        }
    }

    public void setListener(OnChildItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the popup as wide as the anchor, its bottom edge on the anchor's top edge.
     */
    public void showUp(View anchor) {
        int width = anchor.getWidth();
        setWidth(width);
        View content = getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - content.getMeasuredHeight());
    }

    public interface OnChildItemClickListener {
        void onItemClick(MenuBean.MenusBean.ChildBean childBean);
    }
}
