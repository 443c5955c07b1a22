/*
 * Drives a search screen with four panels, the default page, the hint list, the result list and
 * the empty text, switched by showPage. Three presenters feed it: the base class's mPresenter for
 * results and liked products, plus a hint presenter and a recommendation presenter attached in
 * initViews and detached in onDestroy. Typing calls loadSearchHints, answered through
 * showSearchHints. Choosing a hint, a history entry or a hot game, or pressing search, goes
 * through search, which stores history and calls loadSearchResults, answered by showSearchResults.
 * The field keyword holds the last searched word and keeps late or self-triggered hint traffic
 * from covering the results.
 */
package com.lornelia.cloud.app.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.MaybeLikeProductBean;
import com.lornelia.cloud.bean.SearchRecommendBean;
import com.lornelia.cloud.bean.SearchResultBean;
import com.lornelia.cloud.bean.SearchResultModuleBean;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.search.adapter.RecommendGameAdapter;
import com.lornelia.cloud.search.adapter.SearchHintAdapter;
import com.lornelia.cloud.search.adapter.SearchModuleAdapter;
import com.lornelia.cloud.search.contract.SearchHintContract;
import com.lornelia.cloud.search.contract.SearchRecommendContract;
import com.lornelia.cloud.search.contract.SearchResultContract;
import com.lornelia.cloud.search.presenter.SearchHintPresenter;
import com.lornelia.cloud.search.presenter.SearchRecommendPresenter;
import com.lornelia.cloud.search.presenter.SearchResultPresenter;
import com.lornelia.cloud.util.PartnerUtil;
import com.lornelia.cloud.util.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索: while the box is empty, the recent searches and the hot games; while typing, the server's
 * hints; after a search, its results, or the empty state and games the user may like.
 */
