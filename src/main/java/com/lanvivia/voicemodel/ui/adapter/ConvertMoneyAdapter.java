/*
 * Binds each ConvertMoneyModel to a tile showing a currency-prefixed price and the amount of
 * yundou it buys. The background and text colours come from the enabled and checked flags, and the
 * disabled look takes precedence over the checked one.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.ConvertMoneyModel;

public class ConvertMoneyAdapter extends BaseAdapter<ConvertMoneyModel> {

    public ConvertMoneyAdapter() {
        super(R.layout.item_convert);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConvertMoneyModel item) {
        super.convert(helper, item);
        // %1$d accepts only integral types, so getMoney and getYundou must return whole numbers or
        // the format call throws.
        helper.setText(R.id.tv_money, String.format("\uffe5%1$d", item.getMoney()));
        helper.setText(R.id.tv_yundou, String.format("兑换%1$d云豆", item.getYundou()));

        LinearLayout llBack = helper.getView(R.id.ll_back);
        TextView tvMoney = helper.getView(R.id.tv_money);
        TextView tvYunDou = helper.getView(R.id.tv_yundou);

        // Checked tiles get the back2 background and unchecked tiles the base background at alpha
        // 50 of 255; the branches below can still replace this background.
        if (!item.isCheck()) {
            llBack.setBackgroundResource(R.drawable.solid_ff9914_r8);
            llBack.getBackground().setAlpha(50);
        } else {
            llBack.setBackgroundResource(R.drawable.solid_ff9914_r8_back2);
        }

        // A disabled tile always gets grey text and background, whatever its checked flag. An
        // enabled unchecked tile gets the base background again, and an enabled checked tile keeps
        // back2.
        if (!item.isEnable()) {
            tvMoney.setTextColor(context.getResources().getColor(R.color.cl_c4c4c4_90));
            tvYunDou.setTextColor(context.getResources().getColor(R.color.cl_c4c4c4_90));
            llBack.setBackgroundResource(R.drawable.solid_f4f6f8);
        } else if (!item.isCheck()) {
            tvMoney.setTextColor(context.getResources().getColor(R.color.cl_33));
            tvYunDou.setTextColor(context.getResources().getColor(R.color.cl_ff9914));
            llBack.setBackgroundResource(R.drawable.solid_ff9914_r8);
        } else {
            tvMoney.setTextColor(context.getResources().getColor(R.color.cl_33));
            tvYunDou.setTextColor(context.getResources().getColor(R.color.cl_ff9914));
        }

    }
}
