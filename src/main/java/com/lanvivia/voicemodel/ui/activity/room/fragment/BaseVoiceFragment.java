/*
 * Base for room content fragments that ties itself to the hosting room screen and hands most user
 * actions (share, audience list, fan group, notice, sending a message, gift scratch) to it. Chat
 * arrives one message at a time through receiveMessage or in batches through addListData, while
 * recommend models skip the routing and go straight to addData. Keyboard state lives in
 * inputOpened and inputMode; hideInput, closeChat, showInputPanel and dispatchTouchEvent read and
 * reset these together. Most calls into roomView are null-checked, so the fragment does nothing
 * when it is hosted outside a room screen.
 */
package com.lanvivia.voicemodel.ui.activity.room.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseFragment;
import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.EnvelopeModel;
import com.lanvivia.voicemodel.model.RecommendMessageModel;
import com.lanvivia.voicemodel.model.SignGiftModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.lanvivia.voicemodel.model.VoiceTalkTextBean;
import com.lanvivia.voicemodel.ui.activity.room.state.MsgViewState;

import java.util.List;

import butterknife.BindView;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * Content of a room screen: the part every room kind shares. It takes the room screen it is in
 * as roomView, shows the room's name, online count and fan group entry, keeps the input and
 * orientation state, and sorts the room's chat messages: custom messages by type (relay apply,
 * relay queue, game terminated) to the hooks below, the rest to addData. Subclasses build the
 * room kind's own views in initViewAndData.
 */
public abstract class BaseVoiceFragment<P extends BasePresenter> extends BaseFragment<P> implements VoiceContract.CommonVoice {

    private static final String TAG = "BaseVoiceFragment";

    /**
     * Set only in onAttach, and only when the host activity implements VoiceContract.View;
     * otherwise it stays null and the room actions below return early.
     */
    protected VoiceContract.View roomView;
    /** The root view of the content. */
    protected View mView;
    /**
     * Written by setLandscapeMode. In landscape, getEnvelopePushShowY reports -1 instead of
     * bottomY, and getMsgViewState copies this flag.
     */
    protected boolean landscape;
    /** Whether the soft keyboard is open, whether it was ever used, and the input mode (2: chat). */
    protected boolean inputOpened;
    protected boolean inputActive;
    protected int inputMode;
    /** Bottom of the owner row, where pushed envelopes show. */
    protected int bottomY;
    /**
     * Cached by onlineCountChange so that getOnlineCount can answer without asking the room
     * screen.
     */
    protected int onlineCount;
    protected int hotValue;

    @Nullable @BindView(R.id.fl_input) FrameLayout mFlInput;
    @Nullable @BindView(R.id.sc_input_sample) View mScInputSample;
    @Nullable @BindView(R.id.tv_fan_group) TextView mTvFanGroup;
    @Nullable @BindView(R.id.iv_share) ImageView ivShare;
    @Nullable @BindView(R.id.tv_room_info) TextView tv_room_info;
    @Nullable @BindView(R.id.tv_audience_num) TextView tv_audience_num;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is only safe after this check; any other host leaves roomView null.
        if (context instanceof VoiceContract.View) {
            roomView = (VoiceContract.View) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept because initBackGround, getFansAnimLayoutDistance and
        // getChildRootLayout all work on it.
        mView = super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    @Override
    protected void initViewAndData() {
        // Without a room screen there is no name, room id or click target, so nothing is set up.
        // Only the room name is passed, with a null icon.
        if (roomView == null) return;
        updateRoom(roomView.getRoomInfo() == null ? null : roomView.getRoomInfo().getRoomName(), null);
        if (ivShare != null) {
            ivShare.setOnClickListener(v -> roomView.showInviteDialog(0));
        }
        if (tv_audience_num != null) {
            tv_audience_num.setOnClickListener(v -> roomView.handleClickAudience(true, 0));
        }
    }

    public boolean isOwner() {
        // False both when the user is not the owner and when the fragment is not attached to a
        // room screen.
        return roomView != null && roomView.isOwner();
    }

    /** Whether this room kind shows seats for the audience. */
    protected boolean hasSeatPanel() {
        return true;
    }

    protected void setLandscapeMode(boolean isLandscape) {
        landscape = isLandscape;
    }

    /** The keyboard or chat panel opened (portraitMode false) or closed. */
    protected void onInputStateChange(boolean portraitMode) {
    }

    /** The cloud machine the room plays on was signed off. */
    protected void onMachineLogout() {
    }

    /** The mic button: platformInfo is the room type. */
    protected void onMicClick(int easeInfo, int platformInfo) {
    }

    /** Someone applied for the relay. */
    protected void onRelayMessage(Message message, CustomMessage customMessage) {
    }

    /** The relay queue was sent by the owner. */
    protected void onRelayStateSync(CustomMessage customMessage) {
    }

    protected void onTalkText(VoiceTalkTextBean bean, boolean self) {
    }

    protected void showLandGift() {
        if (roomView != null) roomView.showLandGift();
    }

    /** The owner opened or closed the relay; ip is the relay's connect address. */
    public void onRelayOpenChange(boolean open, String ip) {
    }

    protected void showInputPanel() {
        // The mode is set before the room screen handles the send event, so the input state
        // already reads as chat during that handling.
        inputMode = 2;
        if (roomView != null) roomView.handleSendMsgEvent();
    }

    protected void showMsgGroup() {
        if (roomView != null) roomView.handleClickFunGroup();
    }

    protected void showMsgSetting() {
        if (roomView != null) roomView.handleClickNotice();
    }

    protected void closeChat() {
        // Order matters: hideInput clears inputOpened, then the mode goes back to 0, and only then
        // are subclasses told the input closed (true).
        hideInput();
        inputMode = 0;
        onInputStateChange(true);
    }

    protected void playSvgaAnimation(FixSvgaImageView view) {
        if (view != null) view.startAnimation();
    }

    @Override
    public void onKickOut() {
        // Only records a seat status in ImKit; no view changes here.
        ImKit.getInstance().setmSeatStatus(1);
    }

    @Override
    public void hideInput() {
        // getCurrentFocus is null when the fragment is detached or no view has focus. The keyboard
        // call is then skipped, but inputOpened is still cleared.
        View focus = getActivity() == null ? null : getActivity().getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) focus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        inputOpened = false;
    }

