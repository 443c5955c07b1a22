package com.obtaren.easdk.banner;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.obtaren.easdk.R;

/**
 * Banner style 4: text above a video that shows its cover picture until it is tapped.
 */
public class BannerVideoViewEx {

    public void addVideoView(FrameLayout layout, Bitmap cover, BannerResourceBean resource, String content) {
        View view = LayoutInflater.from(layout.getContext()).inflate(R.layout.ea_banner_up_text_down_video, layout, false);
        TextView textView = view.findViewById(R.id.ea_text);
        if (content != null) {
            BannerContentBean contentBean = JSON.parseObject(content, BannerContentBean.class);
            textView.setText(contentBean != null ? contentBean.getText() : "");
        }
        final VideoView videoView = view.findViewById(R.id.ea_video);
        final ImageView coverView = view.findViewById(R.id.ea_picture);
        coverView.setImageBitmap(cover);
        final String url = resource.getVideo().get(0).getUrl();
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coverView.setVisibility(View.GONE);
                videoView.setVideoURI(Uri.parse(url));
                videoView.start();
            }
        });
        layout.addView(view);
    }
}
