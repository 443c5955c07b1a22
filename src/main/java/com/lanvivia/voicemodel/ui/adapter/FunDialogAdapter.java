/*
 * Builds the room function menu from a list of integer codes, each mapped to an icon and a label:
 * 0 private message, 1 floating window, 2 share, 3 exit room or end live, 4 clear crystal value, 5
 * room management, 6 dismiss room, 7 mic order and 8 PK. The constructor's live flag picks the
 * label for code 3. setShowNewDot controls a new-message dot that only the code 0 row can show.
 * Taps on the item container are registered as child clicks for the owner to handle.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.utils.StringUtil;

public class FunDialogAdapter extends BaseAdapter<Integer> {

    private boolean isLive;
    /**
     * Read only by the code 0 row, at bind time.
     */
    private boolean showNewDot=false;

    public FunDialogAdapter(boolean isLive) {
        super(R.layout.item_fun_dialog);
        this.isLive=isLive;
    }

    public void setShowNewDot(boolean showNewDot){
        this.showNewDot=showNewDot;
        // Rebinds every row so the code 0 row picks up the new state; the dot view is never
        // toggled directly.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item, int position) {
        super.convert(helper, item, position);
        ImageView imgType=(ImageView)helper.getView(R.id.fun_img_type);
        TextView tvType=(TextView)helper.getView(R.id.fun_tv_type);
        View msgNew=helper.getView(R.id.fun_msg_new);
        helper.addOnClickListener(R.id.fun_ll_item);

        // Reset first because rows are reused; only the code 0 branch may turn the dot back on.
        msgNew.setVisibility(View.GONE);
        // Code 2 is hidden when StringUtil.isThyyPackageName() is true, and the else branch
        // restores visibility on a reused row that was hidden before. The Integer is unboxed for
        // each comparison, so a null entry throws. Codes outside 0–8 keep whatever icon and label
        // the views already had.
        if(item==2 && StringUtil.isThyyPackageName()){
            helper.getView(R.id.fun_ll_item).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.fun_ll_item).setVisibility(View.VISIBLE);
        }
        if (item==0){  //私信
            if(showNewDot){
                msgNew.setVisibility(View.VISIBLE);
            }else {
                msgNew.setVisibility(View.GONE);
            }
            imgType.setImageResource(R.mipmap.ic_room_letter);
            tvType.setText(R.string.chat_card_letter);
        }else if (item==1){  //悬浮窗
            imgType.setImageResource(R.mipmap.room_popup_btn_window);
            tvType.setText(R.string.floating_window);
        }else if (item==2){  //分享
            imgType.setImageResource(R.mipmap.room_popup_btn_share);
            tvType.setText(R.string.share);
        }else if (item==3){  //退出
            imgType.setImageResource(R.mipmap.room_popup_btn_out);
            // isLive turns the exit entry into an end-of-live entry.
            if(isLive){
                tvType.setText(R.string.end_of_live);
            }else {
                tvType.setText(R.string.exit_the_room);
            }
        }else if (item==4){ //清除水晶值
            imgType.setImageResource(R.mipmap.ic_room_crystal_clean);
            tvType.setText(R.string.clear_crystal_value);
        }
        else if (item==5){  //房间管理
            imgType.setImageResource(R.mipmap.room_popup_btn_room);
            tvType.setText(R.string.room_management);
        }
        else if (item==6){  //解散房间
            imgType.setImageResource(R.mipmap.room_popup_btn_jiesan);
            tvType.setText(R.string.voice_text_dismiss_room);
        }else if (item==7){  //麦序
            imgType.setImageResource(R.mipmap.img_room_mic_control);
            tvType.setText(R.string.voice_text_mic_control);
        }else if (item==8){  //PK
            imgType.setImageResource(R.mipmap.img_fun_pk);
            tvType.setText(R.string.voice_text_pk);
        }
    }
}
