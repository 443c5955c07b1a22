/*
 * Shows a dialog holding a single bitmap that fills 80% of the screen width and 70% of its height,
 * plus a close image. onCreateView inflates and sizes the views, and setUiBeforShow reports the
 * impression and wires the handlers. Clicking the image opens clickImageUrl and clicking the close
 * image reports a close; both tell the optional listener through clickEvent.
 */
package com.obtaren.easdk.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtaren.easdk.R;
import com.obtaren.easdk.util.CommonUtils;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.StartActivityUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class ImageDialog extends BaseDialog<ImageDialog> {

    private static final String TAG = "ImageDialog";

    private Context context;
    private ImageView image_view;
    private ImageView backView;
    private Bitmap bitmap;
    private String clickImageUrl;
    private String activityId;
    private DialogManager.DialogClickListener listener;

    public ImageDialog(Context context, String activityId, Bitmap bitmap, String clickImageUrl, DialogManager.DialogClickListener listener) {
        super(context);
        this.context = context;
        this.bitmap = bitmap;
        this.clickImageUrl = clickImageUrl;
        this.activityId = activityId;
        this.listener = listener;
    }

    // 关闭回调，或者点击回调
    private void clickEvent(boolean isClose, boolean isEvent) {
        // Close wins over click: with isClose true only onDialogClose runs; otherwise
        // onDialogClick receives isEvent. No listener means no callback.
        if (listener != null && isClose) {
            listener.onDialogClose(activityId);
        } else if (listener != null) {
            listener.onDialogClick(activityId, isEvent);
        }
    }

    @Override
    public View onCreateView() {
        LogUtils.d(TAG, "onCreateView");
        widthScale(0.85f);
        View inflate = View.inflate(context, R.layout.image_view, null);
        image_view = inflate.findViewById(R.id.iv_ad);
        backView = inflate.findViewById(R.id.ad_back);

        WindowManager manager = getWindow().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // 设置宽高适配
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image_view.getLayoutParams();
        // On a 1080 x 1920 screen this gives 864 x 1344 pixels, truncated to ints, and the bitmap
        // is then shown in a view of that fixed size.
        params.width = (int) (width * 0.8);
        params.height = (int) (height * 0.7);
        image_view.setLayoutParams(params);
        LogUtils.i(TAG, "width = " + width + "; height = " + height);
        image_view.setImageBitmap(bitmap);

        return inflate;
    }


    @Override
    public void setUiBeforShow() {
        LogUtils.d(TAG, "setUiBeforShow");
        // 打开dialog，上报事件
        CommonUtils.uploadEvent("$impDialog", 1, activityId);
        image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported even when clickImageUrl is rejected below.
                CommonUtils.uploadEvent("$clickDialog", 2, activityId);
                // When checkStrInvalid rejects clickImageUrl, the listener is not told and the
                // dialog stays open. Only an accepted URL notifies the listener, launches the URL
                // and dismisses the dialog.
                if (CommonUtils.checkStrInvalid(clickImageUrl)) {
                    clickEvent(false, true);
                    StartActivityUtils.startActivity(context, clickImageUrl);
                    dismiss();
                }
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(TAG,"backView dismiss");
                // Unlike the image click, closing notifies the listener before dismissing the
                // dialog.
                CommonUtils.uploadEvent("$closeDialog", 3, activityId);
                clickEvent(true, false);
                dismiss();
            }
        });

    }

}
