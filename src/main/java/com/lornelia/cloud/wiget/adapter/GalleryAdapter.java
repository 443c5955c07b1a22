package com.lornelia.cloud.wiget.adapter;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.List;

/**
 * The pages of the image gallery: each image is fetched to a file (kept for saving and sharing)
 * and shown from it; a tap on a page and each finished load go to the listener.
 */
public class GalleryAdapter extends PagerAdapter {

    private final List<Uri> images;
    private final PageListener listener;
    private final SparseArray<File> files = new SparseArray<>();

    public GalleryAdapter(List<Uri> images, PageListener listener) {
        this.images = images;
        this.listener = listener;
    }

    /**
     * The loaded file of a page, or null while it is not loaded.
     */
    @Nullable
    public File getImageFile(int position) {
        return files.get(position);
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> listener.onImageClick());
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Glide.with(imageView).asFile().load(images.get(position)).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                files.put(position, resource);
                Glide.with(imageView).load(resource).into(imageView);
                listener.onImageLoaded(position);
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public interface PageListener {
        void onImageClick();

        void onImageLoaded(int position);
    }
}
