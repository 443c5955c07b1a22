/*
 * Lays the home page's flat list of sections out as rows of a RecyclerView. A header row uses the
 * base class's header type and any other row its section type number; onCreateDefViewHolder picks
 * a layout per type, and the span lookup installed on attach lets two- and three-column game cells
 * share a row while every other row fills it. convert binds either one game per cell or a whole
 * module as a nested RecyclerView with its own adapter and layout manager; clicks from both go to
 * one GameClickListener. The last bound vertical-list and recommended modules are kept for
 * exposure reporting.
 */
package com.lornelia.cloud.app.home.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.module.HomeModuleAdapter2;
import com.lornelia.cloud.app.home.module.adapter.BannerGameAdapter;
import com.lornelia.cloud.app.home.module.adapter.FooterGameAdapter;
import com.lornelia.cloud.app.home.module.adapter.GridThreeGameAdapter;
import com.lornelia.cloud.app.home.module.adapter.HomeModel8Adapter;
import com.lornelia.cloud.app.home.module.adapter.LinearGameAdapter;
import com.lornelia.cloud.app.home.module.adapter.PreviewGameAdapter;
import com.lornelia.cloud.app.home.module.adapter.RoomGridAdapter;
import com.lornelia.cloud.app.home.module.adapter.RoomLinearAdapter;
import com.lornelia.cloud.bean.HomeGameBean;
import com.lornelia.cloud.bean.HomeSectionBean;
import com.lornelia.cloud.bean.SectionBean;
import com.lornelia.cloud.core.base.BaseSectionAdapter;
import com.lornelia.cloud.extensions.ViewResUtils;
import com.lornelia.cloud.util.HomeSectionBuilder;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;
import com.lornelia.dlbaselib.adapter.entity.SectionItem;
import com.lanvivia.voicemodel.exposure.StatManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The game library's sections (rows built by HomeSectionBuilder) on a six-column grid: a header per
 * module, single games in one, two or three columns by the section type, and whole modules as one
 * nested list.
 */
public class HomeModuleAdapter extends BaseSectionAdapter<SectionBean<HomeSectionBean>> {

    /**
     * The outer GridLayoutManager must be built with this many spans, because full-width rows ask
     * for all six.
     */
    private static final int SPAN_COUNT = 6;

    /** The nested list of the last bound vertical-list module (section type 15). */
    public final ModuleRow gameModule = new ModuleRow();
    /** The nested list of the last bound horizontal recommended module (section type 17). */
    public final ModuleRow recommendModule = new ModuleRow();

    /**
     * Null until set; game clicks are then ignored.
     */
    private GameClickListener gameClickListener;

    public HomeModuleAdapter() {
        super(R.layout.item_home_game_preview, R.layout.head_home_module, new ArrayList<>());
    }

    public void setGameClickListener(GameClickListener listener) {
        this.gameClickListener = listener;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Header rows return the base header type and all others their section type number, so no
        // section type constant may equal SECTION_HEADER_VIEW.
        SectionBean<HomeSectionBean> item = mData.get(position);
        if (item.isHeader) {
            return SECTION_HEADER_VIEW;
        }
        return item.t.getType();
    }

