/*
 * Shows a panel that lets the user send a gift to the room's owner, either from the room's gift
 * list or from the user's packs. open binds the panel to a room, builds the views on first use and
 * asks the room's presenter for gifts, packs and balance. The gift list comes back through a
 * callback here, while packs and balance appear when the screen calls setPacks and setCrystal. The
 * visible tab decides what send does: a pack goes out through dispatchPackSend, and a gift goes
 * through reward, whose success plays the gift's effect and reloads the balance.
 */
package com.lanvivia.voicemodel.widget.giftcontainer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.model.PackGiftDomain;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.ui.adapter.GiftAdapter;
import com.lanvivia.voicemodel.ui.adapter.PackGiftAdapter;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Vector;

/**
 * The room's gift panel at the bottom of the room screen: the room's gifts and the user's packs,
 * the crystal balance, a count and the send button. A gift goes to the room owner; its effect
 * plays once the server took it. Touches on the panel stay in it, so they never reach the room
 * behind; a touch above it is the screen's cue to close it.
 */
public class GiftContainerView extends LinearLayout {

    /**
     * Set by open and read by send. send runs only from the button wired in initViews, which open
     * builds, so this is set by then.
     */
    private VoiceContract.View room;
    private GiftAdapter giftAdapter;
    private PackGiftAdapter packAdapter;
    private TextView tvCrystal;
    private EditText etNum;
    private RecyclerView rvGift;
    private RecyclerView rvPack;
    /**
     * The tapped gift; cleared each time the gift list loads, so a choice from an older list is
     * never sent.
     */
    private GiftDomain.GiftInfo selectedGift;
    /**
     * The tapped pack; cleared whenever setPacks brings a new list.
     */
    private PackGiftDomain.GiftInfo selectedPack;
    /**
     * Read only while open marks the loaded gifts, so a change after open takes effect on the next
     * open.
     */
    private boolean freeEnable;

    public GiftContainerView(Context context) {
        super(context);
    }

    public GiftContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Whether the room's free gift may be sent now (the join answer tells). */
    public void setFreeEnable(boolean freeEnable) {
        this.freeEnable = freeEnable;
    }

    /** Shows the panel for the room and loads its gifts, the user's packs and the balance. */
    public void open(VoiceContract.View room) {
        this.room = room;
        // The adapter doubles as the built-once flag: views are inflated and wired on the first
        // open only, and later opens just reload data.
        if (giftAdapter == null) {
            initViews();
        }
        room.getPresent().getGiftData(domain -> {
            Vector<GiftDomain.GiftInfo> gifts = domain == null ? null : domain.getData();
            if (gifts != null) {
                for (GiftDomain.GiftInfo gift : gifts) {
                    // A gift is free only when it costs no crystals and the room allows it now.
                    // E.g. crystal 0 with freeEnable false leaves the gift marked not free, and
                    // send answers with the not-ready toast.
                    gift.setFreeEnable(gift.getCrystal() == 0 && freeEnable);
                }
            }
            selectedGift = null;
            giftAdapter.setNewData(gifts);
        });
        // These two give nothing back here; their data shows when setPacks and setCrystal are
        // called.
        room.getPresent().getPackGift();
        room.getPresent().getCrystal();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_container, this, true);
        tvCrystal = findViewById(R.id.tv_crystal);
        etNum = findViewById(R.id.et_gift_num);
        rvGift = findViewById(R.id.rv_gift);
        rvPack = findViewById(R.id.rv_pack);
        // A cache of up to 20 drawables keyed by string, handed to the gift adapter.
        giftAdapter = new GiftAdapter(new LruCache<String, Drawable>(20));
        rvGift.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvGift.setAdapter(giftAdapter);
        giftAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Single choice: every mark is cleared before the tapped cell is marked.
            giftAdapter.clearSelection();
            giftAdapter.setItemSelected(position, true);
            selectedGift = giftAdapter.getItem(position);
        });
        packAdapter = new PackGiftAdapter();
        rvPack.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvPack.setAdapter(packAdapter);
        packAdapter.setOnItemClickListener((adapter, view, position) -> {
            packAdapter.selectPosition(position);
            selectedPack = packAdapter.getItem(position);
        });
        findViewById(R.id.tv_tab_gift).setOnClickListener(v -> showPacks(false));
        findViewById(R.id.tv_tab_pack).setOnClickListener(v -> showPacks(true));
        findViewById(R.id.tv_send_gift).setOnClickListener(v -> send());
    }

    private void showPacks(boolean packs) {
        rvGift.setVisibility(packs ? GONE : VISIBLE);
        rvPack.setVisibility(packs ? VISIBLE : GONE);
    }

    /** The user's packs, loaded or changed; a used-up selection is dropped. */
    public void setPacks(Vector<PackGiftDomain.GiftInfo> packs) {
        // Packs that arrive before the first open are dropped, as the views do not exist yet.
        if (packAdapter == null) {
            return;
        }
        packAdapter.clearSelection();
        selectedPack = null;
        packAdapter.setNewData(packs);
    }

    public void setCrystal(int crystal) {
        // Ignored until open has built the views.
        if (tvCrystal != null) {
            tvCrystal.setText(Utils.getString(R.string.vgift_crystal, crystal));
        }
    }

    private void send() {
        int num = ParseUtil.toInt(etNum.getText().toString());
        String owner = room.getOwnerUid();
        // The visible tab decides the kind of send, so a gift chosen on the other tab is ignored.
        if (rvPack.getVisibility() == VISIBLE) {
            if (selectedPack == null) {
                ToastUtil.show(Utils.getString(R.string.vgift_choose));
                return;
            }
            // With no owner seat known, a seat holding only the owner's id is built from JSON, so
            // the pack still has one recipient.
            SeatBean seat = room.getOwnerSeats() != null ? room.getOwnerSeats()
                    : JsonUtil.fromJson("{\"userId\":\"" + owner + "\"}", SeatBean.class);
            room.getPresent().dispatchPackSend(selectedPack, new HashSet<>(Collections.singleton(seat)), num, num,
                    false, 0, null);
            return;
        }
        // Kept in a local so the callback plays the effect of the gift that was sent, even if the
        // selection changes while the request runs.
        GiftDomain.GiftInfo gift = selectedGift;
        if (gift == null) {
            ToastUtil.show(Utils.getString(R.string.vgift_choose));
            return;
        }
        if (gift.getCrystal() == 0 && !gift.isFreeEnable()) {
            ToastUtil.show(Utils.getString(R.string.vgift_free_not_ready));
            return;
        }
        room.getPresent().reward(String.valueOf(gift.getId()), owner, String.valueOf(num),
                String.valueOf(room.getRoomId()), "", new CommonObserver<DLApiResponse<JsonElement>>() {
                    @Override
                    public void onNext(DLApiResponse<JsonElement> response) {
                        // Any code but 100 is a refusal: the server's message is shown, and
                        // neither the effect nor the balance changes.
                        if (response.getCode() != 100) {
                            ToastUtil.show(response.getMessage());
                            return;
                        }
                        room.getEffect(gift.getEffect(), false);
                        room.getPresent().getCrystal();
                    }
                }, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super still runs so the panel's own touch handling happens; returning true marks every
        // touch as consumed.
        super.onTouchEvent(event);
        return true;
    }
}
