/*
 * Shows a bottom-anchored wheel picker, as wide as the screen, filled from the string array
 * sex_option, and sends the chosen entry to the server. onCreate inflates the layout, binds views
 * and sizes the window, and only then fills the wheel, because loadOptions needs mWheelView bound.
 * A commit click posts the wheel position, counted from 1, as "gender". The response handler
 * dismisses the dialog and passes the returned gender to the listener, but only when the response
 * carries data.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornelia.base.widget.wheelview.WheelView;
import com.lornelia.base.widget.wheelview.adapter.WheelAdapter;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.ModifySexBean;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.api.YunApi;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.util.RxUtil2;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

public class SexSettingDialog extends AlertDialog {
    /**
     * Filled by loadOptions from onCreate; commitClick reads its length, so it is null until the
     * dialog has been created.
     */
    private String[] options;
    private OnSexSelectedListener selectionListener;

    public interface OnSexSelectedListener {
        void onSexSelected(String gender);
    }

    @BindView(R.id.wheel)
    WheelView mWheelView;
    private Context context;

    public SexSettingDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
        this.context = context;
    }

    private void loadOptions() {
        options = context.getResources().getStringArray(R.array.sex_option);

        // The adapter reads straight from options, so the wheel lists the array entries in
        // resource order.
        WheelAdapter adapter = new WheelAdapter<String>() {
            @Override
            public int getItemsCount() {
                return options.length;
            }

            @Override
            public String getItem(int index) {
                return options[index];
            }

            @Override
            public int indexOf(String o) {
                return 0;
            }
        };
        // Non-cyclic, so the wheel stops at the first and last entries instead of wrapping.
        mWheelView.setCyclic(false);
        mWheelView.setAdapter(adapter);
    }

    @OnClick(R.id.tv_commit)
    public void commitClick(View view) {
        int currentItem = mWheelView.getCurrentItem();
        // Out-of-range positions send nothing and leave the dialog open.
        if (currentItem >= 0 && currentItem < options.length) {
            Map<String, String> params = new HashMap<>();
            // Wheel positions start at 0 but the sent value starts at 1: index 0 is sent as "1",
            // index 1 as "2".
            params.put("gender", "" + (currentItem + 1));
            // onNext hands the response to handleModifyResult, which is where the dialog closes; a
            // failed request leaves it open.
            ApiFactory.create(ApiFactory.getBaseUrl(), YunApi.class).modifyUserSex(params)
                    .compose(RxUtil2.applySchedulers())
                    .subscribe(new BaseRequestObserver<ApiResponse2<ModifySexBean>>() {
                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull ApiResponse2<ModifySexBean> response) {
                            handleModifyResult(response);
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sex_setting);
        ButterKnife.bind(this);
        setupWindow();
        loadOptions();
    }

    private void setupWindow() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Screen width with bottom gravity and zero decor padding makes the sheet span edge to
        // edge at the bottom.
        layoutParams.width = ScreenUtil.getScreenW();
        layoutParams.gravity = Gravity.BOTTOM;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(layoutParams);
    }

    public void setSelectionListener(OnSexSelectedListener listener) {
        this.selectionListener = listener;
    }

    private void handleModifyResult(ApiResponse2<ModifySexBean> response) {
        ModifySexBean modifySexBean = response.getData();
        // A response without data leaves the dialog open and the listener uncalled.
        if (modifySexBean == null) return;
        String modifySex = modifySexBean.getGender();
        // The listener gets the gender returned by the server, not the wheel's text.
        dismiss();
        if (selectionListener != null) {
            selectionListener.onSexSelected(modifySex);
        }
    }
}
