/*
 * Screen for adding a game account or editing a stored one: account name, password, game and up to
 * three region levels (operator, large area, small area). It builds its presenter at start-up.
 * Pickers opened through the presenter report back through showGameConfig and the showRegion
 * callbacks, which keep the chosen game and region beans in fields. Which region views are visible
 * decides both what saveClicked demands and which region values go into the saved account. A
 * successful save goes through AccountAssistantUtil, posts an AccountChangedEvent on RxBus and
 * finishes the activity.
 */
package com.lornelia.cloud.app.accountassistant.GameAccountAdd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;
import com.lornelia.cloud.app.accountassistant.safetycode.SafetyCodeActivity;
import com.lornelia.cloud.app.accountassistant.safetycode.SafetyCodeDialog;
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantUtil;
import com.lornelia.cloud.app.accountassistant.util.KeyboardUtil;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.model.AccountChangedEvent;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.util.StatisticsUtils;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

import java.util.List;

/**
 * The View side of GameAccountAddContract. Its mode comes from the KEY_TYPE extra, and fields set
 * by earlier callbacks are read by later clicks, so the callbacks must run in order: game, then
 * first, second and third region.
 */
public class GameAccountAddActivity extends BaseAcitivity implements GameAccountAddContract.View {

    /**
     * 添加
     */
    public final static int TYPE_ADD = 1;

    /**
     * 修改
     */
    public final static int TYPE_MODIFY = 2;

    /**
     * These extras are written by start2 and read in initViews and fillFromIntent.
     */
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_FROM = "key_from";
    public static final String KEY_GAME_ACCOUNT = "key_game_account";

    /**
     * Private, so callers can only supply it through start2; -1 or any negative value means no
     * game is preselected.
     */
    private static final String KEY_APPOINT_GAME_CODE = "key_appoint_game_code";

    /**
     * Assigned only through setPresenter, so every presenter call relies on the presenter having
     * registered itself.
     */
    private GameAccountAddContract.Presenter presenter;

    /**
     * 操作类型
     */
    private int actionType = TYPE_ADD;

    @BindView(R.id.account_add_id_account)
    EditText mEdtAccount;
    @BindView(R.id.account_add_id_pwd)
    EditText mEdtPwd;

    /**
     * 显示密码
     */
    @BindView(R.id.account_add_id_pwd_toggle)
    ToggleButton mPwdToggle;

    /**
     * 游戏
     */
    @BindView(R.id.account_add_id_game)
    TextView mTvGame;


    /**
     * 虚拟键盘
     */
    @BindView(R.id.account_add_id_vkeyboard)
    TextView mTvKeyboard;

    /**
     * 区服布局
     */
    @BindView(R.id.account_add_id_region_layout)
    View mRegionLayout;

    /**
     * 运营商
     */
    @BindView(R.id.account_add_id_region_first)
    TextView mTvRegionFirst;
    /**
     * 大区
     */
    @BindView(R.id.account_add_id_region_second)
    TextView mTvRegionSecond;

    /**
     * 子区
     */
    @BindView(R.id.account_add_id_region_third)
    TextView mTvRegionThird;

    /**
     * Config of the chosen game; it stays null until showGameConfig runs, and saveClicked refuses
     * to save while it is null.
     */
    private GameConfigAccount gameConfig;
    /**
     * The region names taken from the edited account; only the first region load in modify mode
     * uses them to find matching beans.
     */
    private String regionOperator;
    private String districtName;
    private String subName;

    /**
     * The chosen region beans; each level is looked up inside the level above it, and saveClicked
     * writes them into the account's Extra.
     */
    private GameConfigAccount.RegionBean region;
    private GameConfigAccount.RegionBean.LargeAreaBean largeArea;
    private GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean smallArea;

    /**
     * Region text captured when a region view is clicked, so showRegionFirst and showRegionSecond
     * can tell when the same entry was picked again. The presenter can also read it through the
     * getters.
     */
    private String firstRegionName;
    private String secondRegionName;

