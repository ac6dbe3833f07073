/*
 * Generic base for search screens over an item type T. Subclasses supply the request observable,
 * hint, adapter and click action, and may override initData, the recommendation visibility and the
 * empty text. Text changes in the SearchView feed an Observable that is debounced by 300 ms, drops
 * blank strings and switches each keyword to the subclass's request, whose results fill the
 * adapter. The searchKeyword field is shared between the text listener and the result subscriber
 * to decide whether results and the empty hint still apply. The subscription is ended in
 * onDestroy, which also detaches the text listener.
 */
package com.jd.dh.personal.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.common.net.DefaultErrorHandlerSubscriber;
import com.jd.dh.common.tools.base.JdBaseActivity;
import com.jd.dh.common.tools.toast.JdToast;
import com.jd.dh.personal.R;
import com.jd.dh.personal.widget.search.BaseSuggestionsAdapter;
import com.jd.health.laputa.platform.utils.LaputaCellUtils;
import com.jd.m.andcorelib.widget.JDFlowLayout;
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

/**
 * 搜索页的封装
 */
public abstract class BaseSearchActivity<T> extends JdBaseActivity {
    private SearchView searchView;
    /**
     * Its text comes from getEmptyView; it is shown only while a non-empty keyword has an empty or
     * failed result.
     */
    public TextView emptyTv;
    private RecyclerView recyclerView;
    /**
     * Hidden at start; on an empty query it is shown only if isShowRecommendView returns true.
     */
    protected View recommendRootView;
    protected JDFlowLayout recommendFlowView;
    /**
     * May be null, since it comes from getSuggesstionsAdapter, so every use checks for null first.
     */
    BaseSuggestionsAdapter<T> suggestionAdapter;
    /**
     * Latest raw text, set on every change before the debounce, so downstream checks see the
     * newest value.
     */
    protected String searchKeyword;

