/*
 * Binds each home-page module row to a layout chosen by its view type, of which fourteen are
 * registered, and fills it with a nested RecyclerView, a child adapter and click handling for that
 * module's products. Every bind method except the single-product one also replaces the module's
 * exposure tracker and product queue, both keyed by service name, and then starts visibility
 * tracking on the nested list. A visible product is either reported at once or queued under its
 * service. drainVisibleServices hands the queued lists to the caller, and refreshRow clears one
 * service's queue and re-runs its tracker. The maps are filled only while rows bind, so refreshRow
 * and the exposure listener expect the service's row to have been bound first.
 */
package com.lornelia.cloud.app.home.module;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.module.adapter.BannerGameAdapter;
import com.lornelia.cloud.app.home.module.adapter.FooterGameAdapter;
import com.lornelia.cloud.app.home.module.adapter.GridThreeGameAdapter;
import com.lornelia.cloud.app.home.module.adapter.GridThreeSpanAdapter;
import com.lornelia.cloud.app.home.module.adapter.GridTwoGameAdapter;
import com.lornelia.cloud.app.home.module.adapter.HomeModel7Adapter;
import com.lornelia.cloud.app.home.module.adapter.HomeModel8Adapter;
import com.lornelia.cloud.app.home.module.adapter.HomeModel9Adapter;
import com.lornelia.cloud.app.home.module.adapter.HorizontalGameAdapter;
import com.lornelia.cloud.app.home.module.adapter.LinearGameAdapter;
import com.lornelia.cloud.app.home.module.adapter.PreviewGameAdapter;
import com.lornelia.cloud.app.home.module.adapter.RoomGridAdapter;
import com.lornelia.cloud.app.home.module.adapter.RoomLinearAdapter;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.HomeGameBean;
import com.lornelia.cloud.bean.HomeModuleBean;
import com.lornelia.cloud.event.MoreCategoryEvent;
import com.lornelia.cloud.extensions.ViewResUtils;
import com.lornelia.cloud.util.EventBus;
import com.lornelia.cloud.util.HomeSectionBuilder;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.util.ViewUtils2;
import com.lornelia.dlbaselib.adapter.BaseMultiItemQuickAdapter;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;
import com.lanvivia.voicemodel.exposure.EntertainCacheUtil;
import com.lanvivia.voicemodel.exposure.ExposureHelper;
import com.lanvivia.voicemodel.exposure.ExposureListener;
import com.lanvivia.voicemodel.exposure.StatManager;
import com.lanvivia.voicemodel.ui.activity.HomeRecommendUserActivity;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeModuleAdapter2 extends BaseMultiItemQuickAdapter<HomeModuleBean, BaseViewHolder2> {

    /**
     * Minimum product count for the footer module to get its trailing entry view: with 6 products
     * the entry is added, with 5 it is not.
     */
    private static final int footerThreshold = 6;

    /** 单个产品模块的条目视图，用于曝光判断 */
    private View currentItemView;
    /** 曝光发生变化的服务列表 */
    private List<String> visibleServices;
    /**
     * Exposure tracker per service name. A new instance replaces the old one each time a row of
     * that service binds, so findServiceCache only reaches the tracker from the latest binding.
     */
    Map<String, EntertainCacheUtil> serviceCaches;
    /** 每个服务中可以曝光的产品列表 */
    Map<String, List<String>> serviceProducts;

    /**
     * Takes the module list as the adapter data and registers one layout per module type. The
     * three maps start empty and are filled only as rows bind.
     */
    public HomeModuleAdapter2(List<HomeModuleBean> data) {
        super(data);

        this.serviceCaches = new HashMap<>();
        this.serviceProducts = new HashMap<>();
        this.visibleServices = new ArrayList<>();


        // Types 2, 3, 6, 7, 9 and 10 share one layout and differ only in the layout manager and
        // child adapter that convert picks for them. Every other type has a layout of its own.
        addItemType(1, R.layout.item_home_model_1);
        addItemType(2, R.layout.item_home_module_2);
        addItemType(3, R.layout.item_home_module_2);
        addItemType(4, R.layout.item_home_module_4);
        addItemType(5, R.layout.item_home_module_5);
        addItemType(6, R.layout.item_home_module_2);
        addItemType(7, R.layout.item_home_module_2);
        addItemType(8, R.layout.item_home_module_8);
        addItemType(9, R.layout.item_home_module_2);
        addItemType(10, R.layout.item_home_module_2);
        addItemType(11, R.layout.item_home_module_11);
        addItemType(12, R.layout.item_home_module_12);
        addItemType(13, R.layout.item_home_module_13);
        addItemType(14, R.layout.item_home_module_14);

    }

    /**
     * Treats a layout id of -404 as a marker and inflates the default module layout in its place.
     * If that row's view type has no case in convert, it stays as inflated with no data bound.
     */
    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        if (-404 == layoutResId) {
            return super.getItemView(R.layout.item_home_module_default, parent);
        }
        return super.getItemView(layoutResId, parent);
    }


    /**
     * Works like a map get, and a null key matches the entry stored under null. Returns null
     * for a service that has never been bound.
     */
    private EntertainCacheUtil findServiceCache(String key) {
        for (String cacheKey : serviceCaches.keySet()) {
            if (TextUtils.equals(key, cacheKey)) {
                return serviceCaches.get(cacheKey);
            }
        }
        return null;
    }

    /**
     * Replaces both the tracker and the queued product list for a service, so rebinding a row
     * drops any products queued for it but not yet drained. The search-bar height saved in shared
     * preferences, or 0 if none is saved, is handed to the tracker; refreshRow reads the same
     * value for its own visibility checks.
     */
    private void createServiceCache(String key) {
        int searchBarHeight = SharedPrefs.getValue("searchBarHeight", 0);
        serviceCaches.put(key, EntertainCacheUtil.create(key, searchBarHeight));
        serviceProducts.put(key, new ArrayList<>());
    }

    /***
     * 房间列表，竖直排列
     */
    private void bindRoomList(BaseViewHolder2 helper, HomeModuleBean item) {
        // A module with no products is left as inflated: no header, adapter, tracker or click
        // handling is set. Any tracker from an earlier binding of that service stays in the map.
        if (item == null ||
                item.getProduct_list() == null ||
                item.getProduct_list().size() == 0) {
            return;
        }

        // The title text and the picture tag are toggled independently, each by whether its own
        // value is empty, so a module may show both, either or neither.
        helper.setGone(R.id.tv_module_name, !TextUtils.isEmpty(item.getService_name()));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(item.getPic_tag()));
        helper.setText(R.id.tv_module_name, item.getService_name());
        ImageLoader.loadImage(context, (ImageView) helper.getView(R.id.iv_module_name), item.getPic_tag());

        // A new layout manager and child adapter are created on every bind, so a recycled row
        // never keeps the previous module's products.
        RecyclerView recyclerView = helper.getView(R.id.rv_game);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        LinearGameAdapter gameAdapter = new LinearGameAdapter(item.getProduct_list());
        recyclerView.setAdapter(gameAdapter);

        // The cache is created immediately before the lookup, so findServiceCache is sure to find
        // an entry under this service name.
        createServiceCache(item.getService_name());
        startVisibilityTracking(findServiceCache(item.getService_name()), recyclerView, item);

        gameAdapter.setOnItemClickListener(new BaseQuickAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter2 adapter, View view, int position) {
                // The position is applied to the module's full product list. This matches the
                // adapter's rows because room lists are never paged by the change button.
                List<HomeGameBean> list = item.getProduct_list();
                HomeGameBean entity = list.get(position);
                // Entering a room needs a recommended anchor, and the room id passed to enterRoom
                // comes from that anchor. The report uses the product's own room id and product
                // info id instead, with 0 for either when it is missing.
                if (null != entity && null != entity.getRecommended_anchor()) {
                    RoomUtil.enterRoom(entity.getRecommended_anchor().getRoom_id());
                    // The report passes the constant 13 here, while the footer module passes 16 in
                    // the same place.
                    OnLayUtils.onLayRoomList(entity.getProduct_code(),
                            entity.getProduct_info_id() == null ? 0 : entity.getProduct_info_id(),
                            entity.getRoom_id() == null ? 0 : entity.getRoom_id(),
                            entity.getRoom_name(),
                            13,
                            entity.getRoom_type()
                    );
                }
            }
        });
    }



    /***
     * 房间列表，两列网格
     */
    private void bindGridRoomList(BaseViewHolder2 helper, HomeModuleBean item) {
        if (item == null ||
                item.getProduct_list() == null ||
                item.getProduct_list().size() == 0) {
            return;
        }

        helper.setGone(R.id.tv_module_name, !TextUtils.isEmpty(item.getService_name()));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(item.getPic_tag()));
        helper.setText(R.id.tv_module_name, item.getService_name());
        ImageLoader.loadImage(context, (ImageView) helper.getView(R.id.iv_module_name), item.getPic_tag());

        RecyclerView recyclerView = helper.getView(R.id.rv_game);

        // Two equal columns with one room per cell. Unlike bindSpanTwoGrid, no item spans the full
        // width.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        RoomGridAdapter gameAdapter = new RoomGridAdapter(item.getProduct_list());
        recyclerView.setAdapter(gameAdapter);

        createServiceCache(item.getService_name());
        startVisibilityTracking(findServiceCache(item.getService_name()), recyclerView, item);

        // Same click handling as the vertical room list: the anchor's room is entered and the
        // report uses the constant 13.
        gameAdapter.setOnItemClickListener(new BaseQuickAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter2 adapter, View view, int position) {
                List<HomeGameBean> list = item.getProduct_list();
                HomeGameBean entity = list.get(position);
                if (null != entity && null != entity.getRecommended_anchor()) {
                    RoomUtil.enterRoom(entity.getRecommended_anchor().getRoom_id());
                    OnLayUtils.onLayRoomList(entity.getProduct_code(),
                            entity.getProduct_info_id() == null ? 0 : entity.getProduct_info_id(),
                            entity.getRoom_id() == null ? 0 : entity.getRoom_id(),
                            entity.getRoom_name(),
                            13,
                            entity.getRoom_type()
                    );
                }
            }
        });
    }



    /***
     * 横向列表
     */
    private void bindHorizontalList(BaseViewHolder2 helper, HomeModuleBean item) {
        if (item == null ||
                item.getProduct_list() == null ||
                item.getProduct_list().size() == 0) {
            return;
        }

        helper.setGone(R.id.tv_module_name, !TextUtils.isEmpty(item.getService_name()));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(item.getPic_tag()));
        helper.setText(R.id.tv_module_name, item.getService_name());
        ImageLoader.loadImage(context, (ImageView) helper.getView(R.id.iv_module_name), item.getPic_tag());

        RecyclerView recyclerView = helper.getView(R.id.rv_game);
        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(lm);
        // Tracking starts here before the adapter is set. This works because the listener fetches
        // the adapter from the RecyclerView only when a position becomes visible, not when the
        // listener is registered.
        createServiceCache(item.getService_name());
        startVisibilityTracking(findServiceCache(item.getService_name()), recyclerView, item);
        HorizontalGameAdapter gameAdapter = new HorizontalGameAdapter(item.getProduct_list());
        recyclerView.setAdapter(gameAdapter);

        gameAdapter.setOnItemClickListener(new BaseQuickAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter2 adapter, View view, int position) {
                // Reads from the adapter's data rather than the module list. For modules that are
                // never paged, both hold the same products.
                HomeGameBean gameBean = (HomeGameBean) adapter.getData().get(position);
                HomeSectionBuilder.INSTANCE.openGame(context, item.getService_name(), gameBean);
            }
        });
    }

    /***
     * 两列网格布局
     */
    private void bindGridTwoModule(BaseViewHolder2 helper, HomeModuleBean item) {
        if (item == null ||
                item.getProduct_list() == null ||
                item.getProduct_list().size() == 0) {
            return;
        }

        helper.setGone(R.id.tv_module_name, !TextUtils.isEmpty(item.getService_name()));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(item.getPic_tag()));
        helper.setText(R.id.tv_module_name, item.getService_name());
        ImageLoader.loadImage(context, (ImageView) helper.getView(R.id.iv_module_name), item.getPic_tag());

        RecyclerView recyclerView = helper.getView(R.id.rv_game);

        // Two columns filled row by row, so 5 products give rows of 2, 2 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        GridTwoGameAdapter gameAdapter = new GridTwoGameAdapter(item.getProduct_list());
        recyclerView.setAdapter(gameAdapter);

        createServiceCache(item.getService_name());
        startVisibilityTracking(findServiceCache(item.getService_name()), recyclerView, item);

        gameAdapter.setOnItemClickListener(new BaseQuickAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter2 adapter, View view, int position) {
                HomeGameBean gameBean = (HomeGameBean) adapter.getData().get(position);
                HomeSectionBuilder.INSTANCE.openGame(context, item.getService_name(), gameBean);
            }
        });

        // bindChangeButton may replace the adapter's data with only the first page, so after it
        // returns the grid can show fewer products than the module holds.
        bindChangeButton(helper, item, gameAdapter);
        bindMoreButton(helper, item);
    }

    /***
     * 三列网格布局
     */
    private void bindGridThreeModule(BaseViewHolder2 helper, HomeModuleBean item) {
        if (item == null ||
                item.getProduct_list() == null ||
                item.getProduct_list().size() == 0) {
            return;
        }

        helper.setGone(R.id.tv_module_name, !TextUtils.isEmpty(item.getService_name()));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(item.getPic_tag()));
        helper.setText(R.id.tv_module_name, item.getService_name());
        ImageLoader.loadImage(context, (ImageView) helper.getView(R.id.iv_module_name), item.getPic_tag());

        RecyclerView recyclerView = helper.getView(R.id.rv_game);
        // Three equal columns, so 7 products give rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        GridThreeGameAdapter gameAdapter = new GridThreeGameAdapter(item.getProduct_list());
        recyclerView.setAdapter(gameAdapter);


        createServiceCache(item.getService_name());
        startVisibilityTracking(findServiceCache(item.getService_name()), recyclerView, item);

        gameAdapter.setOnItemClickListener(new BaseQuickAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter2 adapter, View view, int position) {
                HomeGameBean gameBean = (HomeGameBean) adapter.getData().get(position);
                HomeSectionBuilder.INSTANCE.openGame(context, item.getService_name(), gameBean);
            }
        });

        // Same paging and more-button handling as the two-column grid, with pages cut at the
        // module's show count rather than at a row boundary.
        bindChangeButton(helper, item, gameAdapter);
        bindMoreButton(helper, item);
    }


    /**
     * 横幅样式，背景取第一个游戏的主图
     */
    private void bindBannerModule(BaseViewHolder2 helper, HomeModuleBean item) {
        if (item == null ||
                item.getProduct_list() == null ||
                item.getProduct_list().size() == 0) {
            return;
        }

        helper.setGone(R.id.tv_module_name, !TextUtils.isEmpty(item.getService_name()));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(item.getPic_tag()));
        helper.setText(R.id.tv_module_name, item.getService_name());
        ImageLoader.loadImage(context, (ImageView) helper.getView(R.id.iv_module_name), item.getPic_tag());

        ((ImageView) helper.getView(R.id.iv_background)).setTag(R.id.iv_background, item);
        // Loads the first product's main image asynchronously as the background. The module was
        // stored as a tag on the image view just before, so the callback can tell whether the view
        // has been rebound in the meantime.
        ImageLoader.loadBitmap(context, item.getProduct_list().get(0).getProduct_main_image(), new ImageLoader.Callback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                ImageView imageView = helper.getView(R.id.iv_background);
                // Compares by identity with this binding's module. If the recycled row now shows
                // another module, the late bitmap is dropped instead of overwriting that module's
                // background.
                if (imageView.getTag(R.id.iv_background) != item) {
                    return;
                }
                imageView.setImageBitmap(bitmap);
            }
        });

        RecyclerView recyclerView = helper.getView(R.id.rv_game);
        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(lm);
        BannerGameAdapter gameAdapter = new BannerGameAdapter(item.getProduct_list());
        recyclerView.setAdapter(gameAdapter);

        createServiceCache(item.getService_name());
        startVisibilityTracking(findServiceCache(item.getService_name()), recyclerView, item);

        gameAdapter.setOnItemClickListener(new BaseQuickAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter2 adapter, View view, int position) {
                HomeGameBean gameBean = (HomeGameBean) adapter.getData().get(position);
                HomeSectionBuilder.INSTANCE.openGame(context, item.getService_name(), gameBean);
            }
        });
    }


    /***
     * 横向滑动样式
     */
    private void bindHorizontalModule(BaseViewHolder2 helper, HomeModuleBean item) {
        if (item == null ||
                item.getProduct_list() == null ||
                item.getProduct_list().size() == 0) {
            return;
        }

        helper.setGone(R.id.tv_module_name, !TextUtils.isEmpty(item.getService_name()));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(item.getPic_tag()));
        helper.setText(R.id.tv_module_name, item.getService_name());
        ImageLoader.loadImage(context, (ImageView) helper.getView(R.id.iv_module_name), item.getPic_tag());

        RecyclerView recyclerView = helper.getView(R.id.rv_game);
        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(lm);
        // Products scroll sideways through the preview adapter. This type binds neither a change
        // button nor a more button.
        PreviewGameAdapter gameAdapter = new PreviewGameAdapter(item.getProduct_list());
        recyclerView.setAdapter(gameAdapter);

        createServiceCache(item.getService_name());
        startVisibilityTracking(findServiceCache(item.getService_name()), recyclerView, item);

        gameAdapter.setOnItemClickListener(new BaseQuickAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter2 adapter, View view, int position) {
                HomeGameBean gameBean = (HomeGameBean) adapter.getData().get(position);
                HomeSectionBuilder.INSTANCE.openGame(context, item.getService_name(), gameBean);
            }
        });
    }

    /***
     * 线性布局
     */
    private void bindLinearModule(BaseViewHolder2 helper, HomeModuleBean item) {
        if (item == null ||
                item.getProduct_list() == null || item.getProduct_list().size() == 0) {
            return;
        }

        helper.setGone(R.id.tv_module_name, !TextUtils.isEmpty(item.getService_name()));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(item.getPic_tag()));
        helper.setText(R.id.tv_module_name, item.getService_name());
        ImageLoader.loadImage(context, (ImageView) helper.getView(R.id.iv_module_name), item.getPic_tag());

        RecyclerView recyclerView = helper.getView(R.id.rv_game);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A vertical list using the room-style linear adapter, but a click opens the product
        // through openGame rather than entering a room.
        RoomLinearAdapter gameAdapter = new RoomLinearAdapter(item.getProduct_list());
        recyclerView.setAdapter(gameAdapter);

        createServiceCache(item.getService_name());
        startVisibilityTracking(findServiceCache(item.getService_name()), recyclerView, item);

        gameAdapter.setOnItemClickListener(new BaseQuickAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter2 adapter, View view, int position) {
                HomeGameBean gameBean = (HomeGameBean) adapter.getData().get(position);
                HomeSectionBuilder.INSTANCE.openGame(context, item.getService_name(), gameBean);
            }
        });
    }

    /***
     * 线性布局，带更多按钮
     */
    private void bindLinearModuleNoMore(BaseViewHolder2 helper, HomeModuleBean item) {
        if (item == null ||
                item.getProduct_list() == null || item.getProduct_list().size() == 0) {
            return;
        }

        helper.setGone(R.id.tv_module_name, !TextUtils.isEmpty(item.getService_name()));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(item.getPic_tag()));
        helper.setText(R.id.tv_module_name, item.getService_name());
        ImageLoader.loadImage(context, (ImageView) helper.getView(R.id.iv_module_name), item.getPic_tag());

        RecyclerView recyclerView = helper.getView(R.id.rv_game);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        HomeModel7Adapter gameAdapter = new HomeModel7Adapter(item.getProduct_list());
        recyclerView.setAdapter(gameAdapter);

        createServiceCache(item.getService_name());
        startVisibilityTracking(findServiceCache(item.getService_name()), recyclerView, item);

        gameAdapter.setOnItemClickListener(new BaseQuickAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter2 adapter, View view, int position) {
                HomeGameBean gameBean = (HomeGameBean) adapter.getData().get(position);
                HomeSectionBuilder.INSTANCE.openGame(context, item.getService_name(), gameBean);
            }
        });

        // Only the more button is bound. With no change button, the full product list stays in the
        // adapter.
        bindMoreButton(helper, item);
    }

    /**
     * 横向滑动，不带更多和换一批按钮
     */
    private void bindHorizontalModuleNoMore(BaseViewHolder2 helper, HomeModuleBean item) {
        if (item == null ||
                item.getProduct_list() == null || item.getProduct_list().size() == 0) {
            return;
        }

        helper.setGone(R.id.tv_module_name, !TextUtils.isEmpty(item.getService_name()));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(item.getPic_tag()));
        helper.setText(R.id.tv_module_name, item.getService_name());
        ImageLoader.loadImage(context, (ImageView) helper.getView(R.id.iv_module_name), item.getPic_tag());

        RecyclerView recyclerView = helper.getView(R.id.rv_game);
        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(lm);
        // A horizontal list like bindHorizontalModule, with its own child adapter and no buttons
        // bound.
        HomeModel8Adapter gameAdapter = new HomeModel8Adapter(item.getProduct_list());
        recyclerView.setAdapter(gameAdapter);

        createServiceCache(item.getService_name());
        startVisibilityTracking(findServiceCache(item.getService_name()), recyclerView, item);

        gameAdapter.setOnItemClickListener(new BaseQuickAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter2 adapter, View view, int position) {
                HomeGameBean gameBean = (HomeGameBean) adapter.getData().get(position);
                HomeSectionBuilder.INSTANCE.openGame(context, item.getService_name(), gameBean);
            }
        });
    }



    /**
     * 当前Item曝光
     */
    public boolean isItemVisible(int position) {
        // Requires both the linear check and the full-visibility check on the last bound
        // single-product row. currentItemView is null until a type 1 row with products binds, and
        // a later type 1 row replaces the earlier one.
        return ExposureHelper.isLinearVisible(currentItemView, position) && ExposureHelper.isFullyVisible(currentItemView, position);
    }

    /**
     * 一行显示2列，第一个Item单独显示，且需要曝光
     */
    private void bindSpanTwoGrid(BaseViewHolder2 helper, HomeModuleBean item) {
        if (item == null ||
                item.getProduct_list() == null || item.getProduct_list().size() == 0) {
            return;
        }

        helper.setGone(R.id.tv_module_name, !TextUtils.isEmpty(item.getService_name()));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(item.getPic_tag()));
        helper.setText(R.id.tv_module_name, item.getService_name());
        ImageLoader.loadImage(context, (ImageView) helper.getView(R.id.iv_module_name), item.getPic_tag());

        RecyclerView recyclerView = helper.getView(R.id.rv_game);
        GridLayoutManager lm = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(lm);
        HomeModel9Adapter gameAdapter = new HomeModel9Adapter(item.getProduct_list());
        recyclerView.setAdapter(gameAdapter);

        createServiceCache(item.getService_name());
        startVisibilityTracking(findServiceCache(item.getService_name()), recyclerView, item);

        // Position 0 spans both columns and every other position takes one. With 5 products the
        // layout is one wide item, then two rows of two. After a page change, the first product of
        // the new page is the wide one.
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                }
                return 1;
            }
        });
        gameAdapter.setOnItemClickListener(new BaseQuickAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter2 adapter, View view, int position) {
                HomeGameBean gameBean = (HomeGameBean) adapter.getData().get(position);
                HomeSectionBuilder.INSTANCE.openGame(context, item.getService_name(), gameBean);
            }
        });

        // Paging here keeps the full-width rule, because the span lookup works on adapter
        // positions, not product identities.
        bindChangeButton(helper, item, gameAdapter);
        bindMoreButton(helper, item);
    }

    /***
     * 单个产品样式，只展示第一个产品，并记录条目视图用于曝光判断
     */
    private void bindSingleProduct(BaseViewHolder2 helper, HomeModuleBean item) {
        if (item == null ||
                item.getProduct_list() == null || item.getProduct_list().size() == 0) {
            return;
        }
        // Recorded only after the empty check, so a module with no products leaves the previously
        // recorded view in place.
        currentItemView = helper.itemView;

        // Only the first product is shown and any others are ignored. No exposure tracker or
        // service queue is created for this type.
        HomeGameBean gameBean = item.getProduct_list().get(0);
        // The tag is toggled on when the product is marked often-used or has a superscript.
        helper.setGone(R.id.tv_tag, 1 == gameBean.is_often() || 1 == gameBean.is_show_superscript());

        // Often-used wins when both flags are set, giving the fixed label and color instead of the
        // product's custom superscript text and color.
        if (1 == gameBean.is_often()) {
            //  常用
            String tagText = ViewResUtils.getStringById(R.string.module_tag_often_use);
            HomeSectionBuilder.INSTANCE.bindTag((TextView) helper.getView(R.id.tv_tag), tagText, "#30CE89");
        } else if (1 == gameBean.is_show_superscript()) {
            //  角标 自定义文言、颜色
            HomeSectionBuilder.INSTANCE.bindTag((TextView) helper.getView(R.id.tv_tag), gameBean.getSuperscript_text(), gameBean.getSuperscript_bg_color());

        }
        helper.setText(R.id.tv_title, gameBean.getProduct_name());
        helper.setText(R.id.tv_desc, gameBean.getDesc());
        ((SimpleDraweeView) helper.getView(R.id.iv_picture)).setController(Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(gameBean.getProduct_main_image())
                .build());

        // Only the picture is clickable, and it opens the same product that was bound above.
        helper.getView(R.id.iv_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeSectionBuilder.INSTANCE.openGame(context, item.getService_name(), gameBean);
            }
        });
    }

    /***
     * 3列网格样式，第一个Item单独显示，且需要曝光
     */
    private void bindGridThreeSpanModule(BaseViewHolder2 helper, HomeModuleBean item) {
        if (item == null ||
                item.getProduct_list() == null || item.getProduct_list().size() == 0) {
            return;
        }

        helper.setGone(R.id.tv_module_name, !TextUtils.isEmpty(item.getService_name()));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(item.getPic_tag()));
        helper.setText(R.id.tv_module_name, item.getService_name());
        ImageLoader.loadImage(context, (ImageView) helper.getView(R.id.iv_module_name), item.getPic_tag());

        RecyclerView recyclerView = helper.getView(R.id.rv_game);
        GridLayoutManager lm = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(lm);
        GridThreeSpanAdapter gameAdapter = new GridThreeSpanAdapter(item.getProduct_list());
        recyclerView.setAdapter(gameAdapter);

        createServiceCache(item.getService_name());
        startVisibilityTracking(findServiceCache(item.getService_name()), recyclerView, item);

        // Position 0 spans all three columns and every other position takes one. With 7 products
        // the layout is one wide item, then two rows of three.
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 3;
                }
                return 1;
            }
        });
        gameAdapter.setOnItemClickListener(new BaseQuickAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter2 adapter, View view, int position) {
                HomeGameBean gameBean = (HomeGameBean) adapter.getData().get(position);
                HomeSectionBuilder.INSTANCE.openGame(context, item.getService_name(), gameBean);
            }
        });

        // No change button is bound here, so the adapter keeps every product and the wide item is
        // always the module's first product.
        bindMoreButton(helper, item);
    }


    /***
     * 横向滑动样式，数量足够时添加底部入口
     */
    private void bindFooterModule(BaseViewHolder2 helper, HomeModuleBean item) {
        if (item == null ||
                item.getProduct_list() == null || item.getProduct_list().size() == 0) {
            return;
        }

        helper.setGone(R.id.tv_module_name, !TextUtils.isEmpty(item.getService_name()));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(item.getPic_tag()));
        helper.setText(R.id.tv_module_name, item.getService_name());
        ImageLoader.loadImage(context, (ImageView) helper.getView(R.id.iv_module_name), item.getPic_tag());

        RecyclerView recyclerView = helper.getView(R.id.rv_game);
        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(lm);
        FooterGameAdapter gameAdapter = new FooterGameAdapter(item.getProduct_list());
        recyclerView.setAdapter(gameAdapter);

        createServiceCache(item.getService_name());
        startVisibilityTracking(findServiceCache(item.getService_name()), recyclerView, item);

        // At or above the threshold, an entry view is appended after the products, and clicking it
        // opens the recommended-user screen.
        if (item.getProduct_list().size() >= footerThreshold) {
            View footer = LayoutInflater.from(context).inflate(R.layout.item_home_model_11_footer, recyclerView, false);
            gameAdapter.addFooterView(footer, -1, LinearLayout.HORIZONTAL);
            footer.setOnClickListener(v -> {
                context.startActivity(new Intent(context, HomeRecommendUserActivity.class));
            });
        } else {
            if (gameAdapter.getFooterLayoutCount() >= 1) {
                gameAdapter.removeAllFooterView();
            }
        }

        // Unlike the other room lists, no anchor is needed. The room entered is the product's own
        // room id, or 0 when it is missing, and the report passes 16.
        gameAdapter.setOnItemClickListener(new BaseQuickAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter2 adapter, View view, int position) {
                List<HomeGameBean> list = item.getProduct_list();
                HomeGameBean entity = list.get(position);
                if (null == entity) {
                    return;
                }
                RoomUtil.enterRoom(entity.getRoom_id() == null ? 0 : entity.getRoom_id());
                OnLayUtils.onLayRoomList(entity.getProduct_code(),
                        entity.getProduct_info_id() == null ? 0 : entity.getProduct_info_id(),
                        entity.getRoom_id() == null ? 0 : entity.getRoom_id(),
                        entity.getRoom_name(),
                        16,
                        entity.getRoom_type()
                );
            }
        });
    }


    @Override
    protected void convert(BaseViewHolder2 helper, HomeModuleBean item) {
        // Dispatches on the row's view type. Case order has no effect, and a type without a case
        // is left as inflated with no data bound.
        switch (helper.getItemViewType()) {
            case 2:
                bindGridTwoModule(helper, item);
                break;
            case 3:
                bindGridThreeModule(helper, item);
                break;
            case 10:
                bindGridThreeSpanModule(helper, item);
                break;
            case 4:
                bindBannerModule(helper, item);
                break;
            case 5:
                bindHorizontalModule(helper, item);
                break;
            case 6:
                bindLinearModule(helper, item);
                break;
            case 7:
                bindLinearModuleNoMore(helper, item);
                break;
            case 8:
                bindHorizontalModuleNoMore(helper, item);
                break;
            case 9:
                bindSpanTwoGrid(helper, item);
                break;
            case 1:
                bindSingleProduct(helper, item);
                break;
            case 11:
                bindFooterModule(helper, item);
                break;
            case 12:
                bindRoomList(helper, item);
                break;
            case 13:
                bindGridRoomList(helper, item);
                break;
            case 14:
                bindHorizontalList(helper, item);
                break;
            default:
                break;
        }
    }

    /**
     * 实时曝光
     */
    private void startVisibilityTracking(@android.support.annotation.NonNull EntertainCacheUtil cache, RecyclerView recyclerView, HomeModuleBean item) {
        // The position is read against the adapter's current data, which is the page on screen.
        cache.track(recyclerView, new ExposureListener() {
            @Override
            public void onItemViewVisible(int position, String serviceId, boolean isAlter, boolean isFirstChange) {
                Object product = ((BaseQuickAdapter2) recyclerView.getAdapter()).getData().get(position);
                // An exposure not flagged as a change is reported at once, with the product as
                // JSON, the module id and the service name. The constant 2 is passed through as
                // given.
                if (!isAlter) {
                    StatManager.getInstance().track(2, GsonHelper.getGson().toJson(product), String.valueOf(item.getId()), item.getService_name());
                } else {
                    // A changed exposure is queued as JSON in the product list found under the
                    // serviceId the tracker reports. That service is appended to visibleServices
                    // only when isFirstChange is set.
                    findServiceProducts(serviceId).add(GsonHelper.getGson().toJson(product));
                    if (isFirstChange) {
                        visibleServices.add(serviceId);
                    }
                }
            }
        });
    }

    /**
     * 获取列表中所有变化的服务
     */
    public Map<String, List<String>> drainVisibleServices() {
        // Builds the result from the services listed since the last drain; a service listed twice
        // maps once, because HashMap keys are unique. The lists are the same objects held in
        // serviceProducts, so later queued exposures or clearServiceProducts change what the
        // caller holds.
        Map<String, List<String>> ret = new HashMap<>();
        for (String key : visibleServices) {
            // A listed service with no entry in serviceProducts is left out of the result.
            if (serviceProducts.containsKey(key)) {
                ret.put(key, serviceProducts.get(key));
            }
        }
        // Clearing the pending list means a second call with no new changes returns an empty map.
        visibleServices.clear();
        return ret;
    }

    /**
     * Returns the queued product list for a service, or null when the service has never been
     * bound. A null key matches the entry stored under null.
     */
    private List<String> findServiceProducts(String key) {
        for (String cacheKey : serviceProducts.keySet()) {
            if (TextUtils.equals(key, cacheKey)) {
                return serviceProducts.get(cacheKey);
            }
        }
        return null;
    }

    /**
     * Empties the queued list in place rather than removing the entry. The service stays known to
     * findServiceProducts, and any drained map that shares the list sees it empty.
     */
    private void clearServiceProducts(String key) {
        for (String cacheKey : serviceProducts.keySet()) {
            if (TextUtils.equals(key, cacheKey)) {
                serviceProducts.get(cacheKey).clear();
            }
        }
    }

    /**
     * 手动更新一行
     */
    public void refreshRow(int position, String service) {
        // Looks up the nested list inside the row at the given adapter position. When the lookup
        // yields null, nothing is refreshed.
        RecyclerView recyclerView = (RecyclerView) getViewByPosition(position, R.id.rv_game);
        if (null == recyclerView) {
            return;
        }
        // A horizontal row is refreshed only while its list passes the visibility check with the
        // search-bar offset, while a vertical linear row skips this check. GridLayoutManager
        // extends LinearLayoutManager, but the grids here keep its default vertical orientation,
        // so they fall through to the grid check below.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager
                && (LinearLayoutManager.HORIZONTAL == ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation())
                && !ExposureHelper.isLinearVisible(recyclerView, SharedPrefs.getValue("searchBarHeight", 0))) {
            return;
        }
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager
                && !ExposureHelper.isGridVisible(recyclerView, SharedPrefs.getValue("searchBarHeight", 0))) {
            return;
        }
        // Queued products are cleared before the tracker refresh, so whatever is queued afterwards
        // comes only from the refreshed pass. The service's row must have been bound for
        // findServiceCache to return a tracker.
        clearServiceProducts(service);
        findServiceCache(service).refresh(true, true);
    }

    /***
     * 更多按钮，根据item设置控制
     */
    private void bindMoreButton(BaseViewHolder2 helper, HomeModuleBean item) {
        // Button visibility follows whether the flag is 2 or 3, the two values the click handler
        // acts on. The listener is attached either way.
        helper.setGone(R.id.rl_more, 2 == item.is_show_more_btn() || 3 == item.is_show_more_btn());

        helper.getView(R.id.rl_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 2 posts a category event with the module's category id and logs a
                // bottom-menu event. Value 3 opens the module's link in a web view with an empty
                // title.
                if (2 == item.is_show_more_btn()) {
                    // 跳转 底部菜单
                    EventBus.getInstance().post(new MoreCategoryEvent(item.getMore_category_id()));
                    Map<String, Object> temp = new HashMap<>();
                    temp.put("trigger_number", "55");
                    temp.put("alter_string", context.getString(R.string.tab_game_title));
                    ObtarenAgent.track(AppInfo.getContext(), "bottom_menu_tab", temp);
                } else if (3 == item.is_show_more_btn()) {
                    // h5
                    WebViewActivity.openWebViewByType(context, "", item.getShow_more_link());
                }

                // The see-more event is logged after either branch, and also for any other flag
                // value whenever the button is clicked.
                Map<String, Object> map = new HashMap<>();
                map.put("type", ResourceUtils.getString(R.string.see_more));
                map.put("service_mode", item.getService_name());
                ObtarenAgent.track(AppInfo.getContext(), "tab_home", map);
            }
        });

    }

    /**
     * 换一批按钮
     */
    private void bindChangeButton(BaseViewHolder2 helper,
                                  HomeModuleBean item,
                                  BaseQuickAdapter2 gameAdapter) {

        // The button and its spacer appear only when there are more products than one page shows,
        // for example a show count of 3 with 7 products. A show count of 0 means no paging.
        boolean showChangeBtn = item.getProduct_show_num() > 0 && item.getProduct_show_num() < item.getProduct_list().size();
        helper.setGone(R.id.rl_change, showChangeBtn);
        helper.setGone(R.id.view_space, showChangeBtn);

        // Uses <= rather than <, so when the show count equals the product count the data is set
        // to the full list and a listener is attached, though the button is toggled off above.
        // With a show count of 0 or above the product count, the adapter keeps every product and
        // no listener is set.
        if (item.getProduct_show_num() > 0 && item.getProduct_show_num() <= item.getProduct_list().size()) {
            // subList is a view backed by the module's list, holding its first show-count
            // products.
            gameAdapter.setNewData(item.getProduct_list().subList(0, item.getProduct_show_num()));

            helper.getView(R.id.rl_change).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page counter lives on the module bean, so the next click continues from
                    // it. It only ever increases, and pageProducts wraps it around the list.
                    item.setCurrentPage(item.getCurrentPage() + 1);
                    gameAdapter.setNewData(pageProducts(item.getProduct_list(),
                            item.getProduct_show_num(),
                            item.getCurrentPage()));
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", ResourceUtils.getString(R.string.change_a_batch));
                    map.put("service_mode", item.getService_name());
                    ObtarenAgent.track(AppInfo.getContext(), "tab_home", map);
                }
            });
        }

    }

    /**
     * showCount is above 0 and at most the source size, because the caller only attaches the
     * listener in that case, so the divisions and modulos below never divide by zero. Every branch
     * returns exactly showCount products.
     */
    private List<HomeGameBean> pageProducts(List<HomeGameBean> source, int showCount, int currentPage) {
        // Even split, where pages cycle. Example: 6 products with a show count of 2 on page 4 give
        // start 4 % 3 * 2 = 2, so products 2 and 3.
        if (source.size() % showCount == 0) {
            int start = currentPage % (source.size() / showCount) * showCount;
            return source.subList(start, start + showCount);
        } else {
            // Uneven split, where end is the point at which page currentPage would stop. Example:
            // with 10 products and a show count of 3, page 1 ends at 6 and returns products 3 to
            // 5.
            int end = (currentPage + 1) * showCount;
            if (end > source.size()) {
                List<HomeGameBean> pagedList = new ArrayList<>();
                // Past the end, tail is how far the page overruns, modulo the size. Example: page
                // 3 gives end 12 and tail 2, so the result is product 9 followed by products 0 and
                // 1.
                int tail = end % source.size();
                // A larger overrun is folded back into a start position. Example: page 4 gives end
                // 15 and tail 5, then 5 % 3 = 2, and products 2 to 4 are returned as one slice.
                if (tail > showCount) {
                    tail = tail % showCount;
                    if (tail + showCount <= source.size()) {
                        return source.subList(tail, tail + showCount);
                    }
                }
                // Takes showCount minus tail products from the end, then tail products from the
                // start, so a wrapped page still holds showCount items.
                pagedList.addAll(source.subList(source.size() - (showCount - tail), source.size()));
                pagedList.addAll(source.subList(0, tail));
                return pagedList;
            } else {
                // Within bounds, the page is a plain slice from currentPage times showCount up to
                // end.
                return source.subList(currentPage * showCount, end);
            }
        }
    }

    /**
     * Shows the live flag for one product. Following takes precedence over a live count, and with
     * neither the container is toggled off.
     */
    public static void bindLiveFlag(BaseViewHolder2 helper, HomeGameBean gameBean) {
        LinearLayout liveFlagContainer = helper.getView(R.id.ll_game_live_container);
        ImageView liveFlagIcon = helper.getView(R.id.iv_game_live_flag);
        TextView liveFlag = helper.getView(R.id.tv_game_live_flag);
        if (gameBean.getAttention() == 1) {
            // 正在关注
            ViewUtils2.setGone(false, liveFlagContainer);
            // The text view is null-checked, so a layout without it still gets the container and
            // the flashing icon.
            if (null != liveFlag) {
                liveFlag.setText(R.string.live_flag_attention);
            }
            ViewUtils2.playFlashAnimation(liveFlagIcon);
        } else if (gameBean.getLiveCount() != 0) {
            // 开播人次
            ViewUtils2.setGone(false, liveFlagContainer);
            if (null != liveFlag) {
                // The live count fills the placeholder of the string resource, so a count of 12 is
                // shown as that resource's text with 12 in it.
                liveFlag.setText(ResourceUtils.getString(R.string.live_flag_live_count, gameBean.getLiveCount()));
            }
            ViewUtils2.playFlashAnimation(liveFlagIcon);
        } else {
            ViewUtils2.setGone(true, liveFlagContainer);
        }

    }

}
