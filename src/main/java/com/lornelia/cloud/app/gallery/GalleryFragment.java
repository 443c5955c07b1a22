/*
 * Shows a list of image URIs as swipeable pages under a toolbar, with save and share actions for
 * the page in view. onCreate reads the arguments that newInstance stored, and onViewCreated binds
 * the pager and toolbar. onActivityCreated then installs the toolbar, its auto-hide helper, the
 * adapter and the page listener, so it relies on the views already being bound. The save and share
 * items are enabled only while the adapter can return a file for the current page. That is
 * rechecked when the menu is built, when a page is selected and when the current page finishes
 * loading. Galleries of two or more images title the activity with the 1-based position and the
 * count.
 */
package com.lornelia.cloud.app.gallery;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.cloud.R;
import com.lornelia.cloud.components.gallery.ShareIntentFactory;
import com.lornelia.cloud.components.gallery.ShareLauncher;
import com.lornelia.cloud.components.gallery.widget.ToolbarAutoHideHelper;
import com.lornelia.cloud.core.base.BaseFragment;
import com.lornelia.cloud.service.SaveImageService;
import com.lornelia.cloud.util.FileUriHelper;
import com.lornelia.cloud.wiget.adapter.GalleryAdapter;
import com.lornelia.dlbaselib.permission.PermissionHelper;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.viewpagertransformers.HorizontalSlideTransformer;
import com.lanvivia.voicemodel.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 一个用来以 {@link ViewPager} 的方式展示多张选定的图片的 Fragment。
 */
public class GalleryFragment extends BaseFragment {

    /**
     * Prefixing each key with the class name keeps it apart from any other key in the arguments
     * bundle.
     */
    private static final String ARG_PREFIX = GalleryFragment.class.getName() + '.';
    private static final String ARG_IMAGE_LIST = ARG_PREFIX + "image_list";
    private static final String ARG_POSITION = ARG_PREFIX + "position";
    private static final String ARG_SHOW_MENU = ARG_PREFIX + "show_menu";
    private static final String ARG_LABEL = ARG_PREFIX + "label";

    private static final int REQUEST_CODE_STORAGE = 101;

    /**
     * Both stay null until onCreateOptionsMenu runs, and are never set when the menu is turned
     * off; updateMenuItems checks for that.
     */
    private MenuItem saveItem;
    private MenuItem shareItem;

