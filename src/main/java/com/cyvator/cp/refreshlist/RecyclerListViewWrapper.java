/*
 * Wraps a swipe-to-refresh RecyclerView together with loading, empty and error views, and shows
 * exactly one of the four at a time according to viewState. Data is fetched by a DataLoader
 * supplied through setup, which must run before any load; results come back through a DataCallback
 * that updates hasMore, isLastPage and isLoading, hands the data to the RefreshAdapter, and then
 * picks the view state. The adapter always appends one footer item. Load-more is triggered by a
 * scroll that reaches that footer, by the custom layout managers calling checkLoadingFooter after
 * each layout, or by a retry click on the footer. The shared isLoading flag keeps more than one
 * loader request from running at once.
 */
package com.cyvator.cp.refreshlist;

import refresh.HeaderData;
import refresh.OnRefreshListener;
import refresh.ResourceIds;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.gartano.cp.baseui.views.common.EmptyView;
import com.gartano.cp.baseui.views.common.ErrorView;
import com.gartano.cp.baseui.views.common.LoadingView;

import viewholder.BaseViewHolder2;
import listui.LayoutIds;
import listui.ViewIds;

/**
 * H is the data type delivered by a refresh and F the type delivered by a load-more; footer retry
 * clicks are routed here through OnTipClickListener.
 */
public class RecyclerListViewWrapper<H, F> extends RelativeLayout implements AdapterLoadingView.OnTipClickListener {
    // 1 = content, 2 = empty, 3 = loading, 4 = error
    private int viewState = 3;

    /**
     * All view fields are assigned in init from the inflated layout.
     */
    protected RecyclerView recyclerView;
    protected SwipeToLoadLayout swipeLayout;
    protected LoadingView loadingView;
    protected ErrorView errorView;
    public EmptyView emptyView;
    private RecyclerViewHeader header;

    /**
     * Kept by setup so the scroll listener can tell which kind of manager it is querying for the
     * last visible position.
     */
    private RecyclerView.LayoutManager layoutManager;
    private RefreshAdapter<H, F> adapter;
    private DataLoader<H, F> dataLoader;

    /**
     * Both flags are overwritten by every callback; loadMore requires hasMore, while the scroll
     * listener also accepts !isLastPage.
     */
    public boolean hasMore;
    public boolean isLastPage;
    /**
     * Set just before each loader call and cleared only inside the callbacks; every path that
     * calls the loader returns early while it is true, so only one request runs at a time.
     */
    private boolean isLoading;

    /**
     * Set from isMain by loadData; when true, the swipe refresh listener passes force=true to the
     * loader even if swipe refresh is disabled.
     */
    private boolean forceRefresh;

    /**
     * Toggled by onAttachedToWindow and onDetachedFromWindow, and read by dataCallback to drop
     * late results.
     */
    private boolean isAttached = false;
    private Context context;

    /**
     * Every loader call made in this class passes this callback, so it decides how results change
     * the visible state.
     */
    private DataCallback<H, F> dataCallback = new DataCallback<H, F>() {
        @Override
        public void onMoreLoaded(F data, boolean isLastPage, boolean hasMore) {
            // Results that arrive after the view left the window are dropped; only the loading flag
            // and the refresh spinner are reset.
            if (!isAttached) {
                isLoading = false;
                swipeLayout.setRefreshing(false);
                return;
            }
            isLoading = false;
            RecyclerListViewWrapper.this.hasMore = hasMore;
            RecyclerListViewWrapper.this.isLastPage = isLastPage;

            // The spinner is only stopped if it is running, because load-more results can arrive
            // without any refresh in progress.
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
            adapter.onLoadMoreResult(data, isLastPage, hasMore);
            // Example: the adapter holds 0 items, hasMore is false and isLastPage is true, so the
            // empty view replaces the list; if either flag differs, the list stays visible.
            if (adapter.getDataCount() == 0 && !hasMore && isLastPage) {
                setViewState(2);
            }
        }

        @Override
        public void onRefreshLoaded(H data, boolean isLastPage, boolean hasMore) {
            if (!isAttached) {
                isLoading = false;
                swipeLayout.setRefreshing(false);
                return;
            }
            isLoading = false;
            RecyclerListViewWrapper.this.hasMore = hasMore;
            RecyclerListViewWrapper.this.isLastPage = isLastPage;
            adapter.onRefreshResult(data, isLastPage, hasMore);
            // Example: 0 items with hasMore false and isLastPage false shows the error view; 0
            // items with hasMore true still shows the list, so the footer can keep loading.
            if (adapter.getDataCount() == 0 && !hasMore) {
                if (isLastPage) {
                    setViewState(2);
                } else {
                    setViewState(4);
                }
            } else {
                setViewState(1);
            }
            // The spinner is stopped only after the view state has been chosen.
            swipeLayout.setRefreshing(false);
        }
    };

