/*
 * Editor for a group announcement. It reads "groupCode" and the current notice from the intent and
 * shows that notice, or a default rules text, as the hint. While the user types it shows the
 * length as "n/200" and colours the confirm button grey when the field is empty and blue
 * otherwise. Confirm trims the text, rejects an empty result and sends a GroupNoticeModel to the
 * API. On response code 100 it returns result code 101 with the text in a "notice" extra and
 * finishes; otherwise it shows the server message.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.api.ApiManager;
import com.lanvivia.voicemodel.model.GroupNoticeModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;

public class NoticeSettingActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_right_click)
    TextView tv_right_click;

    @BindView(R.id.et_notice)
    EditText et_notice;

    @BindView(R.id.tv_count)
    TextView tv_count;

    //群房间号
    private String groupCode;

    /**
     * Runs after the watcher is attached and sets the starting state, with the confirm button grey
     * because the field starts empty.
     */
    private void initNoticeViews() {
        tv_right_click.setText("确认");
        tv_right_click.setTextColor(getResources().getColor(R.color.cl_c4c4c4));
        tv_title.setText("群公告");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        groupCode = getIntent().getStringExtra("groupCode");
        String notice = getIntent().getStringExtra("notice");
        // The existing notice is shown only as a hint, so the field itself starts empty.
        et_notice.setHint(TextUtils.isEmpty(notice) ? "禁止使用不文明用语、刷屏、广告等违规信息，发现后 会被关小黑屋的哦～" : notice);
        et_notice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the untrimmed text, e.g. "ab " shows "3/200"; the 200 appears only in the
                // counter text.
                String text = et_notice.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    tv_right_click.setTextColor(getResources().getColor(R.color.cl_c4c4c4));
                    tv_count.setText("0/200");
                } else {
                    tv_right_click.setTextColor(getResources().getColor(R.color.cl_3781ff));
                    tv_count.setText(text.length() + "/200");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        initNoticeViews();
    }

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
    }

    /**
     * 确认
     */
    @OnClick(R.id.tv_right_click)
    public void rightClick() {
        GroupNoticeModel model = new GroupNoticeModel();
        // Trimming means a field with only spaces is rejected as empty.
        model.content = et_notice.getText().toString().trim();
        if (TextUtils.isEmpty(model.content)) {
            ToastUtil.show("公告不能为空");
        } else {
            ApiManager.getInstance().getApi(0).setGroupNotice(model, groupCode)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<Object>>() {
                    @Override
                    public void onNext(DLApiResponse<Object> response) {
                        // Only code 100 counts as success; any other code leaves the screen open
                        // and shows the server's message.
                        if (response.getCode() == 100) {
                            Intent intent = new Intent();
                            // The returned extra is the field's current text without trimming,
                            // while the request carried the trimmed content.
                            intent.putExtra("notice", et_notice.getText().toString());
                            setResult(101, intent);
                            finish();
                        } else {
                            ToastUtil.show(response.getMessage());
                        }
                    }
                });
        }
    }
}
