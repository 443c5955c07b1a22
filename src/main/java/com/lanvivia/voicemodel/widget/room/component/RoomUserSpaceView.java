/*
 * Builds in code a scrollable page about the room owner: a header with a round avatar beside name
 * and follower count, the signature below, then a fixed notice title and the notice text.
 * setOwnerInfo and setNotice fill the fields later; until then they stay empty.
 */
package com.lanvivia.voicemodel.widget.room.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.widget.RoundImageView;

/**
 * The live room's "anchor" page: the owner's avatar, name, signature and follower count, and the
 * room notice.
 */
public class RoomUserSpaceView extends ScrollView {

    private final RoundImageView ivAvatar;
    private final TextView tvName;
    private final TextView tvSignature;
    private final TextView tvFans;
    private final TextView tvNotice;

    public RoomUserSpaceView(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = ScreenUtil.dp2px(16);
        content.setPadding(pad, pad, pad, pad);
        LinearLayout owner = new LinearLayout(context);
        owner.setGravity(Gravity.CENTER_VERTICAL);
        int size = ScreenUtil.dp2px(48);
        ivAvatar = new RoundImageView(context);
        // Half the 48 dp side as the radius makes the avatar a circle.
        ivAvatar.setRadius(size / 2f);
        ivAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        owner.addView(ivAvatar, new LinearLayout.LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(ScreenUtil.dp2px(10), 0, 0, 0);
        tvName = text(context, 15, Color.WHITE);
        tvFans = text(context, 12, 0xB3FFFFFF);
        texts.addView(tvName);
        texts.addView(tvFans);
        owner.addView(texts);
        content.addView(owner);
        tvSignature = text(context, 13, 0xB3FFFFFF);
        tvSignature.setPadding(0, ScreenUtil.dp2px(10), 0, 0);
        content.addView(tvSignature);
        TextView noticeTitle = text(context, 14, Color.WHITE);
        noticeTitle.setText(R.string.vwidget_room_notice);
        noticeTitle.setPadding(0, ScreenUtil.dp2px(16), 0, ScreenUtil.dp2px(6));
        content.addView(noticeTitle);
        tvNotice = text(context, 13, 0xB3FFFFFF);
        content.addView(tvNotice);
        // A ScrollView takes one child, so everything sits in the vertical content layout.
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A plain TextView with size in sp and a color; callers add padding and place it.
     */
    private static TextView text(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        return tv;
    }

    public void setNotice(String notice) {
        // An empty or null notice shows the empty-notice text instead of a blank.
        tvNotice.setText(TextUtils.isEmpty(notice) ? getContext().getString(R.string.vwidget_room_notice_empty) : notice);
    }

    public void setOwnerInfo(UserInfoModel model) {
        // model must not be null; its avatar loads through GlideUtil into the round view.
        GlideUtil.loadImage(getContext(), model.getAvatar(), ivAvatar);
        tvName.setText(model.getRealname());
        tvFans.setText(getContext().getString(R.string.vwidget_fans_count, model.getFans()));
        tvSignature.setText(model.getGame_signature());
        // The signature row is hidden when empty, so no gap is left under the header.
        tvSignature.setVisibility(TextUtils.isEmpty(model.getGame_signature()) ? GONE : VISIBLE);
    }
}
