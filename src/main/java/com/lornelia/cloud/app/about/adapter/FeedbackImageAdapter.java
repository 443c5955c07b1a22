/*
 * Shows the feedback images in a list, capped at MAX_IMAGE_COUNT, with an "add photo" footer that
 * hides while the cap is reached. Each image resolves to its capture path if it was newly captured
 * and to its normal path otherwise, both for thumbnails and for the files handed to upload.
 */
package com.lornelia.cloud.app.about.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalong.matisse.internal.model.Image;
import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.MultiTypeAdapter;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示图片list的adapter
 */
public class FeedbackImageAdapter extends MultiTypeAdapter<Image> {

    private static final int MAX_IMAGE_COUNT = 3;
    private View footerView;

    public FeedbackImageAdapter(Context cxt) {
        super(R.layout.item_feedback_image);
        footerView = View.inflate(cxt, R.layout.foot_add_photo, null);
        addFooterView(footerView);
        setFooterVisible(true);// 默认初始添加footerview
    }

    private boolean canAddImage() {
        return mData.size() < MAX_IMAGE_COUNT;
    }

    public View getFooterView() {
        return footerView;
    }

    public List<File> getImageFiles() {
        List<File> list = new ArrayList<>();
        for (Image image : mData) {
            // Captured images give their capture file, others their original path, matching the
            // thumbnail shown.
            list.add(new File(getImagePath(image)));
        }
        return list;
    }

    public int getRemainingCount() {
        // Feeds the picker's maxSelectable; with 3 images this is 0.
        return MAX_IMAGE_COUNT - mData.size();// 可再添加图片数量
    }


    @Override
    public int getItemCount() {
        // getItemCount is called whenever the list lays out or is notified, so footer visibility
        // follows every add and remove. With 2 images the footer shows; with 3 it is GONE.
        setFooterVisible(canAddImage());// 每次getItemCount都去判断下已添加图片数是否过了最大限制值
        return super.getItemCount();
    }

    @Override
    protected void convert(BaseViewHolder2 helper, Image item) {
        ImageLoader.load(mContext, getImagePath(item),
                (ImageView) helper.getView(R.id.iv_picture));
        // 只关注删除图片的点击事件
        helper.addOnClickListener(R.id.iv_delete);
    }

    private void setFooterVisible(boolean visible) {
        footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * @param image 图片数据
     * @return 新拍摄的图片返回 {@link Image#getCapturePath()},否则返回 {@link Image#getPath()}
     */
    private String getImagePath(Image image) {
        return image.isCaptured() ? image.getCapturePath() : image.getPath();
    }
}
