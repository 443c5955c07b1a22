/*
 * Binds FollowModel.DataBean entries into item_fans rows: each row shows the user's name and
 * avatar, an action button, a fan-group level badge, online or playing status text and a head-wear
 * frame. convert fills every view and stores the frame string as the tag of the svg_wear view.
 * onViewAttachedToWindow reads that tag back when a recycled row comes on screen again. If the
 * animated view is visible and already holds a drawable, it calls that view's f() and e();
 * otherwise it reloads the frame from the tag. Clicks on the button area and the avatar are
 * registered on the holder, so the owning screen receives them as item-child clicks.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SystemUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

public class MyFansAdapter extends BaseAdapter<FollowModel.DataBean> {
    /**
     * These view fields are overwritten on every convert call, so they only refer to the row bound
     * most recently and are not meaningful outside convert.
     */
    private RelativeLayout levelLayout, btnLayout;
    private ImageView levelIcon, btnIcon;
    private TextView fanNameText, nameText, onlineTypeText;
    /**
     * Text placed beside the level icon for members. setFanGroupName replaces it. Only rows bound
     * after the change pick up the new value; rows already on screen keep the old text until they
     * are rebound.
     */
    private String fanGroupName = "粉丝团";

    public MyFansAdapter() {
        super(R.layout.item_fans);
    }

    public void setFanGroupName(String fanGroupName) {
        this.fanGroupName = fanGroupName;
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowModel.DataBean item) {
        super.convert(helper, item);
        levelIcon = helper.getView(R.id.iv_level);
        levelLayout = helper.getView(R.id.rl_level);
        fanNameText = helper.getView(R.id.tv_fan_name);
        nameText = helper.getView(R.id.tv_name);
        btnLayout = helper.getView(R.id.rl_btn);
        btnIcon = helper.getView(R.id.iv_btn_icon);
        onlineTypeText = helper.getView(R.id.tv_online_type);

        // getUser() is dereferenced without a check, so every item must carry a user.
        nameText.setText(item.getUser().getRealname());
        // The avatar is requested at 56dp, converted to pixels for the current screen density.
        GlideUtil.loadImage(context, item.getUser().getAvatar(), helper.getView(R.id.iv_follow_icon), null, ScreenUtil.dp2px(56.0F));

        FollowModel.DataBean.AttentionUserBean attentionUserBean = item.getAttention_user();
        // Both branches set visibility explicitly because rows are recycled. A row for the user's
        // own attention list hides the button, and every other row shows it.
        if (item.isMyAttentionList()) {
            btnLayout.setVisibility(View.GONE);
        } else {
            btnLayout.setVisibility(View.VISIBLE);
        }
        // The button is registered even when it is gone, but a gone view receives no clicks.
        helper.addOnClickListener(R.id.rl_btn);
        helper.addOnClickListener(R.id.iv_follow_icon);

        // Only isFansGroup == 1 counts as membership; any other value hides the badge. SystemUtil
        // maps the intimacy value to a level, and FansAnimManager picks the icon resource for that
        // level.
        if (item.getIsFansGroup() == 1) {
            int level = SystemUtil.getFanGroupLevel(item.getIntimacy());
            levelLayout.setVisibility(View.VISIBLE);
            fanNameText.setText(fanGroupName);
            levelIcon.setImageResource(FansAnimManager.getLevelIcon(level));
        } else {
            levelLayout.setVisibility(View.GONE);
        }
        // With no product name, the localized online string is colored in one color from start to
        // end. With a product such as "Game", totalName is "Game" + " " + the playing string. The
        // first span covers indexes 0 to 4 (end exclusive), index 4 holds the uncolored space, and
        // the second span runs from 5 to the end.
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
            // The text is cleared as well as hidden, so a recycled row keeps no status from a
            // previous item.
            onlineTypeText.setText("");
            ViewUtil.setGone(true, onlineTypeText);
        }
        ImageView iv_head_wear = helper.getView(R.id.iv_head_wear);
        FixSvgaImageView v = helper.getView(R.id.svg_wear);
        String header_frame = item.getUser().getHeader_frame();
        // Storing the frame string as the tag lets onViewAttachedToWindow reload the frame for
        // this row later without access to the item.
        v.setTag(header_frame);
        Utils.showHeadWear(iv_head_wear, v, header_frame, 56);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ImageView iv_head_wear = holder.getView(R.id.iv_head_wear);
        FixSvgaImageView v = holder.getView(R.id.svg_wear);
        // Only a visible animated view is touched. A view that already has a drawable gets f()
        // then e(). A view without one reloads the head wear from the tag saved in convert, and
        // empty tags are skipped.
        if (v.getVisibility() == View.VISIBLE) {
            if (v.getDrawable() != null) {
                v.f();
                v.e();
            } else {
                String tag = v.getTag().toString();
                if (!TextUtils.isEmpty(tag)) {
                    Utils.showHeadWear(iv_head_wear, v, tag, 56);
                }
            }
        }
    }
}
