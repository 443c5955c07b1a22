/*
 * Reason form of account cancellation. The submit button trims the text, rejects an empty reason
 * or one over 200 characters with a toast, then shows a prompt dialog and asks the SubmitPresenter
 * to submit a map whose only entry is the reason. When the presenter answers through
 * showSubmitResult the navigator moves to page 3, the progress page. The city, upload and recharge
 * callbacks of the shared view interface do nothing here, and the prompt dialog is shown or hidden
 * by the host activity when it is a BaseAcitivity.
 */
package com.lornelia.cloud.app.cancellationaccount.fragment;

import android.text.TextUtils;
import android.widget.EditText;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.lornelia.cloud.app.cancellationaccount.bean.CancellationSubmitBean;
import com.lornelia.cloud.app.cancellationaccount.bean.CityBean;
import com.lornelia.cloud.app.cancellationaccount.contract.SubmitContract;
import com.lornelia.cloud.app.cancellationaccount.presenter.SubmitPresenter;
import com.lornelia.cloud.components.FragmentNavigator;
import com.lornelia.cloud.core.base.MBaseFragment;
import com.lornelia.cloud.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 填写注销申请：注销原因，提交后进入进度页
 */
public class CancellationFillInFragment extends MBaseFragment<SubmitPresenter> implements SubmitContract.View2 {
    /**
     * Navigator index of the progress page, used after a successful submit.
     */
    private static final int PAGE_PROCESS = 3;
    /**
     * Counted in Java chars after trimming: a 200-char reason passes, 201 gets the too-long toast.
     */
    private static final int MAX_REASON_LENGTH = 200;
    @BindView(R.id.et_reason)
    EditText etReason;
    private FragmentNavigator fragmentNavigator;
    private CancellationApplicationBean applicationData;

    public void setFragmentNavigator(FragmentNavigator fragmentNavigator) {
        this.fragmentNavigator = fragmentNavigator;
    }

    /** 之前的申请（被驳回或已撤销） */
    public void setApplicationData(CancellationApplicationBean applicationData) {
        this.applicationData = applicationData;
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_cancellation_fill_in;
    }

    @Override
    protected void initViewAndData() {
    }

    /** 表单页没有要先加载的数据 */
    @Override
    public void initRequest() {
    }

    @OnClick(R.id.btn_submit)
    public void onSubmitClicked() {
        // Trimming first makes a reason of only spaces count as empty.
        String reason = etReason.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.show(getString(R.string.cancellation_reason_empty));
        } else if (reason.length() > MAX_REASON_LENGTH) {
            ToastUtils.show(getString(R.string.cancellation_reason_too_long));
        } else if (presenter != null) {
            // Capacity 1 because the form sends a single field.
            Map<String, String> params = new HashMap<>(1);
            params.put("reason", reason);
            showPromptDialog("");
            presenter.submitCancellation(params);
        }
    }

    @Override
    public void showSubmitResult(CancellationSubmitBean cancelResultBean) {
        // Any result advances the flow; the bean's content is not read.
        fragmentNavigator.showFragment(PAGE_PROCESS);
    }

    @Override
    public void showCityInfo(CityBean bean) {
    }

    @Override
    public void showUploadedImages(List<String> imgsUrl) {
    }

    @Override
    public void showRechargeStatus(boolean isRecharged) {
    }

    @Override
    public void showPromptDialog(String msg) {
        // getActivity() is null once detached, and instanceof is then false, so the request is
        // dropped without an error.
        if (getActivity() instanceof com.lornelia.cloud.core.base.BaseAcitivity) {
            ((com.lornelia.cloud.core.base.BaseAcitivity) getActivity()).showPromptDialog(msg);
        }
    }

    @Override
    public void hidePromptDialog() {
        // Same guard as showPromptDialog: no host activity of that type, no action.
        if (getActivity() instanceof com.lornelia.cloud.core.base.BaseAcitivity) {
            ((com.lornelia.cloud.core.base.BaseAcitivity) getActivity()).hidePromptDialog();
        }
    }
}
