/*
 * Builds the room's chat page in code and keeps its message list. The constructor adds the bottom
 * bar first, then the pendant column and the message list, which are placed by rules relative to
 * the bar. It then adds the new-messages button and, lastly, a full-size SVGA view that draws over
 * the rest. Incoming messages pass through format into addLine, which caps the list and either
 * follows the newest line or raises the new-messages mark; the scroll listener and the button
 * clear the mark again. MsgViewState records mark, mute, landscape, fan level and message
 * visibility for other code to read.
 */
package com.lanvivia.voicemodel.widget.room.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.model.VoiceTalkTextBean;
import com.lanvivia.voicemodel.ui.activity.room.state.MsgViewState;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.lanvivia.voicemodel.widget.RoomBannerView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * The live room's chat page: the room's messages over a bottom bar (input, mic, message group,
 * message settings, gift, menu, sign-in, close chat), a column of pendants at the right, the
 * room banner, and an SVGA view for entrance effects. The bar's taps and the keyboard's height go
 * to the MsgViewListener. Other parts of the room (relay seats and queue) are added into it.
 */
public class RoomMsgView extends RelativeLayout {

    public interface MsgViewListener {
        void onMicClick();

        void onInputClick();

        void onFunClick();

        void onMsgSettingClick();

        void onSignClick();

        void onMsgGroupClick();

        void onCloseChatClick();

        void onGiftClick();

        /** @param height the keyboard's height, 0 when it is closed */
        void onKeyboardInput(int height);

        void onStartAnimation(FixSvgaImageView ivAnimation);

        void menuShow();
    }

    /**
     * Past this many lines the oldest is removed, so the list never holds more than 200.
     */
    private static final int MAX_MESSAGES = 200;

