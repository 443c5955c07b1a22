/*
 * Shows one list of gift records, chosen by the type argument, loaded 20 at a time. A pull to
 * refresh resets page to 1 and a load-more raises it, and both then call loadRecords. A reply for
 * page 1 replaces the list, while a later page is appended to it. Load-more stays enabled only
 * while a full page comes back. The page counter is shared between the refresh listener and the
 * request callbacks, which can roll it back.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseFragment;
import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.GiftModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.ui.adapter.ReportGiftAdapter;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.VoiceSmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import butterknife.BindView;

/**
 * One page of the gift records: the gifts the user received (type 0) or sent (type 1), newest
 * first, a page at a time.
 */
public class ReportGiftFragment extends BaseFragment<BasePresenter> {

    /**
     * Number of rows asked for per request; a reply with fewer rows than this is taken as the last
     * page.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.refresh_gift) VoiceSmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_gift) RecyclerView rvGift;

    private int type;
    private int page = 1;
    private ReportGiftAdapter adapter;

    /**
     * Stores the record type in the arguments, so initViewAndData reads it from there, and it is
     * kept when the fragment is recreated.
     */
    public static ReportGiftFragment INSTANCE(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        ReportGiftFragment fragment = new ReportGiftFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_report_gift;
    }

    @Override
    protected void initViewAndData() {
        // With no arguments the type falls back to 0.
        type = getArguments() == null ? 0 : getArguments().getInt("type");
        adapter = new ReportGiftAdapter(type);
        rvGift.setLayoutManager(new LinearLayoutManager(mContext));
        rvGift.setAdapter(adapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request is sent; if that request fails, onError rolls it back.
                page++;
                loadRecords();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadRecords();
            }
        });
        loadRecords();
    }

    private void loadRecords() {
        // Captures the page this request is for, because page can change (a refresh resets it)
        // before the reply arrives.
        final int requested = page;
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getGiftRecords(type, requested, PAGE_SIZE),
                new CommonSubscriber<RespResult<GiftModel>>() {
                    @Override
                    public void onNext(RespResult<GiftModel> result) {
                        // Stops if the views are no longer bound when the reply arrives.
                        if (mRefreshLayout == null) return;
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        List<GiftModel.Data> data = result.getIncludeNull() == null ? null : result.getIncludeNull().getData();
                        // Page 1 replaces the list, and null data clears it; a later page is
                        // appended, and a null later page adds nothing.
                        if (requested == 1) {
                            adapter.setNewData(data);
                        } else if (data != null) {
                            adapter.addData(data);
                        }
                        // For example, 20 rows keep load-more on, while 7 rows, an empty list or
                        // null turn it off.
                        mRefreshLayout.setEnableLoadMore(data != null && data.size() >= PAGE_SIZE);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Undoes the failed load-more's increment, but only when no newer refresh
                        // or load-more has moved page since. For example, if a request for page 3
                        // fails while page is still 3, page goes back to 2 and the next load-more
                        // asks for 3 again. A failed page 1 changes nothing.
                        if (requested > 1 && page == requested) page--;
                        if (mRefreshLayout == null) return;
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }
}
