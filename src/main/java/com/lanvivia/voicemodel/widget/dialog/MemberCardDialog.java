/*
 * Shows a user's profile card as a full-width bottom dialog and routes its buttons to follow,
 * private chat, gift wall, report and gang-up card actions. The constructor copies the user's id,
 * name and VIP grade from the UserCardModel, inflates and binds the layout, fills it from the user
 * info and the card list, and sizes the window last. selfCard is set when the id matches
 * App.getUid(). It turns the follow button into an edit-profile button and lets card clicks reach
 * GroupContract.View. dismiss releases the view binding, so code that runs later, such as the
 * follow response, checks the view before touching it.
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
import com.lanvivia.voicemodel.contract.GroupContract;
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

public class MemberCardDialog extends Dialog {
    @BindView(R.id.iv_HeadWear)
    ImageView mIvHeadWear;
    @BindView(R.id.tv_game_tag)
    TextView mTvGameTag;
    @BindView(R.id.tv_letter)
    TextView mTvLetter;
    @BindView(R.id.tv_gift_wall)
    TextView mTvGiftWall;
    @BindView(R.id.svg_wear)
    FixSvgaImageView svgWear;
    @BindView(R.id.tv_add_card)
    TextView mTvAddCard;
    @BindView(R.id.ll_card)
    LinearLayout mllCard;
    @BindView(R.id.iv_contract)
    ImageView ivContract;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.iv_vip_tag)
    ImageView ivVipTag;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.ll_rich)
    LinearLayout llRich;
    @BindView(R.id.ll_anchor)
    LinearLayout llAnchor;
    @BindView(R.id.tv_fan_num)
    TextView mTvFanNum;
    @BindView(R.id.tv_follow_num)
    TextView mTvFollowNum;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_report)
    TextView tvReport;
    @BindView(R.id.view_lien1)
    View viewLien1;
    @BindView(R.id.tv_play_game)
    TextView mTvPlayGame;
    @BindView(R.id.tv_location)
    TextView mTvLocation;

    private Context context;
    private GroupContract.View groupView;
    private String userId;
    /**
     * True when the card shows the current user. The constructor sets it and bindUserInfo sets it
     * again. The card list, the card icons and starGangUp all read it, and starGangUp does nothing
     * while it is false.
     */
    private boolean selfCard = false;
    /**
     * The follow count, fan count, avatar URL and game signature are cached by bindUserInfo so the
     * private-chat button can pass them to SingleChatActivity without another request.
     */
    private int attentionNum = 0;
    private int fansNum = 0;
    private String avatarUrl;
    private String realName;
    private String gameSignature = "";
    private int vipGrade;
    /**
     * Passed with every click report. The constructor always overwrites this default, and the
     * value 39 makes the letter button only close the dialog.
     */
    private int pageFrom = 38;
    /**
     * initView sets this to an empty string, and it is passed unchanged with each gang-up click
     * report.
     */
    private String gangUpSource;


    public MemberCardDialog(@NonNull Context context, GroupContract.View groupView, UserCardModel model, int pageFrom) {
        super(context, R.style.dark_CommonDialog);
        this.context = context;
        this.groupView = groupView;
        this.userId = model.getUserInfoModel().getUserId();
        this.realName = model.getUserInfoModel().getRealname();
        this.vipGrade = ParseUtil.toInt(model.getUserInfoModel().getVip_grade());
        this.pageFrom = pageFrom;
        this.selfCard = TextUtils.equals(userId, App.getUid());
        // initView reads realName and vipGrade, so those fields must be assigned first. It also
        // binds the views, so it has to run before bindCardModel writes into them.
        initView();
        bindCardModel(model);
        setupWindow();
    }

    /**
     * Requests card info for userId with the argument 2 and writes the returned product name into
     * the play-game label. On error the label shows the no-game text, and a null result leaves the
     * label as it was.
     */
    private void loadPlayGame() {
        ApiManager
                .getInstance()
                .getYunApi()
                .getUserCardInfo(2, userId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleYunResult())
                .subscribeWith(new CommonSubscriber<RespResult<PlayGameModel>>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mTvPlayGame.setText(Utils.getString(R.string.voice_text_no_play_game));
                    }

                    @Override
                    public void onNext(@NonNull RespResult<PlayGameModel> respResult) {
                        PlayGameModel playGameModel = respResult.getIncludeNull();
                        if (playGameModel != null) {
                            mTvPlayGame.setText(playGameModel.getProduct_info_name());
                        }
                    }
                });
    }

    private IUserCardCallback callback;
    private Unbinder unbinder;

    /**
     * Closes the card before opening the account-info screen, then tells the optional callback
     * that edit was clicked.
     */
    private void openAccountInfo() {
        dismiss();
        ActUtils.startAccountInfo(context);
        if (callback != null) {
            callback.clickEdit();
        }
    }


    /**
     * 设置窗口
     */
    private void setupWindow() {
        // Produces a bottom-anchored sheet as wide as the screen and as tall as its content.
        // Zeroing the decor view padding lets the card reach the screen edges.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ScreenUtil.getScreenW();
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_user_card, null);
        setContentView(view);
        unbinder = ButterKnife.bind(this, view);
        gangUpSource = "";
        // A grade of n shows VIP_ICONS[n - 1], so grade 1 uses the first icon. A grade of zero or
        // below hides the badge.
        if (vipGrade > 0) {
            ivVipTag.setVisibility(View.VISIBLE);
            ivVipTag.setImageResource(ChatRoomAdapter.VIP_ICONS[vipGrade - 1]);
        } else {
            ivVipTag.setVisibility(View.GONE);
        }

        if (isSelf()) {
            tvReport.setVisibility(View.GONE);
        }

        // With no drawable set, the current app user's avatar is loaded here. bindUserInfo later
        // loads the card owner's avatar into the same view.
        if (avatarDrawable == null) {
            GlideUtil.loadImage(getContext(), App.getUserBean().getAvatar(), ivIcon);
        } else {
            GlideUtil.loadImage(getContext(), avatarDrawable, ivIcon);
        }

        tvName.setText(realName);
        // The sex icon is forced to 12dp by 12dp, whatever size the layout gives it.
        LinearLayout.LayoutParams sexLp = (LinearLayout.LayoutParams) ivSex.getLayoutParams();
        sexLp.height = ScreenUtil.dp2px(12);
        sexLp.width = ScreenUtil.dp2px(12);
        ivSex.setLayoutParams(sexLp);
    }

    /**
     * Compares against the live App.getUid() on each call rather than reading the cached selfCard
     * flag.
     */
    private boolean isSelf() {
        return TextUtils.equals(userId, App.getUid());
    }

    /**
     * Grey background and the has-followed text, used after a successful follow or when the viewer
     * already follows the user.
     */
    private void setFollowedStyle() {
        tvFollow.setBackgroundResource(R.drawable.shape_e3e3e3_r22);
        tvFollow.setTextColor(ContextCompat.getColor(context, R.color.cl_e3));
        tvFollow.setText(R.string.voice_text_has_follow);
    }

    /**
     * Blue background, white text and the follow label, used for users the viewer does not follow
     * yet.
     */
    private void setUnfollowedStyle() {
        tvFollow.setBackgroundResource(R.drawable.solid_2c95ff_r22);
        tvFollow.setTextColor(ContextCompat.getColor(context, R.color.white));
        tvFollow.setText(R.string.voice_text_follow);
    }

    @Override
    public void dismiss() {
        // Releases the ButterKnife binding after the dialog closes. Any callback that arrives
        // later must not assume the bound views are still usable.
        super.dismiss();
        Utils.safeUnbind(unbinder);
    }


    @OnClick(R.id.tv_add_card)
    public void onStarUp() {
        // Asks for a new gang-up card: edit flag false, id 0 and empty fields. The click is
        // reported with code 601, and starGangUp ignores the request unless this is the user's own
        // card.
        starGangUp(false, 0, "", "", "", "");
        OnLayUtils.onLayGangUpClick(gangUpSource, 601);

    }

    @OnClick({R.id.tv_follow, R.id.tv_letter, R.id.tv_gift_wall})
    public void onUserClick(View v) {
        switch (v.getId()) {
            case R.id.tv_follow:
                // A selected follow button means the user is not followed yet, as set in
                // bindUserInfo. If it is selected on another user's card, a follow request is
                // sent. On the user's own card the click opens account info. On an already
                // followed user it does nothing.
                if (tvFollow.isSelected() && !isSelf()) {                       //未关注状态 ---》关注
                    ensureApi();
                    // A response code of 100 counts as success. The toast says so, and the button
                    // is deselected and restyled as followed. Any other code only shows the
                    // failure toast. The null check covers a dialog dismissed before the response
                    // arrives.
                    baseApi.attention(userId)
                            .compose(RxUtil.rxSchedulerHelper())
                            .subscribe(new CommonSubscriber<DLApiResponse<Object>>() {
                                @Override
                                public void onNext(DLApiResponse<Object> response) {
                                    ToastUtil.show(response.getCode() == 100 ? Utils.getString(R.string.voice_text_operate_success) : Utils.getString(R.string.voice_text_operate_fail));
                                    if (response.getCode() == 100 && tvFollow != null) {
                                        tvFollow.setSelected(false);
                                        setFollowedStyle();
                                    }
                                }
                            });
                    // The click is reported right after subscribing, without waiting for the
                    // request's result.
                    OnLayUtils.onLayPersonalCard(pageFrom, "关注");
                } else if (isSelf()) {
                    openAccountInfo();
                    OnLayUtils.onLayPersonalCard(pageFrom, context.getResources().getString(R.string.voice_edit_user_info));
                }
                break;
            case R.id.tv_letter:
                // From page 39 the letter button only closes the card. Elsewhere it opens a
                // private chat with the cached profile values and tells the group view that a chat
                // started.
                if (pageFrom != 39) {
                    OnLayUtils.onLayPersonalCard(pageFrom, mTvLetter.getText().toString());
                    SingleChatActivity.start(context, realName, userId, avatarUrl, vipGrade,
                            fansNum, attentionNum, gameSignature);
                    if (this.groupView instanceof GroupContract.View) {
                        groupView.starSingle();
                    }
                } else {
                    dismiss();
                }

                break;
            case R.id.tv_gift_wall:
                GiftActivity.start(context, userId);
                break;
        }
    }

    @OnClick(R.id.tv_report)
    public void report() {
        // The card closes before the report dialog opens, so the two dialogs are not shown
        // together.
        dismiss();
        new ReportDialog(getContext(), userId, null, 0).show();
        OnLayUtils.onLayPersonalCard(pageFrom, context.getResources().getString(R.string.voice_text_report));
    }


    public void setCallback(IUserCardCallback callback) {
        this.callback = callback;
    }

    private BaseApi baseApi;

    private void ensureApi() {
        // Creates the API on the first follow click and reuses it afterwards.
        if (baseApi == null) {
            baseApi = Utils.getServiceMethod(0);
        }
    }

    private Drawable avatarDrawable;

    private void bindUserInfo(UserInfoModel model) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvFollow.getLayoutParams();
        // On the user's own card the follow button gets 55dp margins on each side. It is left
        // unselected, so a click takes the account-info branch, and it is relabelled as edit info.
        // Other users' cards reset both margins to 0.
        if (TextUtils.equals(userId, App.getUid())) {
            params.leftMargin = ScreenUtil.dp2px(55);
            params.rightMargin = ScreenUtil.dp2px(55);
            selfCard = true;
            tvFollow.setSelected(false);
            tvFollow.setBackgroundResource(R.drawable.sel_mic_user_follow);
            tvFollow.setTextColor(ContextCompat.getColor(context, R.color.cl_3781FF));
            tvFollow.setText(R.string.voice_edit_user_info);
        } else {
            params.leftMargin = 0;
            params.rightMargin = 0;
        }
        tvFollow.setLayoutParams(params);

        // These values are kept for the private-chat launch as well as shown in the fan and follow
        // labels below.
        attentionNum = model.getAttention();
        fansNum = model.getFans();
        avatarUrl = model.getAvatar();

        mTvFanNum.setText(String.valueOf(model.getFans()));
        mTvFollowNum.setText(String.valueOf(model.getAttention()));
        // Each of the two known sex strings picks an icon. Any other value, including an empty
        // one, is shown as raw text in the text view instead.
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

        Utils.showHeadWear(mIvHeadWear, svgWear, model.getHeader_frame(), 95);

        // A non-empty signature is shown and cached for the chat screen. An empty one shows the
        // placeholder only when the viewer follows the user; otherwise the label keeps its layout
        // text.
        if (!TextUtils.isEmpty(model.getGame_signature())) {
            mTvGameTag.setText(model.getGame_signature());
            gameSignature = model.getGame_signature();
        } else {
            if (model.isMyAttention()) {
                mTvGameTag.setText(Utils.getString(R.string.voice_game_sign_empty));
            }
        }
        // Only other users' cards show the letter and gift buttons and set the follow state. The
        // button is selected when the user is not followed yet.
        if (!isSelf()) {
            mTvLetter.setVisibility(View.VISIBLE);
            mTvGiftWall.setVisibility(View.VISIBLE);
            tvFollow.setSelected(!model.isMyAttention());
            if (model.isMyAttention()) {
                setFollowedStyle();
            } else {
                setUnfollowedStyle();
            }
        }

        mTvLocation.setText(model.getBirth_city());
        mTvPlayGame.setText(model.getProduct_info_name());

        // Replaces the avatar that initView loaded with this user's own avatar.
        GlideUtil.loadImage(getContext(), model.getAvatar(), ivIcon);
        String[] tags = model.getTags();
        // The contract badge appears only when the first tag equals the contract string resource.
        // A null or empty tag array hides it.
        if (tags != null && tags.length > 0) {
            if (tags[0].equals(context.getResources().getString(R.string.dalong_contract))) {
                ivContract.setVisibility(View.VISIBLE);
            } else {
                ivContract.setVisibility(View.GONE);
            }
        } else {
            ivContract.setVisibility(View.GONE);
        }

        //富豪等级
        int rich_level = model.getRich_level();
        // Rebuilds the rich badge from scratch, one image per digit. A level below 10 gets a
        // leading zero: 7 shows 0 then 7. A level of 10 or more uses its own digits: 125 shows 1,
        // 2, 5. Only the first three digits get images. At level 0 or below the container is left
        // untouched.
        if (rich_level > 0) {
            ImageView mIvLeftT = new ImageView(context);
            ImageView mIvRightT = new ImageView(context);
            ImageView mIvBottomT = new ImageView(context);
            llRich.removeAllViews();
            llRich.setVisibility(View.VISIBLE);
            // The background index comes from Utils.getLevelIcon applied to the level, not from
            // the level itself.
            llRich.setBackgroundResource(FansAnimManager.bgRich[Utils.getLevelIcon(rich_level)]);

            if (rich_level < 10) {
                mIvLeftT.setImageResource(FansAnimManager.richLevel[0]);
                mIvRightT.setImageResource(FansAnimManager.richLevel[rich_level]);
                llRich.addView(mIvLeftT);
                llRich.addView(mIvRightT);
            } else {
                String string = rich_level + "";
                for (int h = 0; h < string.length(); h++) {
                    if (h == 0) {
                        int digit = Integer.parseInt(string.substring(0, 1));
                        mIvLeftT.setImageResource(FansAnimManager.richLevel[digit]);
                        llRich.addView(mIvLeftT);
                    }
                    if (h == 1) {
                        int digit = Integer.parseInt(string.substring(1, 2));
                        mIvRightT.setImageResource(FansAnimManager.richLevel[digit]);
                        llRich.addView(mIvRightT);
                    }
                    if (h == 2) {
                        int digit = Integer.parseInt(string.substring(2, 3));
                        mIvBottomT.setImageResource(FansAnimManager.richLevel[digit]);
                        llRich.addView(mIvBottomT);
                    }
                }
            }

            // The badge is fixed at 41dp wide and 12dp high, which fits at most three digit
            // images.
            LinearLayout.LayoutParams RL = (LinearLayout.LayoutParams) llRich.getLayoutParams();
            RL.height = ScreenUtil.dp2px(12);
            RL.width = ScreenUtil.dp2px(41);
            llRich.setLayoutParams(RL);
        }

        //主播等级
        int anchor_level = model.getAnchor_level();
        // The anchor badge uses the same digit scheme and digit images as the rich badge, with its
        // own background set. Example: level 3 shows 0 then 3.
        if (anchor_level > 0) {
            ImageView mIvLeftT = new ImageView(context);
            ImageView mIvRightT = new ImageView(context);
            ImageView mIvBottomT = new ImageView(context);
            llAnchor.removeAllViews();
            llAnchor.setVisibility(View.VISIBLE);
            llAnchor.setBackgroundResource(FansAnimManager.bgAnchor[Utils.getLevelIcon(anchor_level)]);

            if (anchor_level < 10) {
                mIvLeftT.setImageResource(FansAnimManager.richLevel[0]);
                mIvRightT.setImageResource(FansAnimManager.richLevel[anchor_level]);
                llAnchor.addView(mIvLeftT);
                llAnchor.addView(mIvRightT);
            } else {
                String string = anchor_level + "";
                for (int h = 0; h < string.length(); h++) {
                    if (h == 0) {
                        int digit = Integer.parseInt(string.substring(0, 1));
                        mIvLeftT.setImageResource(FansAnimManager.richLevel[digit]);
                        llAnchor.addView(mIvLeftT);
                    }
                    if (h == 1) {
                        int digit = Integer.parseInt(string.substring(1, 2));
                        mIvRightT.setImageResource(FansAnimManager.richLevel[digit]);
                        llAnchor.addView(mIvRightT);
                    }
                    if (h == 2) {
                        int digit = Integer.parseInt(string.substring(2, 3));
                        mIvBottomT.setImageResource(FansAnimManager.richLevel[digit]);
                        llAnchor.addView(mIvBottomT);
                    }
                }
            }

            LinearLayout.LayoutParams AL = (LinearLayout.LayoutParams) llAnchor.getLayoutParams();
            AL.height = ScreenUtil.dp2px(12);
            AL.width = ScreenUtil.dp2px(41);
            llAnchor.setLayoutParams(AL);

        }


    }

    /**
     * For an empty or null list, the user's own card shows only the add button at 336dp, and other
     * cards hide the card row and its divider. With two or more cards, every card is added, then
     * the add button hidden at 124dp. With exactly one, the card is followed by the add button at
     * 124dp, which is visible only on the user's own card.
     */
    public void bindGangUpCards(List<GangUpCardModel> gangUpCards) {
        if (mllCard != null) {
            mllCard.removeAllViews();
        }
        mllCard.setVisibility(View.VISIBLE);
        viewLien1.setVisibility(View.VISIBLE);
        if (ListUtil.isEmpty(gangUpCards)) {
            if (selfCard) {
                mTvAddCard.setVisibility(View.VISIBLE);
                mllCard.addView(setAddCardWidth(mTvAddCard, 336));
            } else {
                mllCard.setVisibility(View.GONE);
                viewLien1.setVisibility(View.GONE);
            }
        } else {
            if (gangUpCards != null && gangUpCards.size() > 1) {
                mTvAddCard.setVisibility(View.GONE);
                for (int i = 0; i < gangUpCards.size(); i++) {
                    View view = createCardView(gangUpCards.get(i));
                    mllCard.addView(view);
                }
                mllCard.addView(setAddCardWidth(mTvAddCard, 124));

            } else {
                if (selfCard) {
                    mTvAddCard.setVisibility(View.VISIBLE);
                }
                View view = createCardView(gangUpCards.get(0));
                mllCard.addView(view);

                mllCard.addView(setAddCardWidth(mTvAddCard, 124));
            }

        }
    }

    private View createCardView(GangUpCardModel gangUpCardModel) {

        // Each card body is 200dp wide with a 12dp left margin, so cards sit side by side with a
        // gap in the row.
        View cardView = LayoutInflater.from(context).inflate(R.layout.layout_ganup_data_card, null, false);
        RelativeLayout rlCard = cardView.findViewById(R.id.rl_bg_card);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) rlCard.getLayoutParams();
        rl.width = ScreenUtil.dp2px(200);
        rl.setMargins(ScreenUtil.dp2px(12), 0, 0, 0);
        rlCard.setLayoutParams(rl);
        ImageView ciHead = cardView.findViewById(R.id.card_img);
        ImageView ivCopy = cardView.findViewById(R.id.iv_copy);
        TextView rtName = cardView.findViewById(R.id.rv_game_name);
        TextView tvLabel = cardView.findViewById(R.id.tv_game_des);
        GlideUtil.loadImage(context, gangUpCardModel.getAvatar(), ciHead, null, ScreenUtil.dp2px(40));
        rtName.setText(gangUpCardModel.getNickname());
        String gameName = gangUpCardModel.getGame_name();
        // Game names longer than five characters are cut and marked. For example, "Minecraft"
        // becomes "Minec...". A non-empty remark is then appended after " | ".
        if (gameName.length() > 5) {
            gameName = gameName.substring(0, 5) + "...";
        }
        String des = gameName;
        if (!StringUtil.isEmpty(gangUpCardModel.getRemark())) {
            des += " | " + gangUpCardModel.getRemark();
        }
        tvLabel.setText(des);
        // On the user's own card the icon opens card editing. On other cards it copies the
        // nickname and reports the click with code 603.
        if (selfCard) {
            ivCopy.setImageResource(R.mipmap.ic_gang_update);
        } else {
            ivCopy.setImageResource(R.mipmap.ic_gang_copy);
        }
        ivCopy.setOnClickListener(v -> {
            if (selfCard) {
                starGangUp(true,
                        gangUpCardModel.getId(), gangUpCardModel.getNickname(), gangUpCardModel.getRemark(),
                        gangUpCardModel.getGame_id(), gangUpCardModel.getGame_name());
            } else {
                CopyUtils.copy(gangUpCardModel.getNickname());
                OnLayUtils.onLayGangUpClick(gangUpSource, 603);
            }
        });
        // Tapping the card body asks to edit it, which starGangUp ignores unless this is the
        // user's own card.
        rlCard.setOnClickListener(v -> {

            starGangUp(true,
                    gangUpCardModel.getId(), gangUpCardModel.getNickname(), gangUpCardModel.getRemark(),
                    gangUpCardModel.getGame_id(), gangUpCardModel.getGame_name());
        });
        return cardView;
    }

    private View setAddCardWidth(TextView view, int w) {
        // Always reads and writes the layout params of mTvAddCard, converting the dp width with
        // ScreenUtil.dp2px. Every caller passes mTvAddCard as the view.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvAddCard.getLayoutParams();
        params.width = ScreenUtil.dp2px(w);
        view.setLayoutParams(params);

        return view;
    }

    private void starGangUp(boolean isEdit, int card_id, String user,
                            String label, String game_id, String game_name) {
        // Forwards only on the user's own card. The instanceof test is also false for a null
        // groupView, so a missing group view skips the call.
        if (this.selfCard) {
            if (groupView instanceof GroupContract.View) {
                this.groupView.starGangUp(isEdit, card_id, user, label, game_id, game_name);
            }
        }
    }

    private void bindCardModel(UserCardModel model) {
        UserInfoModel userInfoModel = model.getUserInfoModel();
        // Without user info the profile fields keep their layout defaults, but the card list is
        // always bound.
        if (userInfoModel != null) {
            bindUserInfo(userInfoModel);
        }

        bindGangUpCards(model.getCardsList());
    }
}