    private final MsgViewListener listener;
    private final RecyclerView rvMsg;
    private final Lines lines = new Lines();
    private final LinearLayout llBottom;
    private final LinearLayout llPendant;
    private final TextView tvNewMsg;
    private final TextView tvJoinVoice;
    private final ImageView ivMic;
    private final ImageView ivRecharge;
    private final FixSvgaImageView ivAnimation;
    /**
     * Holds the flags the setters below record; onInputStateChange reads the new-message flag back
     * from it.
     */
    private final MsgViewState state = new MsgViewState();
    /**
     * Last height reported to the listener. It starts at 0, so a keyboard that is closed at start
     * is not reported.
     */
    private int keyboardHeight;
    /**
     * Kept in a field so the same instance added on attach can be removed on detach.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardWatcher = this::checkKeyboard;

    public RoomMsgView(Context context, MsgViewListener listener) {
        super(context);
        this.listener = listener;

        llBottom = new LinearLayout(context);
        // The id lets the pendant column and the message list be placed above the bar with
        // RelativeLayout rules.
        llBottom.setId(R.id.ll_msg_bottom);
        llBottom.setGravity(Gravity.CENTER_VERTICAL);
        int pad = ScreenUtil.dp2px(10);
        llBottom.setPadding(pad, pad, pad, pad);
        TextView tvInput = new TextView(context);
        tvInput.setText(R.string.vwidget_say_something);
        tvInput.setTextSize(13);
        tvInput.setTextColor(0x99FFFFFF);
        tvInput.setGravity(Gravity.CENTER_VERTICAL);
        tvInput.setPadding(pad, 0, pad, 0);
        tvInput.setBackground(round(0x33FFFFFF, 16));
        tvInput.setOnClickListener(v -> listener.onInputClick());
        // Zero width with weight 1 makes the input fill whatever space the buttons leave.
        llBottom.addView(tvInput, new LinearLayout.LayoutParams(0, ScreenUtil.dp2px(32), 1));
        tvJoinVoice = button(R.string.vwidget_join_voice, v -> listener.onMicClick());
        llBottom.addView(tvJoinVoice);
        // The mic icon and the join button share onMicClick and take turns in the bar;
        // setTvJoinVoiceVisible swaps them.
        ivMic = icon(0xFF30CE89, v -> listener.onMicClick(), R.string.vwidget_mic);
        ivMic.setVisibility(GONE);
        // icon appends to llBottom, so these calls set the left-to-right order of the bar;
        // llBottom must exist before the first call.
        icon(0xFF7B5CFF, v -> listener.onMsgGroupClick(), R.string.vwidget_msg_group);
        icon(0xFF8E8E93, v -> listener.onMsgSettingClick(), R.string.vwidget_msg_setting);
        icon(0xFFFF9914, v -> listener.onSignClick(), R.string.vwidget_sign_in);
        // The first-recharge icon triggers the same gift click as the gift icon; setIvRechargeView
        // hides it once the user has recharged.
        ivRecharge = icon(0xFFFF5050, v -> listener.onGiftClick(), R.string.vwidget_first_recharge);
        icon(0xFFFF5050, v -> listener.onGiftClick(), R.string.vwidget_gift);
        icon(0xFFFFFFFF, v -> {
            // menuShow runs before onFunClick.
            listener.menuShow();
            listener.onFunClick();
        }, R.string.vwidget_menu);
        icon(0xFF5A5A5E, v -> listener.onCloseChatClick(), R.string.vwidget_close_chat);
        LayoutParams bottomLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(llBottom, bottomLp);

        llPendant = new LinearLayout(context);
        llPendant.setId(R.id.ll_pendant);
        llPendant.setOrientation(LinearLayout.VERTICAL);
        llPendant.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams pendantLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pendantLp.addRule(ALIGN_PARENT_END);
        pendantLp.addRule(ABOVE, R.id.ll_msg_bottom);
        pendantLp.setMarginEnd(pad);
        addView(llPendant, pendantLp);

        rvMsg = new RecyclerView(context);
        rvMsg.setId(R.id.rv_msg);
        rvMsg.setLayoutManager(new LinearLayoutManager(context));
        rvMsg.setAdapter(lines);
        rvMsg.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Direction 1 is down: once the list cannot scroll further, the newest line is
                // visible and the mark is cleared.
                if (!recyclerView.canScrollVertically(1)) {
                    onMsgNew(false);
                }
            }
        });
        // Fixed at 280 by 240 dp until updateLayout or setLandscapeMode change it.
        LayoutParams msgLp = new LayoutParams(ScreenUtil.dp2px(280), ScreenUtil.dp2px(240));
        msgLp.addRule(ABOVE, R.id.ll_msg_bottom);
        msgLp.setMarginStart(pad);
        addView(rvMsg, msgLp);

        tvNewMsg = button(R.string.vwidget_new_messages, v -> {
            rvMsg.scrollToPosition(lines.getItemCount() - 1);
            onMsgNew(false);
        });
        tvNewMsg.setVisibility(GONE);
        LayoutParams newLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        newLp.addRule(ALIGN_BOTTOM, R.id.rv_msg);
        newLp.addRule(ALIGN_START, R.id.rv_msg);
        addView(tvNewMsg, newLp);

        ivAnimation = new FixSvgaImageView(context);
        // One loop for each animation started on it.
        ivAnimation.setLoops(1);
        // Added last and at full size, so entrance effects draw over the whole page.
        addView(ivAnimation, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static GradientDrawable round(int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(ScreenUtil.dp2px(radiusDp));
        return drawable;
    }

    /**
     * Builds a rounded purple label with margins for llBottom but does not add it; the caller
     * chooses where it goes.
     */
    private TextView button(int text, OnClickListener click) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(12);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        int pad = ScreenUtil.dp2px(10);
        tv.setPadding(pad, ScreenUtil.dp2px(6), pad, ScreenUtil.dp2px(6));
        tv.setBackground(round(0xFF7B5CFF, 14));
        tv.setOnClickListener(click);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMarginStart(ScreenUtil.dp2px(6));
        tv.setLayoutParams(lp);
        return tv;
    }

    private ImageView icon(int color, OnClickListener click, int description) {
        ImageView iv = new ImageView(getContext());
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(color);
        iv.setImageDrawable(disc);
        iv.setContentDescription(getContext().getString(description));
        iv.setOnClickListener(click);
        int size = ScreenUtil.dp2px(32);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.setMarginStart(ScreenUtil.dp2px(6));
        llBottom.addView(iv, lp);
        return iv;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach registers the watcher and hands the SVGA view to the listener again.
        getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);
        listener.onStartAnimation(ivAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the watcher stops the tree's observer from holding this view and calling it
        // after detach.
        getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatcher);
        super.onDetachedFromWindow();
    }

    private void checkKeyboard() {
        View root = getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // The hidden strip below the visible frame counts as a keyboard only when it is more than
        // a fifth of the root. E.g. root 2000 px with visible bottom 1200 gives 800 > 400, so 800
        // is reported, while bottom 1900 gives 100 and reports 0.
        int hidden = root.getHeight() - visible.bottom;
        int height = hidden > root.getHeight() / 5 ? hidden : 0;
        // The listener hears only changes, though the layout callback fires on every layout pass.
        if (height != keyboardHeight) {
            keyboardHeight = height;
            listener.onKeyboardInput(height);
        }
    }

    /** Relays and seats added into the page go above the messages. */
    public void updateLayout() {
        View queue = findViewById(R.id.rv_relay_queue);
        View seats = findViewById(R.id.ll_relay_seat);
        // The queue wins when both are present.
        View above = queue != null ? queue : seats;
        LayoutParams msgLp = (LayoutParams) rvMsg.getLayoutParams();
        if (above != null) {
            msgLp.addRule(BELOW, above.getId());
            // Height 0 with both BELOW and ABOVE lets the list stretch between the added view and
            // the bar instead of keeping its fixed 240 dp.
            msgLp.height = 0;
            msgLp.addRule(ABOVE, R.id.ll_msg_bottom);
        }
        // With nothing found, the params go back unchanged; a BELOW rule set by an earlier call
        // stays.
        rvMsg.setLayoutParams(msgLp);
    }

    public ViewGroup getLlPendant() {
        return llPendant;
    }

    public void addPendant(View pendant) {
        // A view can have only one parent, so the pendant is taken from its old one first;
        // otherwise addView would throw.
        if (pendant.getParent() instanceof ViewGroup) {
            ((ViewGroup) pendant.getParent()).removeView(pendant);
        }
        llPendant.addView(pendant);
    }

    public void addRoomBanner(RoomBannerView banner) {
        // Already here: adding it again would throw, so nothing is done.
        if (banner.getParent() == this) {
            return;
        }
        if (banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_END);
        // The banner sits at the end edge above the pendant column.
        lp.addRule(ABOVE, R.id.ll_pendant);
        addView(banner, lp);
    }

    /** A message of the room: text messages show as "name: text", others by their text. */
    public void addMessage(Object data) {
        CharSequence line = format(data);
        // format gives null for anything it cannot render, and such data is dropped.
        if (TextUtils.isEmpty(line)) {
            return;
        }
        addLine(line);
    }

    public void addTalkText(VoiceTalkTextBean bean, boolean self) {
        // Shown only when format yields text for the bean.
        addMessage(bean);
    }

    private void addLine(CharSequence line) {
        // Read before the insert, so only a reader already at the bottom is carried along to the
        // new line.
        boolean atEnd = !rvMsg.canScrollVertically(1);
        lines.items.add(line);
        // E.g. on the 201st line, item 0 is removed and reported first, then the new line is
        // reported at index 199, matching the list after both changes.
        if (lines.items.size() > MAX_MESSAGES) {
            lines.items.remove(0);
            lines.notifyItemRemoved(0);
        }
        lines.notifyItemInserted(lines.items.size() - 1);
        if (atEnd) {
            rvMsg.scrollToPosition(lines.items.size() - 1);
        } else {
            onMsgNew(true);
        }
    }

    private static CharSequence format(Object data) {
        // Ready text is shown as it is.
        if (data instanceof CharSequence) {
            return (CharSequence) data;
        }
        if (data instanceof Message) {
            MessageContent content = ((Message) data).getContent();
            if (content instanceof TextMessage) {
                String text = ((TextMessage) content).getContent();
                String name = content.getUserInfo() == null ? null : content.getUserInfo().getName();
                // Without a sender name, only the text shows.
                return TextUtils.isEmpty(name) ? text : name + ": " + text;
            }
        }
        return null;
    }

    /** Messages came in below the visible end: the "new messages" mark shows until read. */
    public void onMsgNew(boolean onAdd) {
        // Stored so onInputStateChange can bring the mark back after the list was hidden.
        state.setHasNewMsg(onAdd);
        tvNewMsg.setVisibility(onAdd ? VISIBLE : GONE);
    }

    public void setLandscapeMode(boolean landscape) {
        state.setLandscape(landscape);
        LayoutParams msgLp = (LayoutParams) rvMsg.getLayoutParams();
        // The list is narrower in landscape, 220 instead of 280 dp; its height is left alone.
        msgLp.width = landscape ? ScreenUtil.dp2px(220) : ScreenUtil.dp2px(280);
        rvMsg.setLayoutParams(msgLp);
    }

    public void setMsgVisible(boolean inputOpened) {
        // This method and onInputStateChange write the same flag, so whichever runs later decides
        // what the state says.
        state.setMsgVisible(!inputOpened);
        // INVISIBLE keeps the bar's space, so views placed above it do not move while input is
        // open.
        llBottom.setVisibility(inputOpened ? INVISIBLE : VISIBLE);
    }

    /** @param portraitMode the messages show (portrait); else they hide behind the stream */
    public void onInputStateChange(boolean portraitMode) {
        state.setMsgVisible(portraitMode);
        rvMsg.setVisibility(portraitMode ? VISIBLE : GONE);
        // The mark returns only if unread messages were noted while the list was hidden.
        tvNewMsg.setVisibility(portraitMode && state.isHasNewMsg() ? VISIBLE : GONE);
    }

    public void setTvJoinVoiceVisible(boolean visible) {
        tvJoinVoice.setVisibility(visible ? VISIBLE : GONE);
        ivMic.setVisibility(visible ? GONE : VISIBLE);
    }

    public void setMuteState(boolean mute) {
        state.setMuted(mute);
        ((GradientDrawable) ivMic.getDrawable()).setColor(mute ? 0xFF8E8E93 : 0xFF30CE89);
        ivMic.setContentDescription(getContext().getString(mute ? R.string.vwidget_mic_off : R.string.vwidget_mic));
    }

    public void setFanLevel(int level) {
        state.setFanLevel(level);
    }

    public void setIvRechargeView(boolean hasRecharged) {
        ivRecharge.setVisibility(hasRecharged ? GONE : VISIBLE);
    }

    public MsgViewState getViewState() {
        return state;
    }

    private static class Lines extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Owned by RoomMsgView, which changes it directly and must notify after each change.
         */
        final List<CharSequence> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            tv.setTextSize(13);
            tv.setTextColor(Color.WHITE);
            int pad = ScreenUtil.dp2px(8);
            tv.setPadding(pad, ScreenUtil.dp2px(4), pad, ScreenUtil.dp2px(4));
            tv.setBackground(round(0x33000000, 10));
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = ScreenUtil.dp2px(4);
            tv.setLayoutParams(lp);
            // ViewHolder is abstract, so an empty subclass wraps the TextView.
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
