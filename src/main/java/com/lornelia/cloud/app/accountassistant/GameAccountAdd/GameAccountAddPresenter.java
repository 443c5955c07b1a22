/*
 * Registers itself with the view on construction and drops the view in onDestroy. Every
 * asynchronous answer and every picker checks isReady first, so nothing reaches a destroyed
 * screen. The game list and single-game requests pass gateway configs to the view. The region
 * pickers reduce each tier's beans to name and position and show them in one shared AlertDialog
 * list. The tapped index maps back into the same list, and the pick goes to the view method for
 * that tier. The find methods are plain linear searches the view uses to match saved choices
 * against a loaded config.
 */
package com.lornelia.cloud.app.accountassistant.GameAccountAdd;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;
import com.lornelia.cloud.app.accountassistant.bean.GameConfigList;
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantUtil;
import com.lornelia.cloud.mvp.base.BaseView;
import com.lornelia.cloud.net.response.ApiResponse;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The add/modify screen's presenter: reads the games' account configs from the gateway (/v1/region
 * lists them, /v1/game gives one) and opens the game and region pickers, whose picks go back to the
 * screen.
 */
public class GameAccountAddPresenter implements GameAccountAddContract.Presenter {
    private GameAccountAddContract.View view;

    public GameAccountAddPresenter(GameAccountAddContract.View view) {
        this.view = view;
        // Handing itself to the view is all the wiring needed; creating the presenter is enough.
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void onDestroy() {
        // Callbacks that arrive later see isReady() false and drop their results.
        view = null;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public boolean isReady() {
        return view != null;
    }

    @Override
    public boolean isDuplicateAccount(GameAccountInfo accountInfo) {
        // An account counts as a duplicate when one is already stored for the same game code; it
        // reads the view's context, so it needs a live view.
        return AccountAssistantUtil.getAccountByGcode(view.getContext(), accountInfo.getGcode()) != null;
    }

    @Override
    public GameConfigAccount findGameConfig(GameAccountInfo accountInfo, List<GameConfigAccount> items) {
        // The first config with the same game code wins; the result is null when none matches.
        for (GameConfigAccount item : items) {
            if (item.getGame_code() == accountInfo.getGcode()) {
                return item;
            }
        }
        return null;
    }

    @Override
    public GameConfigAccount.RegionBean findRegion(GameConfigAccount.RegionBaseBean regionResult, GameConfigAccount game) {
        for (GameConfigAccount.RegionBean region : game.getRegion()) {
            // The region is matched by name only, and the first match is returned; the same holds
            // for the two area searches below.
            if (region.getRegion_name().equals(regionResult.getRegion_name())) {
                return region;
            }
        }
        return null;
    }

    @Override
    public GameConfigAccount.RegionBean.LargeAreaBean findLargeArea(GameConfigAccount.RegionBaseBean regionResult, GameConfigAccount.RegionBean region) {
        for (GameConfigAccount.RegionBean.LargeAreaBean area : region.getLarge_area()) {
            if (area.getRegion_name().equals(regionResult.getRegion_name())) {
                return area;
            }
        }
        return null;
    }

    @Override
    public GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean findSmallArea(GameConfigAccount.RegionBaseBean regionResult, GameConfigAccount.RegionBean.LargeAreaBean largeArea) {
        for (GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean area : largeArea.getSmall_area()) {
            if (area.getRegion_name().equals(regionResult.getRegion_name())) {
                return area;
            }
        }
        return null;
    }

    @Override
    public String getTitleForType(int type) {
        // TYPE_MODIFY gets the modify title; any other type gets the add title.
        return view.getContext().getString(type == GameAccountAddActivity.TYPE_MODIFY ? R.string.account_modify_title : R.string.account_add_title);
    }

    /** Lists the games; active (the user tapped the game) lets the user pick one, else the screen picks its own. */
    @Override
    public void openGameSelect(final Context context, final boolean active) {
        ApiManager.INSTANCE.getGatewayApi().getGameConfigList().enqueue(new Callback<ApiResponse<GameConfigList>>() {
            @Override
            public void onResponse(Call<ApiResponse<GameConfigList>> call, Response<ApiResponse<GameConfigList>> response) {
                // The answer is dropped when the screen is gone or the body or data is missing,
                // and a failure is silent, so the screen is told nothing in either case.
                if (!isReady() || response.body() == null || response.body().getData() == null) {
                    return;
                }
                final List<GameConfigAccount> games = response.body().getData().getList();
                // Without a user tap, the whole list goes to the view, which picks a game itself.
                if (!active) {
                    view.selectGameFromList(games);
                    return;
                }
                List<String> names = new ArrayList<>();
                for (GameConfigAccount game : games) {
                    names.add(game.getGame_name());
                }
                // Names are added in list order, so the dialog's index is the game's index.
                pick(context, names, position -> view.showGameConfig(games.get(position)));
            }

            @Override
            public void onFailure(Call<ApiResponse<GameConfigList>> call, Throwable t) {
            }
        });
    }

    @Override
    public void openRegionList(Context context, List<GameConfigAccount.RegionBean> regions) {
        // Each region is cut down to name and position so all three tiers share one picker.
        List<GameConfigAccount.RegionBaseBean> picks = new ArrayList<>();
        for (GameConfigAccount.RegionBean region : regions) {
            picks.add(new GameConfigAccount.RegionBaseBean(region.getRegion_name(), region.getRegion_position()));
        }
        pickRegion(context, picks, 1);
    }

    @Override
    public void openLargeAreaList(Context context, List<GameConfigAccount.RegionBean.LargeAreaBean> largeAreas) {
        List<GameConfigAccount.RegionBaseBean> picks = new ArrayList<>();
        for (GameConfigAccount.RegionBean.LargeAreaBean area : largeAreas) {
            picks.add(new GameConfigAccount.RegionBaseBean(area.getRegion_name(), area.getRegion_position()));
        }
        pickRegion(context, picks, 2);
    }

    @Override
    public void openSmallAreaList(Context context, List<GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean> smallAreas) {
        List<GameConfigAccount.RegionBaseBean> picks = new ArrayList<>();
        for (GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean area : smallAreas) {
            picks.add(new GameConfigAccount.RegionBaseBean(area.getRegion_name(), area.getRegion_position()));
        }
        pickRegion(context, picks, 3);
    }

    /** The game of the code, read from the gateway, becomes the screen's game. */
    @Override
    public void openGameList(Context context, int gameCode) {
        ApiManager.INSTANCE.getGatewayApi().getGameConfig(gameCode).enqueue(new Callback<ApiResponse<GameConfigAccount>>() {
            @Override
            public void onResponse(Call<ApiResponse<GameConfigAccount>> call, Response<ApiResponse<GameConfigAccount>> response) {
                // The body's data goes to the view unchecked; on failure the screen keeps what it
                // shows.
                if (isReady() && response.body() != null) {
                    view.showGameConfig(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<GameConfigAccount>> call, Throwable t) {
            }
        });
    }

    /** A list of the regions of one tier; the pick goes to the screen's tier (1 operator, 2 district, 3 sub-area). */
    private void pickRegion(Context context, final List<GameConfigAccount.RegionBaseBean> picks, final int tier) {
        List<String> names = new ArrayList<>();
        for (GameConfigAccount.RegionBaseBean pick : picks) {
            names.add(pick.getRegion_name());
        }
        pick(context, names, position -> {
            // Tier 1 feeds the first region field and 2 the second; any other value goes to the
            // third.
            if (tier == 1) {
                view.showRegionFirst(picks.get(position));
            } else if (tier == 2) {
                view.showRegionSecond(picks.get(position));
            } else {
                view.showRegionThird(picks.get(position));
            }
        });
    }

    private interface OnPicked {
        void picked(int position);
    }

    private void pick(Context context, List<String> names, final OnPicked onPicked) {
        // No dialog is shown once the view is gone.
        if (!isReady()) {
            return;
        }
        // setItems passes the tapped row's index as which, and the dialog closes on that tap.
        new AlertDialog.Builder(context)
                .setItems(names.toArray(new String[0]), (dialog, which) -> onPicked.picked(which))
                .show();
    }
}
