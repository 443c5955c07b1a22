/*
 * Builds an auto-playing picture carousel inside a given FrameLayout from a map of picture URL to
 * click event. addView inflates the carousel layout with the current activity as context and hands
 * the map's keys to the Banner as its picture list. A click at a position looks the URL up in that
 * same list, then maps it to the click event to launch. GlideImageLoader loads each URL into its
 * ImageView with Picasso.
 */
package com.obtaren.easdk.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obtaren.easdk.ContextManager;
import com.obtaren.easdk.R;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.StartActivityUtils;
import com.obtaren.easdk.view.collect.ActivityLifeManager;
import com.youth.banner.Banner;
import com.youth.banner.f.b_2;
import com.youth.banner.g.a_2;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
* Desc: 自动播放图片控件
* <p>
* -----------------------------------------------------------------------------------------------------------------
*/
public class BannerAutoPlayPicturesView {
    private static final String TAG = "BannerAutoPlayPicturesView";

    public void addView(final FrameLayout layout, final Map<String, String> images) {
        Context context = ActivityLifeManager.getInstance().getActivity();
        View view = LayoutInflater.from(context).inflate(R.layout.ea_banner_auto_play_pictures, layout, false);

        Banner banner = view.findViewById(R.id.banner);
        banner.a(new GlideImageLoader());
        // The keys are copied once into a list, so the displayed slides and the click lookup share
        // the same indexes. The map's iteration order decides the slide order.
        List<String> imageList = new ArrayList<>(images.keySet());
        banner.b(imageList);
        //设置是否可以点击
        banner.setClickable(true);
        banner.a(new b_2() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes imageList, and the URL found there keys back into images.
                // With keys [u1, u2], a click at position 1 launches the event stored for u2.
                LogUtils.i(TAG, "clickEvent:" + images.get(imageList.get(position)));
                StartActivityUtils.startActivity(ContextManager.getContext(), images.get(imageList.get(position)));
            }
        });

        banner.c();

        // Existing children are cleared first, so the carousel replaces whatever the layout held.
        layout.removeAllViews();
        layout.addView(view);
    }

    /**
    * Desc: 定义一个ImageLoader
    * <p>
    * -----------------------------------------------------------------------------------------------------------------
    */
    public class GlideImageLoader extends a_2 {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The path is cast to String, so the picture list must hold String entries only.
            Picasso.with(context).load((String)path).into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            return null;
        }
    }
}
