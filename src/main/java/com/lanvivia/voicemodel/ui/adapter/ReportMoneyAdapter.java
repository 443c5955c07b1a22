/*
 * Binds one withdrawal record per row: the description, a month-day hour-minute time built from
 * created_at, the amount with a minus sign in front, and a status label whose text and color
 * depend on the status string. Only "failed" rows get a leading warning icon and a click handler
 * on the status label. That handler opens a dialog, which cannot be dismissed by tapping outside,
 * saying the amount was returned. Every other row clears both the icon and the handler, because
 * row views are recycled.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.ConvertReportModel;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;

/**
 * 提现记录
 */

public class ReportMoneyAdapter extends BaseAdapter<ConvertReportModel> {
    public ReportMoneyAdapter() {
        super(R.layout.item_money_report);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConvertReportModel item) {
        super.convert(helper, item);
        //行为
        helper.setText(R.id.tv_action, item.getDescription());
        //时间
        helper.setText(R.id.tv_time, TimeUtils.dateToStampMdHm(item.getCreated_at()));
        helper.setText(R.id.tv_money, "-" + item.getAmount());

        // Stays empty for any status other than pending, completed or failed, so the label shows
        // no text for an unknown value.
        String status = "";
        TextView tv = helper.getView(R.id.tv_status);

        if (item.getStatus().equals("pending")) {
            helper.setTextColor(R.id.tv_status, context.getResources().getColor(R.color.cl_ff9914));
            status = "提现中";
        } else if (item.getStatus().equals("completed")) {
            helper.setTextColor(R.id.tv_status, context.getResources().getColor(R.color.cl_99));
            status = "已完成";
        } else if (item.getStatus().equals("failed")) {
            helper.setTextColor(R.id.tv_status, context.getResources().getColor(R.color.cl_ff5050));
            status = "提现失败";
        }
        helper.setText(R.id.tv_status, status);
        // The icon and the listener are set or cleared on every bind. Without the else branch, a
        // recycled view that once showed a failure would keep the warning icon.
        if (item.getStatus().equals("failed")) {
            tv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.income_icon_fail_prompt), null, null, null);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog alertDialog = new AlertDialog(context);
                    alertDialog.setCancelOutside(false);
                    alertDialog.setTitleText("提现失败");
                    alertDialog.setContentText("已返还对应金额");
                    alertDialog.setConfirmText("知道了");
                    alertDialog.show();
                }
            });

        } else {
            tv.setCompoundDrawables(null, null, null, null);
            //复用的条目不再弹出失败提示
            tv.setOnClickListener(null);
        }
    }
}