    /**
     * Unlike dataCallback, this variant ignores whether the view is attached, and its load-more
     * path leaves the spinner and view state untouched.
     */
    private DataCallback<H, F> silentDataCallback = new DataCallback<H, F>() {
        @Override
        public void onMoreLoaded(F data, boolean isLastPage, boolean hasMore) {
            isLoading = false;
            RecyclerListViewWrapper.this.hasMore = hasMore;
            RecyclerListViewWrapper.this.isLastPage = isLastPage;
            adapter.onLoadMoreResult(data, isLastPage, hasMore);
        }

        @Override
        public void onRefreshLoaded(H data, boolean isLastPage, boolean hasMore) {
            isLoading = false;
            RecyclerListViewWrapper.this.hasMore = hasMore;
            RecyclerListViewWrapper.this.isLastPage = isLastPage;
            adapter.onRefreshResult(data, isLastPage, hasMore);
            // Here only the item count decides: an empty result becomes the empty or the error
            // state even when hasMore is true.
            if (adapter.getDataCount() == 0) {
                if (isLastPage) {
                    setViewState(2);
                } else {
                    setViewState(4);
                }
            } else {
                setViewState(1);
            }
            swipeLayout.setRefreshing(false);
        }
    };

    // number of automatic load-more attempts since the last reset
    private int loadAttempts = 0;

    /**
     * Read by onInterceptTouchEvent; when false, mostly vertical moves are intercepted by this
     * layout, so the children stop receiving them.
     */
    public boolean interceptVerticalScroll = true;

    /**
     * Each layout manager subclass runs the normal layout and then calls owner.checkLoadingFooter,
     * so a footer already on screen after a short list is laid out starts a load without any
     * scroll; owner is dereferenced unconditionally and has to be assigned before the first layout
     * pass.
     */
    public static class CleverLoadingLinearLayoutManagerStatic extends LinearLayoutManager {
        RecyclerListViewWrapper owner;

        protected CleverLoadingLinearLayoutManagerStatic() {
            super(null);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            super.onLayoutChildren(recycler, state);
            owner.checkLoadingFooter(recycler, state);
        }
    }

    /**
     * Returning false from supportsPredictiveItemAnimations means RecyclerView runs no pre-layout
     * pass for predictive animations with this manager.
     */
    public class CleverLoadingLinearLayoutManager extends LinearLayoutManager {
        RecyclerListViewWrapper owner;

        protected CleverLoadingLinearLayoutManager() {
            super(null);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            super.onLayoutChildren(recycler, state);
            owner.checkLoadingFooter(recycler, state);
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            return false;
        }
    }

    public static class CleverLoadingStaggeredLayoutManagerStatic extends StaggeredGridLayoutManager {
        RecyclerListViewWrapper owner;

        protected CleverLoadingStaggeredLayoutManagerStatic() {
            super(0, 0);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            super.onLayoutChildren(recycler, state);
            owner.checkLoadingFooter(recycler, state);
        }
    }

    public class CleverLoadingStaggeredLayoutManager extends StaggeredGridLayoutManager {
        RecyclerListViewWrapper owner;