    /**
     * Length of each toolbar show or hide animation, in milliseconds.
     */
    @BindInt(android.R.integer.config_mediumAnimTime)
    int mToolbarHideDuration;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.toobar_gallery)
    Toolbar mToolbar;

    /**
     * Created in onActivityCreated, while images, initialPosition and label are filled from the
     * arguments in onCreate.
     */
    private ToolbarAutoHideHelper toolbarHelper;
    private GalleryAdapter adapter;
    private int initialPosition;
    private ArrayList<Uri> images;
    private String label;

    /**
     * 创建一个新的包含指定的图片和初始位置的 Fragment
     *
     * @return {@link GalleryFragment} 的新的实例
     */
    public static GalleryFragment newInstance(ArrayList<Uri> images, int initialPosition, boolean showMenu, String label) {
        GalleryFragment fragment = new GalleryFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_IMAGE_LIST, images);
        args.putInt(ARG_POSITION, initialPosition);
        args.putBoolean(ARG_SHOW_MENU, showMenu);
        args.putString(ARG_LABEL, label);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);

        // The callback receives the visibility to animate to, and image taps flip it through
        // toggle.
        toolbarHelper = new ToolbarAutoHideHelper(getActivity(), 3, 2, visible -> {
            if (visible) {
                mToolbar.animate().alpha(1).translationY(0)
                        .setDuration(mToolbarHideDuration)
                        .setInterpolator(new FastOutSlowInInterpolator()).start();
            } else {
                // Moving up by the toolbar's bottom edge puts it fully above the top of the
                // screen: with its bottom at 168 px it slides to -168 while it fades out.
                int translation = -mToolbar.getBottom();
                mToolbar.animate().alpha(0).translationY(translation)
                        .setDuration(mToolbarHideDuration)
                        .setInterpolator(new FastOutSlowInInterpolator()).start();
            }
        });
        toolbarHelper.start();

        adapter = new GalleryAdapter(images, new GalleryAdapter.PageListener() {
            @Override
            public void onImageClick() {
                toolbarHelper.toggle();
            }

            @Override
            public void onImageLoaded(int position) {
                // A load on a neighbouring page changes nothing for the page in view, so only the
                // current page refreshes the menu.
                if (position == mViewPager.getCurrentItem()) {
                    updateMenuItems();
                }
            }
        });

        // The adapter goes in first so the pager has pages when the initial item is selected.
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(initialPosition);
        mViewPager.setPageTransformer(true, new HorizontalSlideTransformer());
        // Added after setCurrentItem, so the initial selection does not reach it; the updateTitle
        // call at the end covers the first page.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
                updateMenuItems();
            }
        });
        // The label stays as the title only for a single image; with two or more images,
        // updateTitle replaces it.
        if (label != null) {
            getActivity().setTitle(label);
        }
        updateTitle();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        images = arguments.getParcelableArrayList(ARG_IMAGE_LIST);
        initialPosition = arguments.getInt(ARG_POSITION);
        label = arguments.getString(ARG_LABEL);
        // Without this, onCreateOptionsMenu is never called for this fragment: no menu when the
        // caller asked for none.
        setHasOptionsMenu(arguments.getBoolean(ARG_SHOW_MENU));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Builds the save and share items and enables them to match the current page.
        inflater.inflate(R.menu.gallery, menu);
        saveItem = menu.findItem(R.id.action_save);
        shareItem = menu.findItem(R.id.action_share);
        updateMenuItems();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.action_save:
                requestSaveImage();
                return true;
            case R.id.action_share:
                shareCurrentImage();
                return true;
            // The toolbar's home button closes the activity.
            case android.R.id.home:
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private void requestSaveImage() {

        // Saving runs only when all storage permissions are granted; otherwise a toast asks for
        // them.
        PermissionHelper.requestPermission(getActivity(), (isAllGranted -> {
            if (isAllGranted) {
                saveCurrentImage();
            } else {
                ToastUtil.show(getActivity().getString(R.string.permission_storage_request));
            }
        }), PermissionHelper.PermissionType.PERMISSION_STORAGE_TYPE);
    }

    private void saveCurrentImage() {
        int currentItem = mViewPager.getCurrentItem();
        File imageFile = adapter.getImageFile(currentItem);
        // With no file for the page there is nothing to save, so it returns quietly; the menu
        // items are disabled in that case.
        if (imageFile == null) {
            return;
        }
        // The service gets the page's original URI together with its local file.
        SaveImageService.saveImage(images.get(currentItem), imageFile,getActivity());
    }

    private void shareCurrentImage() {
        int currentItem = mViewPager.getCurrentItem();
        File imageFile = adapter.getImageFile(currentItem);
        if (imageFile == null) {
            return;
        }
        Activity activity = getActivity();
        // The local file is turned into a URI for the share intent.
        Uri fileUri = FileUriHelper.getUriForFile(imageFile, activity);
        ShareLauncher.launch(ShareIntentFactory.createImageShareIntent(fileUri,
                activity.getString(R.string.game_picture)), activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // For results with REQUEST_CODE_STORAGE, the save is requested again once storage
        // permission is held.
        if (requestCode == REQUEST_CODE_STORAGE) {
            if (CommonUtils.hasStoragePermission(getActivity())) {
                requestSaveImage();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding here fills mViewPager, mToolbar and mToolbarHideDuration before
        // onActivityCreated uses them.
        ButterKnife.bind(this, view);
    }

    private void updateMenuItems() {
        // Page events can arrive before the menu exists, and the menu may be turned off; both
        // cases return here.
        if (saveItem == null || shareItem == null) {
            return;
        }
        File imageFile = adapter.getImageFile(mViewPager.getCurrentItem());
        boolean shouldEnable = imageFile != null;
        saveItem.setEnabled(shouldEnable);
        shareItem.setEnabled(shouldEnable);
    }

    private void updateTitle() {
        int imageCount = images.size();
        // With zero or one image, the title is left as it is.
        if (imageCount <= 1) {
            return;
        }
        int currentItem = mViewPager.getCurrentItem();
        // The position is shown 1-based: the first of five images passes 1 and 5 to the format.
        getActivity().setTitle(getString(R.string.gallery_title_multiple_format, currentItem + 1, imageCount));
    }

}
