/*
 * Stand-in for the KF5 help desk's chat screen (com.kf5.sdk, not served): the help desk is not
 * rebuilt; the screen opens empty with its title.
 */
package com.kf5.sdk.im.ui;

import android.app.Activity;
import android.os.Bundle;

public class KF5ChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Customer service");
    }
}
