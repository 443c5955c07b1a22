/*
 * Shows where a cancellation application stands: under review (status 1, or no data at all) with
 * the expected review time, or reviewed. Data may arrive before or after the views exist, so
 * setApplicationData redraws only when tvProcess is bound and initViewAndData draws once the
 * layout is ready. The close button finishes the host activity.
 */
package com.lornelia.cloud.app.cancellationaccount.fragment;

import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.lornelia.cloud.components.FragmentNavigator;
import com.lornelia.cloud.core.base.SimpleFragment;
import com.lornelia.cloud.util.ResourceUtils;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 注销进度：审核中（状态 1）或审核结果
 */
public class CancellationProcessFragment extends SimpleFragment {
    private static final int STATUS_CHECKING = 1;
    @BindView(R.id.tv_process)
    TextView tvProcess;
    private FragmentNavigator fragmentNavigator;
    /**
     * May stay null; showProcess then reports the review as still running.
     */
    private CancellationApplicationBean applicationData;

    /** 审核需要的时间 */
    public static String getProcessingTime() {
        return ResourceUtils.getString(R.string.cancellation_processing_time);
    }

    public void setFragmentNavigator(FragmentNavigator fragmentNavigator) {
        this.fragmentNavigator = fragmentNavigator;
    }

    public void setApplicationData(CancellationApplicationBean applicationData) {
        this.applicationData = applicationData;
        // Before binding tvProcess is null; initViewAndData draws later from the stored data.
        if (tvProcess != null) {
            showProcess();
        }
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_cancellation_process;
    }

    @Override
    protected void initViewAndData() {
        showProcess();
    }

    private void showProcess() {
        // Example: status 2 gives the reviewed text; status 1, a null bean or a null info gives
        // the checking text with the processing time filled in.
        boolean checking = applicationData == null || applicationData.getInfo() == null
                || applicationData.getInfo().getStatus() == STATUS_CHECKING;
        tvProcess.setText(checking ? ResourceUtils.getString(R.string.cancellation_checking, getProcessingTime())
                : ResourceUtils.getString(R.string.cancellation_checked));
    }

    @OnClick(R.id.btn_close)
    public void onCloseClicked() {
        getActivity().finish();
    }
}
