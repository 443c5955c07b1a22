/*
 * Binds each VoiceManagerModel to an item_all_manager row, setting the name and avatar first. The
 * row whose user_id matches the session uid gets the owner tag and mine marker, and its delete
 * icon is hidden. Other rows show the delete icon, plus a fan badge only when the row's fans
 * record has isFansGroup equal to 1. Tapping the delete icon opens a DeleteManagerDialog, and
 * confirming it calls deleteManager2. deleteManager2 sends the API request and, on success,
 * updates this list, the hosting view and the IM channel in turn.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.api.ApiManager;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.VoiceManagerModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SystemUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.widget.dialog.DeleteManagerDialog;

/**
 * 房间管理列表
 */
public class AllVoiceManagerAdapter extends BaseAdapter<VoiceManagerModel> {

    /**
     * 粉丝
     */
    public static final int MODE_FANS = 1;
    /**
     * 管理员
     */
    public static final int MODE_MANAGER = 2;
    private int type;

    /**
     * Text shown beside the badge on every fan-group member row; the empty default is always
     * replaced by the constructor argument.
     */
    private String fanGroupName = "";

    public AllVoiceManagerAdapter(int type, String fanGroupName) {
        super(R.layout.item_all_manager);
        this.type = type;
        this.fanGroupName = fanGroupName;
    }

    @Override
    protected void convert(BaseViewHolder helper,final VoiceManagerModel item, final int position) {
        super.convert(helper, item, position);
        helper.setText(R.id.tv_name, item.getUser().getRealName());
        //头像
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        GlideUtil.loadImage(context, item.getUser().getAvatar(), ivIcon, null, ScreenUtil.dp2px(40f));

        TextView tvMine = helper.getView(R.id.tv_mine);
        ImageView tvFun = helper.getView(R.id.iv_fun);
        TextView tvTag = helper.getView(R.id.tv_tag);
        ImageView tvLeft = helper.getView(R.id.iv_tag);
        TextView tvFansName = helper.getView(R.id.tv_fan_name);
        RelativeLayout rlTag = helper.getView(R.id.rl_tag);

        // user_id is numeric, so it is concatenated into a string before the comparison with the
        // session uid; for example 1024 becomes "1024".
        if (("" + item.getUser_id()).equals(App.getUserBean().getUid())) {
            tvTag.setVisibility(View.VISIBLE);
            rlTag.setVisibility(View.GONE);
            tvTag.setText("房主");
            tvTag.setBackgroundResource(R.drawable.solid_ff9914_r20_line);
            //我
            tvMine.setVisibility(View.VISIBLE);
            
            // Hiding the delete icon on the current user's own row means no delete dialog can be
            // opened for that row.
            tvFun.setVisibility(View.GONE);
            
        } else {
            //你
            rlTag.setVisibility(View.VISIBLE);
            tvTag.setVisibility(View.GONE);
            
            tvMine.setVisibility(View.GONE);
            
            tvFun.setVisibility(View.VISIBLE);

            // A null fans object or an out-of-range icon index throws into the catch, which hides
            // the badge instead of leaving a stale one from a recycled row.
            try {
                if (item.getFans().getIsFansGroup() == 1) {
                    //是粉丝团
                    tvLeft.setImageResource(FansAnimManager.lvSIcons[SystemUtil.getFanGroupLevel(item.getFans().getIntimacy()) - 1]);
                    tvFansName.setText(fanGroupName);
                } else {
                    //不是粉丝团
                    rlTag.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                rlTag.setVisibility(View.GONE);
            }
        }

        //点击删除管理员
        helper.setOnClickListener(R.id.iv_fun, v -> {
            DeleteManagerDialog dialog = new DeleteManagerDialog(context);
            // The listener captures this bind's item and position; the long user_id is narrowed to
            // int for the delete request.
            dialog.setOnDeleteListener(() -> deleteManager2((int)item.getUser_id(),position,item.getUser().getRealName(),item.getUser().getAvatar()));
            dialog.show();
        });
    }

    /**
     * Removes the adapter row at the position captured when the row was bound, not a position
     * looked up again when the response arrives.
     */
    private void deleteManager2(final int userID,final int position, final String realName, final String avatar) {
        ApiManager.getInstance().getApi(0)
                .deleteManager(userID)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<Object>>() {
                    @Override
                    public void onNext(DLApiResponse<Object> dlApiResponse) {
                        // Code 100 counts as success. The row is removed, the host view drops the
                        // id, and an IM notice is sent with the name, avatar and flag 2. Any other
                        // code only shows the server's message.
                        if (dlApiResponse.getCode() == 100) {
                            remove(position);
                            ToastUtil.show("删除成功");
                            ((VoiceContract.View) context).removeManager(userID+"");
                            ImKit.getInstance().sendCheckManager(userID+"" ,realName,avatar,2);
                        }else {
                            ToastUtil.show(dlApiResponse.getMessage());
                        }
                    }
                });

    }

}
