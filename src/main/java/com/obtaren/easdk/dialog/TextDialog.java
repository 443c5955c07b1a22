/*
 * Builds and shows a flyco NormalDialog with a title, content and one, two or three buttons,
 * chosen by which button maps are non-null. showDialog resolves the title and content text,
 * reports the impression, picks the layout and attaches click listeners. Each button handler
 * reports its own event code and dismisses the dialog, then launches the button's clickEvent
 * target if checkStrInvalid accepts it and tells the optional listener through clickEvent. Unlike
 * the other dialogs, this class does not extend BaseDialog; it only holds the data until
 * showDialog is called.
 */
package com.obtaren.easdk.dialog;

import android.content.Context;

import com.obtaren.easdk.util.CommonUtils;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.StartActivityUtils;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

import java.util.Map;

public class TextDialog {
    private static final String TAG = "TextDialog";

    private Context context;
    private Map<String, Object> title;
    private Map<String, Object> content;
    private Map<String, Object> leftButtonBean;
    private Map<String, Object> middleButtonBean;
    private Map<String, Object> rightButtonBean;
    private String activityId;
    private DialogManager.DialogClickListener listener;

    /**
     * Any of the three button maps may be null, and that pattern of nulls decides the button
     * layout in showDialog. Title and content must map "text" to a non-null String.
     */
    public TextDialog(Context context, String activityId, Map<String, Object> title,
                      Map<String, Object> content, Map<String, Object> leftButton, Map<String, Object> middleButton,
                      Map<String, Object> rightButton, DialogManager.DialogClickListener listener) {
        this.context = context;
        this.content = content;
        this.title = title;
        this.leftButtonBean = leftButton;
        this.middleButtonBean = middleButton;
        this.rightButtonBean = rightButton;
        this.activityId = activityId;
        this.listener = listener;
    }


    /**
     * Reports event code 4, dismisses, then reads "clickEvent" from the left button map. An
     * accepted value is passed to StartActivityUtils with the listener told isEvent true; anything
     * else only notifies the listener with isEvent false.
     */
    private void clickButtonLeft(NormalDialog dialog) {
        // 关闭dialog，上报事件
        CommonUtils.uploadEvent("$clickDialog", 4, activityId);
        dialog.dismiss();

        // 说明leftButton字段有效，dialog按钮1可点击
        if (CommonUtils.checkStrInvalid((String) leftButtonBean.get("clickEvent"))) {
            clickEvent(false, true);
            StartActivityUtils.startActivity(context, (String) leftButtonBean.get("clickEvent"));
        } else {
            clickEvent(false, false);
        }
    }

    /**
     * Same sequence as clickButtonLeft, with event code 5 and the right button map.
     */
    private void clickButtonRight(NormalDialog dialog) {
        // 关闭dialog，上报事件
        CommonUtils.uploadEvent("$clickDialog", 5, activityId);
        dialog.dismiss();

        // 说明rightButton字段有效，dialog按钮3可点击
        if (CommonUtils.checkStrInvalid((String) rightButtonBean.get("clickEvent"))) {
            clickEvent(false, true);
            StartActivityUtils.startActivity(context, (String) rightButtonBean.get("clickEvent"));
        } else {
            clickEvent(false, false);
        }
    }

    /**
     * Same sequence as clickButtonLeft, with event code 6 and the middle button map.
     */
    private void clickButtonMiddle(NormalDialog dialog) {
        LogUtils.i(TAG, "clickButtonMiddle");
        // 关闭dialog，上报事件
        CommonUtils.uploadEvent("$clickDialog", 6, activityId);

        dialog.dismiss();
        // 说明middleButton字段有效，dialog按钮2可点击
        if (CommonUtils.checkStrInvalid((String) middleButtonBean.get("clickEvent"))) {
            clickEvent(false, true);
            StartActivityUtils.startActivity(context, (String) middleButtonBean.get("clickEvent"));
        } else {
            clickEvent(false, false);
        }
    }

