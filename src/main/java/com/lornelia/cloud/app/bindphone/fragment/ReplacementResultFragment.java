/*
 * Last step of the replacement flow. It fills the result text with the processing time from
 * CancellationProcessFragment, and tapping the result icon closes the hosting activity.
 */
package com.lornelia.cloud.app.bindphone.fragment;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.cancellationaccount.fragment.CancellationProcessFragment;
import com.lornelia.cloud.core.base.SimpleFragment;
import com.lornelia.cloud.util.ResourceUtils;

public class ReplacementResultFragment extends SimpleFragment {
    @BindView(R.id.tv_result)
    TextView tvResult;


    @Override
    protected void initViewAndData() {
        tvResult.setText(ResourceUtils.getString(R.string.replacement_checking_content, CancellationProcessFragment.getProcessingTime()));
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_replace_result;
    }


    @OnClick({R.id.iv_result})
    public void onViewClicked() {
        getActivity().finish();
    }
}