    private Subscription subscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_base_search);
        UnStatusBarTintUtil.setTransparentStatusBar(this);
        UnStatusBarTintUtil.setStatusBarLightMode(this);
        LaputaCellUtils.setHeight(UnStatusBarTintUtil.getStatusBarHeight(this), findViewById(R.id.statusBar));
        init();
    }

    protected void init() {
        searchView = findViewById(R.id.searchView);
        emptyTv = findViewById(R.id.search_empty);
        recyclerView = findViewById(R.id.search_list);
        recommendRootView = findViewById(R.id.recommend_view);
        recommendFlowView = findViewById(R.id.recommend_list);
        // initData runs before the adapter and listeners are set up, so a subclass can prepare
        // state that getSuggesstionsAdapter relies on.
        initData();
        initSearchView();
        emptyTv.setText(getEmptyView());
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Hook with no default behaviour.
     */
    protected void initData() {
    }

    private void initSearchView() {
        // Walks the SearchView's inner child views by index (0, then 2, 1, 0) to reach its text
        // field; the casts assume that exact layout.
        LinearLayout searchBar = (LinearLayout) searchView.getChildAt(0);
        LinearLayout searchEditFrame = (LinearLayout) searchBar.getChildAt(2);
        LinearLayout searchPlate = (LinearLayout) searchEditFrame.getChildAt(1);
        TextView searchTextView = (TextView) searchPlate.getChildAt(0);
        searchTextView.setTextSize(13);
        searchTextView.setTextColor(Color.parseColor("#3D3F52"));
        searchTextView.setHintTextColor(Color.parseColor("#999BAA"));
        recommendRootView.setVisibility(View.GONE);
        searchView.setQueryHint(getSearchHintString());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        suggestionAdapter = getSuggesstionsAdapter();
        recyclerView.setAdapter(suggestionAdapter);
        // With no adapter, no click listener is set and suggestion clicks below return false.
        if (suggestionAdapter != null) {
            suggestionAdapter.setSuggestionClickListener(new BaseSuggestionsAdapter.OnSuggestionClickListener<T>() {
                @Override
                public void onSuggestionClicked(BaseSuggestionsAdapter<T> adapter, T data) {
                    BaseSearchActivity.this.onSuggestionClicked(data);
                }
            });
        }
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                if (suggestionAdapter != null) {
                    List<T> items = suggestionAdapter.getData();
                    // Out-of-range positions are ignored, but the click is still reported as
                    // handled while an adapter exists.
                    if (items != null && position >= 0 && position < items.size()) {
                        onSuggestionClicked(items.get(position));
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Each subscription installs a new text listener, and values reach the chain only through
        // it. Debouncing means that "a", "ab" and "abc" typed within 300 ms yield a single "abc".
        subscription = Observable.<String>create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // After unsubscribe the listener stops updating state and reports the
                        // change as not handled.
                        if (subscriber.isUnsubscribed()) {
                            return false;
                        }
                        searchKeyword = newText;
                        emptyTv.setVisibility(View.GONE);
                        // An empty query emits nothing and clears the list right away, instead of
                        // waiting for the debounce.
                        if (TextUtils.isEmpty(searchKeyword)) {
                            recommendRootView.setVisibility(isShowRecommendView() ? View.VISIBLE : View.GONE);
                            if (suggestionAdapter != null) {
                                suggestionAdapter.clear();
                                suggestionAdapter.notifyDataSetChanged();
                            }
                        } else {
                            recommendRootView.setVisibility(View.GONE);
                            subscriber.onNext(searchKeyword);
                        }
                        return true;
                    }
                });
                // Unsubscribing detaches the text listener; isUnsubscribed always reports false.
                subscriber.add(new Subscription() {
                    @Override
                    public void unsubscribe() {
                        searchView.setOnQueryTextListener(null);
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return false;
                    }
                });
            }
        }).debounce(300, TimeUnit.MILLISECONDS)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // The listener never emits empty text, so this acts as a second guard.
                        return !TextUtils.isEmpty(s);
                    }
                })
                .switchMap(new Func1<String, Observable<List<T>>>() {
                    @Override
                    public Observable<List<T>> call(String s) {
                        // A failed request is replaced by a SubErrorHandlerOnSubscribe observable
                        // whose handler toasts the message and returns true, rather than passing
                        // the raw error on.
                        return getDataObservable(s).onErrorResumeNext(new Func1<Throwable, Observable<? extends List<T>>>() {
                            @Override
                            public Observable<? extends List<T>> call(Throwable throwable) {
                                return Observable.create(new DefaultErrorHandlerSubscriber.SubErrorHandlerOnSubscribe(throwable) {
                                    @Override
                                    public boolean onErrorHandler(String code, String message) {
                                        JdToast.toast(message);
                                        return true;
                                    }
                                });
                            }
                        });
                    }
                })
                .subscribe(new DefaultErrorHandlerSubscriber<List<T>>() {
                    @Override
                    public void onErrorCompleted() {
                        JdToast.toast("onErrorCompleted");
                        // The empty hint appears only if the field still has text.
                        if (!TextUtils.isEmpty(searchKeyword)) {
                            emptyTv.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public boolean onErrorHandler(String code, String resp) {
                        JdToast.toast(resp);
                        return false;
                    }

                    @Override
                    public void onNext(List<T> ts) {
                        // A null result is treated as an empty list, which shows the empty hint.
                        if (ts == null) {
                            ts = new ArrayList<>();
                        }
                        // Results that arrive after the field was cleared are dropped. switchMap
                        // drops an earlier request once a newer keyword comes, so only the latest
                        // keyword's results are applied.
                        if (!TextUtils.isEmpty(searchKeyword)) {
                            if (ts.size() == 0) {
                                emptyTv.setVisibility(View.VISIBLE);
                            } else {
                                emptyTv.setVisibility(View.GONE);
                            }
                            if (suggestionAdapter != null) {
                                // The list is replaced, not appended to, so only one keyword's
                                // results are shown.
                                suggestionAdapter.clear();
                                suggestionAdapter.appendData(ts);
                                suggestionAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Nullable
    public String getSearchKeyword() {
        return searchKeyword;
    }

    /**
     * Setting the query changes the text, so it goes through the same listener and debounced
     * request as typing; true also submits it.
     */
    protected void searchKeyword(String keyword) {
        searchView.setQuery(keyword, true);
    }

    /**
     * With the default false, the recommendation view stays hidden even when the query is cleared.
     */
    protected boolean isShowRecommendView() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing also runs the inner Subscription, which clears the SearchView's text
        // listener.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    protected String getEmptyView() {
        return "什么也没有~";
    }

    /**
     * Called once for each debounced, non-empty keyword; a newer keyword drops the earlier
     * request's subscription.
     */
    protected abstract Observable<List<T>> getDataObservable(String data);

    protected abstract String getSearchHintString();

    protected abstract BaseSuggestionsAdapter<T> getSuggesstionsAdapter();

    /**
     * Reached both from the adapter's click listener and from SearchView suggestion clicks.
     */
    protected abstract void onSuggestionClicked(T data);

}
