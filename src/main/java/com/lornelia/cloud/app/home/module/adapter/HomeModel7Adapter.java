/*
 * Binds a list of home-page games, showing the live flag through HomeModuleAdapter2.bindLiveFlag,
 * a title, a Fresco image that plays animations on its own, and every tag as a chip. Tapping the
 * operation button stores the game's icon URL in shared preferences under KEY_FLOATING_IMG_URL,
 * asks ServiceHelper to connect with the game's product code, and records a click stat for the
 * game.
 */
package com.lornelia.cloud.app.home.module.adapter;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.module.HomeModuleAdapter2;
import com.lornelia.cloud.bean.HomeGameBean;
import com.lornelia.cloud.components.ServiceHelper;
import com.lornelia.cloud.util.ClickStatUtils;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HomeModel7Adapter extends BaseQuickAdapter2<HomeGameBean, BaseViewHolder2> {

    public HomeModel7Adapter(List<HomeGameBean> data) {
        super(R.layout.item_home_model_7, data);
    }

    @Override
    protected void convert(BaseViewHolder2 helper, final HomeGameBean item) {
        HomeModuleAdapter2.bindLiveFlag(helper, item);
        helper.setText(R.id.tv_title, item.getProduct_name());
        SimpleDraweeView ivPicture = helper.getView(R.id.iv_picture);
        // A new controller is built on each bind so a recycled view switches to this item's URI;
        // auto-play starts animated images once they load.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(item.getProduct_main_image())
                .build();
        ivPicture.setController(draweeController);
        LinearLayout parent = helper.getView(R.id.ll_tags);
        // Clears chips from the previous item bound to this recycled row.
        parent.removeAllViews();
        if (item.getTags() != null && !item.getTags().isEmpty()) {
            // There is no cap here: every tag in the list becomes a chip.
            for (String tag : item.getTags()) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_game_tag, parent, false);
                TextView tvTag = (TextView) view;
                tvTag.setText(tag);
                parent.addView(view);
            }
        }
        View tvOperation = helper.getView(R.id.tv_operation);
        // The listener is replaced on each bind and captures this item, so a recycled button
        // always acts on the item now shown.
        tvOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefs.putValue("KEY_FLOATING_IMG_URL", item.getProduct_info_icon());
                // The click throws ClassCastException unless mContext is an AppCompatActivity.
                ServiceHelper.getInstance().connect(((AppCompatActivity) mContext), item.getProduct_code());
                ClickStatUtils.trackClick(item.getProduct_name(), "1", "\u56fe\u6807", item.getProduct_code());
            }
        });
    }


}
