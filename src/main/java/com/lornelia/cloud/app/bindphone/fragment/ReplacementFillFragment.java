/*
 * Collects the phone replacement request: old and new number, usual game, network choice, reason,
 * email and, when required, images of recharge orders. On start it shows a dialog and asks the
 * presenter for recharge info. The reply comes back through setRechargeInfoVisible, which both
 * shows the image section and makes images mandatory. When images are needed, submitting uploads
 * them first. The presenter then calls onImagesUploaded with the URLs, and that method builds the
 * form and sends it. A successful submit switches the navigator to page 2.
 */
package com.lornelia.cloud.app.bindphone.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chosen.cameraview.util.FileUtil;
import com.dalong.matisse.Matisse;
import com.dalong.matisse.MimeType;
import com.dalong.matisse.internal.model.Image;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.about.adapter.FeedbackImageAdapter;
import com.lornelia.cloud.app.bindphone.contract.ReplacementFillContract;
import com.lornelia.cloud.app.bindphone.presenter.ReplacementFillPresenterImpl;
import com.lornelia.cloud.app.cancellationaccount.PayExampleActivity;
import com.lornelia.cloud.components.FragmentNavigator;
import com.lornelia.cloud.core.base.RootFragment;
import com.lornelia.cloud.util.ClickUtil;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.cloud.wiget.view.DlGeneralInputLayout;
import com.lornelia.dlbaselib.util.DensityUtil;
import com.lornelia.dlbaselib.permission.PermissionHelper;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.kf5.sdk.im.ui.KF5ChatActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplacementFillFragment extends RootFragment<ReplacementFillPresenterImpl> implements ReplacementFillContract.ReplacementFillView {
    @BindView(R.id.rl_recharge_info)
    RelativeLayout rlRechargeInfo;
    @BindView(R.id.tv_choose_net)
    TextView tvChooseNet;
    @BindView(R.id.tv_choose_wifi)
    TextView tvChooseWifi;
    @BindView(R.id.rv_picture)
    RecyclerView rvPicture;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.dl_new_phone_layout)
    DlGeneralInputLayout dlNewPhoneLayout;
    @BindView(R.id.dl_old_phone_layout)
    DlGeneralInputLayout dlOldPhoneLayout;
    @BindView(R.id.dl_input_game_layout)
    DlGeneralInputLayout dlInputGameLayout;
    @BindView(R.id.dl_email_layout)
    DlGeneralInputLayout dlEmailLayout;
    @BindView(R.id.tv_dd)
    TextView tvDd;
    @BindView(R.id.tv_submit_application)
    TextView tvSubmitApplication;

    private FeedbackImageAdapter imageAdapter;

    private FragmentNavigator navigator;
    /**
     * Set only by setRechargeInfoVisible. When true, submission needs at least one image and goes
     * through the upload step first.
     */
    private boolean hasRechargeInfo;
    /**
     * Sent as the network field: "1" while the Wi-Fi option is chosen, which is the default, and
     * "2" for the other option.
     */
    private String networkType = "1";
    /**
     * Sent as the id field. It stays empty unless setRecordId is called before submitting.
     */
    private String recordId = "";

    private void pickImages() {
        // Lets the user pick no more images than the adapter's remaining slots. Each selection is
        // appended and the hint is refreshed with the new total.
        Matisse.from(getActivity())
                .choose(MimeType.ofImage())
                .maxSelectable(imageAdapter.getRemainingCount())
                .start(imageAdapter.getData(), valueBean -> {
                    imageAdapter.addData(valueBean);
                    tvDd.setText(ResourceUtils.getString(R.string.cancellation_add_pic_hint, imageAdapter.getData().size()));
                });
    }

    /**
     * Puts every form field into the request map and hands it to the presenter. imageUrl is the
     * comma-joined upload result, or empty when no recharge proof is needed.
     */
    private void submitApplication(String imageUrl) {

        Map<String, String> dataMap = new HashMap<>(7);
        dataMap.put("id", recordId);
        dataMap.put("mobile", dlOldPhoneLayout.getInputStr());
        dataMap.put("replacement", dlNewPhoneLayout.getInputStr());
        dataMap.put("often_game", dlInputGameLayout.getInputStr());
        dataMap.put("network", networkType);
        dataMap.put("order_img", imageUrl);
        dataMap.put("desc", etReason.getText().toString());
        dataMap.put("notify_email", dlEmailLayout.getInputStr());
        presenter.submitReplacement(dataMap);
    }


    @Override
    public void onImagesUploaded(List<String> list) {
        // Joins the uploaded URLs with commas and then drops the trailing comma. For example, [a,
        // b] becomes "a,b," and then "a,b". An empty list submits nothing.
        if (list.size() > 0) {
            String imageUrl = "";
            for (int i = 0; i < list.size(); i++) {
                imageUrl = imageUrl + list.get(i) + ",";
            }
            imageUrl = imageUrl.substring(0, imageUrl.length() - 1);
            submitApplication(imageUrl);
        }

    }

    public void setRecordId(int recordId) {
        this.recordId = String.valueOf(recordId);
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        //添加图片点击
        imageAdapter.getFooterView().setOnClickListener(v -> {
            // Storage permission is requested on each tap of the add footer. The picker opens only
            // when permission is granted; otherwise a toast asks for it.
            PermissionHelper.requestPermission(getActivity(), granted -> {
                if (granted) {
                    pickImages();
                } else {
                    ToastUtil.show(mContext.getString(R.string.permission_storage_request));
                }
            }, PermissionHelper.PermissionType.PERMISSION_STORAGE_TYPE);
        });

        //图片删除
        imageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.iv_delete:
                    // Deleting the captured file is best effort. Any exception is ignored, so the
                    // entry is still removed and the count hint updated.
                    try {
                        Image item = (Image) imageAdapter.getData().get(position);
                        if (item.isCaptured()) {
                            String uri = item.getCapturePath();
                            FileUtil.deleteFile(uri);
                        }
                    } catch (Exception e) {
                    }
                    imageAdapter.remove(position);
                    tvDd.setText(ResourceUtils.getString(R.string.cancellation_add_pic_hint, imageAdapter.getData().size()));
                    break;

            }
        });
    }

    @Override
    protected void initViewAndData() {
        // The presenter hides this dialog when the recharge info request finishes, whether it
        // succeeds or fails.
        showPromptDialog("");
        presenter.getRechargeInfo();
        imageAdapter = new FeedbackImageAdapter(mContext);
        // Horizontal scrolling is turned off, so the picked images stay in one fixed row.
        rvPicture.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        imageAdapter.bindToRecyclerView(rvPicture);

    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_replacement_fill_in;
    }


    @OnClick({R.id.tv_kf, R.id.tv_submit_application, R.id.tv_choose_wifi, R.id.tv_example, R.id.tv_choose_net})
    public void onViewClicked(View view) {
        // Both icons get explicit 16dp bounds because setCompoundDrawables draws each drawable at
        // the bounds already set on it.
        Drawable drawableEmpty = ContextCompat.getDrawable(mContext, R.mipmap.ic_empty);
        drawableEmpty.setBounds(0, 0, DensityUtil.dp2px(mContext, 16), DensityUtil.dp2px(mContext, 16));
        Drawable drawableChecked = ContextCompat.getDrawable(mContext, R.mipmap.ic_confirm);
        drawableChecked.setBounds(0, 0, DensityUtil.dp2px(mContext, 16), DensityUtil.dp2px(mContext, 16));
        switch (view.getId()) {
            case R.id.tv_choose_wifi:
                networkType = "1";
                tvChooseWifi.setCompoundDrawables(drawableChecked, null, null, null);
                tvChooseNet.setCompoundDrawables(drawableEmpty, null, null, null);
                break;
            case R.id.tv_choose_net:
                networkType = "2";
                tvChooseNet.setCompoundDrawables(drawableChecked, null, null, null);
                tvChooseWifi.setCompoundDrawables(drawableEmpty, null, null, null);
                break;
            case R.id.tv_submit_application:
                // Checks run in this order, and the first one that fails stops the submit: old
                // phone, new phone, the ClickUtil.isFastClick check, a non-blank reason, then a
                // non-blank email.
                if (!dlOldPhoneLayout.checkInput(0)) return;
                if (!dlNewPhoneLayout.checkInput(1)) return;
                if (ClickUtil.isFastClick()) return;
                if ("".equals(etReason.getText().toString().trim())) {
                    ToastUtil.show("请填申请原因！");
                    return;
                }
                if ("".equals(dlEmailLayout.getInputStr().trim())) {
                    ToastUtil.show("请填写邮箱！");
                    return;
                }
                // With recharge info, the images are uploaded first and submission continues in
                // onImagesUploaded. Without it, the form is sent at once with an empty image
                // value.
                if (hasRechargeInfo) {
                    if (imageAdapter.getImageFiles().size() == 0) {
                        ToastUtil.show("请您上传充值订单信息！");
                        return;
                    }
                    showPromptDialog("");
                    presenter.uploadImages3(imageAdapter.getImageFiles());
                } else
                    submitApplication("");
                break;
            case R.id.tv_example:
                startActivity(new Intent(getActivity(),PayExampleActivity.class));
                break;
            case R.id.tv_kf:
                startActivity(new Intent(getActivity(), KF5ChatActivity.class));
                break;
            default:
                break;
        }
    }

    public void setNavigator(FragmentNavigator navigator) {
        this.navigator = navigator;
    }


    @Override
    public void setRechargeInfoVisible(boolean visible) {
        this.hasRechargeInfo = visible;
        rlRechargeInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onReplacementSuccess() {
        // Moves the flow to page index 2 of the navigator once the presenter reports success.
        navigator.switchTo(2);
    }
}
