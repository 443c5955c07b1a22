/*
 * The host drives the dialog: it calls setProgress while a test runs, then onTestFinished and
 * setResultTitle at the end. Clicks reach the listener only once one is set; without a listener
 * every button does nothing. The test button disables itself through setProgress(0) before calling
 * oneBtnClicked. Only onTestFinished enables it again, which also turns it into a retest button
 * and reveals the connect button.
 */
package com.lornelia.cloud.app.testserver.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornelia.cloud.R;

/**
 * Offers a line test before connecting: the test button starts it, the bar shows its progress,
 * and when it ends the chosen line is shown with the connect button. The line screen is one tap
 * away.
 */
public class TestServerDialog extends Dialog implements View.OnClickListener {

    public interface OnActionListener {
        void onTestServer();

        void onConnect();

        void oneBtnClicked();
    }

    private OnActionListener listener;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView resultText;
    private TextView testButton;
    private TextView connectButton;

    public TestServerDialog(Context context) {
        super(context, R.style.conn_dialog);
        setContentView(R.layout.dialog_test_server);
        progressBar = findViewById(R.id.test_server_dialog_progress);
        progressText = findViewById(R.id.test_server_dialog_progress_text);
        resultText = findViewById(R.id.test_server_dialog_result);
        testButton = findViewById(R.id.test_server_dialog_test);
        connectButton = findViewById(R.id.test_server_dialog_connect);
        testButton.setOnClickListener(this);
        connectButton.setOnClickListener(this);
        findViewById(R.id.test_server_dialog_choose).setOnClickListener(this);
        // Stays hidden until onTestFinished, so connecting is offered only after a test.
        connectButton.setVisibility(View.GONE);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        progressText.setText(getContext().getString(R.string.test_server_testing, progress));
        testButton.setEnabled(false);
    }

    public void onTestFinished() {
        progressBar.setProgress(100);
        progressText.setText(R.string.test_server_finished);
        testButton.setEnabled(true);
        testButton.setText(R.string.retest_netDelay);
        connectButton.setVisibility(View.VISIBLE);
    }

    public void setResultTitle(String title) {
        // An empty or null title hides the line, but its text is still set.
        resultText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        resultText.setText(getContext().getString(R.string.test_server_result, title));
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.test_server_dialog_test) {
            setProgress(0);
            listener.oneBtnClicked();
        } else if (id == R.id.test_server_dialog_connect) {
            // Both connect and choose close the dialog before they call the listener.
            dismiss();
            listener.onConnect();
        } else if (id == R.id.test_server_dialog_choose) {
            dismiss();
            listener.onTestServer();
        }
    }
}
