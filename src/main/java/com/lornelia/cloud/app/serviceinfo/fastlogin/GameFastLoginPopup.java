/*
 * Shows a popup listing saved game accounts for quick login, with an add or configure button under
 * the list. refresh() rebuilds the list from a start mode and flag and switches the button between
 * add and configure. It also stores the mode and a derived gcode for the button's launch, restores
 * a selection passed in earlier through setSelectedAccount, and sizes the list to at most four
 * rows. Tapping a row reports that account to the listener, or null when the tapped row is already
 * selected. getPopupHeight adds a fixed extra height to the list height computed by the last
 * refresh.
 */
package com.lornelia.cloud.app.serviceinfo.fastlogin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.AccountAssistantActivity;
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantUtil;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.utils.GSLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速登录
 */
public class GameFastLoginPopup extends PopupWindow {
    private Context context;
    private LayoutInflater inflater;
    private FrameLayout addButton;
    private ImageView addIcon;
    private TextView addTip;
    private RecyclerView accountRecyclerView;
    private GameAccountAdapter accountAdapter;
    private List<GameAccountInfo> accountList;
    private View contentView;
    private OnAccountSelectedListener listener;
    private String serviceName;

    //弹窗启动模式
    private int startMode, selectedGcode = -1;
    /**
     * Inverse of the max-limit result from the last refresh; false before any refresh.
     */
    private boolean hasConfig;

    /**
     * Set by the caller before refresh, used once there to pick the highlighted row, then cleared.
     */
    private GameAccountInfo selectedAccount;//当前选中的账号
    /**
     * List height in pixels from the last refresh; 0 until refresh runs.
     */
    private int popupHeight = 0;