    @Override
    protected BaseViewHolder2 onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The layout chosen here must hold the view ids that convert binds for the same type.
        switch (viewType) {
            case SECTION_HEADER_VIEW:
                return createBaseViewHolder(parent, mSectionHeadResId);
            case HomeSectionBean.TYPE_2:
                return createBaseViewHolder(parent, R.layout.item_home_game_grid_two);
            case HomeSectionBean.TYPE_3:
                return createBaseViewHolder(parent, R.layout.item_home_game_grid_three);
            case HomeSectionBean.TYPE_7:
                return createBaseViewHolder(parent, R.layout.item_home_game_linear);
            case HomeSectionBean.TYPE_1:
            case HomeSectionBean.TYPE_9:
                return createBaseViewHolder(parent, R.layout.item_home_game_preview);
            // Every type not listed, including each module type, gets the nested-list layout with
            // rv_game and iv_background.
            default:
                return createBaseViewHolder(parent, R.layout.item_home_section_list);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // With any other layout manager no lookup is installed and each row takes the whole width.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The type is read at lookup time, so span sizes follow later changes to
                    // mData.
                    return spanSize(getItemViewType(position));
                }
            });
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    /** Grid games take half or a third of the six columns, every other row the whole width. */
    private static int spanSize(int viewType) {
        // 6 / 2 = 3 spans gives two cells a row; 6 / 3 = 2 spans gives three cells a row;
        // everything else takes all 6.
        if (viewType == HomeSectionBean.TYPE_2) {
            return SPAN_COUNT / 2;
        }
        if (viewType == HomeSectionBean.TYPE_3) {
            return SPAN_COUNT / 3;
        }
        return SPAN_COUNT;
    }

    @Override
    protected void convertHeader(BaseViewHolder2 helper, SectionItem item) {
        SectionBean<?> section = (SectionBean<?>) item;
        helper.setText(R.id.tv_title, section.header);
        // Title and picture tag are shown independently, so a header can show both, one or
        // neither.
        helper.setGone(R.id.tv_title, !TextUtils.isEmpty(section.header));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(section.getPicTag()));
        // The image is loaded only for a non-empty tag, matching the visibility just set.
        if (!TextUtils.isEmpty(section.getPicTag())) {
            ImageLoader.loadImage(mContext, (ImageView) helper.getView(R.id.iv_module_name), section.getPicTag());
        }
    }

    @Override
    protected void convert(BaseViewHolder2 helper, SectionBean<HomeSectionBean> item) {
        HomeSectionBean section = item.t;
        // The five game types match the single-game layouts above; every other type, like the
        // default layout, goes to bindModule.
        switch (section.getType()) {
            case HomeSectionBean.TYPE_1:
            case HomeSectionBean.TYPE_2:
            case HomeSectionBean.TYPE_3:
            case HomeSectionBean.TYPE_7:
            case HomeSectionBean.TYPE_9:
                bindGame(helper, section);
                break;
            default:
                bindModule(helper, section);
                break;
        }
    }

    /** One game of a module in its own cell: name, tag, live flag and its picture. */
    private void bindGame(BaseViewHolder2 helper, HomeSectionBean section) {
        HomeGameBean game = section.getGame();
        if (game == null) {
            // Nothing is bound when the section carries no game.
            return;
        }
        HomeModuleAdapter2.bindLiveFlag(helper, game);
        // The tag shows when either flag is 1; the often-used label with its fixed green wins when
        // both are set.
        helper.setGone(R.id.tv_tag, game.is_often() == 1 || game.is_show_superscript() == 1);
        if (game.is_often() == 1) {
            HomeSectionBuilder.INSTANCE.bindTag((TextView) helper.getView(R.id.tv_tag), ViewResUtils.getStringById(R.string.module_tag_often_use), "#30CE89");
        } else if (game.is_show_superscript() == 1) {
            // The superscript's own text and background color come from the game data.
            HomeSectionBuilder.INSTANCE.bindTag((TextView) helper.getView(R.id.tv_tag), game.getSuperscript_text(), game.getSuperscript_bg_color());
        }
        helper.setText(R.id.tv_title, game.getProduct_name());
        // Not every game layout has a description, picture or icon view, so each is bound only
        // when the holder finds it.
        if (helper.getView(R.id.tv_desc) != null) {
            helper.setText(R.id.tv_desc, game.getDesc());
        }
        ImageView picture = helper.getView(R.id.iv_picture);
        if (picture != null) {
            ImageLoader.loadImage(mContext, picture, game.getProduct_main_image());
        }
        ImageView icon = helper.getView(R.id.iv_icon);
        if (icon != null) {
            ImageLoader.loadImage(mContext, icon, game.getProduct_info_icon());
        }
        // The listener is replaced on each bind and captures this row's game and module name.
        helper.itemView.setOnClickListener(v -> onGameClick(game, section.getModule_name()));
    }

    /** A whole module in one row: its games in a nested list of the module's kind. */
    private void bindModule(BaseViewHolder2 helper, HomeSectionBean section) {
        // A null game list becomes an empty one, so the nested adapter and the click lookup never
        // see null.
        List<HomeGameBean> games = section.getGameList() == null ? new ArrayList<>() : section.getGameList();
        RecyclerView recyclerView = helper.getView(R.id.rv_game);
        ImageView background = helper.getView(R.id.iv_background);
        // The background hides when its URL is empty and is loaded only otherwise.
        helper.setGone(R.id.iv_background, !TextUtils.isEmpty(section.getBackground()));
        if (!TextUtils.isEmpty(section.getBackground())) {
            ImageLoader.loadImage(mContext, background, section.getBackground());
        }
        // Horizontal unless the chosen kind sets it false: room-linear, linear-game and room-grid
        // scroll vertically.
        boolean horizontal = true;
        BaseQuickAdapter2<HomeGameBean, BaseViewHolder2> gameAdapter;
        switch (section.getType()) {
            case HomeSectionBean.TYPE_4:
                gameAdapter = new BannerGameAdapter(games);
                break;
            case HomeSectionBean.TYPE_5:
                gameAdapter = new PreviewGameAdapter(games);
                break;
            case HomeSectionBean.TYPE_6:
                gameAdapter = new RoomLinearAdapter(games);
                horizontal = false;
                // Only the last bound module of this kind is remembered; binding another one
                // replaces it.
                gameModule.bind(recyclerView, section);
                break;
            case HomeSectionBean.TYPE_8:
                gameAdapter = new HomeModel8Adapter(games);
                // The recommended module keeps a horizontal linear list, which ModuleRow.refresh
                // can read.
                recommendModule.bind(recyclerView, section);
                break;
            case HomeSectionBean.TYPE_11:
                gameAdapter = new FooterGameAdapter(games);
                break;
            case HomeSectionBean.TYPE_12:
                gameAdapter = new LinearGameAdapter(games);
                horizontal = false;
                break;
            case HomeSectionBean.TYPE_13:
                gameAdapter = new RoomGridAdapter(games);
                horizontal = false;
                break;
            default:
                // Any type without its own case shows as a horizontal three-game list.
                gameAdapter = new GridThreeGameAdapter(games);
                break;
        }
        // The room-grid kind gets a two-column grid and ignores horizontal; every other kind gets
        // a linear list in the chosen direction.
        if (section.getType() == HomeSectionBean.TYPE_13) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext,
                    horizontal ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
        }
        // A fresh adapter and layout manager are set on every bind of the row.
        recyclerView.setAdapter(gameAdapter);
        // position is looked up in games, the list given to the nested adapter.
        gameAdapter.setOnItemClickListener((adapter, view, position) ->
                onGameClick(games.get(position), section.getModule_name()));
    }

    private void onGameClick(HomeGameBean game, String moduleName) {
        if (gameClickListener != null) {
            // A null module name is passed on as an empty string, so listeners never get null.
            gameClickListener.onGameClick(game, moduleName == null ? "" : moduleName);
        }
    }

    /**
     * Receives the clicked game and the name of the module it was shown in.
     */
    public interface GameClickListener {
        void onGameClick(HomeGameBean bean, String tag);
    }

    /**
     * A module shown as one nested list: refresh() reports the games of it now on screen.
     */
    public static class ModuleRow {
        /**
         * Both fields stay null until bind; refresh does nothing before then.
         */
        private RecyclerView recyclerView;
        private HomeSectionBean section;

        void bind(RecyclerView recyclerView, HomeSectionBean section) {
            this.recyclerView = recyclerView;
            this.section = section;
        }

        public void refresh() {
            // Nothing is reported before bind, without games, or when the layout manager is not
            // linear; a GridLayoutManager extends LinearLayoutManager and passes.
            if (recyclerView == null || section == null || section.getGameList() == null
                    || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                return;
            }
            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            // With nothing shown both are NO_POSITION (-1); first is clamped to 0 below and the
            // loop then runs zero times.
            int first = lm.findFirstVisibleItemPosition();
            int last = lm.findLastVisibleItemPosition();
            List<HomeGameBean> games = section.getGameList();
            // Example: visible positions 2 to 5 with 4 games report indexes 2 and 3; every call
            // reports again, so frequency is the caller's choice.
            for (int i = Math.max(first, 0); i <= last && i < games.size(); i++) {
                // Each report carries the game as JSON from the shared Gson, the section id as a
                // string and the module name.
                StatManager.getInstance().reportEvent(12, GsonHelper.getGson().toJson(games.get(i)),
                        String.valueOf(section.getId()), section.getModule_name());
            }
        }
    }
}
