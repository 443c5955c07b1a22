/*
 * Lists the game accounts stored through AccountAssistantUtil and lets the user add, edit, delete
 * or play one, with every such action gated by canOperate. The gating state lives in static fields
 * shared with other screens: AccountAssistantUtil.agreePrivacy,
 * AccountAssistantUtil.assistantEnabled and SafetyCodeActivity.safetyCodeState. initViews reloads
 * agreePrivacy and safetyCodeState from SharedPrefs before the list is built. Deletes and plays
 * are posted on RxBus as AccountEvent, and an AccountChangedEvent from elsewhere reloads the list.
 * Callers start it through launch, whose extras can name one game to restrict play to and can ask
 * for an immediate jump to the add page.
 */
package com.lornelia.cloud.app.accountassistant;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.GameAccountAdd.GameAccountAddActivity;
import com.lornelia.cloud.app.accountassistant.adapter.AccountAssistantAdapter;
import com.lornelia.cloud.app.accountassistant.adapter.SpaceItemDecoration;
import com.lornelia.cloud.app.accountassistant.safetycode.SafetyCodeActivity;
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantUtil;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;
import com.lornelia.cloud.model.AccountChangedEvent;
import com.lornelia.cloud.model.AccountEvent;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;

import java.util.List;

/**
 *游戏帐号页面
 */
public class AccountAssistantActivity extends BaseAcitivity implements AccountAssistantContract.AccountAssistantView {
    /**
     * Intent extra keys shared by launch, which writes them, and initViews, which reads them.
     */
    private static final String KEY_PRODUCTCODE = "key_productcode";

    private static final String KEY_TOAST_MSG = "key_toast_msg";

    private static final String KEY_NOTICE_GAMEACCOUNT = "key_notice_gameaccount";

    private static final String KEY_NEED_APPOINT_GAME = "key_need_appoint_game";

    private static final String KEY_APPOINT_GAME_CODE = "key_appoint_game_code";

    private static final String KEY_NEED_SKIP_DIRECT = "key_need_skip_direct";

    private AccountAssistantContract.AccountAssistantPresenter presenter;
    private AccountAssistantAdapter adapter;
    private String productCode;
    private GameAccountInfo noticeGameAccount;

    /**
     * -1, the default when the extra is missing, means no game was specified and any account may
     * be played.
     */
    private int needAppointGame;//是否需要指定游戏打开
    /**
     * Static so the static checkSafetyCodeAvailable can pass it on; it holds the value read by the
     * most recently created instance.
     */
    private static int appointGameCode;//指定游戏的gcode
    @BindView(R.id.account_assistant_id_nodata)
    View mNodata;
    @BindView(R.id.account_assitant_selection_checkBox)
    CheckBox mPrivacyCheck;

    private String toastMessage;
    private io.reactivex.disposables.CompositeDisposable disposable;
    @BindView(R.id.account_assistant_id_recycler)
    RecyclerView mRecyclerView;
    private View headerView;
    private List<GameAccountInfo> accountList;
    private HintDialog hintDialog;

    private boolean isAgreementAccepted() {
        // Shows a toast and refuses until the privacy checkbox has been accepted.
        if (!AccountAssistantUtil.agreePrivacy) {
            showToast(getString(R.string.account_assistant_read_tips));
            return false;
        }
        return true;
    }

    private boolean isSafetyCodeVerified() {
        // A state of 1, which is also the default when nothing is stored, opens the safety code
        // page instead of allowing the action.
        if (SafetyCodeActivity.safetyCodeState == 1) {
            SafetyCodeActivity.launch(this, "", appointGameCode);
            return false;
        }
        return true;
    }

    private boolean canOperate() {
        // The checks short-circuit in order, so only the first failing one shows its toast or
        // page. For example, without agreement the user sees only the read-tips toast.
        return isAgreementAccepted() && isSafetyCodeVerified() && checkSafetyCodeAvailable(mContext);
    }

