/*
 * A fixed pager of three pages whose count comes from PAGES. Each page is a full-size ImageView
 * made when the pager asks for it and removed when the pager drops it.
 */
package com.lornelia.cloud.wiget.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lornelia.cloud.R;

/**
 * The guide pages shown on the first start, one picture each.
 */
public class ImageVPAdapter extends PagerAdapter {

    /**
     * Pages follow the array's order; adding an entry adds a page with no other change, since
     * getCount reads the length.
     */
    private static final int[] PAGES = {R.mipmap.wiget_guide_1, R.mipmap.wiget_guide_2, R.mipmap.wiget_guide_3};

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        // CENTER_CROP fills the whole page and cuts off the picture's edges when its shape differs
        // from the screen.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(PAGES[position]);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view made in instantiateItem, so the container holds only the pages the
        // pager still keeps.
        container.removeView((View) object);
    }
}
