/*
 * Binds each mine-tab module to a row with an optional title and a four-column grid of that
 * module's features. The grid and its adapter are built anew on every bind. Every inner
 * MineFeatureAdapter is given the same clicked-feature set that the constructor received. A tap on
 * a feature is passed to one OnFeatureClickListener as the module's index in the data (header rows
 * excluded) and the feature's position in its grid.
 */
package com.lornelia.cloud.app.home.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.module.MineFeatureAdapter;
import com.lornelia.cloud.bean.MineFeatureBean;
import com.lornelia.cloud.bean.MineModuleBean;
import com.lornelia.cloud.bean.SectionBean;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The modules of the mine tab: each a title over a grid of its features. A feature the user has
 * opened (its number in the clicked set) loses its dot or tag.
 */
public class MineModuleAdapter extends BaseQuickAdapter2<MineModuleBean, BaseViewHolder2> {

    /**
     * Column count of every module's inner feature grid.
     */
    private static final int FEATURE_COLUMNS = 4;

    /**
     * Kept as given and handed to each inner feature adapter; this class never changes it.
     */
    private final Set<String> clickedFeatNums;
    /**
     * May stay null, in which case feature taps do nothing.
     */
    private OnFeatureClickListener onFeatureClickListener;

    public MineModuleAdapter(List<MineModuleBean> data, Set<String> clickedFeatNums) {
        super(R.layout.item_mine_module, data);
        this.clickedFeatNums = clickedFeatNums;
    }

    public void setOnFeatureClickListener(OnFeatureClickListener listener) {
        this.onFeatureClickListener = listener;
    }

    /** Drops every module, as after signing out. */
    public void reset() {
        setNewData(null);
    }

    @Override
    protected void convert(BaseViewHolder2 helper, MineModuleBean item) {
        helper.setText(R.id.tv_title, item.getModule_name());
        // The title view is shown only when the module name is non-empty, so a nameless module
        // shows just its grid.
        helper.setGone(R.id.tv_title, !TextUtils.isEmpty(item.getModule_name()));
        List<SectionBean<MineFeatureBean>> rows = new ArrayList<>();
        // A null feature list still gets a grid, just an empty one.
        if (item.getFeat_list() != null) {
            for (MineFeatureBean feature : item.getFeat_list()) {
                // Writes the module name into each feature bean so the feature itself carries
                // which module it belongs to.
                feature.setModuleName(item.getModule_name());
                rows.add(new SectionBean<>(feature));
            }
        }
        RecyclerView rvFeature = helper.getView(R.id.rv_feature);
        // A recycled row gets a new layout manager and adapter, so it never keeps a previous
        // module's features.
        rvFeature.setLayoutManager(new GridLayoutManager(mContext, FEATURE_COLUMNS));
        // Lets the outer list do all scrolling instead of the nested grid.
        rvFeature.setNestedScrollingEnabled(false);
        MineFeatureAdapter featureAdapter = new MineFeatureAdapter(clickedFeatNums);
        featureAdapter.setNewData(rows);
        rvFeature.setAdapter(featureAdapter);
        // Taken once at bind time, minus the headers, to give an index into the module data. For
        // example, with one header the row at adapter position 3 reports module 2.
        final int modulePos = helper.getAdapterPosition() - getHeaderLayoutCount();
        featureAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (onFeatureClickListener != null) {
                onFeatureClickListener.onFeatureClick(modulePos, position);
            }
        });
    }

    /**
     * featurePos is the position inside that module's grid, not in the whole page.
     */
    public interface OnFeatureClickListener {
        void onFeatureClick(int modulePos, int featurePos);
    }
}
