/*
 * Hosts the voice-room home screen: a top bar with search and a room-building button, a youth-mode
 * panel, and a TabLayout whose tabs drive a VoiceViewPager of child fragments. onResume asks the
 * presenter for the tab list until one has been built. getTab stores a non-empty list in roomTabs
 * and calls populateTabs, which attaches the pager adapter and styles each tab's custom TextView.
 * The tabsBuilt flag limits that build to once per fragment instance, and userVisibleHandled
 * limits the first-visibility work in setUserVisibleHint to one run.
 */
package com.lanvivia.voicemodel.ui.fragment.Voice;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.dlbaselib.immersionbar.ImmersionBar;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseFragment;
import com.lanvivia.voicemodel.contract.VoiceTab2Contract;
import com.lanvivia.voicemodel.presenter.VoiceTab2Presenter;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.RoomTab;
import com.lanvivia.voicemodel.net.api.ApiUrlProvider;
import com.lanvivia.voicemodel.ui.activity.VoiceSearchActivity;
import com.lanvivia.voicemodel.ui.fragment.Voice.Entertain.VoiceEntertainFragment;
import com.lanvivia.voicemodel.ui.fragment.Voice.Game.VoiceGameFragment;
import com.lanvivia.voicemodel.ui.fragment.Voice.GroupPet.VoiceGroupPetFragment;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.PopUtils;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.VoiceViewPager;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.listener.DialogClickListener;

import java.net.URLEncoder;
import java.util.List;

public class VoiceNewTabFragment2 extends BaseFragment<VoiceTab2Presenter> implements VoiceTab2Contract.View {