    @Override
    public void setPoints(String countPoints) {
    }

    @Override
    public void setTransRegion(List<BannerModel> regionModels) {
    }

    @Override
    public void showHotValue(int hotValue) {
        this.hotValue = hotValue;
    }

    @Override
    public void onlineCountChange(int count, List<UserBean> list) {
        onlineCount = count;
        // Shows the count as plain decimal text, e.g. 37 becomes "37". The user list is not used
        // here.
        if (tv_audience_num != null) tv_audience_num.setText(String.valueOf(count));
    }

    @Override
    public void onMsgNew(boolean onAdd) {
    }

    @Override
    public void returnSound(int bitrate, boolean soundChange) {
    }

    @Override
    public void updateRoom(String name, String icon) {
        // The room id also comes from roomView, so the label cannot be built without it.
        if (tv_room_info == null || roomView == null) return;
        // A null or empty name becomes "", so the formatted label still shows the room id.
        String roomName = TextUtils.isEmpty(name) ? "" : name;
        tv_room_info.setText(getString(R.string.vui_room_info, roomName, roomView.getRoomId()));
    }

    @Override
    public void addListData(List<Message> list) {
        if (list == null) return;
        // Each message goes through the same routing as a single one, so custom relay and game
        // messages in a batch reach their hooks in list order.
        for (Message message : list) {
            receiveMessage(message);
        }
    }

    @Override
    public void addData(Object message) {
    }

    @Override
    public int getOnlineCount() {
        return onlineCount;
    }

    @Override
    public void dispatchRecommendMsgList(List<RecommendMessageModel> list) {
        // A null list is ignored. Recommend models bypass the custom-type routing in
        // receiveMessage.
        if (list == null) return;
        for (RecommendMessageModel model : list) {
            addData(model);
        }
    }

    @Override
    public void receiveMessage(Message message) {
        if (message == null) return;
        MessageContent content = message.getContent();
        if (content instanceof CustomMessage) {
            CustomMessage customMessage = (CustomMessage) content;
            switch (customMessage.getType()) {
                case ImKit.MSG_RELAY_APPLY:
                    onRelayMessage(message, customMessage);
                    // Each handled custom type returns, so it never reaches addData, even when the
                    // owner check below leaves it unhandled.
                    return;
                case ImKit.MSG_RELAY_RESPONSE:
                    // The owner ignores relay responses; only the audience passes them to the same
                    // hook used for applications.
                    if (!isOwner()) onRelayMessage(message, customMessage);
                    return;
                case ImKit.MSG_RELAY_STATUS:
                    onRelayStateSync(customMessage);
                    return;
                case ImKit.MSG_GAME_TERMINATE:
                    // The owner ignores this message; only the audience sees the machine sign-off.
                    if (!isOwner()) onMachineLogout();
                    return;
                // Custom messages of any other type fall through here, and so does all non-custom
                // content, ending in addData.
                default:
                    break;
            }
        }
        addData(message);
    }

