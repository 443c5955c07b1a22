/*
 * Shows one game ranking as a vertical list and reports taps, connections and row exposure for
 * analytics. The rank id, rank name and tab index travel in the fragment arguments set by
 * newInstance. initRequest reads them and asks the presenter for the list, which comes back
 * through showGameList into the adapter. showGameList then posts a HomeRefreshEvent on the
 * EventBus, and this fragment receives it in onRankRefresh to re-check which rows are visible, as
 * onResume also does. The adapter and exposure helper are only created in initViewAndData, so the
 * callbacks that use them depend on that method having run first.
 */
package com.lornelia.cloud.app.home.gametab.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.event.HomeRefreshEvent;
import com.lornelia.cloud.app.home.game.adapter.GameRankAdapter;
import com.lornelia.cloud.app.home.rank.contract.GameRankContract;
import com.lornelia.cloud.app.home.game.presenter.GameRankPresenter;
import com.lornelia.cloud.app.serviceinfo.newserviceinfo.ServiceInfoActivityNew;
import com.lornelia.cloud.bean.GameRankBean;
import com.lornelia.cloud.components.ServiceHelper;
import com.lornelia.cloud.core.base.RootFragment;
import com.lornelia.cloud.model.TabSelectEvent;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.util.ClickUtil;
import com.lornelia.cloud.util.ResourceUtils;
import com.lanvivia.voicemodel.exposure.StatManager;
import com.lanvivia.voicemodel.exposure.EntertainCacheUtil;
import com.lanvivia.voicemodel.exposure.ExposureListener;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lornelia.cloud.util.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class GameRankListFragment extends RootFragment<GameRankPresenter> implements GameRankContract.View {

    /**
     * Argument keys shared by newInstance and initRequest; the tab index key is written as the
     * literal "index" in both places, so the two must change together.
     */
    private static final String KEY_RANK_ID = "key_rank_id";
    private static final String KEY_RANK_NAME = "key_rank_name";

    /**
     * Bound by ButterKnife from the layout returned by getLayoutById; it is null until binding,
     * which is why onResume and onRankRefresh check it before using the exposure helper.
     */
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    /**
     * rankId selects the list the presenter loads, rankName labels the analytics and exposure
     * reports, and index is this fragment's tab position, matched against TabSelectEvent.
     */
    private String rankId;
    private String rankName;
    private int index;

    private GameRankAdapter adapter;
    private EntertainCacheUtil exposureHelper;

    @Override
    public void initRequest() {
        super.initRequest();
        // Without arguments, as when the fragment was not built by newInstance, no first request
        // is sent, rankId and rankName stay null and index stays 0.
        if (getArguments() != null) {
            rankId = getArguments().getString(KEY_RANK_ID);
            rankName = getArguments().getString(KEY_RANK_NAME);
            index = getArguments().getInt("index");
            presenter.requestRankList(rankId);
        }
        // Reloads the list each time the tab whose index equals this fragment's index is selected,
        // so returning to the tab shows fresh ranking data.
        presenter.addRxBusSubscribe(TabSelectEvent.class, event -> {
            if (index == event.getIndex()) {
                presenter.requestRankList(rankId);
            }
        });
    }

    /**
     * Packs the three values into the argument Bundle, which initRequest reads back when the view
     * is set up.
     */
    public static GameRankListFragment newInstance(String rankId, String rankName, int index) {
        GameRankListFragment fragment = new GameRankListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_RANK_ID, rankId);
        args.putString(KEY_RANK_NAME, rankName);
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewAndData() {
        // Registration lasts until onDestroy, so HomeRefreshEvent is delivered for the whole
        // fragment lifetime, including while the view is gone.
        EventBus.getDefault().register(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setNestedScrollingEnabled(false);
        // The adapter starts with no data; the fixed footer is added once and stays below whatever
        // list showGameList later sets.
        adapter = new GameRankAdapter(null);
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setFooterView(createFooterView());
        // Positions come from the adapter; a null item or a click that ClickUtil counts as too
        // fast is ignored, so a double tap opens one screen.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            GameRankBean.GameInfo info = adapter.getItem(position);
            if (info == null || ClickUtil.isFastClick()) {
                return;
            }
            switch (view.getId()) {
                // Tapping the row opens the detail screen for the item's jump link, then sends a
                // "tab_page" event carrying the rank name, item name, the rank label and the jump
                // link as product code.
                case R.id.ll_root:
                    ServiceInfoActivityNew.start(mContext, info.getJump_link());
                    Map<String, Object> map = new HashMap<>();
                    map.put("service_mode", rankName);
                    map.put("title", info.getName());
                    map.put("game_cate", ResourceUtils.getString(R.string.rank, new Object[0]));
                    map.put("trigger_number", "76");
                    map.put("productcode", info.getJump_link());
                    ObtarenAgent.track(AppInfo.getContext(), "tab_page", map);
                    break;
                case R.id.tv_play:
                    // The item's main image URL is saved before connecting; mContext is cast to
                    // AppCompatActivity, so the host must be one or the cast throws
                    // ClassCastException.
                    SharedPrefs.putValue("KEY_FLOATING_IMG_URL", info.getMain_img());
                    ServiceHelper.getInstance().connect((AppCompatActivity) mContext, info.getJump_link());

                    Map<String, Object> map2 = new HashMap<>();
                    map2.put("$pagename", info.getName());
                    map2.put("connect_event_type", "1");
                    map2.put("title_type", ResourceUtils.getString(R.string.icon, new Object[0]));
                    map2.put("productcode", info.getJump_link());
                    ObtarenAgent.track(AppInfo.getContext(), "connect", map2);
                    break;
                default:
                    break;
            }
        });
        // The second argument is the stored GAME_TAB_HEIGHT value, or 0 when none was saved.
        exposureHelper = new EntertainCacheUtil(
                "游戏排行榜",
                SharedPrefs.getValue("GAME_TAB_HEIGHT", 0));
        exposureHelper.attach(mRecyclerView, new ExposureListener() {
            @Override
            public void onItemViewVisible(int position, String tagName, boolean pauseExposureOnScroll, boolean uploadOnlyWifi) {
                // The visible position indexes adapter.getData(), and the item at it is serialized
                // to JSON and reported with type 12 and the rank name.
                StatManager.getInstance().report(12,
                        GsonHelper.getGson()
                                .toJson(adapter.getData().get(position)),
                        "游戏库-排行榜",
                        rankName);
            }
        });
        // The list is set up: its rank loads now.
        initRequest();
    }

    /**
     * Builds the "no more data" footer: 12sp grey text, centred, with 8dp top and 18dp bottom
     * padding.
     */
    private View createFooterView() {
        TextView textView = new TextView(mContext);
        textView.setText(getResources().getString(R.string.no_more_data));
        textView.setTextSize(12f);
        textView.setTextColor(getResources().getColor(R.color.cl_c4c4c4));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, ScreenUtil.dp2px(8), 0, ScreenUtil.dp2px(18));
        return textView;
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_game_rank_list;
    }

    @Override
    public void showGameList(List<GameRankBean.GameInfo> list) {
        // A list that arrives before initViewAndData has created the adapter is dropped; the
        // posted event also reaches this fragment's own onRankRefresh.
        if (adapter != null) {
            adapter.setNewData(list);
            EventBus.getDefault().post(new HomeRefreshEvent(55));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRecyclerView != null) {
            // Both the recycler view and the exposure helper are set during view setup, so the
            // view check also guards the helper.
            exposureHelper.checkVisible(true);
        }
    }

    /**
     * Runs on the main thread, so the visibility check can touch the views right after any
     * HomeRefreshEvent, including the one showGameList posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRankRefresh(HomeRefreshEvent event) {
        if (mRecyclerView != null) {
            exposureHelper.checkVisible(true);
        }
    }

}
