/*
 * Binds SysBean rows into item_sys as a title with a collapsible content section; SysMsgActivity
 * flips an item's showAll flag when fsmo is tapped and then rebinds the row.
 */
package com.sydario.msg.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.msg.entity.SysBean;

import java.util.List;

public class SysAdapter extends BaseQuickAdapter<SysBean, BaseViewHolder> {
    private Activity context;

    public SysAdapter(List<SysBean> data, Activity context) {
        this(R.layout.item_sys, data);
        this.context=context;
    }

    public SysAdapter(int layoutResId, List<SysBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, final SysBean item) {
        // Layout position 0 is the first row, which hides its line view; every later row shows it.
        if(helper.getLayoutPosition()==0){
            helper.getView(R.id.line).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.line).setVisibility(View.VISIBLE);
        }
        // Registers fsmo as a child click, so the adapter's OnItemChildClickListener receives taps
        // on it.
        helper.addOnClickListener(R.id.fsmo);
        ImageView imgAw=helper.getView(R.id.imgaw);
        TextView tvContent=helper.getView(R.id.tcontent);
        tvContent.setText(item.getContent());
        // When showAll is true the content is shown with ic_aw_top; when false it is hidden and
        // ic_aw_down is shown.
        if(item.isShowAll()){
            tvContent.setVisibility(View.VISIBLE);
            imgAw.setImageResource(R.mipmap.ic_aw_top);
        }else {
            tvContent.setVisibility(View.GONE);
            imgAw.setImageResource(R.mipmap.ic_aw_down);
        }
        helper.setText(R.id.sij,item.getTitle());
    }

}
