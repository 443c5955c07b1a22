/*
 * Keeps its own copy of the server list and builds one page fragment per server up front, so page
 * i always shows server i. setData rebuilds every page, and because getItemPosition returns
 * POSITION_NONE, the pager drops and recreates all fragments instead of reusing old ones.
 * updateIdc writes a measured result into the matching idc and asks that page to redraw. A page
 * whose view does not yet exist ignores the refresh and reads the data in onCreateView.
 */
package com.lornelia.cloud.app.testserver.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.testserver.bean.TestServerInfoNew;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per server of the line screen, each listing the server's idcs with their delay and
 * queue.
 */
public class TestServerVPAdapter extends FragmentStatePagerAdapter {

    private final List<TestServerInfoNew> data = new ArrayList<>();
    /**
     * Runs parallel to data: pages.get(i) shows data.get(i).
     */
    private final List<ServerPageFragment> pages = new ArrayList<>();

    public TestServerVPAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<TestServerInfoNew> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        pages.clear();
        for (TestServerInfoNew server : data) {
            ServerPageFragment page = new ServerPageFragment();
            // The page holds the server object itself, so changes made by updateIdc appear at the
            // page's next refresh.
            page.server = server;
            pages.add(page);
        }
        notifyDataSetChanged();
    }

    /**
     * Copies a freshly measured idc into the server that holds it and redraws that page.
     */
    public void updateIdc(TestServerInfoNew.IdcListBean idcBean) {
        for (int i = 0; i < data.size(); i++) {
            TestServerInfoNew server = data.get(i);
            if (server.getIdc_list() == null) {
                continue;
            }
            for (TestServerInfoNew.IdcListBean idc : server.getIdc_list()) {
                // Matches by identity first, then by id, and requires the server's resid to match
                // unless the incoming idc has none. SpeedTestTask stamps a resid on every idc, so
                // equal ids on two servers are not both updated; an idc without a resid updates
                // each server that has that id.
                if (idc == idcBean || (TextUtils.equals(idc.getId(), idcBean.getId())
                        && (idcBean.getResid() == null || TextUtils.equals(server.getResid(), idcBean.getResid())))) {
                    idc.setDelay(idcBean.getDelay());
                    idc.setNetFluctuate(idcBean.getNetFluctuate());
                    // Refreshes once for every matching idc on this page.
                    pages.get(i).refresh();
                }
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reports every fragment as gone on notifyDataSetChanged, forcing the pager to rebuild all
        // pages from the pages list.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ServerIndicatorAdapter.titleOf(data.get(position));
    }

    public static class ServerPageFragment extends Fragment {

        TestServerInfoNew server;
        private IdcAdapter adapter;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            RecyclerView recyclerView = new RecyclerView(inflater.getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            adapter = new IdcAdapter();
            recyclerView.setAdapter(adapter);
            // Fills the list right away, because updateIdc refreshes may have come before this
            // view existed.
            refresh();
            return recyclerView;
        }

        void refresh() {
            // adapter stays null until onCreateView runs.
            if (adapter != null) {
                adapter.setItems(server != null ? server.getIdc_list() : null);
            }
        }
    }

    static class IdcAdapter extends RecyclerView.Adapter<IdcAdapter.Holder> {

        private final List<TestServerInfoNew.IdcListBean> items = new ArrayList<>();

        void setItems(List<TestServerInfoNew.IdcListBean> list) {
            // Copies the references, so the row list changes only through setItems; updateIdc
            // changes the same bean objects, and they show after a refresh.
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_server_idc, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            TestServerInfoNew.IdcListBean idc = items.get(position);
            holder.title.setText(idc.getTitle());
            holder.queue.setText(holder.itemView.getContext().getString(R.string.test_server_queue_num,
                    TextUtils.isEmpty(idc.getQueue_num()) ? "0" : idc.getQueue_num()));
            // An empty delay means not measured or unreachable, and it is shown as untested in the
            // normal colour.
            if (TextUtils.isEmpty(idc.getDelay())) {
                holder.delay.setText(R.string.test_server_untested);
                holder.delay.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.conn_tab_normal));
            } else {
                holder.delay.setText(holder.itemView.getContext().getString(R.string.test_server_delay_ms, idc.getDelay()));
                holder.delay.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                        idc.is_default() ? R.color.conn_delay_good : R.color.conn_tab_normal));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView delay;
            final TextView queue;

            Holder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tv_idc_title);
                delay = itemView.findViewById(R.id.tv_idc_delay);
                queue = itemView.findViewById(R.id.tv_idc_queue);
            }
        }
    }
}
