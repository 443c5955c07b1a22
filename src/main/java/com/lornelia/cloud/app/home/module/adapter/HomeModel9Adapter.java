/*
 * Binds a grid of home-page games, showing the live flag, an optional corner tag, a title, a
 * description, a Fresco image that auto-plays, and side margins that alternate by position. It
 * casts each item's layout params to GridLayoutManager.LayoutParams, so it must be attached to a
 * RecyclerView that uses a GridLayoutManager.
 */
package com.lornelia.cloud.app.home.module.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.module.HomeModuleAdapter2;
import com.lornelia.cloud.bean.HomeGameBean;
import com.lornelia.cloud.extensions.ViewResUtils;
import com.lornelia.cloud.util.HomeSectionBuilder;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HomeModel9Adapter extends BaseQuickAdapter2<HomeGameBean, BaseViewHolder2> {

    public HomeModel9Adapter(List<HomeGameBean> data) {
        super(R.layout.item_home_model_9, data);
    }

    @Override
    protected void convert(BaseViewHolder2 helper, HomeGameBean item) {
        HomeModuleAdapter2.bindLiveFlag(helper, item);
        // As in the other home module adapters, is_often takes priority over is_show_superscript
        // when both are 1.
        helper.setGone(R.id.tv_tag,item.is_often()==1||item.is_show_superscript()==1);
        if (item.is_often()==1){
            HomeSectionBuilder.INSTANCE.bindTag((TextView) helper.getView(R.id.tv_tag), ViewResUtils.getStringById(R.string.module_tag_often_use),"#30CE89");
        }else if (item.is_show_superscript()==1){
            HomeSectionBuilder.INSTANCE.bindTag((TextView) helper.getView(R.id.tv_tag), item.getSuperscript_text(),item.getSuperscript_bg_color());
        }
        helper.setText(R.id.tv_title, item.getProduct_name());
        helper.setText(R.id.tv_desc, item.getDesc());
        SimpleDraweeView ivPicture = helper.getView(R.id.iv_picture);
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(item.getProduct_main_image())
                .build();
        ivPicture.setController(draweeController);
        // Position 0 is skipped and keeps the margins already in its layout params; from position
        // 1 on, the pair alternates, so position 1 gets px24 then px8 and position 2 gets px8 then
        // px24.
        if (helper.getAdapterPosition()>0){
            if (helper.getAdapterPosition()%2==0){
                // getDimension returns a float, and the int cast drops any fraction of a pixel.
                HomeSectionBuilder.INSTANCE.setHorizontalMargins((GridLayoutManager.LayoutParams) helper.itemView.getLayoutParams(),
                        (int) mContext.getResources().getDimension(R.dimen.px8),
                        (int) mContext.getResources().getDimension(R.dimen.px24));
            }else if (helper.getAdapterPosition()%2==1){
                // Since positions here are positive, %2 is 0 or 1, so these two branches cover
                // every row after the first.
                HomeSectionBuilder.INSTANCE.setHorizontalMargins((GridLayoutManager.LayoutParams) helper.itemView.getLayoutParams(),
                        (int) mContext.getResources().getDimension(R.dimen.px24),
                        (int) mContext.getResources().getDimension(R.dimen.px8));
            }
        }

    }


}