    // 关闭回调，或者点击回调
    private void clickEvent(boolean isClose, boolean isEvent) {
        if (listener != null && isClose) {
            listener.onDialogClose(activityId);
        } else if (listener != null) {
            listener.onDialogClick(activityId, isEvent);
        }
    }

    public void showDialog() {
        LogUtils.d(TAG, "title = " + title.get("text") + "; content = " + content.get("text"));
        String titlestr = (String) title.get("text");
        String titlestrDefault = (String) title.get("defaultText");

        String titleValue;
        // A "${event." placeholder in the title falls back to a non-empty defaultText. For
        // example, "Hello ${event.user}" with defaultText "Hello" shows "Hello", while an empty or
        // missing defaultText shows the raw text.
        if ((titlestr.indexOf("${event.") != -1 ) && (titlestrDefault!= null && !titlestrDefault.isEmpty())) {
            titleValue = titlestrDefault;
        } else {
            titleValue = titlestr;
        }

        String contentstr = (String) content.get("text");
        String contentDefault = (String) content.get("defaultText");

        String contentValue;
        // Content follows the same placeholder rule as the title.
        if ((contentstr.indexOf("${event.") != -1) && (contentDefault != null && !contentDefault.isEmpty())) {
            contentValue = contentDefault;
        } else {
            contentValue = contentstr;
        }
        //打开dialog，上报事件
        CommonUtils.uploadEvent("$impDialog", 1, activityId);

        final NormalDialog dialog = new NormalDialog(context);
        // 设置Dialog在界面外部触摸是否消失
        dialog.setCanceledOnTouchOutside(false);
        // 显示中间按钮一个的dialog
        if (middleButtonBean != null && leftButtonBean == null && rightButtonBean == null) {
            // With only the middle map present, the dialog has a single button labelled with its
            // text and handled by clickButtonMiddle.
            dialog.content(contentValue)
                    .title(titleValue)
                    .btnNum(1)
                    .style(NormalDialog.STYLE_TWO)
                    .titleTextSize(23)
                    .btnText((String) middleButtonBean.get("text"))
                    .show();

            dialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    clickButtonMiddle(dialog);
                }
            });
            // 显示两个按钮的dialog
        } else if (middleButtonBean == null && leftButtonBean != null && rightButtonBean != null){
            // With left and right present and no middle, the dialog has two buttons. btnNum is not
            // set here, so the count comes from NormalDialog's own setting.
            dialog.content(contentValue)
                    .title(titleValue)
                    .style(NormalDialog.STYLE_TWO)
                    .titleTextSize(23)
                    .btnText((String) leftButtonBean.get("text"), (String)rightButtonBean.get("text"))
                    .show();

            // The first listener is the left button and the second the right, matching the order
            // of the btnText arguments.
            dialog.setOnBtnClickL(
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            clickButtonLeft(dialog);
                        }
                    },
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            clickButtonRight(dialog);
                        }
                    });
        } else {
            // 显示三个按钮的dialog
            dialog.content(contentValue)
                    .title(titleValue)
                    .btnNum(3)
                    .style(NormalDialog.STYLE_TWO)
                    .titleTextSize(23)
                    .btnText(leftButtonBean == null ? null : (String) leftButtonBean.get("text"),
                            middleButtonBean == null ? null : (String) middleButtonBean.get("text"),
                            rightButtonBean == null ? null : (String) rightButtonBean.get("text"))
                    .show();

            // The three listeners map to left, middle and right in the order of the btnText labels
            // above. This branch takes every combination the first two tests miss, such as only a
            // left map, all three maps, or none, and a missing map gives a null label.
            dialog.setOnBtnClickL(
                    new OnBtnClickL() {//left btn click listener
                        @Override
                        public void onBtnClick() {
                            clickButtonLeft(dialog);
                        }
                    },
                    new OnBtnClickL() {//middle btn click listener
                        @Override
                        public void onBtnClick() {
                            clickButtonMiddle(dialog);
                        }
                    },
                    new OnBtnClickL() {//right btn click listener
                        @Override
                        public void onBtnClick() {
                            clickButtonRight(dialog);
                        }
                    });
        }
    }
}
