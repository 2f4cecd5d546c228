/*
 * Shows a fixed 110dp by 228dp drop-down menu inflated from R.layout.pw_more, with one row per
 * destination screen. The constructor sets the size, background and touch behaviour, then initView
 * wires each row to start its activity from the hosting Activity. show anchors the window below a
 * given view.
 */
package com.sydario.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.sydario.MainActivity;
import com.sydario.R;
import com.sydario.im.entity.MenuBean;
import com.sydario.msg.MsgListActivity;
import com.sydario.other.FeedbackActivity;
import com.sydario.other.GZActivity;
import com.sydario.other.SearchActivity;
import com.sydario.other.ZJActivity;
import com.ralvedex.ibrarybasic.DensityUtil;

public class MorePopupWindow extends PopupWindow {

    /**
     * The hosting activity, used both for dp conversion and to start the menu's screens.
     */
    private Activity context;
    private View view;
    private OnChildItemClickListener listener;


    public MorePopupWindow(Activity context) {
        super(context);
        this.context = context;

        view = LayoutInflater.from(context).inflate(R.layout.pw_more, null);
        setContentView(view);
        setWidth(DensityUtil.dip2px(context,110));
        setHeight(DensityUtil.dip2px(context,228));
        // A background drawable, even an empty one, is what lets a focusable, outside-touchable
        // popup close on a tap outside it or on the back key.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Zero specs mean UNSPECIFIED, so the content is measured at its natural size before it is
        // first shown.
        view.measure(0, 0);
        initView();
    }

    private void initView() {
        view.findViewById(R.id.gnfk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row dismisses the popup before starting its screen, so the menu is not left
                // open on return.
                dismiss();
                context.startActivity(new Intent(context, FeedbackActivity.class));
            }
        });
        view.findViewById(R.id.linhome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                context.startActivity(new Intent(context, MainActivity.class));
            }
        });
        view.findViewById(R.id.linsearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                context.startActivity(new Intent(context, SearchActivity.class));
            }
        });
        view.findViewById(R.id.lingz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                context.startActivity(new Intent(context,GZActivity.class));
            }
        });
        view.findViewById(R.id.linmsg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                context.startActivity(new Intent(context, MsgListActivity.class));
            }
        });
        view.findViewById(R.id.ryf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row starts its screen without calling dismiss, unlike the others.
                context.startActivity(new Intent(context, ZJActivity.class));
            }
        });

    }


    public void show(View anchor) {
        int[] mLocation = new int[2];
        //mLocation[0]   x轴坐标
        //mLocation[1]   y轴坐标
        anchor.getLocationOnScreen(mLocation);
        // Shifts the popup 84dp to the left of the anchor's left edge. With the 110dp width, only
        // the popup's last 26dp extend to the right of that edge.
        showAsDropDown(anchor, -DensityUtil.dip2px(context,84), 0);
    }

    public void setListener(OnChildItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnChildItemClickListener {
        void onItemClick(MenuBean.MenusBean.ChildBean childBean);
    }
}
