/*
 * Membership prompt with a close icon and a member button, laid out through BaseDialog2. Each tap
 * dismisses the dialog first, then calls onCancel or onWelfareClick on the optional listener.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornelia.cloud.R;

public class ToBeMemberDialog extends BaseDialog2 implements View.OnClickListener {

    private Button memberButton;
    private TextView titleText;
    private ToBeMemberListener listener;

    public ToBeMemberDialog(Context context) {
        super(context, R.layout.dialog_to_be_member);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        memberButton = (Button) findBaseViewById(R.id.btn_member);
        titleText = (TextView) findBaseViewById(R.id.tv_title);
        findBaseViewById(R.id.iv_close).setOnClickListener(this);
        memberButton.setOnClickListener(this);
    }

    /**
     * A null or empty title is ignored, so the layout's default title stays.
     */
    @Override
    public void setTitle(String s) {
        if(!TextUtils.isEmpty(s)){
            titleText.setText(s);
        }
    }

    @Override
    public void onClick(View v) {
        // Close maps to onCancel and the member button maps to onWelfareClick. Each one dismisses
        // before notifying.
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                if(listener != null){
                    listener.onCancel();
                }
                break;
            case R.id.btn_member:
                dismiss();
                if(listener != null){
                    listener.onWelfareClick();
                }
                break;
        }
    }

    public void setListener(ToBeMemberListener listener){
        this.listener = listener;
    }

    public interface ToBeMemberListener {
        void onWelfareClick();

        void onCancel();
    }
}
