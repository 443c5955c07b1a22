/*
 * Stand-in for the Banner library (com.youth.banner, not served): a view that shows its pictures one
 * at a time, moving to the next every few seconds once started, and reports taps with the slide's
 * position. The shrunk method names are the ones its caller uses: a(loader) sets the image loader,
 * b(list) the pictures, a(listener) the tap listener, c() starts it.
 */
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.f.b_2;
import com.youth.banner.g.a_2;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private static final long DELAY_TIME = 3000;
    private a_2 imageLoader;
    private b_2 listener;
    private final List<Object> images = new ArrayList<>();
    private final List<ImageView> slides = new ArrayList<>();
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (slides.size() > 1) {
                show((current + 1) % slides.size());
                postDelayed(this, DELAY_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner a(a_2 imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner b(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        return this;
    }

    public Banner a(b_2 listener) {
        this.listener = listener;
        return this;
    }

    public Banner c() {
        removeCallbacks(next);
        removeAllViews();
        slides.clear();
        for (int i = 0; i < images.size(); i++) {
            ImageView slide = imageLoader.createImageView(getContext());
            if (slide == null) {
                slide = new ImageView(getContext());
            }
            slide.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = i;
            slide.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            addView(slide, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageLoader.displayImage(getContext(), images.get(i), slide);
            slides.add(slide);
        }
        show(0);
        postDelayed(next, DELAY_TIME);
        return this;
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < slides.size(); i++) {
            slides.get(i).setVisibility(i == position ? VISIBLE : GONE);
        }
    }
}
