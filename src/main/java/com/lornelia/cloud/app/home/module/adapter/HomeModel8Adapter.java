/*
 * Binds a row of home-page games, showing the live flag, an optional corner tag, a Fresco image
 * that auto-plays, and margins chosen by position. The tag shows the "often used" string in a
 * fixed colour when is_often is 1, otherwise the superscript text and colour from the item when
 * is_show_superscript is 1; its visibility follows whether either flag is 1.
 */
package com.lornelia.cloud.app.home.module.adapter;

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

public class HomeModel8Adapter extends BaseQuickAdapter2<HomeGameBean, BaseViewHolder2> {

    public HomeModel8Adapter(List<HomeGameBean> data) {
        super(R.layout.item_item_home_model_8, data);
    }

    @Override
    protected void convert(BaseViewHolder2 helper, HomeGameBean item) {
        HomeModuleAdapter2.bindLiveFlag(helper, item);
        helper.setGone(R.id.tv_tag,item.is_often()==1||item.is_show_superscript()==1);
        // When both flags are 1, the often-used tag wins and the superscript is ignored.
        if (item.is_often()==1){
            HomeSectionBuilder.INSTANCE.bindTag((TextView) helper.getView(R.id.tv_tag), ViewResUtils.getStringById(R.string
                    .module_tag_often_use),"#30CE89");
        }else if (item.is_show_superscript()==1){
            HomeSectionBuilder.INSTANCE.bindTag((TextView) helper.getView(R.id.tv_tag), item.getSuperscript_text(),item.getSuperscript_bg_color());
        }
        SimpleDraweeView ivPicture = helper.getView(R.id.iv_picture);
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(item.getProduct_main_image())
                .build();
        ivPicture.setController(draweeController);
        // The first item gets px24 and px16 as the first and third margin arguments, the last item
        // px24 as the third only; with a single item only this first branch runs.
        if (helper.getAdapterPosition()==0){
            HomeSectionBuilder.INSTANCE.setViewMargins(helper.itemView,ViewResUtils.getPixelOffset(R.dimen.px24),0,ViewResUtils.getPixelOffset(R.dimen.px16),0);
        }else if (helper.getAdapterPosition()==getData().size()-1){
            HomeSectionBuilder.INSTANCE.setViewMargins(helper.itemView,0,0,ViewResUtils.getPixelOffset(R.dimen.px24),0);
        }else {
            // Middle items get explicit zeros to undo margins left on a recycled view by an end
            // position.
            HomeSectionBuilder.INSTANCE.setViewMargins(helper.itemView,0,0,0,0);
        }
    }


}
