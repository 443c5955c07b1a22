/*
 * Binds a sectioned list of feature entries: header rows show only their title, and item rows show
 * a name, an icon and, depending on the entry's icon type and rule, a dot, a tag image or neither.
 * Both kinds of row arrive as SectionBean objects, so convert and convertHeader cast them and hand
 * off to bindItem and bindHeader. The set passed to the constructor is kept by reference and read
 * on every item bind, so changes to it show up once the list is redrawn.
 */
package com.lornelia.cloud.app.home.module;

import android.widget.ImageView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.MineFeatureBean;
import com.lornelia.cloud.bean.SectionBean;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.cloud.util.NumberUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.core.base.BaseSectionAdapter;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;
import com.lornelia.dlbaselib.adapter.entity.SectionItem;

import java.util.Set;

public class MineFeatureAdapter extends BaseSectionAdapter {

    /**
     * Feature numbers that should show a badge; it is only consulted for entries whose icon rule
     * parses to 2.
     */
    private Set<String> featureNumSet;

    public MineFeatureAdapter(Set<String> featureNumSet) {
        // Starts with no data; rows are supplied later through the base adapter's data list.
        super(R.layout.item_mine_option, R.layout.head_mine_module, null);
        this.featureNumSet = featureNumSet;
    }

    @Override
    protected void convert(BaseViewHolder2 holder, Object item) {
        SectionBean<MineFeatureBean> t = (SectionBean<MineFeatureBean>) item;
        bindItem(holder, t);
    }

    protected void bindHeader(BaseViewHolder2 helper, SectionBean<MineFeatureBean> item) {
        helper.setText(R.id.tv_head, item.header);
    }

    @Override
    protected void convertHeader(BaseViewHolder2 helper, SectionItem item) {
        bindHeader(helper, (SectionBean<MineFeatureBean>) item);
    }


    /**
     * Removes at most one entry: the first non-header row whose jump link equals "2". Header rows
     * are skipped because their t field is not read. Breaking right after remove(i) keeps the loop
     * from reading indices that have shifted.
     */
    public void removeUnsupportedItem() {
        SectionBean<MineFeatureBean> t;
        for (int i = 0; i < mData.size(); i++) {
            t = (SectionBean<MineFeatureBean>) mData.get(i);
            if (!t.isHeader) {
                MineFeatureBean featureBean = t.t;
                if (StringUtils.equals(featureBean.getJump_link(), "2")) {
                    remove(i);
                    break;
                }
            }
        }
    }

    protected void bindItem(BaseViewHolder2 helper, SectionBean<MineFeatureBean> item) {

        helper.setText(R.id.tv_name, item.t.getFeat_name());
        ImageLoader.load(mContext, item.t.getIcon_image(), (ImageView) helper.getView(R.id.iv_icon));

        // hasNum overrides the icon type: with rule 2 and the number in the set, both the dot and
        // the tag are hidden, even for type 2 or 3.
        boolean hasNum = false;
        if (NumberUtils.parseInt(item.t.getIcon_rule()) == 2) {
            hasNum = featureNumSet.contains(item.t.getFeat_num());
        }
        if (NumberUtils.parseInt(item.t.getIcon_type()) == 1 || hasNum) {
            helper.setGone(R.id.view_point, false)
                    .setGone(R.id.iv_tag, false);
        } else {
            // Type 2 shows only the dot, type 3 shows only the tag image, and any other type shows
            // neither.
            helper.setGone(R.id.view_point, NumberUtils.parseInt(item.t.getIcon_type()) == 2)
                    .setGone(R.id.iv_tag, NumberUtils.parseInt(item.t.getIcon_type()) == 3);

            if (NumberUtils.parseInt(item.t.getIcon_type()) == 3) {
                ImageLoader.load(mContext, item.t.getIcon_tag_image(), (ImageView) helper.getView(R.id.iv_tag));
            }
        }
    }
}
