/*
 * Binds each ManagerModel to an item_all_manager row, setting the name and avatar and then a tag
 * chosen by the mode fixed at construction. In fan mode, the row whose uid equals the logged-in
 * user's id gets the owner tag and the mine marker. Every other row in fan mode gets a fan-group
 * badge whose icon is indexed by the group level. Any other mode shows a super-admin or admin tag,
 * chosen by the is_super flag.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.ManagerModel;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

/**
 * 房间管理列表
 */
public class AllManagerAdapter extends BaseAdapter<ManagerModel> {

    /**
     * 粉丝
     */
    public static final int MODE_FANS = 1;
    /**
     * 管理员
     */
    public static final int MODE_MANAGER = 2;
    /**
     * Read on every bind; MODE_FANS picks the fan layout, and any other value, not only
     * MODE_MANAGER, falls into the manager branch.
     */
    private int mode;

    private int label;

    public AllManagerAdapter(int mode, int label) {
        this(mode);
        this.label = label;
    }

    public AllManagerAdapter(int mode) {
        super(R.layout.item_all_manager);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, ManagerModel item) {
        super.convert(helper, item);
        helper.setText(R.id.tv_name, item.getUser().getRealName());
        //头像
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        GlideUtil.loadImage(context, item.getUser().getAvatar(), ivIcon, null, ScreenUtil.dp2px(40f));

        if (mode == MODE_FANS) {
            helper.setVisible(R.id.iv_fun, true);
            TextView tvTag = helper.getView(R.id.tv_tag);
            ImageView tvLeft = helper.getView(R.id.iv_tag);
            TextView tvFansName = helper.getView(R.id.tv_fan_name);
            RelativeLayout rlTag = helper.getView(R.id.rl_tag);
            // equals is called on the row's uid, so a null uid throws here; a match marks the
            // logged-in user's own row.
            if (item.getUser().getUid().equals(App.getUserBean().getUserId())) {
                tvTag.setText("房主");
                tvTag.setBackgroundResource(R.drawable.solid_ff9914_r20_line);

                //我
                helper.setVisible(R.id.tv_mine, true);
                // The tag and the badge container are both set in each branch because rows are
                // recycled, and a row last bound the other way would otherwise keep its old
                // visibility.
                tvTag.setVisibility(View.VISIBLE);
                rlTag.setVisibility(View.GONE);
            } else {
                //你
                helper.setGone(R.id.tv_mine, false);
                tvTag.setVisibility(View.GONE);
                rlTag.setVisibility(View.VISIBLE);

                // Any exception here is swallowed, such as a missing fans or group object or a
                // level past the end of lvSIcons, and the badge keeps whatever it showed before.
                try {
                    tvFansName.setText("粉丝团");
                    tvLeft.setBackgroundResource(FansAnimManager.lvSIcons[item.getUser().getFans().getGroup().getLevel()]);
                } catch (Exception e) {

                }

            }

        } else {
            helper.setGone(R.id.iv_fun, false);
            helper.setGone(R.id.tv_tag, true);

            TextView tvTag = helper.getView(R.id.tv_tag);

            // is_super equal to 1 gives the blue super-admin tag; every other value, 0 included,
            // gives the green admin tag.
            if (item.getIs_super() == 1) {
                tvTag.setText("超管");
                tvTag.setBackgroundResource(R.drawable.solid_3781ff_r2);
            } else {
                tvTag.setText("管理员");
                tvTag.setBackgroundResource(R.drawable.solid_30ce89_r2);
            }
            tvTag.setTextColor(Color.WHITE);
        }
    }
}
