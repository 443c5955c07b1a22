/*
 * Shows a bottom-anchored card for a user. Nickname, VIP badge and avatar come from the
 * constructor. Counts, sex, location, nameplate, level badges, the game being played and gang-up
 * data cards come from three network requests started in the constructor. The constructor first
 * inflates and binds the views, then starts the requests, then sizes the window. The requests
 * write to bound views, so binding must happen first. Buttons follow the user, edit the viewer's
 * own account, report, open a private chat or open the gift wall. dismiss unbinds the views, so
 * each late response checks a bound field for null before writing.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lanvivia.voicemodel.api.ApiManager;
import com.lanvivia.voicemodel.model.GangUpCardModel;
import com.lanvivia.voicemodel.model.PlayGameModel;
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
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

import java.util.List;

public class FriendsCardDialog extends Dialog {
    private String userId;
    private String nickname;
    private int vipLevel;
    private String avatarUrl;
    /**
     * True when the card shows the logged-in user, and it decides whether showGangUpCards offers
     * the add-card tile.
     */
    private boolean isSelf = false;
    /**
     * bindUserInfo fills this and fansCount from the user-info response, and both go to the chat
     * screen; they stay zero if the chat opens before that response.
     */
    private int attentionCount = 0;
    private int fansCount = 0;
    private Unbinder unbinder;
    private Context context;
    /**
     * Stays empty until the user-info response carries a game signature, and is passed to the chat
     * screen.
     */
    private String gameSignature = "";
    @BindView(R.id.tv_game_tag)
    TextView mTvGameTag;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.iv_vip_tag)
    ImageView ivVipTag;
    @BindView(R.id.iv_head_wear)
    ImageView mIvHeadWear;
    @BindView(R.id.iv_name_plate)
    ImageView mIvNamePlate;
    @BindView(R.id.iv_contract)
    ImageView ivContract;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.svg_wear)
    FixSvgaImageView mSvgWear;
    @BindView(R.id.tv_letter)
    TextView mTvLetter;
    @BindView(R.id.tv_gift_wall)
    TextView mTvGiftWall;
    @BindView(R.id.ll_anchor)
    LinearLayout llAnchor;
    @BindView(R.id.ll_rich)
    LinearLayout llRich;
    @BindView(R.id.tv_fan_num)
    TextView mTvFanNum;
    @BindView(R.id.tv_follow_num)
    TextView mTvFollowNum;
    @BindView(R.id.tv_play_game)
    TextView mTvPlayGame;
    @BindView(R.id.tv_report)
    TextView tvReport;
    @BindView(R.id.card_layout)
    LinearLayout mllCard;
    @BindView(R.id.tv_add_card)
    TextView mTvAddCard;
    @BindView(R.id.view_lien1)
    View viewLien1;

    /**
     * loadUserData sets this and operationFollow reuses it, so follow taps depend on loadUserData
     * having run.
     */
    private BaseApi api;
    private int pageSource = 38;
    private IUserCardCallback callback;

    public FriendsCardDialog(@NonNull Context context, String userId, String nickname, int vipLevel,
                             String avatarUrl, int pageSource) {
        super(context, R.style.dark_CommonDialog);
        this.context = context;
        this.userId = userId;
        this.nickname = nickname;
        this.vipLevel = vipLevel;
        this.avatarUrl = avatarUrl;
        isSelf = TextUtils.equals(userId, App.getUid());
        this.pageSource = pageSource;

        // The order matters because loadUserData writes to tvFollow, which exists only after
        // initView has bound it.
        initView();
        loadUserData();
        setupWindow();
    }

    // 跳转到account编辑界面
    private void openAccountEdit() {
        // Closes the card before the account screen opens, then tells the callback if one is set.
        dismiss();
        ActUtils.startAccountInfo(context);
        if (null != callback) {
            callback.clickEdit();
        }
    }

    // 动态加载用户信息
    private void loadUserData() {
        api = ApiManager.getInstance().getApi(0);
        api.getUserInfo(userId).compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<UserInfoModel>>() {
                    @Override
                    public void onNext(DLApiResponse<UserInfoModel> response) {
                        // Code 100 is the only result accepted; any other code shows the server's
                        // message and closes the card.
                        if (response.getCode() == 100) {
                            UserInfoModel model = response.getTemp();
                            bindUserInfo(model);
                        } else {
                            ToastUtil.show(response.getMessage());
                            FriendsCardDialog.this.dismiss();
                        }
                    }
                });

        // On the viewer's own card the follow button becomes an edit button left unselected, which
        // sends a tap in operationFollow to account editing.
        if (TextUtils.equals(userId, App.getUid())) {
            isSelf = true;
            tvFollow.setSelected(false);
            tvFollow.setText(R.string.voice_edit_user_info);
        }
        loadPlayingGame();
        // userId must parse as an int, or parseInt throws NumberFormatException before the card
        // request is sent.
        api.getCardList(Integer.parseInt(userId))
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<List<GangUpCardModel>>>() {
                    @Override
                    public void onNext(DLApiResponse<List<GangUpCardModel>> response) {
                        if (response.getCode() == 100) {
                            List<GangUpCardModel> cardModels = response.getTemp();
                            showGangUpCards(cardModels);
                        } else {
                            ToastUtil.show(response.getMessage());
                        }
                    }
                });
    }

    private void setupWindow() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Spans the full screen width at the bottom with the height set by the content; zeroing
        // the decor padding lets the card reach both edges.
        lp.width = ScreenUtil.getScreenW();
        lp.gravity = Gravity.BOTTOM;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    private void initView() {
        // Inflated without a parent, so the window size comes only from setupWindow.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_user_card, null);
        setContentView(contentView);
        unbinder = ButterKnife.bind(this, contentView);
        if (vipLevel > 0) {
            ivVipTag.setVisibility(View.VISIBLE);
            // VIP_ICONS is indexed from zero, so level 1 shows entry 0, and a level past the end
            // of the table would throw ArrayIndexOutOfBoundsException.
            ivVipTag.setImageResource(ChatRoomAdapter.VIP_ICONS[vipLevel - 1]);
        } else {
            ivVipTag.setVisibility(View.GONE);
        }

        if (isSelfCard()) {
            tvReport.setVisibility(View.GONE);
        }
        // A null avatar URL falls back to the logged-in user's own avatar.
        if (avatarUrl == null) {
            GlideUtil.loadImage(getContext(), App.getUserBean().getAvatar(), ivIcon);
        } else {
            GlideUtil.loadImage(getContext(), avatarUrl, ivIcon);
        }
        // The follow button is hidden, and the letter button takes its layout params with the left
        // margin set to zero, so the letter button sits where follow would be.
        tvFollow.setVisibility(View.GONE);
        mTvLetter.setVisibility(View.VISIBLE);
        mTvGiftWall.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvFollow.getLayoutParams();
        params.leftMargin = 0;
        mTvLetter.setLayoutParams(params);

        tvName.setText(nickname);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivSex.getLayoutParams();
        layoutParams.width = ScreenUtil.dp2px(12);
        layoutParams.height = ScreenUtil.dp2px(12);
        ivSex.setLayoutParams(layoutParams);
    }

    private boolean isSelfCard() {
        // Compares the stored id with the current uid on every call, whereas the isSelf field is
        // set once.
        return TextUtils.equals(userId, App.getUid());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unbinding after the dialog closes nulls the bound views, and the request callbacks rely
        // on that null to skip their UI work.
        Utils.safeUnbind(unbinder);
    }

    @OnClick({R.id.tv_follow})
    public void operationFollow() {
        // Selected means the viewer does not yet follow this user, since bindUserInfo sets it to
        // the inverse of isMyAttention. A tap on a selected button sends a follow request, and a
        // tap on the viewer's own card opens account editing. A tap on an already-followed card
        // does nothing.
        if (tvFollow.isSelected() && !isSelfCard()) { // 关注对方
            api.attention(userId).compose(RxUtil.rxSchedulerHelper())
                    .subscribe(new CommonSubscriber<DLApiResponse<Object>>() {
                        @Override
                        public void onNext(DLApiResponse<Object> response) {
                            ToastUtil.show(response.getCode() == 100 ?
                                    Utils.getString(R.string.voice_text_operate_success) : Utils.getString(R.string.voice_text_operate_fail));
                            // On success the button becomes unselected, so another tap sends no
                            // second follow request.
                            if (response.getCode() == 100) {
                                tvFollow.setSelected(false);
                                tvFollow.setText(R.string.voice_text_has_follow);
                            }
                        }
                    });
        } else if (isSelfCard()) {
            openAccountEdit();
        }
    }

    @OnClick({R.id.tv_report, R.id.tv_letter, R.id.tv_gift_wall})
    public void report(View view) {
        switch (view.getId()) {
            case R.id.tv_report:
                // Closes the card before the report dialog opens, then logs the click together
                // with pageSource.
                dismiss();
                new ReportDialog(getContext(), userId, null, 0).show();
                OnLayUtils.onLayPersonalCard(pageSource, context.getResources().getString(R.string.voice_text_report));
                break;
            case R.id.tv_letter:
                // The counts and game signature come from bindUserInfo, so they are zero or empty
                // if user info has not loaded yet; the card stays open behind the chat.
                SingleChatActivity.start(context, nickname, userId, avatarUrl, vipLevel, fansCount, attentionCount, gameSignature);
                OnLayUtils.onLayPersonalCard(pageSource, context.getResources().getString(R.string.chat_card_letter));
                break;
            case R.id.tv_gift_wall:
                GiftActivity.start(context, userId);
                break;
            default:
        }
    }

    private void bindUserInfo(UserInfoModel model) {
        // Bound views are null once dismiss has unbound them, so a response that arrives after the
        // card closes is ignored.
        if (mTvFanNum == null) {
            return;
        }
        attentionCount = model.getAttention();
        fansCount = model.getFans();
        mTvFanNum.setText(String.valueOf(model.getFans()));
        mTvFollowNum.setText(String.valueOf(model.getAttention()));
        // Only the two sex strings 男 and 女 get an icon; any other value, null included, is shown
        // as text instead.
        if ("男".equals(model.getSexStr())) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.mipmap.ic_boy);
        } else if ("女".equals(model.getSexStr())) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.mipmap.ic_girl);
        } else { // 未知
            mTvSex.setVisibility(View.VISIBLE);
            mTvSex.setText(model.getSexStr());
        }

        Utils.showHeadWear(mIvHeadWear, mSvgWear, model.getHeader_frame(), 95);
        // A non-empty game signature is shown and kept for the chat screen. Without one, the
        // placeholder appears only when the viewer follows this user; otherwise the tag keeps the
        // text from the layout.
        if (!TextUtils.isEmpty(model.getGame_signature())) {
            mTvGameTag.setText(model.getGame_signature());
            gameSignature = model.getGame_signature();
        } else if (model.isMyAttention()) { // 我关注 TA && 未设置游戏签名
            mTvGameTag.setText(Utils.getString(R.string.voice_game_sign_empty));
        }
        if (!isSelfCard()) {
            tvFollow.setSelected(!model.isMyAttention());
            if (model.isMyAttention()) {
                tvFollow.setText(R.string.voice_text_has_follow);
            }
        }
        mTvLocation.setText(model.getBirth_city());
        // The nameplate shows at 40 by 12 dp only when it has a non-empty image URL; otherwise it
        // is hidden.
        if (model.getNameplate() != null && !TextUtils.isEmpty(model.getNameplate().getImg_url())) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvNamePlate.getLayoutParams();
            params.height = ScreenUtil.dp2px(12);
            params.width = ScreenUtil.dp2px(40);
            mIvNamePlate.setLayoutParams(params);
            mIvNamePlate.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(context, model.getNameplate().getImg_url(), mIvNamePlate);
        } else {
            mIvNamePlate.setVisibility(View.GONE);
        }

        if (model.getTags() != null && model.getTags().length > 0) {
            // Only the first tag is compared with the contract string, so a match later in the
            // array does not show the icon.
            if (model.getTags()[0].equals(context.getResources().getString(R.string.dalong_contract))) {
                ivContract.setVisibility(View.VISIBLE);
            } else {
                ivContract.setVisibility(View.GONE);
            }
        } else {
            ivContract.setVisibility(View.GONE);
        }

        // Draws the level as digit images from richLevel over a background chosen by
        // Utils.getLevelIcon. Below 10 a zero image is placed first, so level 7 shows 0 then 7.
        // From 10 up each digit gets its own image: 23 shows 2 and 3, and 123 shows 1, 2 and 3,
        // while any digit after the third is not drawn.
        int rich_level = model.getRich_level();
        if (rich_level > 0) {
            ImageView ll_1 = new ImageView(context);
            ImageView ll_2 = new ImageView(context);
            ImageView ll_3 = new ImageView(context);
            // Clearing first stops digits from an earlier binding from piling up.
            llRich.removeAllViews();
            llRich.setVisibility(View.VISIBLE);
            llRich.setBackgroundResource(FansAnimManager.bgRich[Utils.getLevelIcon(rich_level)]);
            if (rich_level < 10) {
                ll_1.setImageResource(FansAnimManager.richLevel[0]);
                ll_2.setImageResource(FansAnimManager.richLevel[rich_level]);
                llRich.addView(ll_1);
                llRich.addView(ll_2);
            } else {
                String str = "" + rich_level;
                for (int i = 0; i < str.length(); i++) {
                    int j;
                    if (i == 0) {
                        j = Integer.parseInt(str.substring(0, 1));
                        ll_1.setImageResource(FansAnimManager.richLevel[j]);
                        llRich.addView(ll_1);
                    }
                    if (i == 1) {
                        j = Integer.parseInt(str.substring(1, 2));
                        ll_2.setImageResource(FansAnimManager.richLevel[j]);
                        llRich.addView(ll_2);
                    }
                    if (i == 2) {
                        j = Integer.parseInt(str.substring(2, 3));
                        ll_3.setImageResource(FansAnimManager.richLevel[j]);
                        llRich.addView(ll_3);
                    }
                }
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llRich.getLayoutParams();
            params.height = ScreenUtil.dp2px(12);
            params.width = ScreenUtil.dp2px(41);
            llRich.setLayoutParams(params);
        }
        // The anchor level follows the same digit rules and the same richLevel images as the rich
        // level; only the background table differs.
        int anchor_level = model.getAnchor_level();
        if (anchor_level > 0) {
            ImageView ll_1 = new ImageView(context);
            ImageView ll_2 = new ImageView(context);
            ImageView ll_3 = new ImageView(context);
            llAnchor.removeAllViews();
            llAnchor.setVisibility(View.VISIBLE);
            llAnchor.setBackgroundResource(FansAnimManager.bgAnchor[Utils.getLevelIcon(anchor_level)]);
            if (anchor_level < 10) {
                ll_1.setImageResource(FansAnimManager.richLevel[0]);
                ll_2.setImageResource(FansAnimManager.richLevel[anchor_level]);
                llAnchor.addView(ll_1);
                llAnchor.addView(ll_2);
            } else {
                String str = "" + anchor_level;
                for (int i = 0; i < str.length(); i++) {
                    int j;
                    if (i == 0) {
                        j = Integer.parseInt(str.substring(0, 1));
                        ll_1.setImageResource(FansAnimManager.richLevel[j]);
                        llAnchor.addView(ll_1);
                    }
                    if (i == 1) {
                        j = Integer.parseInt(str.substring(1, 2));
                        ll_2.setImageResource(FansAnimManager.richLevel[j]);
                        llAnchor.addView(ll_2);
                    }
                    if (i == 2) {
                        j = Integer.parseInt(str.substring(2, 3));
                        ll_3.setImageResource(FansAnimManager.richLevel[j]);
                        llAnchor.addView(ll_3);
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
     * 加载用户自己展示的游戏
     */
    private void loadPlayingGame() {
        // Runs alongside the user-info request. On error the play field shows the no-game text,
        // and a null game from getIncludeNull leaves the field unchanged. Both paths check the
        // view for null because the card may already be closed.
        ApiManager.getInstance().getYunApi()
                .getUserCardInfo(2, userId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleYunResult())
                .subscribeWith(new CommonSubscriber<RespResult<PlayGameModel>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mTvPlayGame != null) {
                            mTvPlayGame.setText(Utils.getString(R.string.voice_text_no_play_game));
                        }
                    }

                    @Override
                    public void onNext(@NonNull RespResult<PlayGameModel> result) {
                        PlayGameModel game = result.getIncludeNull();
                        if (null != game && mTvPlayGame != null) {
                            mTvPlayGame.setText(game.getProduct_info_name());
                        }
                    }
                });
    }

    @OnClick(R.id.tv_add_card)
    public void onStarUp() {
    }

    /**
     * 开黑数据卡
     */
    public void showGangUpCards(List<GangUpCardModel> cardModels) {
        // Returns early when the card has already been dismissed and its views unbound.
        if (mllCard == null) {
            return;
        }
        // Clearing first makes a repeated call replace the earlier cards instead of adding to
        // them.
        mllCard.removeAllViews();
        mllCard.setVisibility(View.VISIBLE);
        viewLien1.setVisibility(View.VISIBLE);

        // No cards on the viewer's own card shows only the add tile, 336 dp wide. No cards on
        // another user's card hides the row and its divider. Several cards are all listed,
        // followed by the hidden add tile. A single card is followed by the add tile at 124 dp,
        // shown only on the viewer's own card.
        if (ListUtil.isEmpty(cardModels)) {
            if (isSelf) {
                mTvAddCard.setVisibility(View.VISIBLE);
                View v = applyCardWidth(mTvAddCard, 336);
                mllCard.addView(v);
            } else {
                mllCard.setVisibility(View.GONE);
                viewLien1.setVisibility(View.GONE);
            }
        } else {
            if (cardModels.size() > 1) {
                mTvAddCard.setVisibility(View.GONE);
                for (int i = 0; i < cardModels.size(); i++) {
                    View view = createCardView(cardModels.get(i));
                    mllCard.addView(view);
                }
                View v = applyCardWidth(mTvAddCard, 124);
                mllCard.addView(v);
            } else {
                if (isSelf) {
                    mTvAddCard.setVisibility(View.VISIBLE);
                }
                View view = createCardView(cardModels.get(0));
                mllCard.addView(view);
                View v = applyCardWidth(mTvAddCard, 124);
                mllCard.addView(v);
            }
        }
    }

    /**
     * 创建卡片
     */
    private View createCardView(GangUpCardModel cardModel) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_ganup_data_card, null, false);
        RelativeLayout rlbgCard = view.findViewById(R.id.rl_bg_card);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlbgCard.getLayoutParams();
        // Each card is 200 dp wide with a 12 dp gap on its left.
        params.width = ScreenUtil.dp2px(200);
        params.setMargins(ScreenUtil.dp2px(12), 0, 0, 0);
        rlbgCard.setLayoutParams(params);
        ImageView cardImg = view.findViewById(R.id.card_img);
        ImageView iv_copy = view.findViewById(R.id.iv_copy);
        TextView tvGameName = view.findViewById(R.id.rv_game_name);
        TextView tvGameNumTitle = view.findViewById(R.id.tv_game_des);
        GlideUtil.loadImage(context, cardModel.getAvatar(), cardImg, null, ScreenUtil.dp2px(40));
        tvGameName.setText(cardModel.getNickname());
        String game_name = cardModel.getGame_name();
        // getGame_name must not be null here. Names longer than five characters are cut, so
        // "Moonlight" becomes "Moonl...", and " | " plus the remark is appended when a remark
        // exists.
        if (game_name.length() > 5) {
            game_name = game_name.substring(0, 5) + "...";
        }
        tvGameNumTitle.setText(StringUtil.isEmpty(cardModel.getRemark()) ? game_name : game_name + " | " +
                cardModel.getRemark());
        iv_copy.setImageResource(R.mipmap.ic_gang_copy);
        // The copy icon copies the full game name, not the shortened text.
        iv_copy.setOnClickListener(v -> {
            CopyUtils.copy(cardModel.getGame_name());
        });
        return view;
    }

    private View applyCardWidth(TextView cardView, int width) {
        // Reads the params of mTvAddCard rather than those of cardView; every call here passes
        // mTvAddCard, so they are the same object. The width argument is in dp.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvAddCard.getLayoutParams();
        params.width = ScreenUtil.dp2px(width);
        cardView.setLayoutParams(params);
        return cardView;
    }
}
