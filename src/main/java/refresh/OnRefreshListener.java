package refresh;

/** Called by the refresh layout when a refresh starts. */
public interface OnRefreshListener {
    void onRefresh();
}
