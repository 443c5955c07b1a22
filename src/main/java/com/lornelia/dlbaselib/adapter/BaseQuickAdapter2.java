/*
 * Turns a list of data into RecyclerView rows and adds a header row, a footer row and a load-more
 * row around them. getItemCount and getItemViewType work out every row from the counts of header,
 * data, footer and load-more rows, so each change to the data is notified at positions shifted by
 * the header count. The load-more state is shared with a LoadMoreView: binding the last row starts
 * a request through the RequestLoadMoreListener, and the caller then answers with
 * loadMoreComplete, loadMoreEnd or loadMoreFail. The header and footer LinearLayouts themselves
 * are used as the item views of their rows.
 */
package com.lornelia.dlbaselib.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lornelia.dlbaselib.adapter.loadmore.LoadMoreView;
import com.lornelia.dlbaselib.adapter.util.MultiTypeDelegate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter base: subclasses bind one item to one row in {@link #convert}. Adapter
 * positions run header row, data rows, footer row, load-more row; the header and the footer are
 * each one row holding all their views. Listener positions are data positions (header excluded).
 */
public abstract class BaseQuickAdapter2<T, K extends BaseViewHolder2> extends RecyclerView.Adapter<K> {

    /**
     * View types that getItemViewType gives the header, load-more and footer rows;
     * onCreateViewHolder and onBindViewHolder check for them before falling back to the item
     * types.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;

    /**
     * Both are set to the context of the parent passed to onCreateViewHolder, and mLayoutInflater
     * is built from it there, so none of the three is set until the first holder is created.
     */
    protected Context mContext;
    protected Context context;
    protected LayoutInflater mLayoutInflater;
    /**
     * Layout of every data row when no MultiTypeDelegate is set; stays 0 when the constructor gets
     * 0.
     */
    protected int mLayoutResId;
    /**
     * The caller's list itself is kept and later changed by addData and remove; null becomes a new
     * empty ArrayList.
     */
    protected List<T> mData;

    /**
     * Each holds all header (footer) views and is shown as the single header (footer) row; it is
     * created on the first add.
     */
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    /**
     * When false, the header row (footer row) is left out while mData is empty; see
     * getHeaderLayoutCount and getFooterLayoutCount.
     */
    private boolean headerWithoutData = true;
    private boolean footerWithoutData = true;
    /**
     * Set by bindToRecyclerView, or by setOnLoadMoreListener and onAttachedToRecyclerView only
     * while still null; used to post work and to find laid-out rows.
     */
    private RecyclerView mRecyclerView;
    private MultiTypeDelegate<T> mMultiTypeDelegate;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    private LoadMoreView mLoadMoreView;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    /**
     * mLoadMoreEnable switches the load-more row on or off, mNextLoadEnable turns false after
     * loadMoreEnd, and mLoading keeps a second request from starting before the caller answers the
     * first.
     */
    private boolean mLoadMoreEnable = false;
    private boolean mNextLoadEnable = false;
    private boolean mLoading = false;
    /**
     * 0 unless set with setLoadMoreView(view, pageSize); a positive value makes
     * disableLoadMoreIfNotFullPage count items instead of checking which rows are visible.
     */
    private int mPageSize;

    public BaseQuickAdapter2(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        // A 0 layout id leaves mLayoutResId at 0, which the data-only constructor passes; such
        // adapters then get their layouts through a MultiTypeDelegate or an overridden
        // onCreateDefViewHolder.
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter2(@Nullable List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter2(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /**
     * Called from onBindViewHolder for data rows only, with the item at the row's data position.
     */
    protected abstract void convert(K helper, T item);

    // ---- data ----

    @NonNull
    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        // Positions outside the data, such as -1 or the list size, give null instead of an
        // exception.
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /**
     * Replaces the list and, when a load-more listener is set, resets load more to its starting
     * state so pages load again, e.g. after loadMoreEnd.
     */
    public void setNewData(@Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoadMoreEnable = true;
            mLoading = false;
            if (mLoadMoreView != null) {
                mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
            }
        }
        notifyDataSetChanged();
    }

    public void addData(@NonNull T data) {
        // Read before adding, because an empty list hides the load-more row and may hide the
        // header and footer rows, so the first item changes more than one row.
        boolean wasEmpty = mData.isEmpty();
        mData.add(data);
        if (wasEmpty) {
            // header, footer and load-more rows depend on whether there is data
            notifyDataSetChanged();
        } else {
            // Adapter position of the new last item: with one header row and 5 items after adding,
            // 5 - 1 + 1 = 5.
            notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
        }
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        boolean wasEmpty = mData.isEmpty();
        mData.addAll(newData);
        if (wasEmpty) {
            // header, footer and load-more rows depend on whether there is data
            notifyDataSetChanged();
        } else {
            // The first new adapter position is the old size plus the header count: 3 old items, 2
            // new and one header row give 5 - 2 + 1 = 4, for a range of 2.
            notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        }
    }

    /**
     * position is a data position; an out-of-range one fails in the list before anything is
     * notified.
     */
    public void remove(int position) {
        mData.remove(position);
        // Removing the last item may also drop the header, footer and load-more rows, so one full
        // refresh is sent instead of row notices.
        if (mData.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        // Rows after the removed one move up and are rebound: with 4 items left after removing
        // position 1, the range starts at the removed slot and covers 4 - 1 = 3 rows.
        notifyItemRangeChanged(internalPosition, mData.size() - position);
    }

    // ---- header and footer ----

    public int addHeaderView(View header) {
        // -1 appends at the end; VERTICAL is used only if this call creates the header layout.
        return addHeaderView(header, -1, LinearLayout.VERTICAL);
    }

    public int addHeaderView(View header, int index, int orientation) {
        // orientation counts only when the holder layout is first created; later calls keep the
        // first orientation.
        if (mHeaderLayout == null) {
            mHeaderLayout = createHolderLayout(header, orientation);
        }
        return addTo(mHeaderLayout, header, index);
    }

    /**
     * Replaces the first header view, or adds it when there is none.
     */
    public int setHeaderView(View header) {
        if (mHeaderLayout == null || mHeaderLayout.getChildCount() == 0) {
            return addHeaderView(header);
        }
        mHeaderLayout.removeViewAt(0);
        mHeaderLayout.addView(header, 0);
        notifyDataSetChanged();
        return 0;
    }

    public int addFooterView(View footer) {
        return addFooterView(footer, -1, LinearLayout.VERTICAL);
    }

    public int addFooterView(View footer, int index, int orientation) {
        if (mFooterLayout == null) {
            mFooterLayout = createHolderLayout(footer, orientation);
        }
        return addTo(mFooterLayout, footer, index);
    }

    /**
     * Replaces the first footer view, or adds it when there is none.
     */
    public int setFooterView(View footer) {
        if (mFooterLayout == null || mFooterLayout.getChildCount() == 0) {
            return addFooterView(footer);
        }
        mFooterLayout.removeViewAt(0);
        mFooterLayout.addView(footer, 0);
        notifyDataSetChanged();
        return 0;
    }

    public void removeAllFooterView() {
        // Returns early when no footer row is shown; otherwise the views are removed but
        // mFooterLayout is kept, so later footers join the same layout with its first orientation.
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeAllViews();
        notifyDataSetChanged();
    }

    /**
     * Whether the header row and the footer row show while there is no data.
     */
    public void setHeaderFooterEmpty(boolean isHeadAndEmpty, boolean isFootAndEmpty) {
        this.headerWithoutData = isHeadAndEmpty;
        this.footerWithoutData = isFootAndEmpty;
        notifyDataSetChanged();
    }

    /**
     * Either 0 or 1, because all header views share one row: 0 with no header views, or with no
     * data while headerWithoutData is false.
     */
    public int getHeaderLayoutCount() {
        if (mHeaderLayout == null || mHeaderLayout.getChildCount() == 0) {
            return 0;
        }
        return mData.isEmpty() && !headerWithoutData ? 0 : 1;
    }

    /**
     * Either 0 or 1 by the same rule as the header, using footerWithoutData.
     */
    public int getFooterLayoutCount() {
        if (mFooterLayout == null || mFooterLayout.getChildCount() == 0) {
            return 0;
        }
        return mData.isEmpty() && !footerWithoutData ? 0 : 1;
    }

    /**
     * RecyclerView.LayoutParams are set because the layout becomes a row's item view: a vertical
     * holder fills the list's width, a horizontal one its height.
     */
    private LinearLayout createHolderLayout(View child, int orientation) {
        LinearLayout layout = new LinearLayout(child.getContext());
        layout.setOrientation(orientation);
        if (orientation == LinearLayout.VERTICAL) {
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return layout;
    }

    /**
     * An index below 0 or past the end appends: with 2 children, -1 or 5 becomes 2, which is
     * returned. The full refresh is needed since the row may appear or change its content.
     */
    private int addTo(LinearLayout layout, View view, int index) {
        int childCount = layout.getChildCount();
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        layout.addView(view, index);
        notifyDataSetChanged();
        return index;
    }

    // ---- listeners ----

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    @Nullable
    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    // ---- load more ----

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.mLoadMoreView = loadMoreView;
    }

    /**
     * pageSize is the size of a full page: {@link #disableLoadMoreIfNotFullPage()} then ends
     * loading more when the data holds less than one page.
     */
    public void setLoadMoreView(LoadMoreView loadMoreView, int pageSize) {
        this.mLoadMoreView = loadMoreView;
        this.mPageSize = pageSize;
    }

    /**
     * Also resets the load-more flags; the RecyclerView is taken only if none is set yet, and is
     * used to post each request.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        mNextLoadEnable = true;
        mLoadMoreEnable = true;
        mLoading = false;
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
    }

    /**
     * Notifies only when the load-more row count changes, so enabling it with no data or no
     * listener refreshes nothing.
     */
    public void setEnableLoadMore(boolean enable) {
        int oldCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        if (oldCount != getLoadMoreViewCount()) {
            notifyDataSetChanged();
        }
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    /**
     * Turns loading more off while the data does not fill a page: with a page size, when there is
     * less than one page of data; without one, when every row fits on the screen.
     */
    public void disableLoadMoreIfNotFullPage() {
        // With a page size of 10, 7 items turn load more off and 10 or more keep it on.
        if (mPageSize > 0) {
            setEnableLoadMore(mData.size() >= mPageSize);
            return;
        }
        // Without a page size, the check needs a LinearLayoutManager (GridLayoutManager is one);
        // otherwise nothing changes.
        if (mRecyclerView == null || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        final LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // Disabled first so only the header, data and footer rows are measured; the check is
        // posted to run later on the RecyclerView's thread, once those rows can be laid out.
        setEnableLoadMore(false);
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Every row fits when the first and the last rows are both completely visible:
                // with 8 rows, first at 0 and last at 7 give 7 + 1 == 8; otherwise load more is
                // turned back on.
                boolean allVisible = manager.findFirstCompletelyVisibleItemPosition() == 0
                        && manager.findLastCompletelyVisibleItemPosition() + 1 == getItemCount();
                if (!allVisible) {
                    setEnableLoadMore(true);
                }
            }
        });
    }

    /**
     * Called when a page has loaded: back to STATUS_DEFAULT, so binding the last row can request
     * the next page. Does nothing while the row is not shown.
     */
    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = true;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /**
     * No more data: the load-more row shows its end part, or goes away when gone is true.
     */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = false;
        mLoadMoreView.setLoadMoreEndGone(gone);
        // When gone, getLoadMoreViewCount now returns 0 because mNextLoadEnable is false and the
        // end part is gone, so the row is removed at the position it had.
        if (gone) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    /**
     * Shows the failed part; a tap on the row sets STATUS_DEFAULT, and the rebind that follows
     * requests again through autoLoadMore.
     */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public int getLoadMoreViewCount() {
        // 1 only with a listener, a LoadMoreView, load more on and some data, and not after
        // loadMoreEnd when the end part is gone.
        if (mRequestLoadMoreListener == null || mLoadMoreView == null || !mLoadMoreEnable || mData.isEmpty()) {
            return 0;
        }
        if (!mNextLoadEnable && mLoadMoreView.isLoadEndMoreGone()) {
            return 0;
        }
        return 1;
    }

    private int getLoadMoreViewPosition() {
        // The load-more row always comes last: with one header row, 5 items and a footer row it
        // sits at 7.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    /**
     * Runs on each bind and acts only when the last row is bound while the status is DEFAULT. The
     * status turns LOADING at once so later binds skip it, and mLoading keeps a single request
     * open until the caller answers.
     */
    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0 || position < getItemCount() - 1) {
            return;
        }
        if (mLoadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT) {
            return;
        }
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        if (!mLoading) {
            mLoading = true;
            if (mRecyclerView != null) {
                // Posted rather than called while binding, so the listener can change the
                // adapter's data outside RecyclerView's layout pass.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRequestLoadMoreListener.onLoadMoreRequested();
                    }
                });
            } else {
                mRequestLoadMoreListener.onLoadMoreRequested();
            }
        }
    }

    // ---- multiple view types ----

    public void setMultiTypeDelegate(MultiTypeDelegate<T> multiTypeDelegate) {
        mMultiTypeDelegate = multiTypeDelegate;
    }

    public MultiTypeDelegate<T> getMultiTypeDelegate() {
        return mMultiTypeDelegate;
    }

    /**
     * View type of the data row at the given data position; without a delegate it is
     * RecyclerView's default, 0.
     */
    protected int getDefItemViewType(int position) {
        if (mMultiTypeDelegate != null) {
            return mMultiTypeDelegate.getDefItemViewType(mData.get(position));
        }
        return super.getItemViewType(position);
    }

    // ---- RecyclerView ----

    public void bindToRecyclerView(RecyclerView recyclerView) {
        // Replaces any RecyclerView set earlier, unlike setOnLoadMoreListener and
        // onAttachedToRecyclerView.
        mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * The view with viewId in the row at the given adapter position, or null when that row is not
     * laid out.
     */
    @Nullable
    public View getViewByPosition(int position, int viewId) {
        if (mRecyclerView == null) {
            return null;
        }
        // position is an adapter position, counting the header row, unlike the positions given to
        // listeners.
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(position);
        if (!(holder instanceof BaseViewHolder2)) {
            return null;
        }
        return ((BaseViewHolder2) holder).getView(viewId);
    }

    @Override
    public int getItemCount() {
        // One header row, 5 items, a footer row and the load-more row give 1 + 5 + 1 + 1 = 8.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Kinds go in the order header, data, footer, load more: with one header and 5 items, 0 is
        // the header, 1 to 5 are data 0 to 4, 6 is the footer if shown, and the rest is load more.
        int headerCount = getHeaderLayoutCount();
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        int adjPosition = position - headerCount;
        if (adjPosition < mData.size()) {
            return getDefItemViewType(adjPosition);
        }
        adjPosition -= mData.size();
        if (adjPosition < getFooterLayoutCount()) {
            return FOOTER_VIEW;
        }
        return LOADING_VIEW;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context and inflater are taken from the parent here, before getItemView inflates any
        // layout.
        this.mContext = parent.getContext();
        this.context = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        switch (viewType) {
            case HEADER_VIEW:
                // The header layout is one shared view; it is taken off any old parent so it can
                // become the item view of a new holder.
                holder = createBaseViewHolder(detach(mHeaderLayout));
                break;
            case FOOTER_VIEW:
                holder = createBaseViewHolder(detach(mFooterLayout));
                break;
            case LOADING_VIEW:
                holder = createBaseViewHolder(parent, mLoadMoreView.getLayoutId());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // a failed load is tried again when its row is tapped
                        if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                            notifyItemChanged(getLoadMoreViewPosition());
                        }
                    }
                });
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                // Item click listeners go on data rows only, and only if set before the holder is
                // created.
                bindViewClickListener(holder);
                break;
        }
        // Lets child views registered with addOnClickListener reach this adapter's child-click
        // listener.
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        // Checked on every bind, so binding the last row is what starts loading the next page.
        autoLoadMore(position);
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
                break;
            case LOADING_VIEW:
                mLoadMoreView.convert(holder);
                break;
            default:
                // Items are bound by data position, the adapter position minus the header row.
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The previous lookup is kept and still sizes the data rows, so their own span sizes
            // stay in force.
            final GridLayoutManager.SpanSizeLookup itemLookup = gridManager.getSpanSizeLookup();
            // header, footer and load-more rows take the whole width
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW) {
                        return gridManager.getSpanCount();
                    }
                    return itemLookup.getSpanSize(position);
                }
            });
        }
    }

    /**
     * With a delegate the layout comes from the view type; without one every data row uses
     * mLayoutResId.
     */
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutId = mLayoutResId;
        if (mMultiTypeDelegate != null) {
            layoutId = mMultiTypeDelegate.getLayoutId(viewType);
        }
        return createBaseViewHolder(parent, layoutId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(getItemView(layoutResId, parent));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // The unchecked cast holds only when K is BaseViewHolder2 itself; an adapter with a holder
        // subclass as K has to override this method.
        return (K) new BaseViewHolder2(view);
    }

    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    /**
     * Takes the view off its current parent, if any, so it can be added to a new row.
     */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private void bindViewClickListener(final BaseViewHolder2 holder) {
        if (mOnItemClickListener == null) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the adapter position into a data position and drops clicks that fall
                // outside the data.
                int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                if (mOnItemClickListener != null && position >= 0 && position < mData.size()) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter2.this, v, position);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter2 adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter2 adapter, View view, int position);
    }

    /**
     * Called once per load request; the caller answers with loadMoreComplete, loadMoreEnd or
     * loadMoreFail.
     */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
