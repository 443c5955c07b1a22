/*
 * Binds a row of tab guide bubbles spread evenly across the screen, each with a text and an arrow
 * tinted by the tab's guide color. Visibility follows the tab's flags and a show rule whose state
 * is kept in SharedPrefs for each tab id. That state persists across app runs and advances on
 * every bind, not on every time the bubble is seen.
 */
package com.lornelia.cloud.app.home.module;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dalong.matisse.util.DateUtils;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.TabMenuBean;
import com.lornelia.cloud.util.SharedPrefs;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;

import java.util.List;

public class TabGuideAdapter extends BaseQuickAdapter2<TabMenuBean, BaseViewHolder2> {
    /**
     * Field initializers run after the super constructor, so getData() already holds the
     * constructor's list; with a 1080-pixel screen and four tabs, each item is 270 pixels wide.
     */
    private final int itemWidth =  ScreenUtil.getScreenW() /getData().size();

    public TabGuideAdapter(List<TabMenuBean> data) {
        super(R.layout.item_home_tab_guide,data);
    }

    @Override
    protected void convert(BaseViewHolder2 helper, TabMenuBean item) {
        helper.itemView.getLayoutParams().width = itemWidth;
        helper.setText(R.id.tv,item.getGuide_text());
        ImageView iv = helper.getView(R.id.iv);
        if (!TextUtils.isEmpty(item.getGuide_color())){
            GradientDrawable drawable  = (GradientDrawable) helper.getView(R.id.tv).getBackground();
            drawable.setColorFilter(parseColor(item.getGuide_color()), PorterDuff.Mode.SRC_OVER); // 按照指定color改变shape颜色
            iv.setColorFilter(parseColor(item.getGuide_color()));
        }
        // The first tab, tabs with show_guide 0 and tabs already marked as showed never show the
        // bubble.
        if (helper.getAdapterPosition() == 0 ||item.getShow_guide() == 0 ||item.isShowed()){
            helper.setGone(R.id.tv,false);
            helper.setGone(R.id.iv,false);
         }
        // Rule 2 shows the bubble only at the first bind of a day: the stored date is read and
        // then overwritten with today's date.
        if (2 == item.getGuide_show_rule()) {
            if (DateUtils.isToday(SharedPrefs.getValue("sp_home_tab_guide_time" + item.getId(), ""))) {
                helper.setGone(R.id.tv, false);
                helper.setGone(R.id.iv, false);
            }
            SharedPrefs.putValue("sp_home_tab_guide_time" + item.getId(), DateUtils.getCurrentDate());
        }else if (3 == item.getGuide_show_rule()){
            // Rule 3 counts same-day binds starting at 1: the first bind of a day only stores the
            // date, the next three see counts 1 to 3 and show the bubble, and the fifth sees 4 and
            // hides it.
            if (DateUtils.isToday(SharedPrefs.getValue("sp_home_tab_guide_time" + item.getId(), ""))) {
                int count = SharedPrefs.getValue("sp_home_tab_guide_count" + item.getId(), 1);
                if (count > 3) {
                    helper.setGone(R.id.tv, false);
                    helper.setGone(R.id.iv, false);
                }
                SharedPrefs.putValue("sp_home_tab_guide_count" + item.getId(), count + 1);
            }
            SharedPrefs.putValue("sp_home_tab_guide_time" + item.getId(), DateUtils.getCurrentDate());
        }
    }
    /**
     * Falls back to a fixed default color when Color.parseColor rejects the string, for example a
     * malformed value.
     */
    private  int parseColor(String color){
        int parseColor;
        try{
            parseColor= Color.parseColor(color);
        }catch (Exception e){
            e.printStackTrace();
            parseColor = Color.parseColor("#FF9914");
        }
        return parseColor;
    }
}
