/*
 * Shows a full-screen dialog that lists a room's managers and lets the host add more from its
 * paged fan list. The host context supplies the room, the current managers and a progress
 * indicator. The right-hand button switches the dialog from the manager list to the fan list, and
 * a second tap submits. Fan pages are fetched through the API, appended to one shared list, and
 * marked when the fan is already a manager. Submission checks a limit of 20, then starts one
 * add-manager request per selected fan on a thread pool, recording in pendingCount how many were
 * started.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.api.ApiManager;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.model.MyFollowModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.VoiceManagerModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.ui.adapter.AllVoiceManagerAdapter;
import com.lanvivia.voicemodel.ui.adapter.FansAdapter;
import com.lanvivia.voicemodel.utils.MapUtils;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ManagerDialog extends Dialog {
    private Unbinder unbinder;
    /**
     * Starts at 1 and is overwritten with the page number the server reports after each successful
     * fetch.
     */
    private int currentPage = 1;
    private int lastPage;
    private int pageSize = 10;
    AllVoiceManagerAdapter managerAdapter;
    private FansAdapter fansAdapter;
    /**
     * Accumulates every fetched page so the adapter always gets the whole list; it is created
     * lazily on the first response and cleared on pull-to-refresh.
     */
    private ArrayList<FollowModel.DataBean> fansData;
    @BindView(R.id.rc_manager)
    RecyclerView rcManager;
    VoiceContract.View contractView;
    @BindView(R.id.rc_fans)
    RecyclerView fansView;
    private Context context;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right_click)
    TextView tvRight;
    @BindView(R.id.sm_manager_smart)
    SmartRefreshLayout mSmart;
    @BindView(R.id.tv_add)
    TextView tvAdd;

    public ManagerDialog(Context context) {
        super(context, R.style.dark_CommonDialog);
        this.context = context;
        // The context must implement VoiceContract.View, or this cast throws ClassCastException.
        contractView = (VoiceContract.View) context;
        // Must run before initViews, because it binds the view fields that initViews uses.
        setupWindow(context);
        initViews();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unbinding a second time throws IllegalStateException, so a repeated dismiss is caught
        // here. After unbinding, mSmart is null, and loadFans uses that to ignore late responses.
        try {
            if (unbinder != null){
                unbinder.unbind();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitManagers() {
        // Reports a room event with the room's code, id and type before the limit is checked, so
        // the event is sent even when submission is refused.
        OnLayUtils.onLayTabRoomDetail(contractView.getProductCode(),contractView.getRoomId(),
                47,contractView.getRoomType());
        if (canAddMoreManagers()) {
            addManagersConcurrently();
        } else {
            ToastUtil.show("最多添加20名管理员");
        }
    }

    private void loadFans() {
        ApiManager.getInstance()
                .getApi(0)
                .getFansList(currentPage, pageSize)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<MyFollowModel>>() {
                    @Override
                    public void onNext(DLApiResponse<MyFollowModel> myFollowModelDLApiResponse) {
                        // A response that arrives after dismiss finds the views unbound and is
                        // dropped.
                        if (mSmart == null) return;
                        if (fansData == null) fansData = new ArrayList<>();
                        MyFollowModel myFollowModel = myFollowModelDLApiResponse.getTemp();
                        fansData.addAll(myFollowModel.getData());
                        lastPage = myFollowModel.getLast_page();
                        currentPage = myFollowModel.getCurrent_page();
                        // Re-marks the whole accumulated list, not just the new page, and then
                        // hands that list to the adapter.
                        markExistingManagers();

                        // The call made on the refresh layout depends on whether this fetch came
                        // from a pull-to-refresh or a load-more.
                        if (mSmart.getState() == RefreshState.Refreshing)  mSmart.b();
                        else if (mSmart.getState() == RefreshState.Loading) mSmart.g();

                        updateLoadMoreState();
                    }
                });
    }

    private void markExistingManagers() {
        for (FollowModel.DataBean data : fansData) {
            // Ids are compared as strings: a manager with user_id 42 matches a fan whose userId is
            // "42". Check value 1 flags a fan who is already a manager, and the inner loop stops
            // at the first match.
            List<VoiceManagerModel> managers = contractView.getManager();

            for (VoiceManagerModel manager : managers) {
                if (data.getUser().getUserId().equals("" + manager.getUser_id())) {
                    data.setCheck(1);
                    break;
                }
            }
        }

        fansAdapter.setNewData(fansData);
    }

    private void updateLoadMoreState() {
        // Page 3 of 3 passes false and page 2 of 3 passes true, so the flag says whether more
        // pages remain.
        if (currentPage >= lastPage){
            mSmart.o(false);
        } else {
            mSmart.o(true);
        }
    }

    private void initViews() {
        loadFans();
        ivBack.setOnClickListener(v -> {
            // While the fan list is showing, back returns to the manager list instead of closing
            // the dialog.
            if (mSmart.getVisibility() == View.VISIBLE) {
                showManagerList();
            } else {
                dismiss();
            }
        });

        tvTitle.setText("管理员");
        tvRight.setText("添加");
        tvRight.setOnClickListener(v -> {
            // The button's label doubles as the mode flag: it reads one label in list mode and
            // another after switching to add mode.
            if (tvRight.getText().toString().equals("添加")) {
                tvTitle.setText("添加管理员");
                mSmart.setVisibility(View.VISIBLE);
                tvAdd.setVisibility(View.VISIBLE);
                tvRight.setText("确定");
                rcManager.setVisibility(View.GONE);

                mSmart.k();
            } else {
                submitManagers();
            }
        });

        managerAdapter = new AllVoiceManagerAdapter(1,contractView.getFanName());
        rcManager.setLayoutManager(new LinearLayoutManager(context));
        rcManager.setAdapter(managerAdapter);

        List<VoiceManagerModel> data = contractView.getManager();
        managerAdapter.setNewData(data);

        fansAdapter = new FansAdapter(contractView.getFanName());
        fansView.setLayoutManager(new LinearLayoutManager(context));
        fansView.setAdapter(fansAdapter);

        mSmart.a(SocialBridge.getInstance().getRefreshHeader(context));
        mSmart.a(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Advanced while the request is built so loadFans asks for the next page, then
                // restored; a successful response sets it from the server.
                currentPage++;
                loadFans();
                currentPage--;
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resets to the first page and empties the accumulated list so the refreshed
                // result is not appended to stale entries.
                currentPage = 1;
                if (fansData != null) {
                    fansData.clear();
                }
                loadFans();
            }
        });
    }

    final void showManagerList() {
        // 在返回前重置状态
        tempCount = 0;
        tempIndex = 0;
        pendingCount = 0;

        tvTitle.setText("管理员");
        mSmart.setVisibility(View.GONE);
        tvAdd.setVisibility(View.GONE);
        rcManager.setVisibility(View.VISIBLE);
        tvRight.setText("添加");
    }

    private void addManagersConcurrently() {
        // A new pool is created on every submission, with one task queued per selected fan.
        ExecutorService executorService = Executors.newCachedThreadPool();

        List<VoiceManagerModel> fan = collectCheckedFans();
        // Set before any task is queued, so it holds the full number of requests to be started.
        // With no fan selected, no progress is shown and nothing is sent.
        pendingCount = fan.size();
        if (pendingCount > 0){
            contractView.showProgress();
        }
        for (VoiceManagerModel voiceManagerModel : fan) {
            executorService.execute(buildAddTask(voiceManagerModel));
        }
    }

    /**
     * Package-visible counters, reset in showManagerList and available to AddManagerSubscriber,
     * which receives this dialog.
     */
    int pendingCount;
    int tempCount;
    int tempIndex;
    public Runnable buildAddTask(VoiceManagerModel voiceManagerModel) {
        return () -> {
            ApiManager.getInstance().getApi(0)
                    .addManager(MapUtils.instance()
                            .putObj("user_id", voiceManagerModel.getUser_id())
                            .build()).compose(RxUtil.rxSchedulerHelper())
                    .subscribe(new AddManagerSubscriber(this, voiceManagerModel));
        };
    }

    public List<VoiceManagerModel> collectCheckedFans() {
        List<VoiceManagerModel> newManagers = new ArrayList<>();
        for (FollowModel.DataBean fan : fansAdapter.getData()) {
            // Check value 2 marks a fan picked for adding; fans already marked 1 as managers are
            // left out.
            if (fan.isCheck() == 2) {
                VoiceManagerModel model = new VoiceManagerModel();
                // Requires a numeric userId, or parseLong throws NumberFormatException.
                model.setUser_id(Long.parseLong(fan.getUser().getUserId()));

                UserBean user = new UserBean();
                user.setAvatar(fan.getUser().getAvatar());
                user.setRealName(fan.getUser().getRealname());

                model.setUser(user);

                UserBean.FansInfo fansInfo = new UserBean.FansInfo();
                fansInfo.setIsFansGroup(fan.getIsFansGroup());
                fansInfo.setIntimacy(fan.getIntimacy());
                model.setFans(fansInfo);
                newManagers.add(model);
            }
        }

        return newManagers;
    }

    /**
     * Counts the room's existing managers plus every fan newly selected (check value 2). Submission
     * is allowed up to and including 20.
     */
    public boolean canAddMoreManagers() {
        List<FollowModel.DataBean> currentManagers = fansAdapter.getData();

        int selectedCount = contractView.getManager().size();
        for (FollowModel.DataBean manager : currentManagers) {
            if (manager.isCheck() == 2) {
                selectedCount++;
            }
        }

        // For example, 18 managers plus 2 picks gives 20 and passes, while 3 picks gives 21 and
        // submitManagers shows the limit toast instead.
        return selectedCount <= 20;
    }

    private void setupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_voice_manager, null);
        setContentView(view);

        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Clearing the fullscreen flag keeps the status bar; on KitKat and later it is made
            // translucent over the dialog.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        unbinder = ButterKnife.bind(this, view);
        setCancelable(true);
        // Back closes the dialog, but a touch outside does not.
        setCanceledOnTouchOutside(false);
    }
}
