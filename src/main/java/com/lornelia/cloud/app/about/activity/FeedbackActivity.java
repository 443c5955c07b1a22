/*
 * Collects a feedback report (a chosen category, free text, up to three images and two contact
 * fields) and hands it to FeedbackPresenter for upload. initViews creates the image adapter that
 * initEvent then wires up, so initViews has to run first. Text edits and category changes both
 * re-run updateSubmitState, which decides whether submit is enabled. Adding images first asks for
 * storage permission and then opens the Matisse picker. Deleting a newly captured image also
 * deletes its capture file. After a successful upload the presenter calls disableSubmit and later
 * closePage.
 */
package com.lornelia.cloud.app.about.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chosen.cameraview.util.FileUtil;
import com.dalong.matisse.Matisse;
import com.dalong.matisse.MimeType;
import com.dalong.matisse.internal.model.Image;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.about.adapter.FeedbackImageAdapter;
import com.lornelia.cloud.app.about.contract.FeedbackContract;
import com.lornelia.cloud.app.about.presenter.FeedbackPresenter;
import com.lornelia.cloud.components.ImageCacheCleaner;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.ViewUtils2;
import com.lornelia.cloud.wiget.view.MyRadioGroup;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.permission.PermissionHelper;
import com.lanvivia.voicemodel.utils.ToastUtil;

/**
 * 意见反馈界面
 */
