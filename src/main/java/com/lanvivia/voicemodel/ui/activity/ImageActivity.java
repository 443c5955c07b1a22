/*
 * Shows one remote image scaled to the screen width in a zoomable PhotoView and lets the user save
 * it once to a folder on external storage. initData reads the "imgUrl" and "code" extras and
 * closes at once if the URL is empty. It then starts the asynchronous load and works out a save
 * path from an MD5 of the URL. loadImage fetches the image as a Bitmap, keeps it in bitmap for
 * saving, resizes the view, and then loads the same bitmap again at that size for display. save
 * writes the kept bitmap, asks the media scanner to index the file and hides the save button.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.utils.ChatManager;
import com.lanvivia.voicemodel.utils.MD5Utils;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageActivity extends BaseActivity {

    /**
     * Receives the scaled drawable; a tap on the photo finishes the activity.
     */
    @BindView(R.id.img_view)
    PhotoView imgView;

    /**
     * Hidden when the target file already exists at start-up and again after each successful save.
     */
    @BindView(R.id.tv_save)
    TextView tvSave;
    private String imgUrl; //图片路径
    private PhotoViewAttacher photoAttacher;

    /**
     * Built by field initializers when the activity is constructed, so the folder path is fixed
     * before initData runs.
     */
    private String saveDir = Environment.getExternalStorageDirectory() + File.separator + "云电脑";
    private File saveDirFile = new File(saveDir);

    /**
     * mkdir creates only the last path segment and its result is ignored; if the folder is not
     * created, saveBitmap's FileOutputStream throws FileNotFoundException and returns with no
     * toast.
     */
    private void ensureSaveDir() {
        if (!saveDirFile.exists()) {
            saveDirFile.mkdir();
        }
    }

    /**
     * Two Glide requests run in sequence: the first decodes a Bitmap, and the second reloads that
     * Bitmap at the screen-fitted size into the PhotoView.
     */
    private void loadImage() {
        showProgress();
        com.bumptech.glide.Glide.with(context).asBitmap()
            .load(imgUrl)
            .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    resource.copy(Bitmap.Config.ARGB_8888, true);
                    // Until this callback runs, bitmap stays null and save() writes nothing.
                    bitmap = resource;
                    int resourceHeight = resource.getHeight();
                    final int resourceWidth = resource.getWidth();
                    // Scale fits the image to screen width, e.g. screen 1080 and image 540x300
                    // give scale 2.0, so the view becomes 1080x600.
                    float scale = (float) ScreenUtil.getScreenW() / (float) resourceWidth;
                    Logger.d("---->Glide:" + ScreenUtil.getScreenW() + "__" + scale + "__" + resourceWidth);
                    ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();
                    layoutParams.width = (int) (resource.getWidth() * scale);
                    layoutParams.height = (int) (resource.getHeight() * scale);
                    imgView.setLayoutParams(layoutParams);
                    try {
                        // The override makes the decoded drawable match the new layout size, and
                        // memory and disk caching are turned off for this one-off resize.
                        com.bumptech.glide.Glide.with((Activity) context)
                            .load(resource)
                            .apply(new RequestOptions().override((int) (resourceWidth * scale), (int) (resourceHeight * scale))
                                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable drawable,
                                                            @Nullable Transition<? super Drawable> transition) {
                                    try {
                                        // The progress indicator is stopped only here or in an
                                        // onLoadFailed callback.
                                        stopProgress();
                                        imgView.setImageDrawable(drawable);
                                        // The attacher is created only after the drawable is set,
                                        // so zoom and tap handling apply to the loaded image;
                                        // minimum scale 0.5 allows zooming out to half size.
                                        photoAttacher = new PhotoViewAttacher(imgView);
                                        photoAttacher.setZoomable(true);
                                        photoAttacher.setMinimumScale(0.5f);
                                        imgView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                                        photoAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                                            @Override
                                            public void onPhotoTap(View view, float x, float y) {
                                                finish();
                                            }

                                            public void onOutsidePhotoTap() {

                                            }
                                        });
                                    } catch (Exception e) {

                                    }

                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                    super.onLoadCleared(placeholder);
                                    // When Glide clears the load, the view drops the drawable so
                                    // it no longer holds a resource Glide may reuse.
                                    if (imgView != null) imgView.setImageDrawable(null);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    // A failure here happens after bitmap was set, so Save can
                                    // still write the image even though nothing is shown.
                                    stopProgress();
                                }
                            });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    super.onLoadCleared(placeholder);
                    if (imgView != null) imgView.setImageDrawable(null);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // A failure in the first request leaves bitmap null, so save() does nothing.
                    stopProgress();
                }
            });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image;
    }

    /**
     * Also bound to taps on the image view itself; it overrides the BaseActivity close().
     */
    @OnClick(R.id.img_view)
    @Override
    public void close() {
        finish();
    }

    @OnClick(R.id.tv_save)
    public void save() {
        // Reports the click with the raw code, its parsed form and the constant 73 before saving;
        // this runs even when no bitmap has loaded.
        OnLayUtils.onLayTabProductCodeClick(code, ChatManager.parseCode(code), 73);
        if (bitmap != null) {
            saveBitmap(bitmap);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Order matters: an empty URL shows a toast and returns before any load or path is set up.
        imgUrl = getIntent().getStringExtra("imgUrl");
        code = getIntent().getStringExtra("code");
        Logger.d("---->ImgUrl" + imgUrl);
        if (TextUtils.isEmpty(imgUrl)) {
            ToastUtil.show("图片路径无效");
            finish();
            return;
        }
        loadImage();
        // The same URL always hashes to the same name, e.g. saveDir/<32-char hash>.png, so
        // reopening an image that was already saved hides the button.
        urlHash = MD5Utils.md5Decode32(imgUrl);
        imgPath = saveDir + File.separator + urlHash + ".png";
        //判断当前图片状态
        imgFile = new File(imgPath);
        ensureSaveDir();
        if (imgFile.exists()) {
            tvSave.setVisibility(View.GONE);
        }
    }

    private Bitmap bitmap;
    private File imgFile;
    private String urlHash; //图片路径哈希值
    private String imgPath; // 图片保存路径
    private String code;

    /**
     * Writes bmp as JPEG at quality 100 to imgFile; on an open or write error it returns before
     * the scan and the toast, so the button stays visible.
     */
    public void saveBitmap(Bitmap bmp) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imgFile);
            //压缩
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            if (out != null) {
                try {
                    // Closed in finally so the stream is released on both success and error.
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 最后通知图库更新
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, a file path is indexed through MediaScannerConnection; older
            // releases use a broadcast instead.
            MediaScannerConnection.scanFile(this, new String[]{imgFile.getAbsolutePath()}, null, null);
        } else {
            Intent intent;
            // A directory path triggers a media-mounted rescan of the whole external storage
            // through the media provider's receiver, and a file path triggers a single-file scan.
            if (imgFile.isDirectory()) {
                intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
                intent.setClassName("com.android.providers.media", "com.android.providers.media.MediaScannerReceiver");
                intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
            } else {
                intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(imgFile));
            }
            sendBroadcast(intent);
        }
        tvSave.setVisibility(View.GONE);
        ToastUtil.show("保存成功");
    }
}
