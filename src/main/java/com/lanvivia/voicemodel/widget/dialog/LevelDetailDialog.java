/*
 * Builds a centered, 280dp-wide white card with rounded corners. It holds a round 64dp avatar
 * loaded once from the URL given at construction, then a level badge and level text that stay
 * blank until setLevel fills them. setLevel chooses the badge source and the string by type, so it
 * can be called again to switch the card.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.dialog.CommonDialog;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.RoundImageView;

/**
 * The user's level card: avatar, the level's badge and "wealth level N" (type 1) or "anchor level
 * N" (type 0).
 */
public class LevelDetailDialog extends CommonDialog {

    private final ImageView ivBadge;
    private final TextView tvLevel;

    public LevelDetailDialog(Context context, String avatarUrl) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = ScreenUtil.dp2px(20);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(ScreenUtil.dp2px(12));
        root.setBackground(bg);
        int size = ScreenUtil.dp2px(64);
        RoundImageView avatar = new RoundImageView(context);
        // A radius of half the side length makes the avatar a circle.
        avatar.setRadius(size / 2f);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtil.loadImage(context, avatarUrl, avatar);
        root.addView(avatar, new LinearLayout.LayoutParams(size, size));
        ivBadge = new ImageView(context);
        LinearLayout.LayoutParams badgeLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ScreenUtil.dp2px(18));
        badgeLp.topMargin = ScreenUtil.dp2px(12);
        root.addView(ivBadge, badgeLp);
        tvLevel = new TextView(context);
        tvLevel.setTextSize(16);
        tvLevel.setTextColor(0xFF222222);
        tvLevel.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams levelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        levelLp.topMargin = ScreenUtil.dp2px(8);
        root.addView(tvLevel, levelLp);
        // The explicit width fixes the card at 280dp. The window background is cleared below, so
        // only the rounded card shows rather than the default window frame.
        setContentView(root, new ViewGroup.LayoutParams(ScreenUtil.dp2px(280), ViewGroup.LayoutParams.WRAP_CONTENT));
        // getWindow may return null, so the background is cleared only when a window exists.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(true);
    }

    /**
     * @param type 1 the wealth level, 0 the anchor level
     */
    public void setLevel(int level, int type) {
        // Type 1 takes the wealth badge from the bgRich table; any other type takes the anchor
        // badge. The text shows the raw level either way.
        if (type == 1) {
            // Levels below 1 are raised to 1 for the icon lookup only. For example, level 0 gets
            // the level-1 wealth badge while the text still reads 0.
            ivBadge.setImageResource(FansAnimManager.bgRich[Utils.getLevelIcon(Math.max(level, 1))]);
            tvLevel.setText(getContext().getString(R.string.vwidget_rich_level, level));
        } else {
            ivBadge.setImageResource(FansAnimManager.getLevelIcon(level));
            tvLevel.setText(getContext().getString(R.string.vwidget_anchor_level, level));
        }
    }
}
