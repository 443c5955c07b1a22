/*
 * Builds a sheet with rounded top corners, a 48dp title and a three-column grid of chip-styled
 * game names. showTags sets the title for the type, shows the sheet at once, and then requests the
 * game list for that type and the stored room type. When the response arrives, a new inner Games
 * adapter replaces the grid's content. A chip click dismisses the sheet and passes the displayed
 * name and its GameBean to the callback given at construction.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.dialog.CommonDialog;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of the games a room can take: type 1 the game tag of the room (shown by game
 * name), type 2 the game service the room runs (shown by service name). The list is asked from
 * the server for the type and the room type; picking one closes the sheet and hands the shown
 * name and the game to the callback.
 */
public class GameTagsDialog extends CommonDialog {

    public interface GameTagCallback {
        void onGameTagClick(String tag, GameBean gameBean);
    }

    private final GameTagCallback callback;
    private final TextView tvTitle;
    private final RecyclerView recyclerView;
    /**
     * This room type is sent with the list request. It is set by setRoomType or by a positive
     * argument to showTags, and stays 0 until either happens.
     */
    private int roomType;

    public GameTagsDialog(Context context, GameTagCallback callback) {
        super(context, true);
        this.callback = callback;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        float r = ScreenUtil.dp2px(12);
        bg.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        root.setBackground(bg);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(16);
        tvTitle.setTextColor(0xFF222222);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(48)));
        recyclerView = new RecyclerView(context);
        int pad = ScreenUtil.dp2px(12);
        // Top padding is zero, which leaves the grid directly under the title row.
        recyclerView.setPadding(pad, 0, pad, pad);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(300)));
        setContentView(root);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initWindow(Window window) {
        super.initWindow(window);
        window.setGravity(Gravity.BOTTOM);
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    /**
     * @param type 1 game tags, 2 game services
     */
    public void showTags(final int type, int roomType) {
        // A roomType of 0 or less keeps the stored value, so a caller that already used
        // setRoomType can pass 0 here.
        if (roomType > 0) {
            this.roomType = roomType;
        }
        tvTitle.setText(type == 2 ? R.string.vwidget_pick_service : R.string.vwidget_pick_game);
        // The sheet is shown before the request. Until the response arrives, it shows the previous
        // adapter's chips, or nothing on the first call.
        show();
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getGameList(type, this.roomType),
                new CommonSubscriber<RespResult<List<GameBean>>>() {
                    @Override
                    public void onNext(RespResult<List<GameBean>> result) {
                        // A null list becomes an empty grid rather than leaving the old chips in
                        // place.
                        List<GameBean> games = result.getIncludeNull();
                        recyclerView.setAdapter(new Games(games == null ? new ArrayList<>() : games, type));
                    }
                });
    }

    /**
     * Picks the service name for type 2 and the game name for any other type. If the chosen name
     * is null or empty, it falls back to the generic name; for example, a type 2 bean with no
     * service name shows its name.
     */
    private static String nameOf(GameBean bean, int type) {
        String name = type == 2 ? bean.getService_name() : bean.getGame_name();
        return TextUtils.isEmpty(name) ? bean.getName() : name;
    }

    /**
     * Holds the list and type of one response. A fresh instance is built per response, so the type
     * used for names always matches the request.
     */
    private class Games extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<GameBean> games;
        private final int type;

        Games(List<GameBean> games, int type) {
            this.games = games;
            this.type = type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(13);
            tv.setTextColor(0xFF333333);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            GradientDrawable chip = new GradientDrawable();
            chip.setColor(0xFFF2F2F5);
            chip.setCornerRadius(ScreenUtil.dp2px(16));
            tv.setBackground(chip);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(32));
            int m = ScreenUtil.dp2px(4);
            lp.setMargins(m, m, m, m);
            tv.setLayoutParams(lp);
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; it
            // holds only the view.
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final GameBean bean = games.get(position);
            // The same computed name is both shown and passed to the callback, so the callback
            // sees exactly the chip's text.
            final String name = nameOf(bean, type);
            ((TextView) holder.itemView).setText(name);
            // The listener is reset on each bind, so a recycled chip always reports its current
            // bean.
            holder.itemView.setOnClickListener(v -> {
                dismiss();
                if (callback != null) {
                    callback.onGameTagClick(name, bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return games.size();
        }
    }
}
