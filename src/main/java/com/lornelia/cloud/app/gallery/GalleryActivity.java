package com.lornelia.cloud.app.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.BaseAcitivity;

import java.util.ArrayList;

/**
 * 图片预览 Activity
 */
public class GalleryActivity extends BaseAcitivity {

    public static final String EXTRA_IMAGE_LIST = "extra_image_list";
    public static final String EXTRA_IMAGE_POSITION = "extra_image_position";
    /**
     * Set by startSingleImageWithOptions for the launch it makes; initViews hands them to the
     * fragment and puts them back, so other launches show the menu and no label.
     */
    private static boolean showMenu = true;
    private static String label;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallary;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The list is null if the intent lacks this extra. The position defaults to 0, the first
        // image.
        ArrayList<Uri> list = intent.getParcelableArrayListExtra(EXTRA_IMAGE_LIST);
        int imagePosition = intent.getIntExtra(EXTRA_IMAGE_POSITION, 0);
        // setStatusBarColor exists only from API 21 (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_container, GalleryFragment.newInstance(list, imagePosition, showMenu, label)).commit();
        }
        showMenu = true;
        label = null;

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so this vertical exit animation replaces the default close
        // transition.
        overridePendingTransition(R.anim.anim_vertical_pop_enter, R.anim.anim_vertical_exit);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate so the vertical enter animation is used when this activity
        // opens.
        overridePendingTransition(R.anim.anim_vertical_enter, R.anim.anim_vertical_pop_exit);
        super.onCreate(savedInstanceState);
    }

    /**
     * 以提供的 URI 打开 Activity
     *
     * @param context 宿主 Context
     * @param image   待查看的图片
     */
    public static void startSingleImage(@NonNull Context context, @NonNull String image) {
        context.startActivity(buildSingleImageIntent(image, context));
    }

    /**
     * The statics are written before the activity starts, so initViews passes them to the
     * fragment.
     */
    public static void startSingleImageWithOptions(@NonNull Context context, @NonNull String image, @NonNull boolean showMenu, String label) {
        GalleryActivity.showMenu = showMenu;
        GalleryActivity.label = label;
        context.startActivity(buildSingleImageIntent(image, context));
    }

    /**
     * 以提供的 URI 数组打开 Activity，并选定特定位置的图片
     *
     * @param context   宿主 Context
     * @param position  图片数组中选择图片的位置
     * @param imageList 待预览的图片数组
     */
    public static void startImageList(@NonNull Context context, int position, @NonNull ArrayList<String> imageList) {
        context.startActivity(buildImageListIntent(context, position, imageList));
    }

    /**
     * 构建用来显示图片列表中指定的某一张照片的 Intent
     *
     * @param context   宿主 Context
     * @param position  展示图片数组中的图片的位置
     * @param imageList 待展示的图片数组
     * @return 用来启动 {@link GalleryActivity} 的 Intent
     */
    public static Intent buildImageListIntent(Context context, int position, ArrayList<String> imageList) {
        // Every path string is parsed with Uri.parse. Position is not range-checked here.
        ArrayList<Uri> images = new ArrayList<>();
        for (String path : imageList) {
            images.add(Uri.parse(path));
        }

        return buildIntent(context, position, images);
    }

    /**
     * 用来构建仅显示一张单张图片的 Intent
     *
     * @param image   待展示的图片
     * @param context 使用的 Context
     * @return 用来启动 {@link GalleryActivity} 的 Intent
     */
    public static Intent buildSingleImageIntent(String image, Context context) {
        ArrayList<Uri> images = new ArrayList<>();
        images.add(Uri.parse(image));

        // A single image is always at position 0.
        return buildIntent(context, 0, images);
    }

    /**
     * All launch paths end here, so every intent carries the same three extras.
     */
    private static Intent buildIntent(Context context, int position, ArrayList<Uri> imageList) {
        return new Intent(context, GalleryActivity.class)
                .putParcelableArrayListExtra(EXTRA_IMAGE_LIST, imageList)
                .putExtra(EXTRA_IMAGE_POSITION, position).putExtra("com.lornelia.base.activity.KEY_TRANSITION_MODE", 8);
    }
}
