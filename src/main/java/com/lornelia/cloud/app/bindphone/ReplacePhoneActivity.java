/*
 * Entry screen for changing the bound phone number. onResume asks the presenter for the latest
 * record on every visit, and showRecord turns that record into the canReapply flag that gates the
 * no-code path. A null record changes nothing, so the previous flag stays.
 */
package com.lornelia.cloud.app.bindphone;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.bindphone.bean.ReplacePhoneRecord;
import com.lornelia.cloud.app.bindphone.contract.ReplacePhoneContract;
import com.lornelia.cloud.app.bindphone.presenter.ReplacePhonePresenter;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.util.SharedPrefs;
import com.lanvivia.voicemodel.utils.ToastUtil;

// 换绑手机号  首页
public class ReplacePhoneActivity extends BaseAcitivity<ReplacePhonePresenter> implements ReplacePhoneContract.ReplacePhoneRecordView {

    private int status;
    /**
     * Starts true, so the no-code path is open until a record says otherwise.
     */
    private boolean canReapply = true;
    private int recordId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_replace_phone;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {


    }

    /**
     * Two entry points. The no-code path opens ComplaintActivity unless it is blocked. The code
     * path opens BindPhoneNumActivity with the stored "UserPhoneNum" number.
     */
    @OnClick({R.id.fl_no_verification_code, R.id.fl_verification_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_no_verification_code:
                // canReapply only becomes false, and only when a loaded record has status 2.
                // A loaded record with any other status sets it back to true.
                if (!canReapply) {
                    ToastUtil.show("\u60a8\u4e4b\u524d\u5df2\u63d0\u4ea4\u8fc7\u8be5\u7533\u8bf7\uff0c30\u5929\u5185\u4e0d\u652f\u6301\u518d\u6b21\u63d0\u4ea4\u7533\u8bf7~");
                } else {
                    // Read from the saved "cancellation_status" preference with default 0; only
                    // the value 1 blocks the flow.
                    int cancellation_status = SharedPrefs.getValue("cancellation_status", 0);
                    if (cancellation_status == 1) {
                        ToastUtil.show("\u8be5\u8d26\u6237\u6b63\u5728\u6ce8\u9500\u5ba1\u6838\u9636\u6bb5\uff0c\u6682\u4e0d\u652f\u6301\u6362\u7ed1\u64cd\u4f5c~");
                    } else {
                        ComplaintActivity.start(this);
                    }
                }
                break;
            case R.id.fl_verification_code:

                // If nothing is saved, the empty string is passed. Its length is not 11, so
                // BindPhoneNumActivity opens in bind mode instead of change mode.
                startActivity(new Intent(ReplacePhoneActivity.this,BindPhoneNumActivity.class).putExtra(BindPhoneNumActivity.EXTRA_PHONE_NUMBER,
                        //用户手机号
                        (String) SharedPrefs.getValue("UserPhoneNum","")));
                break;
                default:
                    break;
        }
    }

    @Override
    public void showRecord(ReplacePhoneRecord replacePhoneRecord) {
        if (replacePhoneRecord == null) {
            return;
        }
        // Stored, but in this class only the status-2 check below changes behaviour.
        recordId = replacePhoneRecord.getInfo().getId();
        status = replacePhoneRecord.getInfo().getStatus();
        if (replacePhoneRecord.getInfo().getStatus() == 2) {
            canReapply = false;
        } else {
            canReapply = true;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume means that coming back from ComplaintActivity updates
        // canReapply before the next tap.
        mPresenter.initRequest();

    }

}
