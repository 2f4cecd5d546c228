/*
 * Binds each SignBean.CheckInfoBean to a layout_item_sign_day cell that shows "+value" and "+day".
 * The show and is_do flags decide whether the yqd marker appears and what color the value text is.
 */
package com.sydario.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.me.entity.SignBean;

import java.util.List;

public class SignDayItemAdapter extends BaseQuickAdapter<SignBean.CheckInfoBean, BaseViewHolder> {
    private Context context;
    public SignDayItemAdapter(Context context, List<SignBean.CheckInfoBean> data) {
        this(R.layout.layout_item_sign_day,data);
        this.context=context;
    }

    SignDayItemAdapter(int layoutResId, List<SignBean.CheckInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignBean.CheckInfoBean item) {
        TextView tv=helper.getView(R.id.rm);
        helper.setText(R.id.rm,"+"+item.getValue());
        helper.setText(R.id.tday,"+"+item.getDay());
        //所有逻辑显示已签  显示此文字
        if (item.getShow().equals("1")){
            if (item.getIs_do().equals("1")){
                helper.getView(R.id.yqd).setVisibility(View.VISIBLE);
                tv.setTextColor(Color.parseColor("#ffffffff"));
            }else{
                helper.getView(R.id.yqd).setVisibility(View.GONE);
                tv.setTextColor(Color.parseColor("#60ffffff"));
            }

        }else{
            helper.getView(R.id.yqd).setVisibility(View.GONE);
            tv.setTextColor(Color.parseColor("#ffffffff"));
        }
    }
}