    private void setupList() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.px10)));
        adapter = new AccountAssistantAdapter();
        headerView = LayoutInflater.from(this).inflate(R.layout.item_account_assistant_head, null);
        // setElevation exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            headerView.setElevation(this.getResources().getDimension(R.dimen.px8));
        }
        headerView.findViewById(R.id.account_assistant_id_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null account with 1 opens the add form, while the edit path below passes the
                // item with 2. Both pass appointGameCode along.
                if (!canOperate())
                    return;

                GameAccountAddActivity.start2(mContext, null, 1, AccountAssistantActivity.class.getSimpleName(), appointGameCode);
            }
        });
        // The "add" row is attached as the adapter's footer, not as a header.
        adapter.addFooterView(headerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter2.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter2 adapter, View view, final int position) {
                if (!canOperate())
                    return;
                // Inside this listener the parameter named adapter hides the field, so the field
                // is reached through AccountAssistantActivity.this.
                switch (view.getId()) {
                    //编辑
                    case R.id.item_account_assistant_id_setting:
                        GameAccountAddActivity.start2(mContext, AccountAssistantActivity.this.adapter.getItem(position), 2, AccountAssistantActivity.class.getSimpleName(), appointGameCode);
                        break;
                    //删除
                    case R.id.item_account_assistant_id_delete:
                        final GameAccountInfo accountInfo = (GameAccountInfo) adapter.getItem(position);
                        if (accountInfo != null) {
                            if (hintDialog == null)
                                hintDialog = new HintDialog(AccountAssistantActivity.this);
                            // The dialog is reused, but its listener is replaced on each delete
                            // click, so confirming acts on the most recently clicked position.
                            hintDialog.setListener(new HintDialog.HintListener() {
                                @Override
                                public void onHintBtnClicked(int btnType) {
                                    // Only button type 2 deletes. The remaining list is saved, the
                                    // view reloaded from storage, and an AccountEvent with 1
                                    // posted for other screens.
                                    if (btnType == 2) {
                                        AccountAssistantActivity.this.adapter.remove(position);
                                        AccountAssistantUtil.saveAccounts(getContext(), adapter.getData());
                                        refreshList();
                                        RxBus.getInstance().post(new AccountEvent(accountInfo, 1, productCode));
                                    }
                                }
                            });
                            hintDialog.setContent(String.format(
                                    getString(R.string.account_assistant_confirm_delete), accountInfo.getGamename()));
                            hintDialog.show();
                        }

                        break;
                    //立即登录账号
                    case R.id.item_account_assistant_id_play:
                        //指定了游戏但所选帐号不属于该游戏时给出提示
                        if (needAppointGame != -1 && ((GameAccountInfo) adapter.getItem(position)).getGcode() != appointGameCode) {
                            showToast(getString(R.string.account_assistant_not_support));
                            return;
                        }
                        GameAccountInfo gameAccountInfo = AccountAssistantActivity.this.adapter.getItem(position);
                        // Playing posts an AccountEvent with 2 carrying the chosen account and
                        // product code, then closes this page.
                        RxBus.getInstance().post(new AccountEvent(gameAccountInfo, 2, productCode));
                        finish();
                        break;
                }

            }
        });
        mRecyclerView.setAdapter(adapter);
        refreshList();
    }

    private void refreshList() {
        // Reloads from storage on each call, so a null or empty result shows the no-data view.
        accountList = AccountAssistantUtil.getAccounts(this);
        if (accountList != null && accountList.size() > 0) {
            mNodata.setVisibility(View.GONE);
        } else {
            mNodata.setVisibility(View.VISIBLE);
        }
        // An AccountChangedEvent can arrive before setupList creates the adapter, since the
        // subscription is made first in initViews.
        if (adapter != null)
            adapter.setNewData(accountList);
    }

    @Override
    public void initTitleBar() {
        getmTitleBar().setOnTitleBarClickListener(new DLTitleBar.OnTitleBarClickListener() {
            @Override
            public void onTitleBarClick(View view, int ib_title_back, String title) {
                // Codes 1 and 2 close the page. Code 4 opens the safety code page but needs the
                // privacy agreement first, and skips the other canOperate checks.
                switch (ib_title_back) {
                    case 1:
                    case 2:
                        finish();
                        break;
                    case 4:
                        if (!isAgreementAccepted()) {
                            return;
                        }
                        SafetyCodeActivity.launch(AccountAssistantActivity.this, "", appointGameCode);
                        break;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_assistant;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        disposable = new io.reactivex.disposables.CompositeDisposable();
        // The subscription is kept in disposable and released in onDestroy, so list reloads stop
        // with the page.
        disposable.add(RxBus.getInstance().subscribe(AccountChangedEvent.class, event -> refreshList()));
        // The presenter's constructor calls setPresenter on this view, which fills the presenter
        // field.
        new AccountAssistantPresenterImpl(this).start();
        // Safety code state defaults to 1 and the privacy agreement to false when nothing has been
        // stored.
        SafetyCodeActivity.safetyCodeState = com.lornelia.cloud.util.SharedPrefs.getValue(this, "key_safety_code_state", 1);
        AccountAssistantUtil.agreePrivacy = com.lornelia.cloud.util.SharedPrefs.getValue(this, "key_account_assitant_agree_privacy", false);
        mPrivacyCheck.setChecked(AccountAssistantUtil.agreePrivacy);
        productCode = getIntent().getStringExtra(KEY_PRODUCTCODE);
        noticeGameAccount = getIntent().getParcelableExtra(KEY_NOTICE_GAMEACCOUNT);
        needAppointGame = getIntent().getIntExtra(KEY_NEED_APPOINT_GAME, -1);
        appointGameCode = getIntent().getIntExtra(KEY_APPOINT_GAME_CODE, -1);
        toastMessage = getIntent().getStringExtra(KEY_TOAST_MSG);
        // The add page opens at once only if privacy was accepted, the safety code state is not 1,
        // the caller asked to skip, a game was named, and its code is zero or more.
        if (AccountAssistantUtil.agreePrivacy && SafetyCodeActivity.safetyCodeState != 1 && getIntent().getBooleanExtra(KEY_NEED_SKIP_DIRECT, false)
                && needAppointGame != -1 && appointGameCode >= 0) {//符合直接跳转条件
            GameAccountAddActivity.start2(mContext, null, 1, AccountAssistantActivity.class.getSimpleName(), appointGameCode);
        }
        if (!TextUtils.isEmpty(toastMessage))
            ToastHelper.getInstance().show(this, toastMessage, 600);
        // Runs last, so the list is built after the static flags and extras are loaded.
        setupList();
    }

    @Override
    public void showToast(String text) {
        super.showToast(text);
    }

    @Override
    public void onNetChangeListener(int netStatus) {

    }

    @Override
    protected void onDestroy() {
        // Disposed before super so no RxBus event reaches refreshList after teardown starts.
        disposable.dispose();
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @OnClick(R.id.account_assistant_id_arrow)
    public void privacyClicked() {
        WebViewActivity.openWebViewByType(this,
                getString(R.string.account_assistant_privacy), AppConstants.supportUrl);
    }

    @OnClick(R.id.account_assitant_selection_checkBox)
    public void selectionCheckClicked() {
        // Flips the shared static flag rather than reading the checkbox, then forces the checkbox
        // to match and persists the value.
        AccountAssistantUtil.agreePrivacy = !AccountAssistantUtil.agreePrivacy;
        mPrivacyCheck.setChecked(AccountAssistantUtil.agreePrivacy);
        com.lornelia.cloud.util.SharedPrefs.putValue(this, "key_account_assitant_agree_privacy", AccountAssistantUtil.agreePrivacy);
        // Accepting while a safety code is still required goes straight to that page, and the
        // launch below is skipped.
        if (AccountAssistantUtil.agreePrivacy && SafetyCodeActivity.isSafetyCodeRequired(this)) {
            SafetyCodeActivity.launch(this, "", appointGameCode);
            return;
        }
        /**
         * 如果有关闭引导消息出现
         */
        if (AccountAssistantUtil.agreePrivacy
                && !TextUtils.isEmpty(toastMessage) && noticeGameAccount != null) {
            RxBus.getInstance().post(new AccountEvent(noticeGameAccount, 2, productCode));
            finish();
        }

    }

    public static void launch(Context context, String productCode, String toastMessage, GameAccountInfo noticeGameAccount, int NeedAppointGame, int AppointGameCode) {
        // Same as the full overload with needSkipDirect false, so the add page is never opened
        // directly.
        launch(context, productCode, toastMessage, noticeGameAccount, NeedAppointGame, AppointGameCode, false);
    }

    public static void launch(Context context, String productCode, String toastMessage,
                              GameAccountInfo noticeGameAccount, int needAppointGame,
                              int appointGameCode, boolean needSkipDirect) {
        Intent intent = new Intent(context, AccountAssistantActivity.class);
        // An empty product code is left out, so initViews reads null for it.
        if (!TextUtils.isEmpty(productCode)) {
            intent.putExtra(KEY_PRODUCTCODE, productCode);
        }
        intent.putExtra(KEY_TOAST_MSG, toastMessage);
        intent.putExtra(KEY_NOTICE_GAMEACCOUNT, noticeGameAccount);
        intent.putExtra(KEY_NEED_APPOINT_GAME, needAppointGame);
        intent.putExtra(KEY_APPOINT_GAME_CODE, appointGameCode);
        intent.putExtra(KEY_NEED_SKIP_DIRECT, needSkipDirect);
        context.startActivity(intent);
    }

    @Override
    public void setPresenter(AccountAssistantContract.AccountAssistantPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * 检查是否已经开启游戏帐号助手,未开启时打开安全码页面
     */
    public static boolean checkSafetyCodeAvailable(Context context) {
        // A disabled assistant opens the safety code page with the "assistant closed" message and
        // refuses the action.
        if (!AccountAssistantUtil.assistantEnabled) {
            SafetyCodeActivity.launch(context, context.getString(R.string.safety_code_assistant_closed), AccountAssistantActivity.appointGameCode);
            return false;
        }
        return true;
    }
}