    public GameFastLoginPopup(Context context, String serviceName) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.serviceName = serviceName;
        initView();
    }

    private void initView() {
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable());
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        contentView = inflater.inflate(R.layout.pop_serviceinfo_game_config, null);
        setContentView(contentView);
        addButton = contentView.findViewById(R.id.pop_serviceinfo_id_add);
        addIcon = contentView.findViewById(R.id.img_account_assistant_add);
        addTip = contentView.findViewById(R.id.tv_account_assistant_add);
        accountRecyclerView = contentView.findViewById(R.id.pop_serviceinfo_id_recyclerview);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the values stored by the latest refresh, so the launch mode follows the
                // most recent list contents.
                GSLog.info("account mStartMode = " + startMode + " , " + selectedGcode + " , " + hasConfig);
                AccountAssistantActivity.launch(context, serviceName, "", null, startMode, selectedGcode, hasConfig);
            }
        });

        accountRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        accountAdapter = new GameAccountAdapter();
        accountAdapter.setOnItemClickListener(new BaseQuickAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter2 adapter, View view, int position) {
                // Without a listener, taps are ignored. This handler never changes the adapter's
                // selected position itself.
                if (listener != null) {
                    // Tapping the row that is already highlighted reports null, meaning deselect.
                    if (accountAdapter.getSelectedPosition() == position) {
                        listener.onAccountSelected(null);

                    } else {
                        GameAccountInfo gameAccountInfo = (GameAccountInfo) adapter.getItem(position);
                        listener.onAccountSelected(gameAccountInfo);
                    }
                }
            }
        });
        accountRecyclerView.setAdapter(accountAdapter);
        accountRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                accountRecyclerView.canScrollVertically(1);
            }
        });
    }

    public void setSelectedAccount(GameAccountInfo selectedAccount) {
        this.selectedAccount = selectedAccount;
    }

    public void refresh(int startMode, String flag, GameAccountInfo gameInfo, int maxAccountSize) {
        GSLog.info("account GameFastLoginPop refrsh gameInfo = " + (gameInfo == null ? null : JsonUtils.toJson(gameInfo)) + "， startmode = " + startMode + " ," +
                "officalStatus: " + flag);
        // Returning here leaves the list, the button and the height exactly as the previous
        // refresh set them.
        if (context == null) {
            return;
        }
        // The existing list instance is cleared and reused; mode -1 replaces it with the stored
        // list, which may be null.
        if (accountList == null) {
            accountList = new ArrayList<>();
        } else {
            accountList.clear();
        }
        boolean maxLimit = false;
        switch (startMode) {
            // Shows all stored accounts. A positive maxAccountSize caps the count; for example, a
            // cap of 5 with 5 stored accounts reaches the limit, while a cap of 0 or less never
            // limits.
            case -1:
                accountList = AccountAssistantUtil.getAccountList(context);
                if (maxAccountSize > 0 && accountList != null && accountList.size() >= maxAccountSize) {
                    maxLimit = true;
                }
                break;
            case 0:
                // Adds at most one cached copy; the limit counts as reached only when a cached
                // account exists.
                maxLimit = addAccountFromGame(gameInfo, startMode);
                break;
            // The listed modes and every other mode all take the flag-driven path.
            case 1:
            case 2:
            case 4:
            case 5:
            case 8:
                maxLimit = addAccountsByStatus(gameInfo, flag, startMode);
                break;
            default:
                maxLimit = addAccountsByStatus(gameInfo, flag, startMode);
                break;
        }
        updateAddButton(maxLimit);
        // With null gameInfo this gives -1. Otherwise modes 2 and 8 give 7297, 4 gives 8716, 5
        // gives 4155, and other modes give gameInfo's own gcode; mode 4 with any gameInfo yields
        // 8716.
        int gCode = gameInfo == null ? -1 : (2 != startMode && 8 != startMode ? (4 == startMode ? 8716 : 5 == startMode ? 4155 : gameInfo.getGcode()) : 7297);
        // An empty flag stores -1 in place of the derived gcode; a null flag keeps it.
        setStartMode(startMode, "".equals(flag) ? -1 : gCode);
        if (accountAdapter != null) {
            accountAdapter.setNewData(accountList);
            // The selection is cleared first, so with no match nothing stays highlighted.
            accountAdapter.setSelectedPosition(-1);
            //初始化的时候已经选中账号了，根据该账号重置accountAdapter.setSelectedPosition
            if (selectedAccount != null) {
                for (int i = 0; accountList != null && i < accountList.size(); i++) {
                    // && binds tighter than ||, so a row matches when its gcode and official flag
                    // both equal the selected account's. Row 1 also matches when the mode's fixed
                    // gcode equals the selected one. For example, in mode 2 with a selected gcode
                    // of 7297 and no exact match at row 0, row 1 is highlighted.
                    if (selectedAccount.getGcode() == accountList.get(i).getGcode() &&
                            selectedAccount.isOffical() == accountList.get(i).isOffical()
                            || isSelectedForMode(startMode) && i == 1) {
                        accountAdapter.setSelectedPosition(i);
                        break;
                    }
                }
                // Cleared so the selection is applied by this refresh only.
                selectedAccount = null;
            }
        }

        ViewGroup.LayoutParams params = accountRecyclerView.getLayoutParams();
        // A null list gives height 0. Up to four rows get one px79 each, and longer lists stop at
        // four rows, so 6 accounts give 4 × px79 and the rest scroll.
        if (accountList == null) {
            params.height = 0;
        } else if (accountList.size() <= 4) {
            params.height = context.getResources().getDimensionPixelOffset(R.dimen.px79) * accountList.size();
        } else {
            //设置弹窗高度，只显示4个
            params.height = context.getResources().getDimensionPixelOffset(R.dimen.px79) * 4;
        }
        popupHeight = params.height;
        accountRecyclerView.setLayoutParams(params);
    }

    private boolean addAccountsByStatus(GameAccountInfo gameInfo, String flag, int mode) {
        boolean maxLimit = false;
        // Flag "2" adds gameInfo if present and always counts as the limit. Flag "3" adds gameInfo
        // and then a cached copy. Flag "1" adds only the cached copy. Any other flag, including
        // null, adds nothing and returns false.
        if ("2".equals(flag)) {
            if (gameInfo != null) {
                accountList.add(gameInfo);
            }
            maxLimit = true;
        } else if ("3".equals(flag)) {
            if (gameInfo != null) {
                accountList.add(gameInfo);

            }
            maxLimit = addAccountFromGame(gameInfo, mode);

        } else if ("1".equals(flag)) {
            maxLimit = addAccountFromGame(gameInfo, mode);

        }
        return maxLimit;
    }

    /**
     * Needs a non-null selectedAccount; refresh calls it only inside its null check. Uses the same
     * fixed gcodes per mode that refresh and addAccountFromGame use.
     */
    private boolean isSelectedForMode(int mode) {
        return (mode == 2 && selectedAccount.getGcode() == 7297) ||
                (mode == 8 && selectedAccount.getGcode() == 7297) ||
                (mode == 4 && selectedAccount.getGcode() == 8716) ||
                (mode == 5 && selectedAccount.getGcode() == 4155);
    }

    private void updateAddButton(boolean maxLimit) {
        // When the limit is reached, the button switches to the configure icon and text, and the
        // launched screen receives hasConfig false.
        hasConfig = !maxLimit;
        addIcon.setImageResource(maxLimit ? R.mipmap.account_assistant_config : R.mipmap.serviceinfo_account_assistant_add);
        addTip.setText(maxLimit ? context.getString(R.string.config_account_assistant) : context.getString(R.string.add_account_assistant));
    }

    /**
     * 用缓存里该gcode的账号信息补全一份gameInfo的副本并加入列表，没有缓存账号时返回false
     */
    private boolean addAccountFromGame(GameAccountInfo gameInfo, int type) {
        if (gameInfo == null) {
            return false;
        }
        // Modes 2 and 8 look up 7297, 4 looks up 8716 and 5 looks up 4155; other modes use
        // gameInfo's gcode.
        int gCode = 2 == type || 8 == type ? 7297 : (4 == type ? 8716 : (5 == type ? 4155 : gameInfo.getGcode()));
        GameAccountInfo accountInfo = AccountAssistantUtil.getAccountByGcode(context, gCode);
        if (accountInfo != null) {
            // The JSON round trip builds a separate object, so gameInfo, which flag "3" may
            // already have added, is not altered by the setters below.
            GameAccountInfo gameAccountInfo = JsonUtils.fromJson(JsonUtils.toJson(gameInfo), GameAccountInfo.class);
            gameAccountInfo.setOffical(false);
            // Marked as platform only for modes 2, 4, 5 and 8.
            gameAccountInfo.setPlatform(2 == type || 8 == type || 4 == type || 5 == type);
            gameAccountInfo.setGaccount(accountInfo.getGaccount());
            gameAccountInfo.setGpasswd(accountInfo.getGpasswd());
            gameAccountInfo.setImgicon(accountInfo.getImgicon());
            gameAccountInfo.setGamename(accountInfo.getGamename());
            gameAccountInfo.setIs_region(accountInfo.getIs_region());
            gameAccountInfo.setExtra(accountInfo.getExtra());
            accountList.add(gameAccountInfo);
            return true;
        }
        return false;
    }

    private void setStartMode(int startMode, int gCode) {
        this.startMode = startMode;
        this.selectedGcode = gCode;
    }

    public int getPopupHeight() {
        // Before any refresh this returns just the px74 dimension.
        return popupHeight + (int)context.getResources().getDimensionPixelOffset(R.dimen.px74);
    }

    public interface OnAccountSelectedListener {
        void onAccountSelected(GameAccountInfo gameInfo);
    }

    /**
     * Passing null makes row taps do nothing.
     */
    public void setOnAccountSelectedListener(OnAccountSelectedListener listener) {
        this.listener = listener;
    }
}
