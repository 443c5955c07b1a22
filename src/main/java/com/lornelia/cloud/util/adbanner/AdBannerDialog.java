/*
 * Builds the ViewPager's pages on demand, one ImageView per AdInfo, and removes each page's view
 * when the pager drops it. A tap on an image marks that AdInfo clicked and passes it on. The close
 * icon reads the check box, dismisses the dialog and then reports. The list is kept by reference,
 * so getAdInfos hands back the same objects whose clicked flags a caller can check after the
 * dialog ends. Listeners are read only when the user acts, so they can be set after construction.
 */
package com.lornelia.cloud.util.adbanner;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.cloud.util.addialog.bean.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad pop-up: the ads' images to swipe through, a close button and a "don't remind me today"
 * box. A click marks its ad clicked and tells the click listener; closing tells the dismiss
 * listener whether the box was ticked.
 */
public class AdBannerDialog extends Dialog {

    public interface AdClickListener {
        void onAdClick(View view, AdInfo info);
    }

    public interface AdDismissListener {
        void onAdDismiss(boolean noReminder);
    }

    private final List<AdInfo> adInfos;
    private AdClickListener clickListener;
    private AdDismissListener dismissListener;
    private CheckBox cbNoReminder;

    public AdBannerDialog(Context context, List<AdInfo> adInfos) {
        super(context);
        // A null list becomes an empty one, so getCount answers 0 and the pager shows no pages
        // instead of throwing.
        this.adInfos = adInfos == null ? new ArrayList<>() : adInfos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ad_banner);
        ViewPager pager = findViewById(R.id.vp_ad_banner);
        // Kept in a field because close reads its state later.
        cbNoReminder = findViewById(R.id.cb_ad_no_reminder);
        findViewById(R.id.iv_ad_close).setOnClickListener(v -> close());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adInfos.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // position runs from 0 to size minus 1, the range that getCount gives the pager.
                final AdInfo info = adInfos.get(position);
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.loadImage(container.getContext(), image, info.getActivityImg());
                // The ad is flagged before the listener runs, so the listener already sees
                // isClicked true; the dialog itself stays open.
                image.setOnClickListener(v -> {
                    info.setClicked(true);
                    if (clickListener != null) {
                        clickListener.onAdClick(v, info);
                    }
                });
                // The view itself is the page's key object, which isViewFromObject matches by
                // identity and destroyItem removes.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    private void close() {
        // Read before dismiss so the box's state is captured; it is false when the layout has no
        // such box.
        boolean noReminder = cbNoReminder != null && cbNoReminder.isChecked();
        // Only the close icon reaches the dismiss listener; a dismiss by back press or by touching
        // outside never calls onAdDismiss.
        dismiss();
        if (dismissListener != null) {
            dismissListener.onAdDismiss(noReminder);
        }
    }

    public List<AdInfo> getAdInfos() {
        return adInfos;
    }

    public void setOnAdClickListener(AdClickListener listener) {
        clickListener = listener;
    }

    public void setOnAdDismissListener(AdDismissListener listener) {
        dismissListener = listener;
    }
}
