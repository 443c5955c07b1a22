/*
 * Fragment base that holds back visibility hints arriving before onActivityCreated and delivers
 * the last one to setUserVisibleCompat once the activity exists, so subclasses can load data
 * lazily when shown.
 */
package com.lornelia.cloud.core.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class BaseLazyLoadFragment extends Fragment {
    /**
     * hintPending marks a stored hint and pendingVisible holds its value; a later hint overwrites
     * an earlier one.
     */
    private boolean hintPending;
    private boolean pendingVisible;
    private boolean viewCreated;



    protected void hideKeyboard() {
        if (getActivity() instanceof BaseAppCompatActivity) {
            ((BaseAppCompatActivity) getActivity()).hideKeyBoard();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        if (hintPending) {
            hintPending = false;
            setUserVisibleCompat(pendingVisible);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Activity 创建前先记下可见状态，创建后再分发
        if (!viewCreated) {
            this.hintPending = true;
            this.pendingVisible = isVisibleToUser;
            return;
        }
        setUserVisibleCompat(isVisibleToUser);
    }

    /**
     * Empty hook; subclasses override it to react to visibility changes.
     */
    protected void setUserVisibleCompat(boolean isVisibleToUser) {

    }


}