public class FeedbackActivity extends BaseAcitivity<FeedbackPresenter> implements FeedbackContract.FeedbackView {

    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.rg_feedback_type)
    MyRadioGroup mRgFeedbackType;
    @BindView(R.id.et_text_info)
    EditText mEtTextInfo;
    @BindView(R.id.tv_char_number)
    TextView mTvCharNumber;
    @BindView(R.id.tv_pic_count)
    TextView mTvPicCount;
    @BindView(R.id.rv_picture)
    RecyclerView mRvPicture;
    @BindView(R.id.et_qq_num)
    EditText mEtQqNum;
    @BindView(R.id.et_qq_auth)
    EditText mEtQqAuth;

    /**
     * Created in initViews; owns the selected images and the "add photo" footer whose click starts
     * the permission and picker flow.
     */
    private FeedbackImageAdapter imageAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initEvent() {
        // Every edit refreshes both the submit state and the counter; for example 37 characters
        // shows "37/200".
        ViewUtils2.addTextChangeListener(mEtTextInfo, s -> {
            updateSubmitState();// 输入框内容发生变化,更新按钮状态
            mTvCharNumber.setText(String.format("%d/200", s.length()));
        });

        // Picking or clearing a category can flip the submit button, just as the text can.
        mRgFeedbackType.setOnCheckedChangeListener((group, checkedId) -> updateSubmitState());

        // 点击添加图片,list的footer条目
        imageAdapter.getFooterView().setOnClickListener(v -> PermissionHelper.requestPermission(mContext, result -> {
            // A denied storage permission only shows a toast, so the picker never opens without
            // the permission.
            if (result) {
                pickImages();// 请求存储权限成功,再去调起图片选择器
            } else {
                ToastUtil.show(mContext.getString(R.string.permission_storage_request));
            }
        }, PermissionHelper.PermissionType.PERMISSION_STORAGE_TYPE));

        // 删除图片条目
        imageAdapter.setOnItemChildClickListener((BaseQuickAdapter2.OnItemChildClickListener) (adapter, view, position) -> {
            // Only the delete icon is handled here; the adapter registers no other child click.
            if (view.getId() == R.id.iv_delete) {
                // 判断下该图片是不是新拍摄的图片
                try {
                    // Any failure while looking up the item or deleting its capture file is
                    // swallowed, so the row is still removed below.
                    Image image = imageAdapter.getData().get(position);
                    if (image.isCaptured()) {
                        // 新拍摄的图片,删除时也得附带删除原图文件
                        FileUtil.deleteFile(image.getCapturePath());
                    }
                } catch (Exception ignore) {
                }
                // The hint is recomputed from the remaining data, so deleting the second of two
                // images shows a count of 1.
                imageAdapter.remove(position);
                mTvPicCount.setText(ResourceUtils.getString(R.string.feedback_add_pic_hint, imageAdapter.getData().size()));
            }
        });
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        imageAdapter = new FeedbackImageAdapter(mContext);
        //不可滑动的list
        mRvPicture.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
            // With horizontal scrolling turned off, the row of at most three images plus the
            // footer stays fixed in place.
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // The footer was added in the adapter constructor, so it shows from the start with zero
        // images.
        imageAdapter.bindToRecyclerView(mRvPicture);

        ImageCacheCleaner.clean(mContext);
        mTvPicCount.setText(ResourceUtils.getString(R.string.feedback_add_pic_hint, 0));// 初始添加图片数量hint
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard that the text fields may have opened.
        hideInput();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The system's permission result is routed through PermissionHelper, and a grant opens the
        // picker.
        PermissionHelper.onRequestPermissionsResult(requestCode, grantResults, result -> {
            if (result) {
                pickImages();
            }
        });
    }

    // 检查是否可以点击提交按钮(只有 [问题分类] 不为空  &&  [文本] 不为空,才可点击)
    private void updateSubmitState() {
        // A checked id of -1 is treated as "no category chosen"; submit needs a category and
        // non-empty text.
        boolean optionEnable = mRgFeedbackType.getCheckedRadioButtonId() != -1;
        mTvSubmit.setEnabled(optionEnable && StringUtils.isNotEmpty(ViewUtils2.getText(mEtTextInfo)));
    }

    // 点击提交按钮
    @OnClick(R.id.tv_submit)
    public void submit() {
        // The QQ number field is sent as the contact and the QQ auth field as the friend auth.
        // Images come from getImageFiles, which uses the capture path for captured images.
        mPresenter.upload(imageAdapter.getImageFiles(),
                ViewUtils2.getText(mEtQqNum),
                ViewUtils2.getText(mEtQqAuth),
                ViewUtils2.getText(mEtTextInfo),
                getFeedbackType());
    }

    @Override
    public void disableSubmit() {
        // Called after a successful upload so the button can't send again while the page waits to
        // close.
        mTvSubmit.setEnabled(false);
    }

    @Override
    public void closePage() {
        // The keyboard is hidden before finishing so it does not stay up over the next screen.
        hideInput();
        finish();
    }

    // 调起图片选择器
    private void pickImages() {
        // maxSelectable is 3 minus the current count, e.g. 1 image already added allows 2 more.
        // The current list is passed in along with a callback that appends the picked images and
        // updates the count hint.
        Matisse.from(mContext)
                .choose(MimeType.ofImage())
                .maxSelectable(imageAdapter.getRemainingCount())
                .start(imageAdapter.getData(), images -> {
                    // 获取图片成功回调
                    imageAdapter.addData(images);
                    mTvPicCount.setText(ResourceUtils.getString(R.string.feedback_add_pic_hint,
                            imageAdapter.getData().size()));
                });
    }

    // 根据选中的分类返回问题类型,未匹配时返回5
    private int getFeedbackType() {
        // Maps the checked radio button to the numeric question_type sent to the server. For
        // example rb_black_screen gives 7.
        switch (mRgFeedbackType.getCheckedRadioButtonId()) {
            case R.id.rb_lag_delay:// 卡顿/延迟
                return 6;
            case R.id.rb_black_screen:// 黑屏
                return 7;
            case R.id.rb_operation_activity:// 操作/活动
                return 8;
            case R.id.rb_account_blocked:// 帐号被封
                return 9;
            case R.id.rb_add_game:// 添加新游戏
                return 10;
            case R.id.rb_optimization_suggestions:// 优化建议
                return 11;
            default:
                // No category checked, or an id not listed above, falls back to 5.
                return 5;
        }
    }

    // 隐藏软键盘
    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window has no decor view yet, and then there is
        // nothing to hide.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Starts the page with no extras; all state is entered on screen.
     */
    public static void launch(Context cxt) {
        cxt.startActivity(new Intent(cxt, FeedbackActivity.class));
    }

}