        protected CleverLoadingStaggeredLayoutManager() {
            super(0, 0);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // An IndexOutOfBoundsException from the layout pass is swallowed, and the footer check
            // still runs afterwards.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException ee) {
                // layout errors are ignored
            }
            owner.checkLoadingFooter(recycler, state);
        }
    }

    public static class CleverLoadingGridManagerStatic extends GridLayoutManager {
        private RecyclerListViewWrapper owner;

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            super.onLayoutChildren(recycler, state);
            owner.checkLoadingFooter(recycler, state);
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            return false;
        }

        protected CleverLoadingGridManagerStatic() {
            super(null, 0);
        }
    }

    public class CleverLoadingGridManager extends GridLayoutManager {
        RecyclerListViewWrapper owner;

        protected CleverLoadingGridManager() {
            super(null, 0);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            super.onLayoutChildren(recycler, state);
            owner.checkLoadingFooter(recycler, state);
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            return false;
        }
    }

    /**
     * Maps the numeric state to one show method; any value outside 1 to 4 leaves visibility
     * unchanged.
     */
    private void dispatchViewState() {
        switch (viewState) {
            case 1:
                showContentState();
                break;
            case 2:
                showEmptyState();
                break;
            case 4:
                showErrorState();
                break;
            case 3:
                showLoadingState();
                break;
        }
    }

    /**
     * Called by loadData and by the swipe refresh listener, so each new refresh restarts the cap
     * on footer-triggered loads.
     */
    private void resetLoadAttempts() {
        loadAttempts = 0;
    }

    /**
     * Called by the layout managers after laying out children; starts loading more
     * when the loading footer is visible and idle.
     */
    public void checkLoadingFooter(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (recyclerView == null || isLoading) {
            return;
        }

        // Children seen during pre-layout still reflect the old adapter positions, so only the
        // real layout pass is checked.
        if (state.isPreLayout()) {
            return;
        }

        // Footer-triggered loads stop once the count passes 5 and resume only after
        // resetLoadAttempts; the count rises only when a posted load actually runs.
        if (loadAttempts > 5) {
            return;
        }

        final int childCount = recyclerView.getChildCount();
        AdapterLoadingView loadingView = null;
        // Only attached children are scanned, so the footer is found only when it is currently
        // laid out.
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            if (child instanceof AdapterLoadingView) {
                loadingView = (AdapterLoadingView) child;
                break;
            }
        }

        if (loadingView != null) {
            // For status 0, the same value onRetryClick sets before a retry, the load is posted
            // rather than run directly, which keeps loadMore and the adapter updates from its
            // callback out of the current layout pass.
            if (loadingView.getStatus() == 0) {
                loadingView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadAttempts++;
                        loadMore();
                    }
                });
            } else {
                // Any other status only forces the footer to be visible and starts no load.
                loadingView.setVisibility(VISIBLE);
            }
        }
    }


    public void setEmptyImage(int resid) {
        emptyView.setImage(resid);
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public interface ScrollHook {

    }

    public interface RefreshHook {

    }

    public interface LoadHook {

    }

    public interface ItemHook {

    }


    public void bindHeader(HeaderData heard) {
        header.setStatusListener(heard);
    }

    /**
     * Holds the data items plus one trailing footer: with 3 data items, positions 0 to 2 are data
     * and position 3 is the footer, whose view type Integer.MAX_VALUE therefore must not be used
     * by getDataViewType.
     */
    public abstract static class RefreshAdapter<H, F> extends RecyclerView.Adapter<BaseViewHolder2> {
        public boolean hasMore = true;
        public boolean loadEnabled = true;
        public AdapterLoadingView loadingView;
        private String footerText;
        private boolean loadingVisible = true;
        private AdapterLoadingView.OnTipClickListener loadingListener;
        protected Context context;

        /**
         * The listener and context are stored before the null check, but a null context still
         * aborts construction with a NullPointerException.
         */
        public RefreshAdapter(AdapterLoadingView.OnTipClickListener loadingListener, Context context) {
            this.loadingListener = loadingListener;
            this.context = context;
            if (context == null) {
                throw new NullPointerException("RefreshAdapter context==null");
            }
        }

        @Override
        public void onBindViewHolder(BaseViewHolder2 holder, int position) {
            // The last position is always the footer; its text is replaced only when footerText is
            // non-empty, so the footer's own default stays otherwise.
            if (position == getItemCount() - 1) {
                final AdapterLoadingView view = (AdapterLoadingView) holder.itemView;
                if (!TextUtils.isEmpty(footerText)) {
                    view.setEmptyText(footerText);
                }
                view.setTipVisible(loadingVisible);
                // The footer shows the adapter's current flags, and subclasses can add to the
                // binding through onBindLoading.
                view.setLoadState(hasMore, loadEnabled);
                onBindLoading(view, hasMore, loadEnabled);
            } else {
                bindDataViewHolder(holder, position);
            }
        }

        protected void onBindLoading(AdapterLoadingView view, boolean hasMore, boolean loadEnabled) {

        }

        protected abstract void bindDataViewHolder(BaseViewHolder2 holder, int position);

        @Override
        public int getItemCount() {
            return getDataCount() + 1;
        }

        public abstract int getDataCount();

        @Override
        public int getItemViewType(int position) {
            if (position == getItemCount() - 1) {
                return Integer.MAX_VALUE;
            }
            return getDataViewType(position);
        }

        public abstract int getDataViewType(int position);

        @Override
        public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == Integer.MAX_VALUE) {
                // The field keeps only the most recently created footer view.
                loadingView = new AdapterLoadingView(context);
                loadingView.setTipVisible(loadingVisible);
                if (!TextUtils.isEmpty(footerText)) {
                    loadingView.setEmptyText(footerText);
                }
                // The footer needs layout params that match the RecyclerView's layout manager
                // before it is attached.
                adjustLoadingLayout(parent, loadingView);
                loadingView.setTipClickListener(loadingListener);
                return new BaseViewHolder2(loadingView);
            }
            return createDataViewHolder(parent, viewType);
        }

        protected abstract BaseViewHolder2 createDataViewHolder(ViewGroup parent, int viewType);


        protected abstract void appendData(F data);

        protected abstract void prependData(H data);

        /**
         * Only the footer position is notified here; notifying about appended rows is left to
         * appendData.
         */
        protected void onLoadMoreResult(F data, boolean hasMore, boolean loadEnabled) {
            this.hasMore = hasMore;
            this.loadEnabled = loadEnabled;
            if (data != null) {
                appendData(data);
            }
            notifyItemChanged(getItemCount() - 1);
        }

        /*
        * 数据加载后处理入口
        * */
        protected void onRefreshResult(H data, boolean hasMore, boolean loadEnabled) {
            // Only loadEnabled is stored from the arguments; non-null data goes to prependData,
            // and no change notification is sent here.
            this.loadEnabled = loadEnabled;
            if (data != null) {
                prependData(data);
            }
        }

        /**
         * 当一个 View 的 Window 状态改变时被调用。
         */
        @Override
        public void onViewAttachedToWindow(BaseViewHolder2 holder) {
            View view = holder.itemView;
            super.onViewAttachedToWindow(holder);
        }

        /**
         * In a staggered grid the footer is made full span so it fills its own row;
         * GridLayoutManager is a LinearLayoutManager subclass and so takes the second branch,
         * where params are set only if none exist yet.
         */
        protected void adjustLoadingLayout(ViewGroup parent, AdapterLoadingView loadingView) {
            if (parent instanceof RecyclerView) {
                RecyclerView.LayoutManager layoutManager = ((RecyclerView) parent).getLayoutManager();
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams)
                            loadingView.getLayoutParams();
                    if (params == null) {
                        params = new StaggeredGridLayoutManager.LayoutParams(
                                StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                                StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                        loadingView.setLayoutParams(params);
                    }
                    params.setFullSpan(true);
                } else if (layoutManager instanceof LinearLayoutManager) {
                    if (loadingView.getLayoutParams() == null) {
                        loadingView.setLayoutParams(new RecyclerView.LayoutParams(
                                RecyclerView.LayoutParams.MATCH_PARENT,
                                RecyclerView.LayoutParams.WRAP_CONTENT));
                    }
                }
            }
        }
    }

    /**
     * Stores the code and immediately applies the matching visibility.
     */
    public void setViewState(int state) {
        viewState = state;
        dispatchViewState();
    }

    /**
     * Each show method makes exactly one of the four views visible and hides the other three.
     */
    public void showLoadingState() {
        swipeLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    protected void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        swipeLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    protected void showErrorState() {
        loadingView.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    protected void showContentState() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * A footer retry starts a load only when nothing is loading and the footer reports loadEnabled
     * false; it skips the hasMore check in loadMore and the attempt cap in checkLoadingFooter.
     */
    @Override
    public void onRetryClick(View view, AdapterLoadingView loadingView, boolean loadEnabled, boolean loadMode) {
        //当正在加载数据的时候不会响应其他事件
        if (isLoading) {
            return;
        }
        if (dataLoader != null && !loadEnabled) {
            loadingView.setStatus(0);
            isLoading = true;
            dataLoader.loadMore(dataCallback);
        }
    }

    /**
     * Implementations have to eventually invoke the callback they receive, because isLoading is
     * cleared only there; without that call, every later load and refresh is ignored.
     */
    public interface DataLoader<H, F> {
        void refresh(DataCallback<H, F> localCache, boolean force);

        void loadMore(DataCallback<H, F> callback);

    }

    public interface DataCallback<H, F> {
        void onMoreLoaded(F data, boolean isLastPage, boolean hasMore);

        void onRefreshLoaded(H data, boolean isLastPage, boolean hasMore);
    }

    /**
     * Delegates to whichever child is visible, so parents that ask this view whether it can scroll
     * get the answer for the content actually shown.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (viewState == 1) {
            return recyclerView.canScrollVertically(direction);
        } else if (viewState == 2) {
            return emptyView.canScrollVertically(direction);
        } else if (viewState == 4) {
            return errorView.canScrollVertically(direction);
        } else if (viewState == 3) {
            return loadingView.canScrollVertically(direction);
        } else {
            return super.canScrollVertically(direction);
        }
    }

    /**
     * Only enables pull-to-refresh; it neither starts the spinner nor calls the loader.
     */
    public void showRefreshing() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshEnabled(true);
        }

    }

    /**
     * All three constructors go through init, so the views exist as soon as construction returns.
     */
    public RecyclerListViewWrapper(Context context) {
        super(context);
        init(context);
    }

    public RecyclerListViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecyclerListViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
    }

    /**
     * Touch-down position, used to tell whether a later move is mainly horizontal or vertical.
     */
    float downX = 0, downY = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = x - downX;
                float dy = y - downY;

                // Example: dx 5 and dy 20 is a vertical move and is intercepted when
                // interceptVerticalScroll is false; other events fall through to the default
                // handling.
                if (Math.abs(dx) < Math.abs(dy) && !interceptVerticalScroll) {
                    return true;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Unlike the scroll listener, this path requires hasMore itself and ignores isLastPage.
     */
    public void loadMore() {
        if (isLoading || dataLoader == null || !hasMore) {
            return;
        }
        isLoading = true;
        dataLoader.loadMore(dataCallback);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeToLoadLayout getSwipeLayout() {
        return swipeLayout;
    }

    private boolean skipRefresh = false;

    /**
     * The refresh branch of loadData makes no loader call itself; it shows the spinner and relies
     * on the refresh listener installed in setup.
     */
    public void reload() {
        if (skipRefresh) {
            // default load not refresh
            loadData(false, true);
        } else {
            loadData(true, true);
        }
    }

    /**
     * isMain becomes forceRefresh for the swipe listener, and the attempt cap is reset before
     * either branch runs.
     */
    public void loadData(boolean refresh, boolean isMain) {
        Log.e("refresh", "call", new RuntimeException(""));
        setForceRefresh(isMain);
        resetLoadAttempts();
        // When the adapter already holds data, the current content stays visible during the
        // reload.
        if (adapter == null || adapter.getDataCount() == 0) {
            showLoadingState();// make sure it is loading.
        }

        if (refresh) {
            swipeLayout.setRefreshEnabled(true);
            swipeLayout.setRefreshing(true);
        } else if (dataLoader != null && !isLoading) {
            isLoading = true;
            swipeLayout.setRefreshEnabled(false);
            dataLoader.refresh(dataCallback, false);
        }
    }

    /**
     * Has to run before any load, since it provides the adapter and loader that every other path
     * uses and installs the refresh and scroll listeners.
     */
    public void setup(
            RecyclerView.LayoutManager layoutManager,
            final RefreshAdapter<H, F> adapter,
            final DataLoader<H, F> loader,
            RecyclerView.ItemDecoration decoration) {
        this.adapter = adapter;
        this.dataLoader = loader;
        this.layoutManager = layoutManager;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (loader == null || isLoading) {
                    return;
                }

                // Force is true whenever forceRefresh is set, and otherwise follows whether
                // pull-to-refresh is currently enabled.
                boolean needSwipe =
                        forceRefresh ? true : swipeLayout.isRefreshEnabled();
                isLoading = true;
                resetLoadAttempts();
                loader.refresh(dataCallback, needSwipe);

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The count includes the footer, so lastItem - 1 is the footer position: with 10
                // data items the count is 11 and the footer sits at 10.
                int lastItem = adapter.getItemCount();
                boolean touchBottom = false;
                // Any layout manager that is not a staggered, grid or linear manager throws on the
                // first scroll-state change.
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    int[] lastItemPositions = ((StaggeredGridLayoutManager) layoutManager)
                            .findLastVisibleItemPositions(null);
                    for (int pos : lastItemPositions) {
                        if (pos == lastItem - 1) {
                            touchBottom = true;
                            break;
                        }
                    }
                } else if (layoutManager instanceof GridLayoutManager) {
                    int lastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    touchBottom = lastPosition == lastItem - 1;
                } else if (layoutManager instanceof LinearLayoutManager) {
                    int lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    touchBottom = lastPosition == lastItem - 1;
                } else {
                    throw new RuntimeException("Unsport layoutmanager");
                }


                // This check is looser than loadMore's, since !isLastPage alone is enough, and it
                // does not count toward the attempt cap.
                if (touchBottom && !isLoading && loader != null && (hasMore || !isLastPage)) {
                    isLoading = true;
                    loader.loadMore(dataCallback);
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
    }

    /**
     * Retrying from the empty or error view goes through reload, so it follows the same
     * skipRefresh choice as an external reload.
     */
    protected void bindEmptyListener(EmptyView emptyView) {
        emptyView.retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    protected void bindErrorListener(ErrorView errorView) {
        errorView.retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    /**
     * Runs at the end of init, so overrides already see every view field assigned.
     */
    protected void onRecyclerViewCreated(RecyclerView recyclerView) {
        // for sub view
    }

    /**
     * The layout is inflated with this view as its parent first, then the children are looked up,
     * so the lookups and listener bindings depend on that order.
     */
    protected void init(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(LayoutIds.recycler_list_view_wrapper, this, true);
        swipeLayout = findViewById(ViewIds.swipe_to_load_layout);
        recyclerView = findViewById(ResourceIds.recycler_view);
        loadingView = findViewById(ViewIds.loading_view);
        errorView = findViewById(ViewIds.error_view);
        emptyView = findViewById(ViewIds.empty_view);
        header = findViewById(ViewIds.recycler_view_header);

        bindEmptyListener(emptyView);
        bindErrorListener(errorView);
        onRecyclerViewCreated(recyclerView);
    }

}
