/*
 * Supplies the tab indicator library with one title view per server and no indicator. The adapter
 * copies the caller's server list, so later changes need setServerList, which also asks the
 * navigator to rebuild. A tap only reports the tab position to the listener; the library calls
 * onSelected and onDeselected to switch the tab's colour. titleOf is shared with the pager adapter
 * so that tab and page titles match.
 */
package com.lornelia.cloud.app.testserver.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.dalong.tablayoutindicator.abs.IPagerIndicator;
import com.dalong.tablayoutindicator.abs.IPagerTitleView;
import com.dalong.tablayoutindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.testserver.bean.TestServerInfoNew;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab row of the line screen: one tab per server, named by its region title.
 */
public class ServerIndicatorAdapter extends CommonNavigatorAdapter {

    public interface ServerIndicatorListener {
        void onTabSelected(int position);
    }

    private final Context context;
    private final ServerIndicatorListener listener;
    private final List<TestServerInfoNew> serverList = new ArrayList<>();

    /**
     * A null list leaves the adapter with no tabs.
     */
    public ServerIndicatorAdapter(Context context, List<TestServerInfoNew> serverList, ServerIndicatorListener listener) {
        this.context = context;
        this.listener = listener;
        if (serverList != null) {
            this.serverList.addAll(serverList);
        }
    }

    public void setServerList(List<TestServerInfoNew> list) {
        serverList.clear();
        if (list != null) {
            serverList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return serverList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        TitleView titleView = new TitleView(context);
        titleView.setText(titleOf(serverList.get(index)));
        // index is captured per view, so each view stays bound to its position until the navigator
        // rebuilds.
        titleView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTabSelected(index);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // No indicator is drawn under the tabs; only the text colour marks the selected tab.
        return null;
    }

    /**
     * The first idc with a non-empty title names the tab; with no titled idc or no idc list, the
     * resid is used, and it may be null.
     */
    static String titleOf(TestServerInfoNew server) {
        if (server.getIdc_list() != null) {
            for (TestServerInfoNew.IdcListBean idc : server.getIdc_list()) {
                if (!TextUtils.isEmpty(idc.getTitle())) {
                    return idc.getTitle();
                }
            }
        }
        return server.getResid();
    }

    static class TitleView extends TextView implements IPagerTitleView {

        TitleView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int padding = context.getResources().getDimensionPixelOffset(R.dimen.px10);
            setPadding(padding * 2, padding, padding * 2, padding);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Starts in the unselected colour; onDeselected ignores its arguments.
            onDeselected(0, 0);
        }

        @Override
        public void onSelected(int index, int totalCount) {
            setTextColor(ContextCompat.getColor(getContext(), R.color.cl_ff9914));
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            setTextColor(ContextCompat.getColor(getContext(), R.color.conn_tab_normal));
        }
    }
}
