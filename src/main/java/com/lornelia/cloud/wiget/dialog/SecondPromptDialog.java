/*
 * Two-action prompt with a close icon and a welfare button, using the view lookup from
 * BaseDialog2. Each action dismisses the dialog first, then calls onCancel or onWelfareClick on
 * the optional listener.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.cloud.R;

public class SecondPromptDialog extends BaseDialog2 implements View.OnClickListener {

    private ImageView closeIcon;
    private Button welfareButton;
    private TextView tipsText;
    private SecondPromptListener listener;

    public SecondPromptDialog(Context context) {
        super(context, R.layout.dialog_second_prompt);
        closeIcon = (ImageView) findBaseViewById(R.id.prompt_dialog_close);
        welfareButton = (Button) findBaseViewById(R.id.prompt_dialog_get_welfare);
        tipsText = (TextView) findBaseViewById(R.id.prompt_dialog_tips);

        closeIcon.setOnClickListener(this);
        welfareButton.setOnClickListener(this);
    }

    public void setListener(SecondPromptListener listener){
        this.listener = listener;
    }

    public void setTips(String tips){
        tipsText.setText(tips);
    }

    @Override
    public void onClick(View v) {
        // In both cases dismiss comes before the callback, so the listener runs while the dialog
        // is already closing. Without a listener, a tap still closes the dialog.
        switch (v.getId()){
            case R.id.prompt_dialog_close:
                dismiss();
                if(listener != null){
                    listener.onCancel();
                }
                break;
            case R.id.prompt_dialog_get_welfare:
                dismiss();
                if(listener != null){
                    listener.onWelfareClick();
                }
                break;
        }
    }

    /**
     * onCancel is called only for the close icon, not for back-key or outside-touch cancels.
     */
    public interface SecondPromptListener{
         void onWelfareClick();
         void onCancel();
    }

}
