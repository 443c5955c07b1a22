/*
 * Binds a selectable list of followers: each row shows an avatar, a name and a checkbox, and
 * fan-group members also get a level badge labelled with the group name from the constructor. The
 * checkbox has three states, and the item itself stores which one applies. A row tap toggles the
 * checkbox unless the item is locked at 1. The checkbox listener then writes the new state back
 * into the item and onto the checkbox tag, so the data list holds the current selections. Holders
 * are marked non-recyclable, so each row's views and the listeners attached on each bind stay with
 * one bound item.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SystemUtil;

import debug.logging.core.DebugLogger;

public class FansAdapter extends BaseAdapter<FollowModel.DataBean> {
    //分组的名字
    private String groupName = "";

    /**
     * The group name becomes the badge text on every row whose item is a fan-group member.
     */
    public FansAdapter(String groupName) {
        super(R.layout.item_manager_fans);
        this.groupName = groupName;
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowModel.DataBean item, int position) {
        super.convert(helper, item, position);
        // Keeps this holder out of the recycled pool, so the checkbox state and the listeners set
        // below are not carried over to a row for another item.
        helper.setIsRecyclable(false);
        CheckBox  checkBox = (CheckBox)helper.getView(R.id.cb_check);
        GlideUtil.loadImage(context, item.getUser().getAvatar(), helper.getView(R.id.iv_head), null, ScreenUtil.dp2px(40));
        helper.setText(R.id.tv_name, item.getUser().getRealname());
        DebugLogger.log(item.isCheck()+"__"+item.getUser().getRealname());
        // isCheck is a three-state code: 1 is checked and locked (disabled), 2 is checked and
        // still changeable, and 0 is unchecked; any other value leaves the checkbox's enabled and
        // checked state untouched.
        if (item.isCheck()==1){//不能点击的
            helper.setEnabled(R.id.cb_check, false);
            helper.setChecked(R.id.cb_check, true);
        }else if (item.isCheck() == 2){//当前点击过的
            helper.setEnabled(R.id.cb_check, true);
            helper.setChecked(R.id.cb_check, true);
        }else if (item.isCheck() == 0){//没点击过的
            helper.setEnabled(R.id.cb_check, true);
            helper.setChecked(R.id.cb_check, false);
        }
        // Only members (flag 1) show the badge: the intimacy value is turned into a level, and the
        // level into an icon resource. Otherwise setGone with false hides the badge so it takes no
        // space.
        if (item.getIsFansGroup() == 1) {
            helper.setVisible(R.id.rl_level,true);
            helper.setText(R.id.tv_fan_name, groupName);
            int level = SystemUtil.getFanGroupLevel(item.getIntimacy());
            int iconId = FansAnimManager.getLevelIcon(level);
            helper.setImageResource(R.id.iv_level,iconId);
        } else {
            helper.setGone(R.id.rl_level,false);
        }
        // Attached again on each bind, so the closure refers to this row's item. A locked item (1)
        // ignores row taps; for other items, toggling the checkbox fires the listener below.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isCheck()!=1) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            }
        });
        //监听 CheckBox 状态改变事件
        helper.setOnCheckedChangeListener(R.id.cb_check, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Registered after the initial state is applied, so applying that state on a first
                // bind does not call it. Example: an item at 0 is tapped, the box becomes checked
                // and 2 is stored; a second tap unchecks it and stores 0 again. The tag copies the
                // stored code onto the checkbox view.
                item.setCheck(checkBox.isChecked() && item.isCheck()!=1 ? 2 : 0);
                buttonView.setTag(item.isCheck());
            }
        });
    }
}
