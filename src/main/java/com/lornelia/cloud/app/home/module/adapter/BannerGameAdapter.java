/*
 * Binds each game laid over a module banner: the live flag through
 * HomeModuleAdapter2.bindLiveFlag, an optional corner tag, the name and the small icon. When both
 * tag flags are set, the often-used label wins over the game's own superscript.
 */
package com.lornelia.cloud.app.home.module.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.module.HomeModuleAdapter2;
import com.lornelia.cloud.bean.HomeGameBean;
import com.lornelia.cloud.extensions.ViewResUtils;
import com.lornelia.cloud.util.HomeSectionBuilder;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;

import java.util.List;

/**
 * Games laid over a home module's banner background: icon and name.
 */
public class BannerGameAdapter extends BaseQuickAdapter2<HomeGameBean, BaseViewHolder2> {

    public BannerGameAdapter(List<HomeGameBean> data) {
        super(R.layout.item_home_game_banner, data);
    }

    @Override
    protected void convert(BaseViewHolder2 helper, HomeGameBean item) {
        HomeModuleAdapter2.bindLiveFlag(helper, item);
        // The tag is visible when either flag equals 1; any other value hides it.
        helper.setGone(R.id.tv_tag, item.is_often() == 1 || item.is_show_superscript() == 1);
        // Checked first, so a game with both flags at 1 shows the fixed often-used label and
        // ignores its superscript.
        if (item.is_often() == 1) {
            HomeSectionBuilder.INSTANCE.bindTag((TextView) helper.getView(R.id.tv_tag), ViewResUtils.getStringById(R.string.module_tag_often_use), "#30CE89");
        } else if (item.is_show_superscript() == 1) {
            // Both the text and the background color come from the game data.
            HomeSectionBuilder.INSTANCE.bindTag((TextView) helper.getView(R.id.tv_tag), item.getSuperscript_text(), item.getSuperscript_bg_color());
        }
        helper.setText(R.id.tv_title, item.getProduct_name());
        // The banner shows the small icon, not the main cover.
        ImageLoader.loadImage(mContext, (ImageView) helper.getView(R.id.iv_icon), item.getProduct_info_icon());
    }
}
