/*
 * Lets the user choose when the machine is automatically logged out: one of four fixed minute
 * values, a custom number of hours, or never. Rows come from a string array and are shown by
 * HangUpAdapter. Taps go to the presenter, and only its showTimeResult callback moves the tick, so
 * the list reflects what the server confirmed. A custom value is typed into a bottom input kept
 * above the soft keyboard by padding its container, and choices are reported to an analytics
 * agent.
 */
package com.lornelia.cloud.app.timedshutdown;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.HangUpBean;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.wiget.dialog.MessageDialog;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lanvivia.voicemodel.utils.BigDecimalTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimedShutDownAcitivty extends BaseAcitivity<ShutDownPresenter> implements
        ShutDownContract.TimeView, BaseQuickAdapter2.OnItemClickListener {

    @BindView(R.id.view_recycler)
    RecyclerView viewRecycler;
    @BindView(R.id.et_txt)
    EditText etTxt;
    @BindView(R.id.fl_cont)
    FrameLayout flCont;
    private List<HangUpBean> hangUpList = new ArrayList<>();
    private HangUpAdapter adapter;
    private MessageDialog waitDialog;
    /**
     * Index of the ticked row, or -1 before any result has arrived; showTimeResult uses it to
     * untick the old row, and onItemClick uses it to ignore repeat taps.
     */
    private int selectedPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timed_shutdown;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // hangUpList must be filled before initRecycler hands it to the adapter, and the load
        // comes after both so the list and adapter exist when its result arrives.
        initTimeItems();
        initRecycler();
        mPresenter.loadHangUpTime();
        addListeners();
    }

    /**
     * Visible window height at the first global layout, used as the keyboard-closed baseline.
     */
    private int windowHeight = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r); //获取当前窗口可视区域大小
            int screenHeight = r.height(); //当前窗口高度
            // Example: a first layout of 1920 px sets the baseline. When the keyboard opens and
            // the visible height drops to 1100, the container gets 820 px of bottom padding, which
            // returns to 0 once the height is back to 1920.
            if (windowHeight == 0) {
                windowHeight = screenHeight; //设置原始高度
            } else if (windowHeight != screenHeight) {
                int hideHeight = windowHeight - screenHeight; //虚拟键盘的高度
                flCont.setPadding(0, 0, 0, hideHeight);
            } else {
                flCont.setPadding(0, 0, 0, 0);
            }
        }
    };

    private void initTimeItems() {
        String[] array = getResources().getStringArray(R.array.hung_up_time);
        // List positions become the type codes 0 to 5 used by onItemClick and showTimeResult.
        for (int i = 0, len = array.length; i < len; i++) {
            HangUpBean bean = new HangUpBean();
            bean.setName(array[i]);
            bean.setSelect(false);
            hangUpList.add(bean);
        }
    }

    private void addListeners() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // 防止键盘挤压底部按钮

        etTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for every action, so the editor consumes all of them, but only Go
                // and Done submit.
                if (actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    submitCustomTime();
                }
                return true;
            }
        });
    }

    private void initRecycler() {
        adapter = new HangUpAdapter();
        viewRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        viewRecycler.setAdapter(adapter);
        adapter.setNewData(hangUpList);
        adapter.setOnItemClickListener(this);
        waitDialog = new MessageDialog(mContext);
        waitDialog.setContent(getString(R.string.setting_succ));
        etTxt.setFocusableInTouchMode(true);
    }

    private void submitCustomTime() {
        String content = etTxt.getText().toString().trim();
        // Empty input does nothing and leaves the input open.
        if (TextUtils.isEmpty(content))
            return;
        // to min
        content = BigDecimalTools.mul(content, "60", 0);
        mPresenter.saveHangUpTime(4, content);
        hideCustomInput();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TimedShutDownAcitivty.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_ok)
    public void sendOk() {
        submitCustomTime();
    }

    @Override
    public void showTimeResult(int type, String timeOut) {
        // Skipped on the first load, so the success dialog appears only when a result replaces an
        // existing selection, whose row is flipped back off.
        if (selectedPosition >= 0) {
            showWaitDialog();
            hangUpList.get(selectedPosition).setSelect(!hangUpList.get(selectedPosition).isSelect());
            if (adapter != null)
                adapter.notifyItemChanged(selectedPosition);
        }

        // The type is used directly as the row index. Flipping lets a repeated custom save work:
        // with 4 already ticked, the block above unticks 4 and this ticks it again with the new
        // timeout.
        hangUpList.get(type).setSelect(!hangUpList.get(type).isSelect());
        hangUpList.get(type).setDes(timeOut);
        if (adapter != null)
            adapter.notifyItemChanged(type);

        selectedPosition = type;
    }

    @Override
    public void onItemClick(BaseQuickAdapter2 adapter, View view, int position) {
        // Re-tapping the ticked row sends nothing, except custom (4), which can be re-entered with
        // a new value.
        if (selectedPosition == position && position != 4)
            return;
        // 点击其他的 取消自定义输入状态
        hideCustomInput();
        String timeout = "";
        if (position == 0) {
            timeout = "15";
        } else if (position == 1) {
            timeout = "30";
        } else if (position == 2) {
            timeout = "45";
        } else if (position == 3) {
            timeout = "60";
        } else if (position == 4) {
            // 自定义不需要上传 只是输入框改为输入状态
            flCont.setVisibility(View.VISIBLE);
            etTxt.setCursorVisible(true);
            showKeyboard();
            // Custom is tracked as 5 when the input opens, not when a value is submitted.
            onLayTrack(position + 1);
            return;
        } else if (position == 5) {
            showConfirmDialog();
            return;
        }
        // Positions 0 to 3 save their fixed minute value at once and are tracked as position plus
        // one, e.g. position 2 sends 45 and tracks 3.
        requestShutDown(position, timeout);
        onLayTrack(position + 1);
    }

    // 永久 提示
    private void showConfirmDialog() {
        HintDialog dialog = new HintDialog(mContext);
        dialog.setCancelable(false);
        String txt = "设置后，系统将不再自动注销机器，离开游戏后，若非您主动注销，游戏仍正常计费，确定要继续？";
        dialog.setContent(txt);
        dialog.setButtonText(getString(R.string.umeng_socialize_cancel_btn_str),
                getString(R.string.ok));
        dialog.setRightButtonColor(ContextCompat.getColor(mContext, R.color.cl_3781FF));
        dialog.setListener((type) -> {
            // Only a listener type of 2 saves type 5 with the literal timeout "永久" and tracks 6;
            // any other type leaves the setting unchanged.
            if (2 == type) {
                requestShutDown(5, "永久");
                onLayTrack(6);
            }
        });
        if (!dialog.isShowing())
            dialog.show();
    }

    private void hideCustomInput() {
        flCont.setVisibility(View.GONE);
        hideKeyboard();
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor view yet, in which case nothing
        // is hidden.
        View v = getWindow().peekDecorView();
        if (null != v) {
            im.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void showWaitDialog() {
        if (mContext.isFinishing())
            return;
        if (waitDialog != null) {
            waitDialog.show();
        }
    }

    /**
     * 打开键盘
     */
    private void showKeyboard() {
        // Focus comes first because showSoftInput acts on the focused view.
        etTxt.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(etTxt, InputMethodManager.SHOW_IMPLICIT);
    }

    private void requestShutDown(int type, String time) {
        mPresenter.saveHangUpTime(type, time);
    }
    //永远 -> 6
    /**
     * 挂机埋点
     *
     * @param result 1 15分钟  2 30分钟 3 45分钟 4 1小时 5 自定义 6 永远
     */
    private void onLayTrack(int result) {
        Map<String, Object> map = new HashMap<>();
        map.put("timed_shutdown_result", result + "");
        ObtarenAgent.track(AppInfo.getContext(), "timed_shutdown_result", map);
    }
}