public class SearchGameActivity extends BaseAcitivity<SearchResultPresenter> implements SearchResultContract.View2,
        SearchHintContract.View2, SearchRecommendContract.View2 {

    private static final String KEY_HINT = "hint";
    private static final String KEY_SOURCE = "source";

    /** Bound by SearchGameActivity_ViewBinding. */
    ImageView mIvSearchDelete;

    private EditText mEtSearch;
    private View mLlDefault;
    private LinearLayout mLlHistory;
    private View mLlHistoryTitle;
    private RecyclerView mRvHint;
    private RecyclerView mRvResult;
    private TextView mTvEmpty;

    private final SearchHintPresenter hintPresenter = new SearchHintPresenter();
    private final SearchRecommendPresenter recommendPresenter = new SearchRecommendPresenter();
    private SearchHintAdapter hintAdapter;
    private RecommendGameAdapter recommendAdapter;
    private SearchModuleAdapter moduleAdapter;
    private String keyword;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for a non-activity context, since Android needs it to
     * start an activity from outside one.
     */
    public static void start(Context context, String hint, String source) {
        Intent intent = new Intent(context, SearchGameActivity.class);
        intent.putExtra(KEY_HINT, hint);
        intent.putExtra(KEY_SOURCE, source);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_game;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mEtSearch = findViewById(R.id.et_search);
        mLlDefault = findViewById(R.id.ll_search_default);
        mLlHistory = findViewById(R.id.ll_history);
        mLlHistoryTitle = findViewById(R.id.ll_history_title);
        mRvHint = findViewById(R.id.rv_hint);
        mRvResult = findViewById(R.id.rv_result);
        mTvEmpty = findViewById(R.id.tv_empty);
        mEtSearch.setHint(getIntent().getStringExtra(KEY_HINT));

        hintPresenter.attachView(this);
        recommendPresenter.attachView(this);

        hintAdapter = new SearchHintAdapter();
        mRvHint.setLayoutManager(new LinearLayoutManager(this));
        hintAdapter.bindToRecyclerView(mRvHint);
        // Hints are plain strings, so the clicked string is searched directly.
        hintAdapter.setOnItemClickListener((adapter, view, position) -> search(hintAdapter.getData().get(position)));

        recommendAdapter = new RecommendGameAdapter();
        RecyclerView rvHot = findViewById(R.id.rv_hot);
        rvHot.setLayoutManager(new LinearLayoutManager(this));
        recommendAdapter.bindToRecyclerView(rvHot);
        // A hot game is searched by its search_name.
        recommendAdapter.setOnItemClickListener((adapter, view, position) ->
                search(recommendAdapter.getData().get(position).getSearch_name()));

        // One adapter serves both the results and the liked products; each list is a single
        // SearchResultModuleBean, built either with 0 and the results or with 1 and the liked
        // bean.
        moduleAdapter = new SearchModuleAdapter(new ArrayList<>());
        mRvResult.setLayoutManager(new LinearLayoutManager(this));
        moduleAdapter.bindToRecyclerView(mRvResult);

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // The delete icon shows only while the trimmed text is non-empty.
                mIvSearchDelete.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
                if (text.isEmpty()) {
                    // Clearing the box, by hand or with the delete icon, returns to the default
                    // page.
                    showPage(mLlDefault);
                } else if (!text.equals(keyword)) {
                    // search sets the box to the keyword, which fires this watcher; comparing
                    // against keyword stops that from requesting hints over the results. Typing
                    // the last searched word again also requests no hints.
                    hintAdapter.setKeyword(text);
                    hintPresenter.loadSearchHints(text);
                }
            }
        });
        mEtSearch.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String text = mEtSearch.getText().toString().trim();
                // An empty box searches the hot word it shows as its hint.
                search(text.isEmpty() ? String.valueOf(mEtSearch.getHint()) : text);
                return true;
            }
            return false;
        });
        mIvSearchDelete.setOnClickListener(v -> mEtSearch.setText(""));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.tv_clear_history).setOnClickListener(v -> {
            // History is set to null, and the list is rebuilt from whatever getHistory then
            // returns.
            SearchHistory.INSTANCE.setHistory(null);
            showHistory();
        });
        // Starts on the default page with the stored history.
        showHistory();
        showPage(mLlDefault);
    }

    @Override
    protected void startRequest() {
        // Only the hot games load up front; hints and results wait for input.
        recommendPresenter.loadSearchRecommendations();
    }

    @Override
    protected void onDestroy() {
        hintPresenter.detachView();
        recommendPresenter.detachView();
        super.onDestroy();
    }

    /** Searches the keyword, and keeps it first among the recent searches. */
    private void search(String word) {
        // A missing hint makes String.valueOf return "null" at the search action, so that text is
        // refused along with an empty word.
        if (TextUtils.isEmpty(word) || "null".equals(word)) {
            return;
        }
        // keyword must be set before setText, because setText runs the text watcher at once and
        // that watcher compares the text with keyword. In the other order, the searched word would
        // request hints.
        keyword = word;
        mEtSearch.setText(word);
        mEtSearch.setSelection(word.length());
        // Each search adds the word again, and the list is redrawn so the default page is current
        // when the box is cleared.
        SearchHistory.INSTANCE.addHistory(word);
        showHistory();
        mPresenter.loadSearchResults(word, PartnerUtil.getChannelId());
    }

    private void showHistory() {
        // Rebuilds every row from scratch; the title row hides when there is no history.
        List<String> history = SearchHistory.INSTANCE.getHistory();
        mLlHistory.removeAllViews();
        mLlHistoryTitle.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
        for (String word : history) {
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_search_history, mLlHistory, false);
            item.setText(word);
            // A history click searches the word again, which passes it to addHistory once more.
            item.setOnClickListener(v -> search(word));
            mLlHistory.addView(item);
        }
    }

    /** Shows one of the default page, the hints, the results and the empty state. */
    private void showPage(View page) {
        // When page is one of the four panels, exactly that one is visible afterwards; any other
        // view hides all four.
        mLlDefault.setVisibility(page == mLlDefault ? View.VISIBLE : View.GONE);
        mRvHint.setVisibility(page == mRvHint ? View.VISIBLE : View.GONE);
        mRvResult.setVisibility(page == mRvResult ? View.VISIBLE : View.GONE);
        mTvEmpty.setVisibility(page == mTvEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSearchHints(@Nullable List<String> hints) {
        // A hint answer that comes after the search is done is not shown over its results.
        if (hints == null || hints.isEmpty() || mEtSearch.getText().toString().trim().equals(keyword)) {
            // A null or empty hint list returns here and leaves the current panel as it is.
            return;
        }
        hintAdapter.setNewData(new ArrayList<>(hints));
        showPage(mRvHint);
    }

    @Override
    public void showSearchRecommendations(List<? extends SearchRecommendBean> recommendations) {
        recommendAdapter.setNewData(new ArrayList<>(recommendations));
    }

    @Override
    public void showSearchResults(@Nullable List<? extends SearchResultBean> results) {
        // No results shows the empty text and asks for liked products; the literal arguments go to
        // the presenter unchanged.
        if (results == null || results.isEmpty()) {
            showPage(mTvEmpty);
            mPresenter.loadMaybeLikeProducts("search", PartnerUtil.getChannelId(), "");
            return;
        }
        List<SearchResultModuleBean> modules = new ArrayList<>();
        modules.add(new SearchResultModuleBean(0, new ArrayList<>(results), null));
        moduleAdapter.setNewData(modules);
        showPage(mRvResult);
    }

    @Override
    public void showMaybeLikeProducts(@Nullable MaybeLikeProductBean likeBeans) {
        // The answer is dropped if the empty text is no longer showing, for example when the user
        // typed or cleared the box in the meantime.
        if (likeBeans == null || mTvEmpty.getVisibility() != View.VISIBLE) {
            return;
        }
        List<SearchResultModuleBean> modules = new ArrayList<>();
        modules.add(new SearchResultModuleBean(1, null, likeBeans));
        moduleAdapter.setNewData(modules);
        // The result list is shown beside the empty text without calling showPage, so both stay
        // visible.
        mRvResult.setVisibility(View.VISIBLE);
    }
}
