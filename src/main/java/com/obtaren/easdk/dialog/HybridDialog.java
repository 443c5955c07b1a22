/*
 * Shows a dialog with an image, a title, a content text and one button, all sized to 80% of the
 * screen width. onCreateView inflates the layout and keeps its views in fields. setUiBeforShow
 * depends on those fields: it fills in text, sizes, colours and alignment from the title, content
 * and button maps, then wires the click handlers. Opening the dialog reports an impression through
 * CommonUtils.uploadEvent. The button and the close image each report their own event, dismiss the
 * dialog and then tell the optional DialogManager listener what happened through clickEvent.
 */
package com.obtaren.easdk.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtaren.easdk.R;
import com.obtaren.easdk.util.CommonUtils;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.StartActivityUtils;
import com.flyco.dialog.widget.base.BaseDialog;

import java.util.Map;

public class HybridDialog extends BaseDialog<ImageDialog> {

    private static final String TAG = "HybridDialog";
    private Context context;
    private Bitmap mBitmap;
    private Map<String, Object> content;
    private Map<String, Object> title;
    private Map<String, Object> middleButton;
    private String activityId;
    private TextView mButton;
    private ImageView imageView;
    private ImageView imageViewBack;
    private TextView mTextViewTitle;
    private TextView mTextViewContent;
    private DialogManager.DialogClickListener listener;

    /**
     * The title and content maps must hold non-null String values under "text" and
     * "alignmentType", and may hold "defaultText". The middle button map is read for "text" and
     * "clickEvent".
     */
    public HybridDialog(Context context, String activityId, Bitmap bitmap, Map<String, Object> titleStr,
                        Map<String, Object> contentStr, Map<String, Object> middleButton, DialogManager.DialogClickListener listener) {
        super(context);
        this.context = context;
        this.mBitmap = bitmap;
        this.middleButton = middleButton;
        this.content = contentStr;
        this.title = titleStr;
        this.activityId = activityId;
        this.listener = listener;
    }

    // 关闭回调，或者点击回调
    private void clickEvent(boolean isClose, boolean isEvent) {
        if (listener != null && isClose) {
            listener.onDialogClose(activityId);
        } else if (listener != null) {
            listener.onDialogClick(activityId, isEvent);
        }
    }

    @Override
    public View onCreateView() {
        // Sets BaseDialog's window width scale to 0.85, while the inner views get 0.80 of the
        // screen width in setUiBeforShow.
        widthScale(0.85f);
        LogUtils.d(TAG, "title = " + title.get("text") + "; content = " + content.get("text"));
        View inflate = View.inflate(context, R.layout.hybrid_view, null);
        imageView = inflate.findViewById(R.id.iv_ad);
        mButton = inflate.findViewById(R.id.ad_button);
        mTextViewTitle = inflate.findViewById(R.id.ad_title);
        mTextViewContent = inflate.findViewById(R.id.ad_content);

        imageViewBack = inflate.findViewById(R.id.ad_close);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        WindowManager manager = getWindow().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        String titlestr = (String) title.get("text");
        String titlestrDefault = (String) title.get("defaultText");

        String titleValue;
        // A title containing the "${event." marker is replaced by defaultText only when
        // defaultText is non-empty. For example, "Hi ${event.name}" with defaultText "Welcome"
        // shows "Welcome", but with defaultText "" or absent the raw text is shown.
        if ((titlestr.indexOf("${event.") != -1 ) && (titlestrDefault!= null && !titlestrDefault.isEmpty())) {
            titleValue = titlestrDefault;
        } else {
            titleValue = titlestr;
        }

        String contentstr = (String) content.get("text");
        String contentstrDefault = (String) content.get("defaultText");

        String contentValue;
        // Content uses the same placeholder rule as the title.
        if ((contentstr.indexOf("${event.") != -1 ) && (contentstrDefault!= null && !contentstrDefault.isEmpty())) {
            contentValue = contentstrDefault;
        } else {
            contentValue = contentstr;
        }

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Truncated to an int, so a 1080-pixel-wide screen gives 864 pixels; the button, title and
        // content below use the same width so the column lines up.
        params.width = (int) (width * 0.80);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        imageView.setLayoutParams(params);
        imageView.setImageBitmap(mBitmap);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mButton.getLayoutParams();
        params2.width = (int) (width * 0.80);
        // Fixed 48 dp button height, converted to pixels for the current density.
        params2.height = dp2px(48);
        mButton.setLayoutParams(params2);

        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) mTextViewTitle.getLayoutParams();
        params3.width = (int) (width * 0.80);

        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) mTextViewContent.getLayoutParams();
        params4.width = (int) (width * 0.80);
        params4.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mTextViewContent.setLayoutParams(params4);

        mTextViewTitle.setLayoutParams(params3);

        mTextViewTitle.setText(titleValue);
        mTextViewContent.setText(contentValue);

        mButton.setText((String) middleButton.get("text"));

        // Centering is set first so that any alignmentType other than "left" or "right" leaves the
        // title centered.
        mTextViewTitle.setGravity(Gravity.CENTER);
        mTextViewTitle.setPadding(dp2px(15), dp2px(5), dp2px(15), dp2px(5));
        mTextViewContent.setPadding(dp2px(15), dp2px(5), dp2px(15), dp2px(5));

        mTextViewTitle.setTextColor(Color.parseColor("#383838"));
        mTextViewTitle.setTextSize(22);
        if (((String) title.get("alignmentType")).equals("left")) {
            mTextViewTitle.setGravity(Gravity.LEFT);
        } else if (((String) title.get("alignmentType")).equals("right")) {
            mTextViewTitle.setGravity(Gravity.RIGHT);
        }
        mTextViewContent.setTextColor(Color.parseColor("#383838"));
        mTextViewContent.setTextSize(17);
        mTextViewTitle.setBackgroundColor(Color.parseColor("#ffffff"));
        mTextViewContent.setBackgroundColor(Color.parseColor("#ffffff"));
        // Lets the content text scroll inside its TextView when it is longer than the view.
        mTextViewContent.setMovementMethod(new ScrollingMovementMethod());
        // Same default-then-override order as the title alignment.
        mTextViewContent.setGravity(Gravity.CENTER);
        if (((String) content.get("alignmentType")).equals("left")) {
            mTextViewContent.setGravity(Gravity.LEFT);
        } else if (((String) content.get("alignmentType")).equals("right")) {
            mTextViewContent.setGravity(Gravity.RIGHT);
        }

        mButton.setTextColor(Color.parseColor("#383838"));
        mButton.setBackgroundColor(Color.parseColor("#CDC9C9"));
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click before dismissing, using the same event code 6 as the middle
                // button of TextDialog.
                CommonUtils.uploadEvent("$clickDialog", 6, activityId);
                dismiss();
                // 说明middleButton字段有效，dialog按钮2可点击
                if (CommonUtils.checkStrInvalid((String) middleButton.get("clickEvent"))) {
                    clickEvent(false, true);
                    StartActivityUtils.startActivity(mContext, (String) middleButton.get("clickEvent"));
                } else {
                    clickEvent(false, false);
                }
            }
        });
        // 打开dialog，上报事件
        CommonUtils.uploadEvent("$impDialog", 1, activityId);
        // Closing reports event code 3, dismisses the dialog, and only then calls onDialogClose on
        // the listener.
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.uploadEvent("$closeDialog", 3, activityId);
                dismiss();
                clickEvent(true, false);
            }
        });
    }
}
