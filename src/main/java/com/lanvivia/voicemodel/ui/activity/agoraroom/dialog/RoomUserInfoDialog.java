/*
 * Shows a voice-room user's profile card as a bottom-anchored dialog, built from the
 * MicUserInfoResultModel given to the constructor. On initView, setupUserInfo takes one of two
 * branches: robot users ("AI") are bound from their UserBean, and other users from their
 * UserInfoModel and SeatBean. After that, updateActionButtons shows or hides the mute, down-mic
 * and lock rows and styles the follow button to match. Taps go through onViewClicked to follow,
 * seat-control, report, room-manager, private-chat, gift-wall and gang-up-card actions. Network
 * work goes through the host activity's presenter or a BaseApi subscribed with RxUtil, and the
 * callbacks update the shared fields micUserInfo, seatBean, seatIndex and isManager.
 */
package com.lanvivia.voicemodel.ui.activity.agoraroom.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.dialog.CommonDialog;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.presenter.VoiceRoomPresenter;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.GangUpCardModel;
import com.lanvivia.voicemodel.model.MicUserInfoResultModel;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.service.VoiceService;
import com.lanvivia.voicemodel.ui.activity.GiftActivity;
import com.lanvivia.voicemodel.ui.activity.chatIm.SingleChatActivity;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.adapter.ChatRoomAdapter;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.CopyUtils;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