    @Override
    public void getClickEnvelope(EnvelopeModel envelopeModel) {
    }

    @Override
    public void inputScroll(int distance) {
        // A negative translation lifts the input by distance pixels, e.g. 300 moves it up 300 px,
        // and 0 puts it back.
        if (mFlInput != null) mFlInput.setTranslationY(-distance);
    }

    @Override
    public void setEntryEffect(int type, String giftEffectUrl) {
    }

    @Override
    public void getSignModel(SignGiftModel signGiftModel) {
    }

    @Override
    public void getSelfForbidden(boolean flag) {
        if (roomView != null) roomView.setSelfForbiddenState(flag);
    }

    @Override
    public void setCrystalCoin(int crystalCoin, int coinCoin) {
    }

    @Override
    public void renewToken(String token) {
        // The new token is only logged here.
        LogUtil.d1(TAG, "rtc token renewed");
    }

    @Override
    public int getEnvelopePushShowY() {
        // In landscape there is no owner row to anchor to, so -1 is returned instead of bottomY.
        return landscape ? -1 : bottomY;
    }

    @Override
    public void clickGiftScratch() {
        if (roomView != null) roomView.clickGiftScratch();
    }

    @Override
    public void cleanCrystal() {
    }

    @Override
    public void showScratchMall() {
    }

    @Override
    public void dispatchFirstRechargeState(boolean visible, boolean enable) {
    }

    @Override
    public void onUserExitEngine() {
    }

    /**
     * Opens the game of the room from its pendant.
     */
    @Override
    public void enterGame() {
        // All four must be present. The room info is checked even though only the product code is
        // passed on.
        if (roomView == null || roomView.getRoomInfo() == null || App.connectListener == null || getActivity() == null) return;
        App.connectListener.connect(getActivity(), roomView.getProductCode());
    }

    @Override
    public void adaptInputNew(int offset) {
        inputScroll(offset);
    }

    @Override
    public void refreshEnvelopeQueue() {
    }

    @Override
    public void onGetFanStateResult(int status) {
        // A status above 0 selects the fan group view; 0 or a negative status deselects it.
        if (mTvFanGroup != null) mTvFanGroup.setSelected(status > 0);
    }

    /**
     * A touch outside the input closes the keyboard; the touch goes on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a finger-down while the keyboard is open counts. The input area is taken to sit at
        // the screen bottom: with a 1920 px screen and a 400 px input, a touch with rawY below
        // 1520 (above the input) closes the keyboard.
        if (inputOpened && event.getAction() == MotionEvent.ACTION_DOWN && mFlInput != null
                && event.getRawY() < ScreenUtil.getScreenH() - mFlInput.getHeight()) {
            hideInput();
        }
        // Returning false leaves the event unconsumed, so normal touch handling still runs.
        return false;
    }

    @Override
    public void onMsgSendStateChange(CustomMessage message) {
    }

    @Override
    public void onBannerAddInLayout() {
    }

    @Override
    public void onExit() {
    }

    @Override
    public void setOwnerMuteState(boolean muteState) {
        // The mapping is inverted: a muted state (true) sends 0 and unmuted sends 1.
        SocialBridge.getInstance().setMuteState(muteState ? 0 : 1);
    }

    @Override
    public void initOwnerOption() {
        ViewUtil.setGone(isOwner(), mTvFanGroup);
    }

    @Override
    public boolean softShow(View view) {
        // The view argument is ignored; the answer comes only from inputOpened.
        return inputOpened;
    }

    @Override
    public void setGiftTipState(boolean bool) {
    }

    @Override
    public int getFansAnimLayoutDistance() {
        // Returns 0 before the root view exists; otherwise half its current height, e.g. 800 for a
        // 1600 px root.
        return mView == null ? 0 : mView.getHeight() / 2;
    }

    /**
     * Puts the room background on the content: 3 is the dark live background.
     */
    @Override
    public void initBackGround(int backGroundId) {
        if (mView != null) {
            // Any id other than 3 gets the default room background color.
            mView.setBackgroundResource(backGroundId == 3 ? R.color.black : R.color.vui_room_background);
        }
    }

    /**
     * The message page's state; subclasses with their own message view report that one.
     */
    public MsgViewState getMsgViewState() {
        // A fresh state is built on each call, so messages read as visible only while the keyboard
        // is closed.
        MsgViewState state = new MsgViewState();
        state.setMsgVisible(!inputOpened);
        state.setLandscape(landscape);
        return state;
    }

    @Override
    public RelativeLayout getChildRootLayout() {
        // Returns null when the root is not a RelativeLayout, and also before onCreateView has
        // run.
        return mView instanceof RelativeLayout ? (RelativeLayout) mView : null;
    }
}