    /**
     * The password at the start of an edit; a different password on save triggers the safety code
     * check.
     */
    private String originalPassword;
    /**
     * 之前选中的游戏
     */
    private int originalGameCode;

    /**
     * Null when start2 was given null; it is compared with SafetyCodeActivity's simple name only
     * for statistics.
     */
    private String fromSource;
    /**
     * 是否需要弹出安全码验证
     */
    private boolean needSafetyCheck = true;

    /**
     * 游戏配置更新刷新区服信息
     */
    private String updateVersion;


    /**
     * Filled only in add mode; the default of -1 skips the preselected game.
     */
    private int  appointGameCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_account_add;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Constructing the presenter must set the presenter field, because the branches below call
        // presenter methods straight away.
        new GameAccountAddPresenter(this);
        // A missing or zero KEY_TYPE runs neither branch, so actionType keeps TYPE_ADD and no
        // title is set.
        if (getIntent() != null && getIntent().getIntExtra(KEY_TYPE, 0) != 0) {
            int key = getIntent().getIntExtra(KEY_TYPE, 0);
            if(key==TYPE_ADD){
                actionType = TYPE_ADD;
                getmTitleBar().setTitle(getString(R.string.account_add_title));
                // In add mode the region row stays hidden until showGameConfig gets a game that
                // has regions.
                mRegionLayout.setVisibility(View.GONE);
                //指定游戏
                appointGameCode = getIntent().getIntExtra(KEY_APPOINT_GAME_CODE,-1);
                if (appointGameCode>=0) {
                    presenter.openGameList(mContext,appointGameCode);
                }
            }else if(key == TYPE_MODIFY){
                actionType = TYPE_MODIFY;
                getmTitleBar().setTitle(getString(R.string.account_modify_title));
                // Filling comes first, so updateVersion, the region names and originalGameCode are
                // set before any config arrives through showGameConfig or selectGameFromList.
                fillFromIntent();
                presenter.openGameSelect(GameAccountAddActivity.this, false);
            }

        }
        fromSource = getIntent().getStringExtra(KEY_FROM);

        mPwdToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Showing the password in modify mode with a safety code set takes two passes. The
                // first check turns the toggle back off and opens the dialog. onVerified then
                // clears needSafetyCheck and checks the toggle again, which runs this listener a
                // second time. That second pass only sets the flag back to true and returns, so
                // the next reveal asks for the code again.
                if (isChecked) {
                    if (actionType == TYPE_ADD) {
                        mEdtPwd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    } else if (actionType == TYPE_MODIFY) {
                        if (SafetyCodeDialog.isSafetyCodeSet(GameAccountAddActivity.this)) {
                            if (!needSafetyCheck) {
                                needSafetyCheck = true;
                                return;
                            }
                            // This re-enters the listener with isChecked false, which masks the
                            // field again while the dialog is open.
                            mPwdToggle.setChecked(false);
                            SafetyCodeDialog dialog = new SafetyCodeDialog(GameAccountAddActivity.this);
                            dialog.setVerifyListener(new SafetyCodeDialog.OnVerifyListener() {
                                @Override
                                public void onVerified() {
                                    needSafetyCheck = false;
                                    mPwdToggle.setChecked(true);
                                    mEdtPwd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                                }
                            });
                            dialog.show();

                        } else {
                            mEdtPwd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        }
                    }
                } else {
                    mEdtPwd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                if (mEdtPwd.getText() != null) {
                    mEdtPwd.setSelection(mEdtPwd.getText().length());
                }
            }
        });
    }

    private void fillFromIntent() {
        // With no parcelable account nothing is filled, and originalGameCode stays 0.
        if (getIntent().getExtras() == null || getIntent().getExtras().getParcelable(KEY_GAME_ACCOUNT) == null) {
            return;
        }
        GameAccountInfo accountInfo = getIntent().getExtras().getParcelable(KEY_GAME_ACCOUNT);
        if (accountInfo == null) {
            return;
        }
        // Kept for the version comparison on the first region load in showGameConfig.
        updateVersion = accountInfo.getUpdateversion();
        originalGameCode = accountInfo.getGcode();
        originalPassword = accountInfo.getGpasswd();
        mEdtAccount.setText(accountInfo.getGaccount());
        mEdtPwd.setText(accountInfo.getGpasswd());
        mTvGame.setText(accountInfo.getGamename());
        if (accountInfo.getIs_region() == 0) {
            mRegionLayout.setVisibility(View.GONE);
        } else {
            // A region game with no stored operator is shown without regions, and the names stay
            // null, so the first region load in showGameConfig returns early.
            if (accountInfo.getExtra() == null || TextUtils.isEmpty(accountInfo.getExtra().getOperator())) {
                mRegionLayout.setVisibility(View.GONE);
                return;
            }
            mRegionLayout.setVisibility(View.VISIBLE);
            mTvRegionFirst.setVisibility(View.VISIBLE);
            mTvRegionFirst.setText(accountInfo.getExtra().getOperator());
            regionOperator = accountInfo.getExtra().getOperator();
            if (!TextUtils.isEmpty(accountInfo.getExtra().getDistrictname())) {
                mTvRegionSecond.setVisibility(View.VISIBLE);
                mTvRegionSecond.setText(accountInfo.getExtra().getDistrictname());
                districtName = accountInfo.getExtra().getDistrictname();
            } else {
                // Without a district both lower views are hidden here, but the subname check below
                // decides the third view again on its own.
                mTvRegionSecond.setVisibility(View.GONE);
                mTvRegionThird.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(accountInfo.getExtra().getSubname())) {
                mTvRegionThird.setVisibility(View.VISIBLE);
                mTvRegionThird.setText(accountInfo.getExtra().getSubname());
                subName = accountInfo.getExtra().getSubname();
            } else {
                mTvRegionThird.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点击游戏
     */
    @OnClick(R.id.account_add_id_game)
    public void gameClicked() {
        if (KeyboardUtil.isKeyboardShowing(this)) {
            // Hides the soft keyboard before the game picker opens.
            KeyboardUtil.hideKeyboard(mTvGame, getCurrentFocus().getWindowToken());
        }
        // Passes true here and false in initViews; the presenter decides what that flag changes.
        presenter.openGameSelect(GameAccountAddActivity.this, true);
    }

    @Override
    public void selectGameFromList(List<GameConfigAccount> list) {
        if (list == null || list.size() == 0) {
            return;

        }
        for (GameConfigAccount item : list) {
            if (item.getGame_code() == originalGameCode) {
                //直接更新游戏配置
                showGameConfig(item);
                return;
            }
        }
    }

    @Override
    public void setPresenter(GameAccountAddContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNetChangeListener(int status) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Lets the presenter release its own resources when the screen goes away.
            presenter.onDestroy();
        }
    }

    /**
     * 第一次区服加载
     */
    boolean isFirstRegionLoad = true;

    /**
     * 显示游戏配置
     */
    @Override
    public void showGameConfig(GameConfigAccount config) {
        if (config == null) {
            return;
        }
        // Replacing gameConfig does not reset region, largeArea or smallArea; region values are
        // written on save only for region views that are visible.
        gameConfig = config;
        mTvGame.setText(config.getGame_name());
        // 没有区服信息
        if (config.getIs_region() == 0) {
            // A game without regions uses up the first load, so switching later to a game with
            // regions asks for a new operator.
            if (actionType == TYPE_MODIFY){
                isFirstRegionLoad = false;
            }
            mRegionLayout.setVisibility(View.GONE);
            mTvRegionFirst.setVisibility(View.GONE);
            mTvRegionSecond.setVisibility(View.GONE);
            mTvRegionThird.setVisibility(View.GONE);

        } else {
            List<GameConfigAccount.RegionBean> regions = config.getRegion();
            // A game marked as having regions but with an empty list is treated like one with
            // none.
            if (regions == null || regions.size() <= 0) {
                mRegionLayout.setVisibility(View.GONE);
                mTvRegionFirst.setVisibility(View.GONE);
                mTvRegionSecond.setVisibility(View.GONE);
                mTvRegionThird.setVisibility(View.GONE);
                return;
            }
            if (actionType == TYPE_ADD) {
                //显示运营商选择
                mRegionLayout.setVisibility(View.VISIBLE);
                mTvRegionFirst.setVisibility(View.VISIBLE);
                mTvRegionFirst.setText("");
                mTvRegionSecond.setVisibility(View.GONE);
                mTvRegionThird.setVisibility(View.GONE);
            } else if (actionType == TYPE_MODIFY) {
                //第一次加载区服信息，直接填充
                if (isFirstRegionLoad) {
                    isFirstRegionLoad = false;
                    //有区服信息，但更新了版本，区服需要重选
                    if (config.getIs_region() == 1 && !TextUtils.isEmpty(updateVersion) && updateVersion.compareTo(config.getVersion()) < 0) {
                        updateVersion = config.getVersion();
                        //显示运营商
                        mRegionLayout.setVisibility(View.VISIBLE);
                        mTvRegionFirst.setVisibility(View.VISIBLE);
                        mTvRegionSecond.setVisibility(View.GONE);
                        mTvRegionThird.setVisibility(View.GONE);
                        mTvRegionFirst.setText("");
                        return;
                    }
                    // The views already show the stored names from fillFromIntent; this part only
                    // finds the matching beans so that save can write positions.
                    if (TextUtils.isEmpty(regionOperator)) {
                        return;
                    }

                    // The loop variable hides the field, hence this.region. Each level stops at
                    // its first name match, and a level with no match leaves its bean null.
                    for (GameConfigAccount.RegionBean region : regions) {
                        if (region.getRegion_name().equals(regionOperator)) {
                            this.region = region;
                            List<GameConfigAccount.RegionBean.LargeAreaBean> largeAreas = region.getLarge_area();
                            if (largeAreas == null || largeAreas.size() <= 0 || TextUtils.isEmpty(districtName)) {
                                return;
                            }

                            for (GameConfigAccount.RegionBean.LargeAreaBean areaBean : largeAreas) {
                                if (areaBean.getRegion_name().equals(districtName)) {
                                    this.largeArea = areaBean;
                                    List<GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean> smallAreas = areaBean.getSmall_area();
                                    if (smallAreas == null || smallAreas.size() <= 0 || TextUtils.isEmpty(subName)) {
                                        return;
                                    }

                                    for (GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean smallAreaBean : smallAreas) {
                                        if (smallAreaBean.getRegion_name().equals(subName)) {
                                            this.smallArea = smallAreaBean;
                                            return;
                                        }
                                    }
                                    return;
                                }
                            }
                            return;
                        }
                    }

                } else {//切换游戏，区服需要重选
                    // Switching to another game with regions clears the operator text and hides
                    // the lower levels, so a new choice has to be made.
                    mRegionLayout.setVisibility(View.VISIBLE);
                    mTvRegionFirst.setVisibility(View.VISIBLE);
                    mTvRegionFirst.setText("");
                    mTvRegionSecond.setVisibility(View.GONE);
                    mTvRegionThird.setVisibility(View.GONE);
                }


            }
        }
    }

    /**
     * 运营商设置点击事件调用
     */
    @OnClick(R.id.account_add_id_region_first)
    public void regionFirstClicked() {
        if (KeyboardUtil.isKeyboardShowing(this)) {
            KeyboardUtil.hideKeyboard(mTvRegionFirst, getCurrentFocus().getWindowToken());
        }
        // The current text is captured before the picker opens, so showRegionFirst can compare the
        // pick against it.
        firstRegionName = mTvRegionFirst.getText() == null ? "" : mTvRegionFirst.getText().toString();
        if (gameConfig == null || gameConfig.getRegion().size() <= 0) {
            return;
        }
        // The presenter shows the list; the pick comes back through showRegionFirst.
        presenter.openRegionList(GameAccountAddActivity.this, gameConfig.getRegion());
    }

    @Override
    public String getFirstRegionName() {
        return firstRegionName;
    }

    @Override
    public String getSecondRegionName() {
        return secondRegionName;
    }

    /**
     * 显示第一区服信息
     */
    @Override
    public void showRegionFirst(GameConfigAccount.RegionBaseBean regionResult) {
        // The region field is replaced even when the pick matches the captured text.
        region = presenter.findRegion(regionResult, gameConfig);
        if (region == null) {
            return;
        }
        //没变更
        if (!TextUtils.isEmpty(firstRegionName) && region.getRegion_name().equals(firstRegionName)) {
            return;
        }
        mTvRegionFirst.setText(region.getRegion_name());
        if (region.getLarge_area() != null && region.getLarge_area().size() > 0) {
            mTvRegionSecond.setVisibility(View.VISIBLE);
            mTvRegionSecond.setText("");
        } else {
            mTvRegionSecond.setVisibility(View.GONE);
        }
        mTvRegionThird.setVisibility(View.GONE);
    }


    /**
     * A null accountInfo adds no parcelable, so fillFromIntent fills nothing; any appointGameCode
     * below 0 skips the preselected game.
     */
    public static void start2(Context context, GameAccountInfo accountInfo, int type, String from,int appointGameCode) {
        Intent starter = new Intent(context, GameAccountAddActivity.class);
        starter.putExtra(KEY_TYPE, type);
        if (accountInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(KEY_GAME_ACCOUNT, accountInfo);
            starter.putExtras(bundle);
        }
        starter.putExtra(KEY_FROM, from);
        starter.putExtra(KEY_APPOINT_GAME_CODE,appointGameCode);
        context.startActivity(starter);
    }

    @OnClick(R.id.account_add_id_region_second)
    public void regionSecondClicked() {
        if (KeyboardUtil.isKeyboardShowing(this)) {
            KeyboardUtil.hideKeyboard(mTvRegionSecond, getCurrentFocus().getWindowToken());
        }
        secondRegionName = mTvRegionSecond.getText() == null ? "" : mTvRegionSecond.getText().toString();
        // Does nothing until an operator with large areas has been chosen.
        if (region == null || region.getLarge_area() == null || region.getLarge_area().size() <= 0) {
            return;
        }
        presenter.openLargeAreaList(GameAccountAddActivity.this, region.getLarge_area());
    }

    @Override
    public void showRegionSecond(GameConfigAccount.RegionBaseBean regionResult) {
        // Looked up inside the current region, so showRegionFirst must have set region first.
        largeArea = presenter.findLargeArea(regionResult, region);
        if (largeArea == null) {
            return;
        }
        //没变更
        if (!TextUtils.isEmpty(secondRegionName) && largeArea.getRegion_name().equals(secondRegionName)) {
            return;
        }
        mTvRegionSecond.setText(largeArea.getRegion_name());
        if (largeArea.getSmall_area() != null && largeArea.getSmall_area().size() > 0) {
            mTvRegionThird.setVisibility(View.VISIBLE);
            mTvRegionThird.setText("");
        } else {
            mTvRegionThird.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.account_add_id_region_third)
    public void regionThirdClicked() {
        if (KeyboardUtil.isKeyboardShowing(this)) {
            KeyboardUtil.hideKeyboard(mTvRegionThird, getCurrentFocus().getWindowToken());
        }
        // Does nothing until a large area with small areas has been chosen.
        if (largeArea == null || largeArea.getSmall_area() == null || largeArea.getSmall_area().size() <= 0) {
            return;
        }
        presenter.openSmallAreaList(GameAccountAddActivity.this, largeArea.getSmall_area());

    }

    @Override
    public void showRegionThird(GameConfigAccount.RegionBaseBean regionResult) {

        // Has no check for a repeated pick; the text is simply replaced.
        smallArea = presenter.findSmallArea(regionResult, largeArea);
        if (smallArea == null) {
            return;
        }
        mTvRegionThird.setText(smallArea.getRegion_name());

    }

    /**
     * Checks run in order: account, password, game text, the visible region views, then
     * gameConfig. The first failure shows its toast and stops the save.
     */
    @OnClick(R.id.account_add_id_save)
    public void saveClicked() {
        if (mEdtAccount.getText() == null || TextUtils.isEmpty(mEdtAccount.getText().toString())) {
            showToast(getString(R.string.assistant_input_account));
            return;
        }
        if (mEdtPwd.getText() == null || TextUtils.isEmpty(mEdtPwd.getText().toString())) {
            showToast(getString(R.string.assistant_input_password));
            return;
        }
        if (TextUtils.isEmpty(mTvGame.getText().toString())) {
            showToast(getString(R.string.assistant_select_game));
            return;
        }

        // Only visible region views are required; an empty view that is hidden never blocks the
        // save.
        if (mRegionLayout != null && mRegionLayout.getVisibility() == View.VISIBLE) {
            if (mTvRegionFirst != null && mTvRegionFirst.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mTvRegionFirst.getText().toString())) {
                showToast(getString(R.string.assistant_write_complete));
                return;
            }
            if (mTvRegionSecond != null && mTvRegionSecond.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mTvRegionSecond.getText().toString())) {
                showToast(getString(R.string.assistant_write_complete));
                return;

            }
            if (mTvRegionThird != null && mTvRegionThird.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mTvRegionThird.getText().toString())) {
                showToast(getString(R.string.assistant_write_complete));
                return;

            }
        }
        if (gameConfig == null) {
            showToast(getString(R.string.assistant_select_game_again));
            return;
        }
        final GameAccountInfo accountInfo = new GameAccountInfo();
        // Game fields come from gameConfig, and the account and password are set afterwards, so
        // the typed values win.
        AccountAssistantUtil.fillAccountInfo(accountInfo, gameConfig);
        accountInfo.setGaccount(mEdtAccount.getText().toString());
        accountInfo.setGpasswd(mEdtPwd.getText().toString());
        // Extra is built only when an operator bean exists. Each level is written only if its view
        // is visible and its bean is set. For example, with the third view hidden, only operator
        // and district go in.
        if (region != null) {
            GameAccountInfo.Extra extra = new GameAccountInfo.Extra();
            if (mTvRegionFirst != null && mTvRegionFirst.getVisibility() == View.VISIBLE) {
                extra.setOperator(region.getRegion_name());
                extra.setOperator_idx(region.getRegion_position());
            }
            if (mTvRegionSecond != null && mTvRegionSecond.getVisibility() == View.VISIBLE) {
                if (largeArea != null) {
                    extra.setDistrictname(largeArea.getRegion_name());
                    extra.setDistrict_idx(largeArea.getRegion_position());
                }
            }
            if (mTvRegionThird != null && mTvRegionThird.getVisibility() == View.VISIBLE) {
                if (smallArea != null) {
                    extra.setSubname(smallArea.getRegion_name());
                    extra.setSub_idx(smallArea.getRegion_position());
                }
            }
            accountInfo.setExtra(extra);

        }
        //游戏账号已存在
        if (actionType == TYPE_ADD && presenter.isDuplicateAccount(accountInfo)) {
            showToast(getString(R.string.assistant_have_add_game));
            return;
        }
        //游戏账号已存在
        if (actionType == TYPE_MODIFY && originalGameCode != accountInfo.getGcode() && presenter.isDuplicateAccount(accountInfo)) {
            showToast(getString(R.string.assistant_have_add_game));
            return;
        }
        if (actionType == TYPE_ADD) {
            boolean isFirst = SharedPrefs.getValue("key_is_fist_add_game_account", true);
            // The statistics source is 1 when the screen was opened from SafetyCodeActivity, and 2
            // otherwise, including when fromSource is null.
            StatisticsUtils.recordFirstAddAccount(isFirst, TextUtils.isEmpty(fromSource) ||!fromSource.equals(SafetyCodeActivity.class.getSimpleName())?2:1);
            // After the first add the flag is stored as false, so later adds report isFirst false.
            SharedPrefs.putValue("key_is_fist_add_game_account", false);
            AccountAssistantUtil.saveAccount(GameAccountAddActivity.this, accountInfo, -1);
            RxBus.getInstance().post(new AccountChangedEvent());
            finish();
        } else if (actionType == TYPE_MODIFY) {
            // A safety code is asked for only when a non-empty stored password was changed; a new
            // password replacing an empty one saves straight away.
            if (!TextUtils.isEmpty(originalPassword) && !originalPassword.equals(accountInfo.getGpasswd())) {
                if (SafetyCodeDialog.isSafetyCodeSet(GameAccountAddActivity.this)) {
                    SafetyCodeDialog dialog = new SafetyCodeDialog(GameAccountAddActivity.this);
                    // The built account is stored on the view tag, and the listener reads it back
                    // when verification succeeds.
                    mEdtAccount.setTag(accountInfo);
                    dialog.setVerifyListener(new SafetyCodeDialog.OnVerifyListener() {
                        @Override
                        public void onVerified() {
                            saveAccount((GameAccountInfo) mEdtAccount.getTag());
                        }
                    });
                    dialog.show();
                } else {
                    saveAccount(accountInfo);
                }
            } else {
                saveAccount(accountInfo);
            }

        }
    }

    /**
     * If the stored list holds an entry with the new game code, that entry takes the copied fields
     * in place and the list is saved. Otherwise, entries with originalGameCode are removed and the
     * account is saved at the place of the last one removed. An empty or null list just appends
     * with -1. Each path posts AccountChangedEvent and finishes.
     */
    private void saveAccount(GameAccountInfo accountInfo) {
        List<GameAccountInfo> accountInfos = AccountAssistantUtil.getAccountList(GameAccountAddActivity.this);

        if (accountInfos != null && accountInfos.size() != 0) {
            for (GameAccountInfo info : accountInfos) {
                if (info.getGcode() == accountInfo.getGcode()) {
                    AccountAssistantUtil.copyAccountFields(info, accountInfo, true);
                    AccountAssistantUtil.saveAccountList(GameAccountAddActivity.this, accountInfos);
                    AccountAssistantUtil.updateAccount(GameAccountAddActivity.this, info);
                    RxBus.getInstance().post(new AccountChangedEvent());
                    finish();
                    return;
                }

            }
            int oldPosition = -1;
            // The loop walks backwards so removals don't shift indexes it has yet to visit. For
            // list [3, 5, 3] with originalGameCode 3, it removes index 2 and then index 0, so
            // oldPosition is 0 and the list is [5].
            for (int i = accountInfos.size() - 1; i >= 0; i--) {
                if (accountInfos.get(i).getGcode() == originalGameCode) {
                    oldPosition = i;
                    accountInfos.remove(i);
                }

            }
            // An oldPosition of -1, when nothing matched, is the same value used to add without a
            // position.
            AccountAssistantUtil.saveAccount(GameAccountAddActivity.this, accountInfo, oldPosition);
            RxBus.getInstance().post(new AccountChangedEvent());
            finish();
        } else {
            AccountAssistantUtil.saveAccount(GameAccountAddActivity.this, accountInfo, -1);
            RxBus.getInstance().post(new AccountChangedEvent());
            finish();
        }
    }

}