import io.reactivex.Observable;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RoomUserInfoDialog extends CommonDialog {
    /**
     * Used only as the log tag in bindAiInfo.
     */
    private static final String TAG = "RoomUserInfoDialog";
    @BindView(R.id.fl_admin)
    FrameLayout mFlAdmin;
    @BindView(R.id.room_iv_vip)
    ImageView mIvVip;
    @BindView(R.id.room_iv_name_plate)
    ImageView mIvNamePlate;
    @BindView(R.id.iv_head)
    ImageView mIvHead;
    @BindView(R.id.iv_head_wear)
    ImageView mIvHeadWear;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_report)
    TextView mTvReport;
    @BindView(R.id.tv_fans)
    TextView mTvFanNum;
    @BindView(R.id.tv_follow)
    TextView mTvFollow;
    @BindView(R.id.tv_follow_num)
    TextView mTvFollowNum;
    @BindView(R.id.tv_mute)
    TextView mTvMute;
    @BindView(R.id.tv_des)
    TextView mTvDes;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.tv_play_game)
    TextView mTvPlayGame;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.ll_mute)
    LinearLayout mLlMute;
    @BindView(R.id.ll_mic)
    LinearLayout mLlMic;
    @BindView(R.id.ll_lock)
    LinearLayout mLlLock;
    @BindView(R.id.ll_follow)
    LinearLayout mLlFollow;
    @BindView(R.id.ll_card)
    LinearLayout mLlCard;
    @BindView(R.id.tv_add_card)
    TextView mTvAddCard;
    @BindView(R.id.tv_letter)
    TextView tvLetter;
    @BindView(R.id.tv_letter2)
    TextView tvLetter2;
    @BindView(R.id.tv_gift_wall)
    TextView mTvGiftWall;
    @BindView(R.id.tv_gift_wall2)
    TextView mTvGiftWall2;
    @BindView(R.id.tv_check_manager)
    TextView tvManager;
    @BindView(R.id.rl_fans)
    RelativeLayout mRlFans;
    @BindView(R.id.iv_fans_tag)
    ImageView mFansTag;
    @BindView(R.id.tv_fan_name)
    TextView mTvFanName;
    @BindView(R.id.ll_anchor)
    LinearLayout llAnchor;
    @BindView(R.id.ll_rich)
    LinearLayout llRich;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.iv_contract)
    ImageView ivContract;
    @BindView(R.id.svg_wear)
    FixSvgaImageView svgWear;

    /**
     * Holds -1 for robot users, set both in setupUserInfo and in setSeatBean. The mute branch of
     * onViewClicked treats -1 as "not on a seat" and uses the chat long-press route instead of
     * seat control. leaveSeat sends this value to the server.
     */
    private int seatIndex;
    /**
     * Chooses the data source in most methods: the UserBean for robots, and the UserInfoModel or
     * SeatBean for everyone else.
     */
    boolean isAi;
    /**
     * Supplies the user id, name, avatar, seat index and mute state for non-robot users.
     * setSeatBean replaces it when a newer seat state is pushed in.
     */
    private SeatBean seatBean;
    /**
     * Called back after a follow succeeds.
     */
    FollowCallback listener;
    // 聊天来源
    private int source = 34;
    /**
     * Set only in the non-robot branch, when the profile's user id equals App.getUid(). When true,
     * the follow button becomes an edit-profile button, the letter and gift-wall entries are
     * hidden, and gang-up cards can be edited.
     */
    private boolean isSelf;
    /**
     * Starts from micUserInfo.isUserIsManager() only when the current user owns the room.
     * changeManager flips it after the server accepts, and the manager button passes its negation
     * as the add/remove choice.
     */
    private boolean isManager = false;
    /**
     * These three fields are copied in changeManager before the request, so its callback sends the
     * IM notice with the same identity that was submitted.
     */
    String managerUserId = "";
    String managerName = "";
    String managerAvatar = "";
    /**
     * The source of every displayed value. followUser and setSeatBean change it in place, so later
     * reads see the new follow and mute state.
     */
    MicUserInfoResultModel micUserInfo;

    /**
     * voiceView and presenter stay null unless the dialog's context implements VoiceContract.View.
     */
    private VoiceContract.View voiceView;
    private String productCode;
    private VoiceRoomPresenter presenter;

    /**
     * The layout is set before initView runs, which is where setupUserInfo binds data into it.
     */
    public RoomUserInfoDialog(@NonNull Context context, MicUserInfoResultModel body, int source) {
        super(context, true);
        this.micUserInfo = body;
        this.source = source;
        setContentView(R.layout.dialog_mic_user_info);
        if (context instanceof VoiceContract.View) {
            // Casts to VoiceActivity as soon as the context implements VoiceContract.View, so such
            // a context must be a VoiceActivity. Without the cast, the product code and presenter
            // would not be available.
            VoiceActivity activity = (VoiceActivity) context;
            productCode = activity.getProductCode();
            voiceView = (VoiceContract.View) context;
            presenter = (VoiceRoomPresenter) voiceView.getPresent();
        }
    }

    /**
     * Sends seat-control code 6 for the current seat. Its only caller is leaveSeat's success
     * callback, when toUpdate is true (the lock-seat path).
     */
    private void kickFromSeat() {
        VoiceService.sendSeatControl(seatBean.getSeatIndex(), 6, seatBean);
    }

    /**
     * For the current user the follow button opens account info instead of following. Nothing is
     * sent when the data is missing or the user is already followed. Robots are followed through
     * attentionRobot using UserBean fields, and other users through attention using SeatBean
     * fields.
     */
    private void followUser() {
        if (isSelf) {
            openAccountInfo();
            return;
        }
        if (micUserInfo == null) {
            return;
        }
        UserInfoModel infoModel = micUserInfo.getInfoModel();
        // Non-robot users need infoModel for the attention flag checked below. Robots read the
        // flag from UserBean instead.
        if (infoModel == null && !isAi) {
            return;
        }
        final String targetId = isAi ? micUserInfo.getUserBean().getUid() : seatBean.getUserId();
        final String targetName = isAi ? micUserInfo.getUserBean().getRealName() : seatBean.getUserName();
        final String targetAvatar = isAi ? micUserInfo.getUserBean().getAvatar() : seatBean.getUserAvatar();
        // Already followed means there is nothing to do, so no second request goes out.
        if ((!isAi && infoModel.isMyAttention()) || (isAi && micUserInfo.getUserBean().isIn_my_attention_list())) {
            return;
        }
        CommonObserver<DLApiResponse<Object>> observer = new CommonObserver<DLApiResponse<Object>>() {
            @Override
            public void onNext(DLApiResponse<Object> respResult) {
                super.onNext(respResult);
                // For robots the response code is set to 100 before it is checked, so the toast,
                // the local flag and the callback all follow the success path whatever the server
                // replied.
                if (isAi) {
                    respResult.setCode(100);
                }
                ToastUtil.show(respResult.getCode() == 100 ? Utils.getString(R.string.voice_text_operate_success) : Utils.getString(R.string.voice_text_operate_fail));
                // Setting the local attention flag lets later redraws show "followed" without
                // reloading the profile.
                if (respResult.getCode() == 100) {
                    if (isAi) {
                        micUserInfo.getUserBean().setIn_my_attention_list(true);
                    } else {
                        if (infoModel != null) {
                            infoModel.setMyAttention(true);
                        }
                    }
                    refreshFollowButton();
                    if (!isAi) {
                        // Only real users get the IM follow notice. Its last argument joins id and
                        // avatar with a comma, for example "42,avatarUrl".
                        ImKit.getInstance().sendFollowMsg(App.getUid(), App.getRealName(), targetName, targetId + "," + targetAvatar);
                    }
                    if (listener != null) {
                        listener.onFollowSuccess();
                    }
                }
            }
        };

        if (isAi) {
            // attentionRobot takes a CommonSubscriber, so the observer is cast to one.
            presenter.attentionRobot(targetId, (CommonSubscriber) observer);
        } else {
            presenter.attention(targetId, observer);
        }
    }

    /**
     * Sends seat-control code 5 for the current seat. The mute label itself is set from
     * seatBean.getMute() in bindUserInfo and setSeatBean.
     */
    private void sendMuteCommand() {
        VoiceService.sendSeatControl(seatBean.getSeatIndex(), 5, seatBean);
    }

    private void showAddManagerButton() {
        tvManager.setText("添加房管");
        tvManager.setTextColor(ContextCompat.getColor(mContext, R.color.cl_3781FF));
    }

    /**
     * Besides restyling the button, asks the presenter to reload the room's manager list. This is
     * skipped when the dialog is not hosted by a VoiceContract.View.
     */
    private void showRemoveManagerButton() {
        tvManager.setText("取消房管");
        tvManager.setTextColor(ContextCompat.getColor(mContext, R.color.cl_99));
        if (voiceView != null && presenter != null) {
            presenter.getManager(voiceView.getRoomId());
        }
    }

    /**
     * Called once from initView. Returns with nothing bound when micUserInfo is null. For
     * non-robot users it also asks the presenter to load user info, passing this dialog.
     */
    private void setupUserInfo() {
        if (micUserInfo == null) {
            return;
        }
        seatIndex = micUserInfo.getSeatIndex();
        seatBean = micUserInfo.getSeatBean();
        isAi = micUserInfo.isAi();
        if (isAi) {
            seatIndex = -1;
            bindAiInfo();
        } else {
            //房主才可添加或取消自定义用户房管
            if (micUserInfo.isMineIsOwner()) {
                isManager = micUserInfo.isUserIsManager();
                tvManager.setVisibility(View.VISIBLE);
                if (isManager) {
                    showRemoveManagerButton();
                } else {
                    showAddManagerButton();
                }
            }
            // The seat's own index replaces the value read from micUserInfo just above.
            seatIndex = seatBean.getSeatIndex();
            presenter.loadUserInfo(seatBean.getUserId(), this);
            // isSelf must be set before setGangUpCards and updateActionButtons run, because both
            // read it.
            isSelf = TextUtils.equals(micUserInfo.getInfoModel().getUserId(), App.getUid());
            ViewUtil.setGone(isSelf, tvLetter, mTvGiftWall);
            bindUserInfo();
            setGangUpCards(micUserInfo.getGangUpList());
        }
        // The sex icon is fixed to 12dp by 12dp in both branches.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivSex.getLayoutParams();
        params.width = ScreenUtil.dp2px(12);
        params.height = ScreenUtil.dp2px(12);
        ivSex.setLayoutParams(params);
        // Runs last because it reads isSelf and the state of the card bound above.
        updateActionButtons();
    }

    /**
     * Restyles the button as followed after a follow succeeds. It uses the full pill style when
     * the mute, mic and lock rows are all gone, and the compact style otherwise.
     */
    private void refreshFollowButton() {
        if (mLlMute.getVisibility() == View.GONE && mLlMic.getVisibility() == View.GONE && mLlLock.getVisibility() == View.GONE) {
            setFollowButtonState(true, true);
        } else {
            setFollowButtonState(true, false);
        }
    }

    /**
     * Restores the not-followed look, using the same three-row visibility test as
     * refreshFollowButton. The full style uses a blue 40dp-high pill with no icon. The compact
     * style keeps the background and adds a follow icon on the left.
     */
    final void resetFollowButton() {
        if (mLlMute.getVisibility() == View.GONE && mLlMic.getVisibility() == View.GONE && mLlLock.getVisibility() == View.GONE) {
            mTvFollow.setBackgroundResource(R.drawable.solid_2c95ff_r22);
            mTvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mTvFollow.setText(R.string.voice_text_follow);
            mTvFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvFollow.getLayoutParams();
            params.height = ScreenUtil.dp2px(40);
            mTvFollow.setLayoutParams(params);
        } else {
            //显示背景和图片
            mTvFollow.setText(R.string.voice_text_follow);
            mTvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.cl_3781FF));
            mTvFollow.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.room_popup_icon_follow, 0, 0, 0);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Most branches report a personal-card event through OnLayUtils with source. Follow and mute
     * report it before acting, while down-mic, report and lock report it after.
     */
    @OnClick({R.id.tv_follow, R.id.ll_mute, R.id.ll_mic, R.id.tv_report, R.id.ll_lock, R.id.tv_add_card, R.id.tv_check_manager,
            R.id.tv_letter, R.id.tv_letter2, R.id.tv_gift_wall, R.id.tv_gift_wall2})
    void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.tv_follow) {
            OnLayUtils.onLayPersonalCard(source, mContext.getResources().getString(R.string.voice_text_follow));
            followUser();
        } else if (id == R.id.ll_mute) {
            //禁言
            OnLayUtils.onLayPersonalCard(source, mContext.getResources().getString(R.string.voice_text_mute));
            //不在麦位
            if (seatIndex == -1) {
                String userId = isAi ? micUserInfo.getUserBean().getUid() : micUserInfo.getInfoModel().getUserId();
                String showName = isAi ? micUserInfo.getUserBean().getRealName() : micUserInfo.getInfoModel().getRealname();
                String showPortrait = isAi ? micUserInfo.getUserBean().getAvatar() : micUserInfo.getInfoModel().getAvatar();
                // With no user id there is nothing to act on, so the tap is ignored.
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                UserInfo userInfo = new UserInfo(userId, showName, null);
                // The avatar goes into UserInfo's extra field; the portrait Uri is left null.
                userInfo.setExtra(showPortrait);
                CustomMessage customMessage = new CustomMessage();
                customMessage.setUserInfo(userInfo);
                Message message = new Message();
                message.setContent(customMessage);
                voiceView.imMsgLongPressOperate(3, message);
            } else {
                sendMuteCommand();
            }
        } else if (id == R.id.ll_mic) {
            //下麦
            downMic();
            OnLayUtils.onLayPersonalCard(source, "下麦");
        } else if (id == R.id.tv_report) {
            //举报
            report();
            OnLayUtils.onLayPersonalCard(source, "举报");
        } else if (id == R.id.ll_lock) {
            //锁麦
            lockSeat();
            OnLayUtils.onLayPersonalCard(source, "锁麦");
        } else if (id == R.id.tv_add_card) {
            //添加卡片
            OnLayUtils.onLayGangUpClick(productCode, 601);
            // Opens the gang-up editor in create mode with no card data. startGangUp ignores this
            // for anyone other than the current user.
            startGangUp(false, 0, null, null, null, null);
        } else if (id == R.id.tv_check_manager) {
            //房管
            changeManager(!isManager);
        } else if (id == R.id.tv_letter || id == R.id.tv_letter2) {
            //私信
            if (micUserInfo.getInfoModel() == null) {
                return;
            }
            if (voiceView != null) {
                voiceView.onClickLetter();
            }
            String userId = micUserInfo.getInfoModel().getUserId();
            String realname = micUserInfo.getInfoModel().getRealname();
            String avatar = micUserInfo.getInfoModel().getAvatar();
            OnLayUtils.onLayPersonalCard(source, "私信");
            SingleChatActivity.start(mContext, realname, userId, avatar, 0, 0, 0,"");
            // Private chat closes the dialog, while the gift wall below leaves it open.
            dismiss();
        } else if (id == R.id.tv_gift_wall || id == R.id.tv_gift_wall2) {
            //礼物墙
            if (micUserInfo.getInfoModel() == null) {
                return;
            }
            GiftActivity.start(mContext, micUserInfo.getInfoModel().getUserId());
        }
    }

    /**
     * Starts the leave-seat request, then closes the dialog. The request's callback still runs
     * after the dialog is dismissed.
     */
    private void downMic() {
        leaveSeat(false);
        dismiss();
    }

    private void openAccountInfo() {
        dismiss();
        ActUtils.startAccountInfo(mContext);
    }

    /**
     * Reports the robot's UserBean uid or the seat's user id. The dialog closes either way, but
     * the report dialog opens only when the context is a VoiceActivity.
     */
    private void report() {
        dismiss();
        if (mContext instanceof VoiceActivity) {
            String userId = isAi ? micUserInfo.getUserBean().getUid() : seatBean.getUserId();
            ((VoiceActivity) mContext).showReportDialog(userId, "", 0);
        }
    }

    /**
     * Closes first, then calls leaveSeat(true), whose success callback also kicks the seat with
     * code 6.
     */
    private void lockSeat() {
        dismiss();
        leaveSeat(true);
    }

    /**
     * The three action rows follow micUserInfo's show flags. The follow button then gets the full
     * style when all three are gone, or the compact style otherwise.
     */
    private void updateActionButtons() {
        final boolean showDownMic = micUserInfo.isShowDownMic();
        ViewUtil.setGone(!showDownMic, mLlMic);

        final boolean showLock = micUserInfo.isShowLock();
        ViewUtil.setGone(!showLock, mLlLock);

        final boolean showMute = micUserInfo.isShowMute();
        ViewUtil.setGone(!showMute, mLlMute);

        final boolean onlyOnRecyclerView = (mLlMic.getVisibility() == View.GONE)
                && (mLlLock.getVisibility() == View.GONE)
                && (mLlMute.getVisibility() == View.GONE);
        //显示关注状态（我是否关注他）
        final boolean isFollowed = isAi ? micUserInfo.getUserBean().isIn_my_attention_list() : micUserInfo.getInfoModel().isMyAttention();


        // For the current user the follow button turns into a fixed 164dp by 40dp edit-profile
        // button, and the follow state is ignored.
        if (isSelf) {
            mTvFollow.setBackgroundResource(R.drawable.sel_mic_user_follow);
            mTvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.cl_3781FF));
            mTvFollow.setText(R.string.voice_edit_user_info);
            mTvFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvFollow.getLayoutParams();
            params.width = ScreenUtil.dp2px(164);
            params.height = ScreenUtil.dp2px(40);
            mTvFollow.setLayoutParams(params);
        } else {
            setFollowButtonState(isFollowed, onlyOnRecyclerView);
        }
    }

    /**
     * Robots get no gang-up card area and no fan-group row. Their fan and follow counts come from
     * the robot counters on micUserInfo.
     */
    private void bindAiInfo() {
        ViewUtil.setGone(true, mLlCard);
        UserBean userBean = micUserInfo.getUserBean();
        mTvName.setText(userBean.getRealName());
        GlideUtil.loadImage(mContext, userBean.getAvatar(), mIvHead, null, ScreenUtil.dp2px(68));
        LogUtil.d1(TAG, "mIvHead = " + mIvHead);
        mTvPlayGame.setText(userBean.getProduct_info_name());
        mTvLocation.setText(userBean.getBirth_city());

        // The sex strings "男" and "女" show the boy or girl icon. Any other value, including null,
        // is shown as text in mTvSex instead.
        if ("男".equals(userBean.getSexStr())) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.mipmap.ic_boy);
        } else if ("女".equals(userBean.getSexStr())) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.mipmap.ic_girl);
        } else {
            mTvSex.setVisibility(View.VISIBLE);
            mTvSex.setText(userBean.getSexStr());
        }
        boolean isAttention = userBean.isIn_my_attention_list();
        // An empty signature shows a placeholder only when the user is followed; otherwise the
        // layout's default text stays.
        if (!TextUtils.isEmpty(userBean.getGame_signature())) {
            mTvDes.setText(userBean.getGame_signature());
        } else if (isAttention) {
            mTvDes.setText(Utils.getString(R.string.voice_game_sign_empty));
        }
        mTvFanNum.setText(String.valueOf(micUserInfo.getRobotFanNum()));
        mTvFollowNum.setText(String.valueOf(micUserInfo.getRobotAttentionNum()));

        mTvMute.setText(R.string.voice_text_mute);
        ViewUtil.setGone(true, mRlFans);

    }


    /**
     * Binds every visible field for a non-robot user. It requires micUserInfo's infoModel and the
     * seatBean set in setupUserInfo.
     */
    private void bindUserInfo() {
        UserInfoModel model = micUserInfo.getInfoModel();
        mTvName.setText(model.getRealname());
        Utils.showHeadWear(mIvHeadWear, svgWear, model.getHeader_frame(), 95);
        GlideUtil.loadImage(mContext, model.getAvatar(), mIvHead, null, ScreenUtil.dp2px(68));
        mTvFanNum.setText(String.valueOf(model.getFans()));
        mTvFollowNum.setText(String.valueOf(model.getAttention()));

        if ("男".equals(model.getSexStr())) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.mipmap.ic_boy);
        } else if ("女".equals(model.getSexStr())) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.mipmap.ic_girl);
        } else {
            mTvSex.setVisibility(View.VISIBLE);
            mTvSex.setText(model.getSexStr());
        }
        if (!TextUtils.isEmpty(model.getGame_signature())) {
            mTvDes.setText(model.getGame_signature());
        } else if (model.isMyAttention()) {
            mTvDes.setText(Utils.getString(R.string.voice_game_sign_empty));
        }
        mTvLocation.setText(model.getBirth_city());
        // A VIP grade of N selects VIP_ICONS[N-1]; for example, grade 3 uses index 2. A grade of 0
        // or below leaves the background unchanged.
        int grade = ParseUtil.toInt(model.getVip_grade());
        if (grade > 0) {
            mIvVip.setBackgroundResource(ChatRoomAdapter.VIP_ICONS[grade - 1]);
        }
        // The nameplate is shown at 40dp by 12dp only when it has an image URL, and hidden
        // otherwise.
        if (model.getNameplate() != null && !TextUtils.isEmpty(model.getNameplate().getImg_url())) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvNamePlate.getLayoutParams();
            params.height = ScreenUtil.dp2px(12);
            params.width = ScreenUtil.dp2px(40);
            mIvNamePlate.setLayoutParams(params);
            mIvNamePlate.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(mContext, model.getNameplate().getImg_url(), mIvNamePlate);
        } else {
            mIvNamePlate.setVisibility(View.GONE);
        }
        // The room owner never shows the fan-group row. Other users show it only when they are in
        // the fan group (getIsFansGroup() == 1), and it stays unchanged when userBean is null.
        if (micUserInfo.isOwner()) {
            ViewUtil.setGone(true, mRlFans);
        } else {
            UserBean userBean = micUserInfo.getUserBean();
            if (userBean != null) {
                if (userBean.getAttention() != null && userBean.getAttention().getIsFansGroup() == 1) {
                    mFansTag.setVisibility(View.VISIBLE);
                    mRlFans.setVisibility(View.VISIBLE);
                    mTvFanName.setText(voiceView.getFanName());
                    // The fan level picks an icon at level - 1, capped at the last index. For
                    // example, level 1 uses index 0, and a level past the array's length uses the
                    // last icon.
                    mFansTag.setImageResource(FansAnimManager.lvSIcons[Math.min(userBean.getAttention().getGroup().getLevel() - 1, FansAnimManager.lvSIcons.length - 1)]);
                } else {
                    ViewUtil.setGone(true, mRlFans);
                }
            }
        }

        // A seat mute value of 1 shows the unmute label; any other value shows the mute label.
        if (seatBean.getMute() == 1) {
            mTvMute.setText(R.string.voice_text_unmute);
        } else {
            mTvMute.setText(R.string.voice_text_mute);
        }
        mTvPlayGame.setText(model.getProduct_info_name());
        if (model.getTags() != null && model.getTags().length > 0) {
            // The contract icon is shown only when the first tag equals the dalong_contract string
            // resource.
            if (model.getTags()[0].equals(mContext.getResources().getString(R.string.dalong_contract))) {
                ivContract.setVisibility(View.VISIBLE);
            } else {
                ivContract.setVisibility(View.GONE);
            }
        } else {
            ivContract.setVisibility(View.GONE);
        }

        //礼物等级
        int rich = model.getRich_level();
        //添加礼物等级
        if (rich > 0) {
            ImageView highLevel = new ImageView(mContext);
            ImageView middleLevel = new ImageView(mContext);
            ImageView lowerLevel = new ImageView(mContext);
            // Clearing the container first keeps a second bind from adding more digit images.
            llRich.removeAllViews();
            llRich.setVisibility(View.VISIBLE);
            llRich.setBackgroundResource(FansAnimManager.bgRich[Utils.getLevelIcon(rich)]);
            if (rich < 10) {
                //0-9级
                highLevel.setImageResource(FansAnimManager.richLevel[0]);
                middleLevel.setImageResource(FansAnimManager.richLevel[rich]);
                llRich.addView(highLevel);
                llRich.addView(middleLevel);
            } else {
                //2位数以上
                String levelNum = "" + rich;
                for (int i = 0; i < levelNum.length(); i++) {
                    if (i == 0) {
                        int level0 = Integer.parseInt(levelNum.substring(0, 1));
                        highLevel.setImageResource(FansAnimManager.richLevel[level0]);
                        llRich.addView(highLevel);
                    }
                    if (i == 1) {
                        int level1 = Integer.parseInt(levelNum.substring(1, 2));
                        middleLevel.setImageResource(FansAnimManager.richLevel[level1]);
                        llRich.addView(middleLevel);
                    }
                    if (i == 2) {
                        int level2 = Integer.parseInt(levelNum.substring(2, 3));
                        lowerLevel.setImageResource(FansAnimManager.richLevel[level2]);
                        llRich.addView(lowerLevel);
                    }
                }
            }
            // The digit strip is fixed at 41dp by 12dp whatever the digit count.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llRich.getLayoutParams();
            params.height = ScreenUtil.dp2px(12);
            params.width = ScreenUtil.dp2px(41);
            llRich.setLayoutParams(params);
        }

        //主播等级
        int anchor = model.getAnchor_level();
        //添加主播等级
        if (anchor > 0) {
            ImageView highLevel = new ImageView(mContext);
            ImageView middleLevel = new ImageView(mContext);
            ImageView lowerLevel = new ImageView(mContext);
            llAnchor.removeAllViews();
            llAnchor.setVisibility(View.VISIBLE);
            llAnchor.setBackgroundResource(FansAnimManager.bgAnchor[Utils.getLevelIcon(anchor)]);
            if (anchor < 10) {
                //0-9级
                highLevel.setImageResource(FansAnimManager.richLevel[0]);
                middleLevel.setImageResource(FansAnimManager.richLevel[anchor]);
                llAnchor.addView(highLevel);
                llAnchor.addView(middleLevel);
            } else {
                //2位数以上
                String levelNum = "" + anchor;
                for (int i = 0; i < levelNum.length(); i++) {
                    if (i == 0) {
                        int level0 = Integer.parseInt(levelNum.substring(0, 1));
                        highLevel.setImageResource(FansAnimManager.richLevel[level0]);
                        llAnchor.addView(highLevel);
                    }
                    if (i == 1) {
                        int level1 = Integer.parseInt(levelNum.substring(1, 2));
                        middleLevel.setImageResource(FansAnimManager.richLevel[level1]);
                        llAnchor.addView(middleLevel);
                    }
                    if (i == 2) {
                        int level2 = Integer.parseInt(levelNum.substring(2, 3));
                        lowerLevel.setImageResource(FansAnimManager.richLevel[level2]);
                        llAnchor.addView(lowerLevel);
                    }
                }
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llAnchor.getLayoutParams();
            params.height = ScreenUtil.dp2px(12);
            params.width = ScreenUtil.dp2px(41);
            llAnchor.setLayoutParams(params);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Binding runs after the base initView, because the bound views are used from this point
        // on.
        setupUserInfo();
    }

    public void setListener(FollowCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void initWindow(Window window) {
        super.initWindow(window);
        // Anchors the dialog to the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
    }


    /**
     * Sends leaveSeat for the room and seatIndex, with the user id from infoModel. On code 200,
     * the lock path (toUpdate) also kicks the seat; otherwise the returned seat map is pushed into
     * voiceView.seatUpdate. Any other code does nothing.
     */
    private void leaveSeat(final boolean toUpdate) {
        BaseApi api = Utils.getServiceMethod(0);
        int roomId = voiceView.getRoomId();
        Map<String, String> params = new HashMap<>(1);
        params.put("userId", micUserInfo.getInfoModel().getUserId());
        RxUtil.addHttpSubscribe(api.leaveSeat(String.valueOf(roomId), seatIndex, params),
                new CommonSubscriber<RespResult<LinkedHashMap<String, SeatBean>>>() {
                    @Override
                    public void onNext(RespResult<LinkedHashMap<String, SeatBean>> respResult) {
                        if (respResult.getCode() == 200) {
                            if (toUpdate) {
                                kickFromSeat();
                            } else if (voiceView instanceof VoiceContract.View) {
                                LinkedHashMap<String, SeatBean> listMap = respResult.getIncludeNull();
                                voiceView.seatUpdate(listMap, true);
                            }
                        }
                    }
                });
    }

    /**
     * When iconVisible is true, the button becomes a 40dp pill (gray if followed, blue if not).
     * The letter and gift-wall entries move to their second pair, and the width becomes
     * MATCH_PARENT when the second gift-wall view is visible. When iconVisible is false, only a
     * followed user changes the text and color; an unfollowed user keeps the current look.
     */
    private void setFollowButtonState(boolean isFollowed, boolean iconVisible) {
        if (iconVisible) {
            if (isFollowed) {
                //已关注 变灰并且显示已关注
                mTvFollow.setBackgroundResource(R.drawable.shape_e3e3e3_r22);
                mTvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.cl_e3));
                mTvFollow.setText(R.string.voice_text_has_follow);
            } else {
                //未关注 显示关注
                mTvFollow.setBackgroundResource(R.drawable.solid_2c95ff_r22);
                mTvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                mTvFollow.setText(R.string.voice_text_follow);
            }
            ViewUtil.setGone(false, tvLetter2, mTvGiftWall2);
            ViewUtil.setGone(true, tvLetter, mTvGiftWall);
            mTvFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvFollow.getLayoutParams();
            if (mTvGiftWall2.getVisibility() == View.VISIBLE) {
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            }
            params.height = ScreenUtil.dp2px(40);
            mTvFollow.setLayoutParams(params);
        } else if (isFollowed) {
            mTvFollow.setText(R.string.voice_text_has_follow);
            mTvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.cl_e3));
            mTvFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Fan-group sources always use the second letter/gift-wall pair, whatever the branch above
        // chose.
        if (micUserInfo.isFromFanGroup()) {
            ViewUtil.setGone(false, tvLetter2, mTvGiftWall2);
            ViewUtil.setGone(true, tvLetter, mTvGiftWall);
        }
    }

    /**
     * 设置开黑名片
     */
    public void setGangUpCards(List<GangUpCardModel> cards) {
        if (mLlCard != null) {
            mLlCard.removeAllViews();
        }
        mLlCard.setVisibility(View.VISIBLE);
        if (ListUtil.isEmpty(cards)) {
            if (isSelf) {
                mTvAddCard.setVisibility(View.VISIBLE);
                // The same mTvAddCard view is added again each time; removeAllViews above detaches
                // it from the row first.
                mLlCard.addView(adjustCardWidth(mTvAddCard, 336));
            } else {
                mLlCard.setVisibility(View.GONE);
            }
        } else if (cards.size() > 1) {
            mTvAddCard.setVisibility(View.GONE);
            for (int i = 0; i < cards.size(); i++) {
                mLlCard.addView(createGangUpCard(cards.get(i)));
            }
            mLlCard.addView(adjustCardWidth(mTvAddCard, 124));
        } else {
            if (isSelf) {
                mTvAddCard.setVisibility(View.VISIBLE);
            }
            mLlCard.addView(createGangUpCard(cards.get(0)));
            mLlCard.addView(adjustCardWidth(mTvAddCard, 124));
        }
    }

    /**
     * 创建开黑卡片
     *
     */
    private View createGangUpCard(GangUpCardModel cardModel) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_ganup_data_card, null, false);
        RelativeLayout mRlCard = view.findViewById(R.id.rl_bg_card);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRlCard.getLayoutParams();
        params.width = ScreenUtil.dp2px(200);
        params.setMargins(ScreenUtil.dp2px(12), 0, 0, 0);
        mRlCard.setLayoutParams(params);
        ImageView mImgHead = view.findViewById(R.id.card_img);
        ImageView mBtnCopy = view.findViewById(R.id.iv_copy);
        TextView mTvGameName = view.findViewById(R.id.rv_game_name);
        TextView mTvGameDes = view.findViewById(R.id.tv_game_des);

        GlideUtil.loadImage(mContext, cardModel.getAvatar(), mImgHead, null, ScreenUtil.dp2px(40));
        mTvGameName.setText(cardModel.getNickname());
        String name = cardModel.getGame_name();
        if (name.length() > 5) {
            name = name.substring(0, 5) + "...";
        }

        if (StringUtil.isEmpty(cardModel.getRemark())) {
            mTvGameDes.setText(name);
        } else {
            mTvGameDes.setText(name + " | " + cardModel.getRemark());
        }

        // The corner button edits the card for the current user. For anyone else it copies the
        // nickname to the clipboard and reports event 603.
        if (isSelf) {
            mBtnCopy.setImageResource(R.mipmap.ic_gang_update);
        } else {
            mBtnCopy.setImageResource(R.mipmap.ic_gang_copy);
        }
        mBtnCopy.setOnClickListener(v -> {
            if (isSelf) {
                startGangUp(true, cardModel.getId(), cardModel.getNickname(), cardModel.getRemark(),
                        cardModel.getGame_id(), cardModel.getGame_name());
            } else {
                CopyUtils.copy(cardModel.getNickname());
                OnLayUtils.onLayGangUpClick(productCode, 603);
            }
        });
        // A tap on the card body goes through startGangUp, which returns early for anyone other
        // than the current user.
        mRlCard.setOnClickListener(v ->
                startGangUp(true, cardModel.getId(), cardModel.getNickname(), cardModel.getRemark(),
                        cardModel.getGame_id(), cardModel.getGame_name()));
        return view;
    }

    /**
     * 调整名片宽度
     */
    private View adjustCardWidth(TextView mTvAddCard, int width) {
        // Reads the layout params from the field and applies them to the argument; every caller
        // passes that same field. The width is given in dp, for example 124 becomes
        // ScreenUtil.dp2px(124).
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.mTvAddCard.getLayoutParams();
        params.width = ScreenUtil.dp2px(width);
        mTvAddCard.setLayoutParams(params);
        return mTvAddCard;
    }

    private void startGangUp(boolean isEdit, int id, String nickName, String description, String gameId,
                             String gameName) {
        // Only the profile owner may create or edit cards. Otherwise the call stops here before
        // the context is cast to VoiceActivity.
        if (!isSelf) {
            return;
        }
        VoiceActivity activity = (VoiceActivity) mContext;
        if (activity != null) {
            activity.starGangUp(isEdit, id, nickName, description, gameId, gameName);
        }
    }


    /**
     * Accepts a newer seat state: it updates the mute label, replaces seatBean, resets seatIndex
     * (-1 for robots) and copies the mute value into micUserInfo.
     */
    public void setSeatBean(SeatBean seatBean) {
        if (seatBean.getMute() == 1) {
            mTvMute.setText(R.string.voice_text_unmute);
        } else {
            mTvMute.setText(R.string.voice_text_mute);
        }
        this.seatBean = seatBean;
        seatIndex = isAi ? -1 : seatBean.getSeatIndex();
        micUserInfo.setMute(seatBean.getMute());
    }

    /**
     * 添加或取消房管
     */
    private void changeManager(boolean isAdd) {
        // Add sends the user id in a user_id map. Remove passes the id through Integer.parseInt,
        // which throws NumberFormatException if the id is not numeric.
        BaseApi api = Utils.getServiceMethod(0);
        if (micUserInfo == null || micUserInfo.getInfoModel() == null) {
            ToastUtil.show("用户信息异常，操作失败");
            return;
        }
        managerUserId = micUserInfo.getInfoModel().getUserId();
        managerName = micUserInfo.getInfoModel().getRealname();
        managerAvatar = micUserInfo.getInfoModel().getAvatar();
        Observable json = null;
        if (isAdd) {
            Map<String, Object> params = new HashMap<>(1);
            params.put("user_id", managerUserId);
            json = api.addManager(params);
        } else {
            json = api.deleteManager(Integer.parseInt(managerUserId));
        }

        RxUtil.addHttpSubscribe(json, new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> respResult) {
                // On code 100, sends an IM manager notice (1 for add, 2 for remove), toasts, swaps
                // the button and updates isManager. Any other code shows the server's message.
                if (respResult.getCode() == 100) {
                    if (isAdd) {
                        ImKit.getInstance().sendCheckManager(managerUserId, managerName, managerAvatar, 1);
                        ToastUtil.show("添加成功");
                        showRemoveManagerButton();
                        isManager = true;
                    } else {
                        ImKit.getInstance().sendCheckManager(managerUserId, managerName, managerAvatar, 2);
                        ToastUtil.show("取消成功");
                        showAddManagerButton();
                        isManager = false;
                    }
                } else {
                    ToastUtil.show(respResult.getMessage());
                }
            }
        });


    }

    /**
     * The host implements this to be notified by the dialog.
     */
    public interface FollowCallback {
        void onFollowSuccess();

        void onClose();
    }
}
