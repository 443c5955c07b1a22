/*
 * Binds FollowModel.DataBean entries into item_follow rows for followed users. convert sets the
 * name, with an optional VIP badge drawn to its right. It also loads the avatar and sets a status
 * button whose icon, text, background and text color depend on the attention user's status. It
 * then fills online or playing text and the head-wear frame, keeping the frame string as the
 * svg_wear view's tag. onViewAttachedToWindow uses that tag to call f() and e() on an already
 * loaded frame, or to reload the frame, when a row returns to the window. One call registers
 * clicks on the fun area, the button and the avatar, so the hosting screen receives them as
 * item-child clicks.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

import debug.log.output.DebugLogger;

public class MyFollowAdapter2 extends BaseAdapter<FollowModel.DataBean> {
    /**
     * These fields are reassigned on every convert call and only refer to the row bound most
     * recently.
     */
    private RelativeLayout btnLayout;
    private ImageView btnIcon;
    private TextView btnText, nameText, onlineTypeText;
    private LinearLayout funLayout;

    public MyFollowAdapter2() {
        super(R.layout.item_follow);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowModel.DataBean item) {
        super.convert(helper, item);
        btnLayout = helper.getView(R.id.rl_btn);
        btnIcon = helper.getView(R.id.iv_btn_icon);
        btnText = helper.getView(R.id.tv_btn_text);
        funLayout = helper.getView(R.id.ll_fun);
        nameText = helper.getView(R.id.tv_name);
        onlineTypeText = helper.getView(R.id.tv_online_type);
        nameText.setText(item.getUser().getRealname());
        // The name's drawables are cleared first because rows are recycled. Without this, a row
        // with no VIP grade would keep the badge of the item previously bound to it.
        nameText.setCompoundDrawables(null, null, null, null);
        // A null or non-numeric grade, or a grade larger than ChatRoomAdapter.VIP_ICONS, throws
        // here. The exception is caught and printed, and the name is left without a badge.
        try {
            DebugLogger.log("getVip_grade: " + item.getUser().getVip_grade());
            int vip_grade = Integer.parseInt(item.getUser().getVip_grade());
            // Grades start at 1 and map to index grade - 1, so grade 3 uses VIP_ICONS[2]. Zero or
            // negative grades show no badge.
            if (vip_grade > 0) {
                Drawable drawable = context.getResources().getDrawable(ChatRoomAdapter.VIP_ICONS[vip_grade - 1]);
                // setCompoundDrawables draws a drawable with the bounds it already has, so the
                // bounds are set to the drawable's minimum size first. Without this the badge
                // would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                nameText.setCompoundDrawables(null, null, drawable, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The avatar is loaded at 40dp converted to pixels.
        GlideUtil.loadImage(context, item.getUser().getAvatar(), helper.getView(R.id.iv_follow_icon), null, ScreenUtil.dp2px(40.0F));
        // getStatus() is called on this object without a null check, so every item must carry an
        // attention user.
        FollowModel.DataBean.AttentionUserBean attentionUserBean = item.getAttention_user();
        // Status 1 shows the button with its icon, "直播", one background and white text. Status 2
        // hides the icon and shows "在麦上" with a second background and colored text. Any other
        // status hides the whole button. Each visible branch sets icon visibility, background and
        // text color again because the view may be recycled from the other state.
        if (attentionUserBean.getStatus() == 1) {
            btnLayout.setVisibility(View.VISIBLE);
            btnIcon.setVisibility(View.VISIBLE);
            btnText.setText("直播");
            btnLayout.setBackgroundResource(R.drawable.solid_3781ff_14);
            btnText.setTextColor(context.getResources().getColor(R.color.white));
        } else if (attentionUserBean.getStatus() == 2) {
            btnLayout.setVisibility(View.VISIBLE);
            btnIcon.setVisibility(View.GONE);
            btnText.setText("在麦上");
            btnLayout.setBackgroundResource(R.drawable.solid_3781ff_14_80);
            btnText.setTextColor(context.getResources().getColor(R.color.cl_3781ff));
        } else {
            btnLayout.setVisibility(View.GONE);
        }
        // Same status text as the fans list. A missing product shows the online string in one
        // color. Otherwise "product playing" gets one color over the product, leaves the space
        // uncolored and uses a second color for the rest.
        if (item.getOnline() == 1) {
            ViewUtil.setGone(false, onlineTypeText);
            String product = item.getPlay_product();
            if (TextUtils.isEmpty(product)) {
                String stringOnline = context.getString(R.string.chat_online);
                SpannableString spannableString0 = new SpannableString(stringOnline);
                ForegroundColorSpan con0 = new ForegroundColorSpan(Color.parseColor("#23AE71"));
                spannableString0.setSpan(con0, 0, stringOnline.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                onlineTypeText.setText(spannableString0);
            } else {
                String totalName = product + " " + context.getString(R.string.playing);
                SpannableString spannableString = new SpannableString(totalName);
                ForegroundColorSpan con1 = new ForegroundColorSpan(Color.parseColor("#FF9914"));
                ForegroundColorSpan con2 = new ForegroundColorSpan(Color.parseColor("#FF5050"));
                spannableString.setSpan(con1, 0, product.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(con2, product.length() + 1, totalName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                onlineTypeText.setText(spannableString);
            }
        } else {
            // The text is cleared before hiding, so a recycled row keeps no previous status.
            onlineTypeText.setText("");
            ViewUtil.setGone(true, onlineTypeText);
        }
        helper.addOnClickListener(R.id.ll_fun, R.id.rl_btn, R.id.iv_follow_icon);
        ImageView iv_head_wear = helper.getView(R.id.iv_head_wear);
        iv_head_wear.setVisibility(View.GONE);
        FixSvgaImageView v = helper.getView(R.id.svg_wear);
        String header_frame = item.getUser().getHeader_frame();
        // The tag keeps the frame string so onViewAttachedToWindow can reload it later for this
        // row.
        v.setTag(header_frame);
        Utils.showHeadWear(iv_head_wear, v, header_frame, 56);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ImageView iv_head_wear = holder.getView(R.id.iv_head_wear);
        FixSvgaImageView v = holder.getView(R.id.svg_wear);
        // Unlike the fans adapter, this path passes the tag to showHeadWear even when it is empty.
        if (v.getVisibility() == View.VISIBLE) {

            if (v.getDrawable() != null) {
                v.f();
                v.e();
            } else {
                String tag = v.getTag().toString();
                Utils.showHeadWear(iv_head_wear, v, tag, 56);
            }
        }
    }
}
