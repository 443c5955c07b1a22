/*
 * A floating overlay that shows the player's queue position beside a game icon and handles taps on
 * it. The touch listener on the root drags the view through moveBy and turns a short, small
 * movement into a call to clickListener. Depending on queueStatus, a tap either brings the app
 * forward or re-sends queue info through QueueManager, or starts a connection through
 * ServiceHelper. The close button either asks whether to cancel the queue or resumes the
 * connection. setQueueState and setQueueNumber set the status and text that updateView shows, and
 * initView must run before them because they write to floatingText.
 */
package com.lornelia.cloud.app.queuefloating;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.api.connect.ConnectApi;
import com.lornelia.cloud.app.appstarter.AppStarterActivity;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.callback.TextCallback;
import com.lornelia.cloud.components.ServiceHelper;
import com.dalong.matisse.util.AppManager;
import com.lornelia.cloud.core.lifecycle.activity.ActivityStackHolder;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.util.StatisticsUtils;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.dlbaselib.util.ScreenUtil;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class QueueFloatingView extends BaseFloatingView implements View.OnTouchListener, View.OnClickListener{

    private HintDialog hintDialog;
    private ConnectApi queueCancelApi;

    public static final String FLOATING_C_ID_KEY= "KEY_FLOATING_C_ID";
    public static final String FLOATING_C_TYPE_KEY = "KEY_FLOATING_C_TYPE";
    /**
     * Preference key for the product code that the tap handler passes to ServiceHelper.connect
     * when queueStatus is not 0.
     */
    public static final String PRODUCT_CODE_KEY = "my_current_product_code";
    private CircleImageView gameIcon;
    private ImageView closeButton;

    private TextView floatingText;
    private View root;
    /**
     * lastX/lastY hold the previous touch position so each move applies only the step since the
     * last event; downX/downY and currentTime hold the press point and time for tap detection.
     */
    private float lastX;
    private float lastY;
    private float rawX;
    private float rawY;
    private int deltaX;
    private int deltaY;
    private float downX;
    private float downY;
    private long currentTime;
    private String memberLevel;
    /**
     * Status 0 is the waiting state in this view: the text shows queueText, a tap resends queue
     * info and close asks to cancel. Any other value switches all three branches.
     */
    private int queueStatus = 0;
    private int screenHeight;
    /**
     * Text shown until setQueueNumber supplies the real position.
     */
    private String queueText ="1";

    /**
     * Tap tolerance in pixels: a press that moves this far or more on either axis counts as a
     * drag, not a click.
     */
    private int slop;

    /**
     * Never attached to a view; onTouch calls it directly once it recognizes a tap.
     */
    private View.OnClickListener clickListener;


    public QueueFloatingView(Context context) {
        super(context);
        slop = context.getResources().getDimensionPixelOffset(R.dimen.px10);

        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While waiting, a tap must show the app. If it is in the background, relaunch the
                // launcher entry and set shouldResume so QueueManager.resumeIfNeeded re-sends the
                // queue info later. In the foreground, re-send it at once.
                if (queueStatus == 0){
                    if (AppManager.getInstance().isAppInBackground()) {
                        Intent newIntent = new Intent(AppInfo.getContext(), AppStarterActivity.class);
                        newIntent.setAction("android.intent.action.MAIN");
                        newIntent.addCategory("android.intent.category.LAUNCHER");
                        // NEW_TASK is needed because the intent starts from the application
                        // context, not from an activity.
                        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pendingIntent = PendingIntent.getActivity(AppInfo.getContext(), 0, newIntent, 0);
                        try {
                            pendingIntent.send();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        QueueManager.getInstance().setShouldResume(true);
                    }else{
                        QueueManager.getInstance().resendQueueInfo();
                    }
                }else{
                    // Outside the waiting state, connect with the saved product code, but only
                    // when some activity is current to host it.
                    if (ActivityStackHolder.INSTANCE.getCurrentActivity() != null) {
                        ServiceHelper.getInstance().connect(ActivityStackHolder.INSTANCE.getCurrentActivity(), SharedPrefs.getValue(PRODUCT_CODE_KEY,""));
                    }
                }
            }
        };
    }

    /**
     * Asks the server to cancel the queue. The API object and callback are created on first use
     * and reused on later calls. The saved rent-number flag goes with the request. Each outcome
     * shows a toast only when an activity is current, and a failure is also tracked as a
     * statistics event.
     */
    private void cancelQueue() {
        if (queueCancelApi == null)
            queueCancelApi = new ConnectApi();
        if (cancelQueueCallback == null)
            cancelQueueCallback = new TextCallback() {
                @Override
                public void onFail(boolean isRemoteReengineeringTask, String msg) {
                    if (ActivityStackHolder.INSTANCE.getCurrentActivity() != null) {
                        ToastUtil.getInstance().show(ActivityStackHolder.INSTANCE.getCurrentActivity().getString(R.string.wait_cancel_fail));
                    }
                    StatisticsUtils.trackEvent(ResourceUtils.getString(R.string.wait_in_line, new Object[0]), "",AppInfo.getContext().getString(R.string.wait_cancel_fail));
                }

                @Override
                public void onSuccess(String response) {
                    if (ActivityStackHolder.INSTANCE.getCurrentActivity() != null) {
                        ToastUtil.getInstance().show(ActivityStackHolder.INSTANCE.getCurrentActivity().getString(R.string.wait_cancel_succ));
                    }
                }
            };
        queueCancelApi.cancelQueue(null, (boolean)SharedPrefs.getValue("key_queue_is_rent_number",false), cancelQueueCallback);
        ObtarenAgent.track(ActivityStackHolder.INSTANCE.getCurrentActivity(),"connect_queue_cancel");
    }

    private TextCallback cancelQueueCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.dl_floating_new;
    }

    @Override
    protected void initView() {
        // Screen height is cached once and passed to moveBy as the vertical bound while dragging.
        screenHeight = ScreenUtil.getScreenHeight(context);
        gameIcon = (CircleImageView) findView(R.id.iv_game);
        closeButton = (ImageView) findView(R.id.iv_close);
        floatingText = (TextView) findView(R.id.tv_floating);
        root = findView(R.id.dl_queue_floating_layout);

        // Uses the saved icon URL when one exists, otherwise the bundled default drawable.
        if (TextUtils.isEmpty(SharedPrefs.getValue("KEY_FLOATING_IMG_URL", ""))) {
            ImageView imageView = gameIcon;
            Context context = this.context;
            ImageLoader.load(context, ContextCompat.getDrawable(context,R.mipmap.voice_default_1), imageView);
        } else {
            ImageLoader.load(this.context, SharedPrefs.getValue("KEY_FLOATING_IMG_URL", ""), gameIcon);
        }

        closeButton.setOnClickListener(this);
        // Dragging and tapping both go through the root's touch listener. Only the close button
        // uses onClick.
        root.setOnTouchListener(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected boolean isMovable() {
        return super.isMovable();
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // Re-applies the saved icon and the last known queue text after the base refresh.
        updateView(SharedPrefs.getValue(context, "key_cur_queue_icon", ""), queueText);
    }

    @Override
    public void onClick(final View v) {
        // Only the close button is handled here; taps on the body arrive through onTouch.
        if (!v.equals(closeButton)) return;
        if (queueStatus == 0) {
            // A dialog that is still showing is reused; otherwise a new one is built on the
            // current activity.
            if (hintDialog == null || !hintDialog.isShowing()) {
                hintDialog = new HintDialog(ActivityStackHolder.INSTANCE.getCurrentActivity());
            }
            // Content and right-button text depend on whether memberLevel is exactly "0".
            hintDialog.setContent(TextUtils.equals("0", memberLevel) ? "确定要取消排队吗？成为会员即可享受会员特权，排队更快哦" : "");
            hintDialog.setButtonText("", TextUtils.equals("0", memberLevel) ? "" : "提升会员等级");
            hintDialog.setButtonTextColor(ContextCompat.getColor(context, R.color.cl_ff9914));
            hintDialog.setListener(new HintDialog.HintListener() {
                @Override
                public void onHintBtnClicked(int whichBtnClicked) {
                    // Button 2 opens the charge page. Button 1 cancels on the server and then runs
                    // finishQueueFlow so the local polling, dialog and overlay are torn down too.
                    if (whichBtnClicked == 2) {
                        WebViewActivity.openWebViewByType(ActivityStackHolder.INSTANCE.getCurrentActivity(), ResourceUtils.getString(R.string.charge, new Object[0]), AppConstants.CHARGE_URL);
                    } else if (whichBtnClicked == 1){
                        cancelQueue();
                        QueueManager.getInstance().finishQueueFlow();
                    }
                }
            });
            hintDialog.show();


        } else {
            // When not waiting, closing brings the app forward if it is backgrounded and then
            // resumes the connection on the current activity.
            if (AppManager.getInstance().isAppInBackground()){
                Intent newIntent = new Intent(AppInfo.getContext(), AppStarterActivity.class);
                newIntent.setAction("android.intent.action.MAIN");
                newIntent.addCategory("android.intent.category.LAUNCHER");
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(AppInfo.getContext(), 0, newIntent, 0);
                try {
                    pendingIntent.send();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ServiceHelper.getInstance().resumeConnection(ActivityStackHolder.INSTANCE.getCurrentActivity());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Raw screen coordinates are used so that moving the view itself does not shift the
        // measured positions.
        rawX = event.getRawX();
        rawY = event.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();

                downX = event.getRawX();
                downY = event.getRawY();
                currentTime = System.currentTimeMillis();
                break;
            // Moves by the step since the previous event. For example, lastX 100 and rawX 112 give
            // deltaX 12; lastX then becomes 112, so the next step starts from there.
            case MotionEvent.ACTION_MOVE:
                float moveX = rawX;
                float moveY = rawY;
                deltaX = (int) (moveX - lastX);
                deltaY = (int) (moveY - lastY);
                lastX = moveX;
                lastY = moveY;

                moveBy(deltaX, deltaY, screenHeight);
                return true;
            // UP falls through to CANCEL. Both apply the last step and then test for a tap.
            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:
                deltaX = (int) (rawX - lastX);
                deltaY = (int) (rawY - lastY);
                moveBy(deltaX, deltaY, screenHeight);
                // Consider as Click
                if (Math.abs(rawX - downX) < slop && Math.abs(rawY - downY) < slop
                        && (System.currentTimeMillis() - currentTime) < 500) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
                return true;
        }
        // Every event is consumed so the touch stream keeps reaching this listener.
        return true;
    }


    /**
     * refreshView runs with the old status first. The new status and level are then stored and the
     * view is redrawn with them.
     */
    public void setQueueState(int status,String level){
        refreshView();
        queueStatus = status;
        this.memberLevel = level;
        updateView(SharedPrefs.getValue(context, "key_cur_queue_icon", ""), queueText);
    }

    /**
     * The icon is reloaded only when a URL is given. The text shows id only while queueStatus is
     * 0, otherwise it is cleared.
     */
    private void updateView(String type, String id) {
        if (!TextUtils.isEmpty(type)) {
                DLImageLoader.getInstance().displayImage(gameIcon, type);
        }

        floatingText.setText(queueStatus == 0 ? ""+id+"" :"");

    }

    /**
     * Stores the text so later refreshView and setQueueState calls show the same number.
     */
    public void setQueueNumber(String text){
        queueText =text;
        floatingText.setText("" + queueText +"");
    }
}
