/*
 * Renders the search screen as module rows of two types. Type 0 holds a nested list of search
 * results with a footer, and type 1 holds a nested "maybe like" recommendation list. Binding a row
 * creates its nested adapter and exposure tracker and stores them in fields. refreshData and
 * updateExposure read those fields, so the matching row must have been bound before either is
 * called. Exposure callbacks pass the visible item, serialised with Gson, to StatManager. Item
 * clicks open the service info screen, and recommendation clicks also send a tracking event.
 */
package com.lornelia.cloud.search.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.serviceinfo.newserviceinfo.ServiceInfoActivityNew;
import com.lornelia.cloud.bean.MaybeLikeProductBean;
import com.lornelia.cloud.bean.SearchResultBean;
import com.lornelia.cloud.bean.SearchResultModuleBean;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.dlbaselib.adapter.BaseMultiItemQuickAdapter;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.lanvivia.voicemodel.exposure.EntertainCacheUtil;
import com.lanvivia.voicemodel.exposure.ExposureListener;
import com.lanvivia.voicemodel.exposure.StatManager;
import com.lanvivia.voicemodel.utils.MapUtils;
import com.kf5.sdk.helpcenter.ui.HelpCenterTypeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchModuleAdapter extends BaseMultiItemQuickAdapter<SearchResultModuleBean, BaseViewHolder2> {


    /**
     * Positions the search exposure tracker should ignore. refreshData resets this list to hold
     * only the adapter's last position.
     */
    private List<Integer> searchPositions;
    private SearchResultAdapter searchAdapter;
    private MaybeLikeProductAdapter recommendAdapter;
    private View footerView;
    private EntertainCacheUtil searchExposureHelper;
    private EntertainCacheUtil recommendExposureHelper;

    /**
     * View type 0 maps to the normal search result layout and type 1 to the "maybe like" layout.
     */
    public SearchModuleAdapter(List<SearchResultModuleBean> data) {
        super(data);
        searchPositions = new ArrayList<>();
        addItemType(0, R.layout.item_search_result_normal);
        addItemType(1, R.layout.item_search_result_maybe_like);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // A layout id of -404 inflates the default module layout; any other id is inflated as
        // given.
        if (-404 == layoutResId) {
            return super.getItemView(R.layout.item_home_module_default, parent);
        }
        return super.getItemView(layoutResId, parent);
    }


    private void convertRecommend(BaseViewHolder2 helper, SearchResultModuleBean item) {
        if (item == null || item.getMaybeLikeProductBean() == null) {
            return;
        }
        helper.setText(R.id.tv_title, item.getMaybeLikeProductBean().getTitle());
        RecyclerView rvMaybeLike = helper.getView(R.id.rv_maybe_like);
        // Every bind creates a new layout manager, adapter and tracker, replacing the ones stored
        // by earlier binds.
        rvMaybeLike.setLayoutManager(new LinearLayoutManager(mContext));
        recommendAdapter = new MaybeLikeProductAdapter();
        rvMaybeLike.setAdapter(recommendAdapter);
        recommendExposureHelper = new EntertainCacheUtil("maybeLike", 0);
        recommendExposureHelper.attach(rvMaybeLike, new ExposureListener() {
            @Override
            public void onItemViewVisible(int position, String currentPid, boolean toExposed, boolean toUnExposed) {

                // position indexes recommendAdapter's current data, and the element at that index
                // is serialised and reported with code 33.
                StatManager.getInstance().addExposure(33,
                        GsonHelper.getGson().toJson(recommendAdapter.getData().get(position)), "游戏搜索页-游戏推荐", "游戏搜索页-游戏推荐");
            }

        });
        recommendAdapter.setNewData(item.getMaybeLikeProductBean().getList());
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter2 adapter, View view, int position) {

                ServiceInfoActivityNew.start(mContext, recommendAdapter.getData().get(position).getProduct_code());

                // Sends the clicked product's code, name and event id (as a string), plus the
                // localized "click" label, as the recommend_game event.
                Map build = MapUtils
                        .instance()
                        .putObj("productcode", recommendAdapter.getData().get(position).getProduct_code())
                        .putObj("title", recommendAdapter.getData().get(position).getProduct_name())
                        .putObj("share_get_positionc", String.valueOf(recommendAdapter.getData().get(position).getEvent_id()))
                        .putObj("eventtype", ResourceUtils.getString(R.string.click))
                        .build();
                ObtarenAgent.track(AppInfo.getContext(), "recommend_game", build);
            }
        });
    }

    private void convertSearch(BaseViewHolder2 helper, SearchResultModuleBean item) {
        if (item == null || item.getSearchResultBeans() == null) {
            return;
        }
        RecyclerView rvSearchNormal = helper.getView(R.id.rv_search_normal);
        rvSearchNormal.setLayoutManager(new LinearLayoutManager(mContext));
        searchAdapter = new SearchResultAdapter();
        rvSearchNormal.setAdapter(searchAdapter);
        searchExposureHelper = new EntertainCacheUtil("searchResult", 0);
        searchExposureHelper.attach(rvSearchNormal, new ExposureListener() {
            @Override
            public void onItemViewVisible(int position, String currentPid, boolean toExposed, boolean toUnExposed) {
                StatManager.getInstance().addExposure(32,
                        GsonHelper.getGson().toJson(searchAdapter.getData().get(position)), "游戏搜索页-搜索结果",  "游戏搜索页-搜索结果");

            }

        });
        // addFooter must run before the click listener below is set, because footerView is null
        // until it has run once and is replaced on each call.
        addFooter();
        searchAdapter.setNewData(item.getSearchResultBeans());
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter2 adapter, View view, int position) {

                ServiceInfoActivityNew.start(mContext, searchAdapter.getData().get(position).getProduct_code());
            }
        });


        // Tapping the footer calls HelpCenterTypeActivity.a, then tracks tab_customer_service with
        // position "3".
        footerView.setOnClickListener(new OnNoDoubleClickListener() {


            @Override
            protected void onNoDoubleClick(View v) {
                HelpCenterTypeActivity.a(mContext);
                Map<String, Object> searchPtCustomerServiceMap = new HashMap<String, Object>();
                searchPtCustomerServiceMap.put("customer_service_event_position", "3");
                ObtarenAgent.track(AppInfo.getContext(), "tab_customer_service", searchPtCustomerServiceMap);
            }
        });
    }


    @Override
    protected void convert(BaseViewHolder2 helper, SearchResultModuleBean item) {
        // Rows of any view type other than 0 or 1 are left unbound.
        switch (helper.getItemViewType()) {
            case 0:
                convertSearch(helper, item);
                break;
            case 1:
                convertRecommend(helper, item);
                break;
        }
    }

    private void addFooter() {
        // Inflated without a parent, so each call creates a fresh footer for the newly created
        // search adapter.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.foot_search_game, null, false);
        searchAdapter.setFooterView(footerView);
        searchAdapter.setHeaderFooterEmpty(false, true);
    }

    public void refreshData(int type, SearchResultModuleBean data) {
        // Type 0 replaces the search results and tells the tracker to ignore the adapter's last
        // position, so an item count of 6 gives an ignored position of 5. Any other type replaces
        // the recommendation list.
        if (type == 0) {
            searchAdapter.setNewData(data.getSearchResultBeans());
            searchPositions.clear();
            searchPositions.add(searchAdapter.getItemCount() - 1);
            searchExposureHelper.setIgnorePositions(searchPositions);
        } else {
            recommendAdapter.setNewData(data.getMaybeLikeProductBean().getList());
        }
    }

    /**
     * 更新列表的曝光可见状态
     *
     * @param visibleUser
     * @param type        0 type搜索列表   1type 推荐列表
     * @param fromUser
     */
    public void updateExposure(boolean visibleUser, int type, boolean fromUser) {
        // Type 0 changes only the search tracker. Type 1 with fromUser changes both trackers,
        // passing true only to the recommendation tracker. Type 1 without fromUser, or any other
        // type, changes only the recommendation tracker, passing false.
        if (type == 0) {
            searchExposureHelper.setVisible(visibleUser, false);
        } else if (type == 1 && fromUser) {
            searchExposureHelper.setVisible(visibleUser, false);
            recommendExposureHelper.setVisible(visibleUser, true);
        } else {
            recommendExposureHelper.setVisible(visibleUser, false);
        }
    }
}
