/*
 * Lists the muted members of the group whose id is given at construction, showing each one's
 * avatar, name and remaining mute time formatted from the item's expiry value. When the
 * constructor's canCancel flag is set, each row shows a cancel action. That action sends a
 * cancel-mute request for the row's user and the group, using RxUtil's scheduler setup, and passes
 * this adapter and the item to CancelForbiddenObserver for the response.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.api.ApiManager;
import com.lanvivia.voicemodel.model.ForbiddenModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.TimeUtils;

/**
 * 禁言人员列表
 */
public class ForbiddenAdapter extends BaseAdapter<ForbiddenModel> {

    private String groupId;
    /**
     * Fixed at construction, so every row shows or hides the cancel action in the same way.
     */
    private boolean canCancel;

    public ForbiddenAdapter(String groupId,boolean canCancel) {
        super(R.layout.item_forbidden_room);
        this.groupId=groupId;
        this.canCancel=canCancel;
    }

    @Override
    protected void convert(BaseViewHolder helper, ForbiddenModel item) {
        super.convert(helper, item);
        GlideUtil.loadImage(context, item.getUser().getAvatar(), helper.getView(R.id.iv_head), null, ScreenUtil.dp2px(30));
        helper.setText(R.id.tv_name,item.getUser().getRealName());
        helper.setText(R.id.tv_forbidden_time,String.format("禁言剩余时长: %s",TimeUtils.longToStamp(item.getExpire())));

        //如果有权限取消限制，则展示可以取消，否则隐藏
        TextView textView = helper.getView(R.id.tv_cancel_forbidden);
        if(canCancel){
            textView.setVisibility(View.VISIBLE);
        }else {
            textView.setVisibility(View.GONE);
        }


        // Attached on every bind even when the action is hidden, and a GONE view receives no taps.
        // Each bind replaces the listener, so the captured item is the one this row was last bound
        // to.
        helper.getView(R.id.tv_cancel_forbidden).setOnClickListener(v -> {
            //取消禁言
            ApiManager.getInstance().getApi(0).cancelGroupForbidden(groupId,item.getUser().getUserId())
                    .compose(RxUtil.rxSchedulerHelper())
                    .subscribe(new CancelForbiddenObserver(ForbiddenAdapter.this,item));
        });
    }
}
