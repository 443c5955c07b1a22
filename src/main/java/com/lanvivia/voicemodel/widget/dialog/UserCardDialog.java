/*
 * Shows a profile card for one chat-room user as a bottom sheet, filled from a UserCardModel. The
 * constructor stores the user's id, name and VIP grade, then calls initView to inflate and bind
 * the views, bindUserCard to fill the profile and gang-up rows, and applyWindowLayout to size the
 * window, in that order. Clicks either call the follow API, open a private chat, the gift wall, a
 * report dialog or account editing, or forward gang-up create and edit requests to the chat view.
 * Forwarding happens only when the card belongs to the current user. The follow button's selected
 * flag is shared state and means "not followed yet".
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.IUserCardCallback;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.ChatRoomContract;
import com.lanvivia.voicemodel.api.ApiManager;
import com.lanvivia.voicemodel.model.GangUpCardModel;
import com.lanvivia.voicemodel.model.PlayGameModel;
import com.lanvivia.voicemodel.model.UserCardModel;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.ui.activity.GiftActivity;
import com.lanvivia.voicemodel.ui.activity.chatIm.SingleChatActivity;
import com.lanvivia.voicemodel.ui.adapter.ChatRoomAdapter;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.CopyUtils;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

import java.util.List;

public class UserCardDialog extends Dialog {

    /**
     * ButterKnife binds these views in initView. After dismiss releases the binding, they can no
     * longer be relied on.
     */
    @BindView(R.id.image)
    ImageView ivIcon;
    @BindView(R.id.iv_vip_tag)
    ImageView ivVipTag;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.tv_fan_num)
    TextView mTvFanNum;
    @BindView(R.id.tv_follow_num)
    TextView mTvFollowNum;
    @BindView(R.id.tv_play_game)
    TextView mTvPlayGame;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.ll_card)
    LinearLayout mllCard;
    @BindView(R.id.iv_head_wear)
    ImageView mIvHeadWear;
    @BindView(R.id.svg_wear)
    FixSvgaImageView mSvgWear;
    @BindView(R.id.tv_game_tag)
    TextView mTvGameTag;
    @BindView(R.id.tv_add_card)
    TextView mTvAddCard;
    @BindView(R.id.iv_name_plate)
    ImageView mIvNamePlate;
    @BindView(R.id.tv_report)
    TextView tvReport;
    @BindView(R.id.iv_contract)
    ImageView ivContract;
    @BindView(R.id.tv_letter)
    TextView mTvLetter;
    @BindView(R.id.tv_gift_wall)
    TextView mTvGiftWall;
    @BindView(R.id.view_line1)
    View viewLien1; //分隔线
    @BindView(R.id.ll_rich)
    LinearLayout llRich;
    @BindView(R.id.ll_anchor)
    LinearLayout llAnchor;

    private Unbinder unbinder;
    private Context context;
    /**
     * Set in the constructor and again in bindUserInfo. Decides whether gang-up actions are
     * forwarded and which icons and add button the gang-up cards show.
     */
    private boolean isSelf = false;//是否自己
    private String userId;
    private String realName;
    private String avatarUrl;
    /**
     * attention, fans and gameSignature are filled only by bindUserInfo. Until then they keep 0, 0
     * and "", and that is what SingleChatActivity.start receives.
     */
    private int attention = 0; //关注数
    private int fans = 0;//粉丝数
    private String gameSignature = ""; //游戏签名
    /**
     * The constructor argument always overwrites this default. The value is passed to every
     * OnLayUtils.onLayPersonalCard call, and 39 changes what the letter button does.
     */
    private int source = 38;
    private IUserCardCallback callback;
    /**
     * Created lazily by initApi on the first follow request.
     */
    private BaseApi api;
    /**
     * Supplies productCode in initView and receives starSingle and starGangUp calls. initView
     * dereferences it, so it must be non-null.
     */
    private ChatRoomContract.View chatView;
    private Drawable avatarDrawable;

    private int vipGrade;
    /**
     * Read from chatView in initView and passed along with each gang-up click log.
     */
    private String productCode;

    /**
     * The model must carry a non-null UserInfoModel, because the id, name and VIP grade are read
     * from it before bindUserCard's null check runs.
     */
    public UserCardDialog(@NonNull Context context, ChatRoomContract.View chatView, UserCardModel model, int source) {
        super(context, R.style.dark_CommonDialog);
        this.context = context;
        this.chatView = chatView;
        this.userId = model.getUserInfoModel().getUserId();
        this.realName = model.getUserInfoModel().getRealname();
        this.vipGrade = ParseUtil.toInt(model.getUserInfoModel().getVip_grade());
        this.source = source;
        // TextUtils.equals also treats two null ids as equal, which would mark the card as the
        // user's own.
        isSelf = TextUtils.equals(userId, App.getUid());
        // initView needs realName, vipGrade and chatView already set, and it binds the views that
        // bindUserCard writes into, so this order must hold.
        initView();
        bindUserCard(model);
        applyWindowLayout();
    }

    /**
     * 加载玩的游戏
     */
    private void loadPlayGame() {
        // Requests card info type 2 for userId and writes the result on the main thread through
        // rxSchedulerHelper. On error the no-game text is shown; a success with a null body leaves
        // the text as it is.
        ApiManager.getInstance().getYunApi()
                .getUserCardInfo(2, userId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleYunResult())
                .subscribeWith(new CommonSubscriber<RespResult<PlayGameModel>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mTvPlayGame.setText(Utils.getString(R.string.voice_text_no_play_game));
                    }

                    @Override
                    public void onNext(@NonNull RespResult<PlayGameModel> playGameModelRespResult) {
                        // getIncludeNull can return null, so a response without a body leaves the
                        // current text unchanged.
                        PlayGameModel model = playGameModelRespResult.getIncludeNull();
                        if (model != null) {
                            mTvPlayGame.setText(model.getProduct_info_name());
                        }
                    }
                });
    }


    /**
     * Closes the card first, then opens account info, then tells the optional callback that
     * editing started.
     */
    private void openAccountInfo() {
        this.dismiss();
        ActUtils.startAccountInfo(context);
        if (null != callback) {
            callback.clickEdit();
        }
    }

    /**
     * 底部弹出，宽度铺满屏幕
     */
    private void applyWindowLayout() {
        // The window spans the full screen width, wraps its content in height and sits at the
        // bottom; touching outside closes it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = ScreenUtil.getScreenW();
        params.gravity = Gravity.BOTTOM;

        // Removing the decor padding lets the content reach the screen edges when the width is set
        // to the screen width.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_user_card, null);
        setContentView(rootView);
        // The returned Unbinder is kept so dismiss can release the bindings.
        unbinder = ButterKnife.bind(this, rootView);
        productCode = chatView.getProductCode();

        // The grade maps one-based onto VIP_ICONS: grade 3 uses VIP_ICONS[2]. Grade 0 or below
        // hides the tag.
        if (vipGrade > 0) {
            ivVipTag.setVisibility(View.VISIBLE);
            ivVipTag.setImageResource(ChatRoomAdapter.VIP_ICONS[vipGrade - 1]);
        } else {
            ivVipTag.setVisibility(View.GONE);
        }

        // No report option is offered on the user's own card.
        if (isSelfCard()) {
            tvReport.setVisibility(View.GONE);
        }

        // This avatar is a first image only. bindUserInfo loads the profile's avatar into the same
        // view when the model carries user info.
        if (avatarDrawable == null) {
            GlideUtil.loadImage(getContext(), App.getUserBean().getAvatar(), ivIcon);
        } else {
            GlideUtil.loadImage(getContext(), avatarDrawable, ivIcon);
        }
        tvName.setText(realName);
        //设置性别图标大小
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivSex.getLayoutParams();
        // The sex icon is forced to 12 by 12 dp, whatever size the layout declares.
        layoutParams.height = ScreenUtil.dp2px(12);
        layoutParams.width = ScreenUtil.dp2px(12);
        ivSex.setLayoutParams(layoutParams);
    }

    /**
     * Same test as the constructor's isSelf, but computed fresh against App.getUid() on each call.
     */
    private boolean isSelfCard() {
        return TextUtils.equals(userId, App.getUid());
    }

    /**
     * Shows the grey "following" style. setUnfollowed shows the blue "follow" style; the two
     * differ only in background, text color and text.
     */
    private void setFollowed() {
        tvFollow.setBackgroundResource(R.drawable.shape_e3e3e3_r22);
        tvFollow.setTextColor(ContextCompat.getColor(context, R.color.cl_e3));
        tvFollow.setText(R.string.voice_text_has_follow);
    }

    private void setUnfollowed() {
        tvFollow.setBackgroundResource(R.drawable.solid_2c95ff_r22);
        tvFollow.setTextColor(ContextCompat.getColor(context, R.color.white));
        tvFollow.setText(R.string.voice_text_follow);
    }

    /**
     * Releasing the ButterKnife binding here means later callbacks must check views for null, as
     * the follow response does.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        Utils.safeUnbind(unbinder);
    }

    /**
     * 打开星麦团
     */
    @OnClick(R.id.tv_add_card)
    public void onStarUp() {
        // Passes isEdit false with zero id and empty strings. notifyStarGangUp drops the call
        // unless the card is the user's own, but the click is logged with code 601 in both cases.
        notifyStarGangUp(false, 0, "", "", "", "");
        OnLayUtils.onLayGangUpClick(productCode, 601);
    }

    /**
     * One handler for three buttons, told apart by view id.
     */
    @OnClick({R.id.tv_follow, R.id.tv_letter, R.id.tv_gift_wall})
    public void onUserClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_follow) {
            //关注
            if (tvFollow.isSelected() && !isSelfCard()) {
                // A follow request goes out only when the button is selected, that is, not
                // followed yet, and the card is someone else's.
                initApi();
                // The server's code decides the outcome: only 100 counts as success, and any other
                // code shows the failure toast and leaves the button as it is.
                api.attention(this.userId).compose(RxUtil.rxSchedulerHelper()).subscribe(new CommonSubscriber<DLApiResponse<Object>>() {
                    @Override
                    public void onNext(DLApiResponse<Object> response) {
                        ToastUtil.show(response.getCode() == 100 ? Utils.getString(R.string.voice_text_operate_success) : Utils.getString(R.string.voice_text_operate_fail));
                        // The response can arrive after dismiss has released the bound views,
                        // hence the null check.
                        if (response.getCode() == 100 && tvFollow != null) {
                            // Clearing the selected flag makes later clicks skip the follow
                            // branch, so only one request is sent per card.
                            tvFollow.setSelected(false);
                            setFollowed();
                        }
                    }
                });
                // The click is logged as soon as the request is sent, before its result is known.
                OnLayUtils.onLayPersonalCard(source, "关注");
            } else if (isSelfCard()) {
                // On the user's own card the same button opens account editing.
                openAccountInfo();
                OnLayUtils.onLayPersonalCard(source, context.getResources().getString(R.string.voice_edit_user_info));
            }
        } else if (id == R.id.tv_letter) {
            // With source 39 the letter button only closes the card. Any other source notifies the
            // chat view, then opens a private chat with the stored profile values.
            if (source != 39) {
                // instanceof is false for null, so this only guards against a null chatView.
                if (chatView instanceof ChatRoomContract.View) {
                    chatView.starSingle();
                }
                SingleChatActivity.start(context, realName, userId, avatarUrl, vipGrade, fans, attention, gameSignature);
                OnLayUtils.onLayPersonalCard(source, mTvLetter.getText().toString());
            } else {
                this.dismiss();
            }
        } else if (id == R.id.tv_gift_wall) {
            // No dismiss here, so the card stays open behind the gift activity.
            GiftActivity.start(context, userId);
        }

    }

    @OnClick(R.id.tv_report)
    public void report() {
        this.dismiss();
        // The card is closed before the report dialog for the same user opens.
        new ReportDialog(getContext(), userId, null, 0).show();
        //投诉 上报
        OnLayUtils.onLayPersonalCard(source, context.getResources().getString(R.string.voice_text_report));
    }

    /**
     * Optional. Only openAccountInfo calls it, and only after checking for null.
     */
    public void setCallback(IUserCardCallback callback) {
        this.callback = callback;
    }

    private void initApi() {
        if (api == null) {
            // Created once and reused for later follow requests from this card.
            api = Utils.getServiceMethod(0);
        }
    }

    /**
     * Fills the profile part of the card. The follow button's margins, style and selected flag set
     * here decide what onUserClick does later.
     */
    private void bindUserInfo(UserInfoModel userInfoModel) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvFollow.getLayoutParams();
        // Own card: the button gets 60 dp side margins and the edit text and style. It is left
        // unselected, so a click takes the edit branch in onUserClick.
        if (TextUtils.equals(userId, App.getUid())) {
            isSelf = true;
            layoutParams.leftMargin = ScreenUtil.dp2px(60);
            layoutParams.rightMargin = ScreenUtil.dp2px(60);
            tvFollow.setSelected(false);
            tvFollow.setBackgroundResource(R.drawable.sel_mic_user_follow);
            tvFollow.setTextColor(ContextCompat.getColor(context, R.color.cl_3781FF));
            tvFollow.setText(R.string.voice_edit_user_info);
        } else {
            // Other users get zero side margins; their follow style is set further down.
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        }
        tvFollow.setLayoutParams(layoutParams);

        // Kept in fields because SingleChatActivity.start needs them when the letter button is
        // tapped.
        attention = userInfoModel.getAttention();
        fans = userInfoModel.getFans();
        avatarUrl = userInfoModel.getAvatar();
        mTvFanNum.setText(String.valueOf(userInfoModel.getFans()));
        mTvFollowNum.setText(String.valueOf(userInfoModel.getAttention()));

        // Only these two literal values get the ic_boy and ic_girl icons. Any other value is shown
        // as plain text in mTvSex.
        if ("男".equals(userInfoModel.getSexStr())) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.mipmap.ic_boy);
        } else if ("女".equals(userInfoModel.getSexStr())) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.mipmap.ic_girl);
        } else {
            mTvSex.setVisibility(View.VISIBLE);
            mTvSex.setText(userInfoModel.getSexStr());
        }
        //显示头饰和游戏标签
        Utils.showHeadWear(mIvHeadWear, mSvgWear, userInfoModel.getHeader_frame(), 95);
        // A non-empty signature is shown and saved for the private chat. With no signature, the
        // empty placeholder appears only if the current user follows this user; otherwise the
        // layout's text stays.
        if (!TextUtils.isEmpty(userInfoModel.getGame_signature())) {
            mTvGameTag.setText(userInfoModel.getGame_signature());
            gameSignature = userInfoModel.getGame_signature();
        } else {
            if (userInfoModel.isMyAttention()) {
                mTvGameTag.setText(Utils.getString(R.string.voice_game_sign_empty));
            }
        }
        // Only other users' cards show the letter and gift-wall buttons and the follow state.
        if (!isSelfCard()) {
            mTvLetter.setVisibility(View.VISIBLE);
            mTvGiftWall.setVisibility(View.VISIBLE);
            // Selected means not followed, so a user who is already followed gets an unselected
            // button that onUserClick will not send a follow request for.
            tvFollow.setSelected(!userInfoModel.isMyAttention());
            if (userInfoModel.isMyAttention()) {
                setFollowed();
            } else {
                setUnfollowed();
            }
        }
        mTvLocation.setText(userInfoModel.getBirth_city());
        //显示玩的游戏
        mTvPlayGame.setText(userInfoModel.getProduct_info_name());
        // Replaces the avatar that initView loaded.
        GlideUtil.loadImage(getContext(), userInfoModel.getAvatar(), ivIcon);
        //是否设置铭牌
        if (userInfoModel.getNameplate() != null && !TextUtils.isEmpty(userInfoModel.getNameplate().getImg_url())) {
            // The nameplate is forced to 40 by 12 dp and shown only when its image URL is
            // non-empty.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvNamePlate.getLayoutParams();
            params.height = ScreenUtil.dp2px(12);
            params.width = ScreenUtil.dp2px(40);
            mIvNamePlate.setLayoutParams(params);
            mIvNamePlate.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(context, userInfoModel.getNameplate().getImg_url(), mIvNamePlate);
        } else {
            mIvNamePlate.setVisibility(View.GONE);
        }
        // The contract icon appears only when the first tag equals the dalong_contract string
        // resource; later tags are ignored.
        if (userInfoModel.getTags() != null && userInfoModel.getTags().length > 0) {
            if (userInfoModel.getTags()[0].equals(context.getResources().getString(R.string.dalong_contract))) {
                ivContract.setVisibility(View.VISIBLE);
            } else {
                ivContract.setVisibility(View.GONE);
            }
        } else {
            ivContract.setVisibility(View.GONE);
        }
        //财富等级
        int rich_level = userInfoModel.getRich_level();
        // Levels below 10 get a leading zero image: level 7 shows richLevel[0] then richLevel[7].
        // Larger levels get one image per decimal digit: level 25 shows richLevel[2] then
        // richLevel[5], and 123 shows digits 1, 2, 3. A level of 0 or below leaves the row as the
        // layout declares it.
        if (rich_level > 0){
            ImageView iv_level1 = new ImageView(context);
            ImageView iv_level2 = new ImageView(context);
            ImageView iv_level3 = new ImageView(context);
            // Clearing first keeps digits from earlier binds from piling up.
            llRich.removeAllViews();
            llRich.setVisibility(View.VISIBLE);
            // The background frame comes from the level's index as given by Utils.getLevelIcon.
            llRich.setBackgroundResource(FansAnimManager.bgRich[Utils.getLevelIcon(rich_level)]);
            if (rich_level<10){
                iv_level1.setImageResource(FansAnimManager.richLevel[0]);
                iv_level2.setImageResource(FansAnimManager.richLevel[rich_level]);
                llRich.addView(iv_level1);
                llRich.addView(iv_level2);
            }else {
                String level_num = rich_level + "";
                for (int i = 0; i < level_num.length(); i++) {
                    if(i == 0){
                        int value = Integer.parseInt(level_num.substring(0,1));
                        iv_level1.setImageResource(FansAnimManager.richLevel[value]);
                        llRich.addView(iv_level1);
                    }
                    if(i == 1){
                        int value = Integer.parseInt(level_num.substring(1,2));
                        iv_level2.setImageResource(FansAnimManager.richLevel[value]);
                        llRich.addView(iv_level2);
                    }
                    if(i == 2){
                        int value = Integer.parseInt(level_num.substring(2,3));
                        iv_level3.setImageResource(FansAnimManager.richLevel[value]);
                        llRich.addView(iv_level3);
                    }
                }
            }
            // The badge is fixed at 41 by 12 dp, whether it holds two or three digits.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llRich.getLayoutParams();
            params.height = ScreenUtil.dp2px(12);
            params.width = ScreenUtil.dp2px(41);
            llRich.setLayoutParams(params);
        }
        //主播等级
        int anchor_level = userInfoModel.getAnchor_level();
        // Same digit layout as the rich level, with the bgAnchor frame but the same richLevel
        // digit images.
        if (anchor_level > 0){
            ImageView iv_level1 = new ImageView(context);
            ImageView iv_level2 = new ImageView(context);
            ImageView iv_level3 = new ImageView(context);
            llAnchor.removeAllViews();
            llAnchor.setVisibility(View.VISIBLE);
            llAnchor.setBackgroundResource(FansAnimManager.bgAnchor[Utils.getLevelIcon(anchor_level)]);
            if (anchor_level<10){
                iv_level1.setImageResource(FansAnimManager.richLevel[0]);
                iv_level2.setImageResource(FansAnimManager.richLevel[anchor_level]);
                llAnchor.addView(iv_level1);
                llAnchor.addView(iv_level2);
            }else {
                String level_num = anchor_level + "";
                for (int i = 0; i < level_num.length(); i++) {
                    if(i == 0){
                        int value = Integer.parseInt(level_num.substring(0,1));
                        iv_level1.setImageResource(FansAnimManager.richLevel[value]);
                        llAnchor.addView(iv_level1);
                    }
                    if(i == 1){
                        int value = Integer.parseInt(level_num.substring(1,2));
                        iv_level2.setImageResource(FansAnimManager.richLevel[value]);
                        llAnchor.addView(iv_level2);
                    }
                    if(i == 2){
                        int value = Integer.parseInt(level_num.substring(2,3));
                        iv_level3.setImageResource(FansAnimManager.richLevel[value]);
                        llAnchor.addView(iv_level3);
                    }
                }
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llAnchor.getLayoutParams();
            params.height = ScreenUtil.dp2px(12);
            params.width = ScreenUtil.dp2px(41);
            llAnchor.setLayoutParams(params);
        }
    }

    /**
     * 渲染星麦团信息
     */
    public void bindGangUpCards(List<GangUpCardModel> gangUps) {
        // Public so a caller can refresh the cards. Each call clears the row and rebuilds it.
        if (mllCard != null) {
            mllCard.removeAllViews();
        }
        // The row and divider start visible; only the empty case for another user's card hides
        // them.
        mllCard.setVisibility(View.VISIBLE);
        viewLien1.setVisibility(View.VISIBLE);
        //如果数据为空
        if (ListUtil.isEmpty(gangUps)) {
            //如果是自身是显示星麦团
            if (isSelf) {
                // Own card with no gang-ups: the add button alone fills the row at 336 dp.
                mTvAddCard.setVisibility(View.VISIBLE);
                mllCard.addView(setAddCardWidth(mTvAddCard, 336));
            } else {
                //如果自身不显示
                mllCard.setVisibility(View.GONE);
                viewLien1.setVisibility(View.GONE);
            }
        } else if (gangUps.size() > 1) {
            // More than one gang-up: every card is added, followed by the add button at 124 dp,
            // which is set GONE.
            mTvAddCard.setVisibility(View.GONE);
            for (int i = 0; i < gangUps.size(); i++) {
                mllCard.addView(createGangUpCardView(gangUps.get(i)));
            }

            mllCard.addView(setAddCardWidth(mTvAddCard, 124));

        } else {
            // Exactly one gang-up: the card plus a 124 dp add button, made visible here only on
            // the user's own card.
            if (isSelf) {
                mTvAddCard.setVisibility(View.VISIBLE);
            }
            mllCard.addView(createGangUpCardView(gangUps.get(0)));
            mllCard.addView(setAddCardWidth(mTvAddCard, 124));
        }
    }

    /**
     * 创建星麦团view
     */
    private View createGangUpCardView(GangUpCardModel gangUp) {
        // Each card is inflated fresh, so its listeners capture only its own gangUp.
        View cardView = LayoutInflater.from(context).inflate(R.layout.layout_ganup_data_card, null, false);
        RelativeLayout mRlCard = cardView.findViewById(R.id.rl_bg_card);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRlCard.getLayoutParams();
        // Each card's background is 200 dp wide with a 12 dp left margin, which spaces cards along
        // the row.
        params.width = ScreenUtil.dp2px(200);
        params.setMargins(ScreenUtil.dp2px(12), 0, 0, 0);
        mRlCard.setLayoutParams(params);
        ImageView cardImg = cardView.findViewById(R.id.card_img);
        ImageView ivCopy = cardView.findViewById(R.id.iv_copy);
        TextView tvName = cardView.findViewById(R.id.rv_game_name);
        TextView tvEffect = cardView.findViewById(R.id.tv_game_des);
        // The last argument gives the avatar a size of 40 dp.
        GlideUtil.loadImage(context, gangUp.getAvatar(), cardImg, null, ScreenUtil.dp2px(40));
        tvName.setText(gangUp.getNickname());
        String gameName = gangUp.getGame_name();
        // Game names longer than five characters are cut: "ABCDEFG" becomes "ABCDE...".
        if (gameName.length() > 5) {
            gameName = gameName.substring(0, 5) + "...";
        }

        // An empty remark shows only the game name. Otherwise it reads, for example, "ABCDE... |
        // remark".
        tvEffect.setText(StringUtil.isEmpty(gangUp.getRemark())
                ? gameName
                : gameName + " | " + gangUp.getRemark());
        //如果是自己则修改copy为编辑的右边icon
        if(isSelf){
            // The same icon edits on the user's own card and copies on other users' cards; its
            // click listener below makes the same split.
            ivCopy.setImageResource(R.mipmap.ic_gang_update);
        }else {
            ivCopy.setImageResource(R.mipmap.ic_gang_copy);
        }
        // Own card: opens editing for this gang-up. Other users' cards: the nickname goes to
        // CopyUtils.copy and the click is logged with code 603.
        ivCopy.setOnClickListener(v -> {
            if (isSelf) {
                notifyStarGangUp(true, gangUp.getId(), gangUp.getNickname(), gangUp.getRemark(), gangUp.getGame_id(), gangUp.getGame_name());
            } else {
                CopyUtils.copy(gangUp.getNickname());
                OnLayUtils.onLayGangUpClick(productCode, 603);
            }
        });
        // Always requests an edit, but notifyStarGangUp forwards it only on the user's own card,
        // so tapping another user's card does nothing.
        mRlCard.setOnClickListener(v -> {
            notifyStarGangUp(true, gangUp.getId(), gangUp.getNickname(), gangUp.getRemark(), gangUp.getGame_id(), gangUp.getGame_name());
        });
        return cardView;
    }

    /**
     * Layout params are always read from mTvAddCard, not from tv; every caller passes mTvAddCard.
     * The width is given in dp.
     */
    private View setAddCardWidth(TextView tv, int width) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvAddCard.getLayoutParams();
        params.width = ScreenUtil.dp2px(width);
        tv.setLayoutParams(params);
        return tv;
    }

    /**
     * Forwards a gang-up request to the chat view only for the user's own card and only when
     * chatView is non-null; otherwise the call does nothing.
     */
    private void notifyStarGangUp(boolean isEdit, int id,
                                 String nickName,
                                 String value,
                                 String gangId,
                                 String gangName) {
        if (isSelf) {
            if(null != chatView){
                chatView.starGangUp(isEdit,id,nickName,value,gangId,gangName);
            }
        }
    }

    /**
     * User info is bound only when present, while the gang-up cards are always rebuilt from
     * getCardsList.
     */
    private void bindUserCard(UserCardModel userCardModel) {
        UserInfoModel userInfoModel =userCardModel.getUserInfoModel();
        if (null != userInfoModel) {
            bindUserInfo(userInfoModel);
        }
        bindGangUpCards(userCardModel.getCardsList());
    }

}
