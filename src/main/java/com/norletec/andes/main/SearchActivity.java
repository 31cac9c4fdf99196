/*
 * Runs a goods search screen that shows saved keywords as tappable tags and swaps to a paged
 * result list once a keyword is submitted. A keyword can come from the search button or from a
 * history tag. Either way it is moved to the front of the history, the page resets to 1, and
 * loadSearchResults fills the shared goodsList that the two-column adapter shows. Load-more raises
 * pageNumber and calls the same request again. setSearchMode switches between the history view and
 * the results view, and the search button's selected state records which one is active.
 */
package com.norletec.andes.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nex3z.flowlayout.FlowLayout;
import com.norletec.andes.R;
import com.norletec.andes.adapter.TwoColumnGoodsAdapter;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.main.product.ProductDetailActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.util.AppPrefs;
import com.norletec.andes.widget.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.SearchGoodsByNameParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeGoodsResponse;
import singapore.alpha.wzb.tlibrary.util.KeyboardUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImage;
    private LinearLayout historyLayout;
    private LinearLayout clearHistoryLayout;
    private EditText searchEditText;
    private ImageView clearImage;
    private TextView searchButton;
    private FlowLayout historyFlowLayout;
    private MRecyclerView resultRecyclerView;
    /**
     * Built once in initRecyclerView and handed to the adapter, then only changed in place (clear
     * and addAll), with refreshRows called after each change.
     */
    private List<HomeGoodsResponse> goodsList;
    private TwoColumnGoodsAdapter productAdapter;
    /**
     * Most recent keyword first, so index 0 is the newest; the search button keeps it at no more
     * than 10 entries.
     */
    private ArrayList<String> historyList;
    /**
     * One-based page index; new searches reset it to 1 and load-more increases it.
     */
    private int pageNumber = 1;
    /**
     * Last submitted keyword, already trimmed; every page request for the current search reuses
     * it.
     */
    private String keyword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        historyList = AppPrefs.SearchPrefs.getSearchHistory(SearchActivity.this);
        // Falls back to an empty list so the tag loop and later add/remove calls always have a
        // list to work on.
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        // Must come after historyList is set, because initViews ends by building the tags from it.
        initViews();
    }

    /**
     * 加载搜索结果
     */
    private void loadSearchResults() {
        resultRecyclerView.reset();
        // Asks for page pageNumber at 20 items per page; the callbacks below update goodsList and
        // the list footer.
        ShopApi.searchGoodsByName(context, new SearchGoodsByNameParams(pageNumber, 20, keyword), new ResponseSubscriber<BaseResponse<BasePageResponse<HomeGoodsResponse>>>(context, false) {
            @Override
            public void onSuccess(BaseResponse<BasePageResponse<HomeGoodsResponse>> response) {
                if (!searchButton.isSelected()) {
                    return;
                }
                // Page 1 replaces the old results and later pages append; for example, 20 items on
                // page 1 and then 15 on page 2 gives 35 rows.
                if (pageNumber == 1) {
                    goodsList.clear();
                }
                goodsList.addAll(response.getData().getList());
                historyLayout.setVisibility(View.GONE);
                productAdapter.refreshRows();

                resultRecyclerView.loadMoreComplete();
                // Reaching the last reported page stops further loading; the footer is hidden when
                // all results fit under one page size, e.g. 12 results on 1 page hides it, while
                // 35 across 2 pages shows it.
                if (pageNumber == response.getData().getPages()) {
                    resultRecyclerView.setNoMore(true);
                    if (goodsList.size() < 20) {
                        resultRecyclerView.getFootView().setVisibility(View.GONE);
                    } else {
                        resultRecyclerView.getFootView().setVisibility(View.VISIBLE);
                    }
                }

                // An empty first page turns the button back into an unselected search button and
                // shows a no-result toast.
                if (pageNumber == 1 && goodsList.size() == 0) {
                    searchButton.setText(R.string.search);
                    searchButton.setSelected(false);
                    ToastUtils.showToast(SearchActivity.this.context, getString(R.string.search_result_null));
                }
            }

            @Override
            public void showFailure(BaseResponse<BasePageResponse<HomeGoodsResponse>> response) {
                super.showFailure(response);
                if (pageNumber > 1) {
                    pageNumber--;
                }
                resultRecyclerView.refreshComplete();
                resultRecyclerView.loadMoreComplete();
            }
        });
    }

    /**
     * 初始化产品列表
     */
    private void initRecyclerView() {
        resultRecyclerView = (MRecyclerView) findViewById(R.id.mrv_product);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(SearchActivity.this));

        goodsList = new ArrayList<>();
        // A tapped row opens the detail screen, passing that row's goods id under "intent_id".
        productAdapter = new TwoColumnGoodsAdapter(context, goodsList, new TwoColumnGoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(SearchActivity.this, ProductDetailActivity.class);
                intent.putExtra("intent_id", goodsList.get(position).getId());
                startActivity(intent);
            }
        });

        resultRecyclerView.setRefreshProgressStyle(22);
        resultRecyclerView.setLoadingMoreProgressStyle(0);
        resultRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // Pull-to-refresh is off, so onRefresh stays empty and only load-more starts extra
        // requests.
        resultRecyclerView.setPullRefreshEnabled(false);
        resultRecyclerView.getDefaultFootView().setLoadingHint(getString(R.string.loading));
        resultRecyclerView.getDefaultFootView().setNoMoreHint(getString(R.string.load_finish));
        resultRecyclerView.getDefaultFootView().setBackgroundColor(getResources().getColor(R.color.home_bg));
        resultRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request because loadSearchResults reads
                // pageNumber when it builds its params.
                pageNumber++;
                loadSearchResults();
            }
        });
        resultRecyclerView.setAdapter(productAdapter);
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        backImage = (ImageView) findViewById(R.id.img_back);
        backImage.setOnClickListener(this);

        historyLayout = (LinearLayout) findViewById(R.id.ll_history);
        clearHistoryLayout = (LinearLayout) findViewById(R.id.ll_clear);
        searchEditText = (EditText) findViewById(R.id.et_search);
        clearImage = (ImageView) findViewById(R.id.img_clear);
        searchButton = (TextView) findViewById(R.id.tv_search);
        historyFlowLayout = (FlowLayout) findViewById(R.id.fl_content);

        searchButton.setOnClickListener(this);
        clearHistoryLayout.setOnClickListener(this);
        clearImage.setOnClickListener(this);
        clearImage.setVisibility(View.GONE);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so the clear icon appears only when there
                // are real characters.
                if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                    clearImage.setVisibility(View.GONE);
                } else {
                    clearImage.setVisibility(View.VISIBLE);
                }

                // Every edit, including setText from a history tag or the clear icon, drops the
                // results and leaves search mode.
                goodsList.clear();
                productAdapter.refreshRows();
                setSearchMode(false);
            }
        });

        initRecyclerView();
        refreshHistoryTags();
    }

    /**
     * 刷新历史搜索
     */
    private void refreshHistoryTags() {
        // The tags are rebuilt from scratch on every call, in historyList order.
        historyFlowLayout.removeAllViews();
        for (final String historyKeyword : historyList) {
            TextView textView = new TextView(SearchActivity.this);
            // The view is added first so the parent gives it layout params; before that
            // getLayoutParams would return null and the size could not be set.
            historyFlowLayout.addView(textView);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.d_36);
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.d_180);
            int padding = getResources().getDimensionPixelSize(R.dimen.d_24);
            textView.setPadding(padding, 0, padding, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.search_text_bg);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxLines(1);
            // Text size is given in pixels, using the same dimension as the horizontal padding.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.d_24));
            textView.setText(historyKeyword);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This setText fires the watcher, which leaves search mode, so the calls below
                    // must come after it to turn search mode back on.
                    searchEditText.setText(historyKeyword);
                    searchEditText.setSelection(searchEditText.getText().toString().length());
                    KeyboardUtils.hideKeyboard(SearchActivity.this, searchEditText);

                    keyword = historyKeyword;
                    pageNumber = 1;
                    setSearchMode(true);
                    loadSearchResults();

                    // Removing and then inserting at 0 moves the keyword to the front without a
                    // duplicate, so the list size stays the same.
                    historyList.remove(historyKeyword);
                    historyList.add(0, historyKeyword);
                    AppPrefs.SearchPrefs.saveSearchHistory(context, historyList);
                    // Rebuilding inside this listener is fine because it replaces every tag view,
                    // this one included.
                    refreshHistoryTags();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_clear:
                // Clears the tags on screen and also saves the empty list, so the history stays
                // empty the next time the screen opens.
                historyList.clear();
                refreshHistoryTags();
                AppPrefs.SearchPrefs.saveSearchHistory(this, historyList);
                break;
            case R.id.tv_search:
                // A selected button means results are showing, so a tap acts as cancel instead of
                // a new search.
                if (searchButton.isSelected()) {
                    setSearchMode(false);
                } else {
                    keyword = searchEditText.getText().toString().trim();
                    KeyboardUtils.hideKeyboard(SearchActivity.this, searchEditText);
                    productAdapter.refreshRows();

                    if (!TextUtils.isEmpty(keyword)) {
                        if (!historyList.contains(keyword)) {
                            // When the list is full, the oldest entry at the end is dropped first;
                            // with 10 entries, a new "shoes" removes the last one and lands at
                            // index 0, leaving 10.
                            if (historyList.size() == 10) {
                                historyList.remove(historyList.size() - 1);
                            }
                            historyList.add(0, keyword);
                        } else {
                            // A repeated keyword just moves to the front, so the size does not
                            // change.
                            historyList.remove(keyword);
                            historyList.add(0, keyword);
                        }
                        AppPrefs.SearchPrefs.saveSearchHistory(context, historyList);
                        refreshHistoryTags();

                        // Resetting to page 1 before the request makes onSuccess replace the old
                        // results rather than add to them.
                        pageNumber = 1;
                        loadSearchResults();
                        setSearchMode(true);
                    } else {
                        ToastUtils.showToast(context, getString(R.string.plz_input_search_data));
                    }
                }
                break;
            case R.id.img_clear:
                // Clearing the text already fires the watcher; the explicit calls after it set the
                // same state again.
                searchEditText.setText("");
                clearImage.setVisibility(View.GONE);
                setSearchMode(false);
                break;
        }
    }

    /**
     * 当前是否为搜索状态
     */
    private void setSearchMode(boolean isSearchMode) {
        if (isSearchMode) {
            searchButton.setText(R.string.cancel);
            // Only the history is hidden here; results appear once loadSearchResults fills
            // goodsList.
            historyLayout.setVisibility(View.GONE);

        } else {
            searchButton.setText(R.string.search);
            // Leaving search mode empties the results and hides the footer, so the history panel
            // shows on its own.
            goodsList.clear();
            productAdapter.refreshRows();
            historyLayout.setVisibility(View.VISIBLE);
            resultRecyclerView.getFootView().setVisibility(View.GONE);

        }
        // onClick reads this selected flag to decide between cancel and search.
        searchButton.setSelected(isSearchMode);
    }
}