    @BindView(R.id.voice_tab)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    VoiceViewPager mViewPager;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.layout_younth)
    View mYouthLayout;
    @BindView(R.id.iv_fun)
    ImageView ivFun;
    /**
     * Room id tested together with ImKit's current room id; a value of 0 on both sides is what
     * sends handleFunClick to the new-build path.
     */
    private long roomId;
    /**
     * Tab descriptors from the presenter; each entry's sign picks the child fragment and its name
     * becomes the tab title.
     */
    private List<RoomTab> roomTabs;
    /**
     * Set on the first visible hint so the entertain refresh, the youth panel toggle and the guide
     * pop run once.
     */
    private boolean userVisibleHandled = false;
    /**
     * Set as soon as populateTabs starts; it stops a second build and also stops onResume from
     * calling loadTabs again.
     */
    private boolean tabsBuilt = false;
    /**
     * Last VoiceEntertainFragment the adapter created, used by setUserVisibleHint; it stays null
     * until the adapter has built a page whose sign is neither game nor group_entertainment.
     */
    private VoiceEntertainFragment entertainFragment;
    /**
     * Starts true, but initViewAndData replaces it with the stored buildGuide state, which
     * defaults to false, so the guide pop shows unless that state is true.
     */
    private boolean buildGuideShown = true;

    /**
     * ButterKnife routes clicks on all four ids here; btn_close and btn_forget open youth-mode web
     * pages, and the other two go to search and the room-building flow.
     */
    @OnClick({R.id.iv_search, R.id.iv_fun, R.id.btn_close, R.id.btn_forget})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                search();
                break;
            case R.id.iv_fun:
                handleFunClick(view);
                break;
            case R.id.btn_close:
                // The page address is URL-encoded before it goes into webViewActUrl because its
                // own ? and & would otherwise split the outer query into extra parameters; %1$s
                // and %2$s place the encoded address and the youth_model title.
                ActUtils.startActivity(getContext(), String.format("dalong://webview?webViewActUrl=%1$s&webViewActTitle=%2$s&webViewEncoder=url",
                        URLEncoder.encode(ApiUrlProvider.getBaseUrl() + "youthModel/InputPassword?type=bind_youth_model&state=0"), getString(R.string.youth_model)));
            break;
            case R.id.btn_forget:
                // Same deep link as btn_close, pointing at the supervisor page with type
                // pwd_youth_model and state 1.
                ActUtils.startActivity(getContext(), String.format("dalong://webview?webViewActUrl=%1$s&webViewActTitle=%2$s&webViewEncoder=url",
                        URLEncoder.encode(ApiUrlProvider.getBaseUrl() + "youthModel/supervisor?type=pwd_youth_model&state=1"), getString(R.string.youth_model)));
                break;
        }
    }
    /**
     * Opens search first, then passes 15 to OnLayUtils, the same hook that handleFunClick calls
     * with 1.
     */
    private void search() {
        VoiceSearchActivity.start(mContext);
        OnLayUtils.onLayRoomHomePage(15);
    }
    /**
     * Only when both this fragment's roomId and ImKit's room id are 0 does it show the new-build
     * pop and store isFirstBuild as false; any non-zero id leads to showRoomOwnerDialog instead.
     */
    private void handleFunClick(View view) {
        if (roomId == 0 && ImKit.getInstance().getRoomId() == 0) {//弹窗提示
            PopUtils.showNewBuildPop(mContext, view);
            OnLayUtils.onLayRoomHomePage(1);
            SPUtils.put("isFirstBuild", false);
        } else {
            showRoomOwnerDialog(view);
        }
    }


    /**
     * Must run after roomTabs is set, because the adapter reads it for the page count, the pages
     * and the titles.
     */
    private void setupViewPager() {
        // Registered before the pager is attached; selections that fire while setupWithViewPager
        // rebuilds the tabs reach updateTabStyle before any custom view exists and are ignored
        // there.
        setupTabListener();
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return roomTabs.size();
            }

            @Override
            public Fragment getItem(int position) {
                String sign = roomTabs.get(position).getSign();
                if ("game".equals(sign)) {
                    return new VoiceGameFragment();
                } else if ("group_entertainment".equals(sign)) {
                    return new VoiceGroupPetFragment();
                } else {
                    // Each call replaces the stored reference, so with several such tabs
                    // entertainFragment points at whichever page the adapter created last.
                    entertainFragment = new VoiceEntertainFragment();
                    return entertainFragment;
                }
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return roomTabs.get(position).getName();
            }
        });

        // setupWithViewPager clears the TabLayout and recreates its tabs from getPageTitle, so the
        // tabs added earlier in populateTabs are replaced here.
        mTabLayout.setupWithViewPager(mViewPager);
        // Keeps every page alive beside the current one: 3 tabs give a limit of 2. With a single
        // tab the value is 0, which ViewPager raises to its default of 1.
        mViewPager.setOffscreenPageLimit(roomTabs.size() - 1);
    }

    private void setupTabListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager in step when a tab is tapped, then enlarges and bolds that tab's
                // label.
                mViewPager.setCurrentItem(tab.getPosition());
                updateTabStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * The flag is set before any work, so a repeat call returns at once. Custom views are created
     * only after setupViewPager, because that call replaces the tabs and the views must sit on the
     * final ones.
     */
    private void populateTabs() {
        if (tabsBuilt) {
            return;
        }
        tabsBuilt = true;
        for (int i = 0; i < roomTabs.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(roomTabs.get(i).getName()));
        }
        setupViewPager();
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            createTabView(i);
        }
    }

    private void openMessageCenter() {
        ActUtils.startActivity(mContext, String.format("dalong://message_center"));
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; newInstance
     * wraps it.
     */
    public VoiceNewTabFragment2() {

    }

    @Override
    public void getTab(List<RoomTab> items) {
        stopProgress();
        if (ListUtil.isEmpty(items)) {
            return;
        }
        roomTabs = items;
        populateTabs();
    }
    public static VoiceNewTabFragment2 newInstance() {
        // Attaches an empty Bundle; nothing in this class reads the arguments.
        Bundle args = new Bundle();
        VoiceNewTabFragment2 fragment = new VoiceNewTabFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Sets a transparent status bar with light icons, and fitsSystemWindows(false) lets the
        // layout draw underneath it, which is why initViewAndData pushes rlTop down.
        ImmersionBar.with(this).statusBarDarkFont(false).fitsSystemWindows(false).statusBarColor(R.color.transparent).init();
    }

    @Override
    protected void initViewAndData() {
        App.initUserInfo();

        // push the top bar below the status bar
        int statusBarHeight = ImmersionBar.getStatusBarHeight(mActivity);
        // Uses the status bar height as rlTop's top margin, so a 24 px bar gives a 24 px margin
        // and the top bar starts just below it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlTop.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        rlTop.setLayoutParams(layoutParams);
        buildGuideShown = (Boolean) SPUtils.getState("buildGuide", false);
    }
    @Override
    public int getLayoutById() {
        return R.layout.fragment_voice_tab2;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Calls stopProgress here as getTab does, so progress is stopped even if the tab request
        // has not answered yet.
        stopProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("ase=======onResume==");
        // Retries the tab request on every resume until a non-empty list has been built.
        if (!tabsBuilt) {
            mPresenter.loadTabs();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !userVisibleHandled) {
            userVisibleHandled = true;
            if (entertainFragment != null) {
                entertainFragment.onUserVisible();
                entertainFragment.showDailyRecommend();
            }
            // Passes the negated youth-mode flag to ViewUtil.setGone for the youth panel.
            ViewUtil.setGone(!SocialBridge.getInstance().isYouthMode(), mYouthLayout);
            if (!buildGuideShown) {
                // Posting to ivFun waits until the view has been through layout, so the guide pop
                // has an anchor with a real size and position.
                ivFun.post(() -> PopUtils.showGuidePop(mContext, ivFun));
            }
        }
    }

    /**
     * Gives the tab a centred TextView copy of its title as its custom view, which updateTabStyle
     * then styles; tab 0 starts selected because it is the page the pager shows first.
     */
    private void createTabView(int position) {
        TabLayout.Tab tab = mTabLayout.getTabAt(position);
        TextView textView = new TextView(mContext);
        textView.setText(tab.getText().toString());
        textView.setGravity(Gravity.CENTER);
        tab.setCustomView(textView);
        if (position == 0) {
            updateTabStyle(tab, true);
        } else {
            updateTabStyle(tab, false);
        }
    }

    private void showRoomOwnerDialog(View view) {
        // Read before the dialog opens; its room id takes priority over this fragment's roomId
        // whenever it is non-zero.
        final ChatroomInfos.ChatRoomInfo roomInfo = ImKit.getInstance().getRoomInfo();
        AlertDialog alertDialog = Utils.showIsRoomOwnerDialog(mActivity, null);
        alertDialog.setDialogClickListener(new DialogClickListener() {
            @Override
            public void onLeftClickListener(View v) {
                // Re-enters the current room; an ImKit room id of 0 falls back to roomId cast to
                // int.
                RoomUtil.enterRoomWithId(roomInfo.getRoomId() == 0 ? (int) roomId : roomInfo.getRoomId(), false);
            }

            @Override
            public void onRightClickListener(View v) {
                // Leaves the current room before offering a new build: checkAgoraState, then
                // quitRoom, then the same new-build pop and call as handleFunClick, and finally
                // the dialog is dismissed.
                RoomUtil.checkAgoraState();
                ImKit.getInstance().quitRoom();
                PopUtils.showNewBuildPop(mContext, view);
                OnLayUtils.onLayRoomHomePage(1);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Rewrites the text and style of a tab's custom TextView. Both states use the cl_33 colour;
     * selected is bold 20sp and unselected is normal 14sp. Tabs without a custom view are left
     * alone, which covers selections fired before createTabView runs.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean isSelected) {
        TextView textView = (TextView) tab.getCustomView();
        if (textView == null) {
            return;
        }
        textView.setText(tab.getText().toString());
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.cl_33));
        if (isSelected) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }
}
