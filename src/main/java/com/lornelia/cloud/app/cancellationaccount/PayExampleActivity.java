/*
 * Screen with layout only: getLayoutId supplies its resource and initViews sets up nothing, so it
 * has no behaviour of its own.
 */
package com.lornelia.cloud.app.cancellationaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.BaseAcitivity;

public class PayExampleActivity extends BaseAcitivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_example;
    }

    @Override
    protected void initViews(@Nullable Bundle bundle) {

    }
}
