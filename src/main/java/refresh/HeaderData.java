package refresh;

/** A pull-to-refresh header's steps, as the refresh layout drives them. */
public interface HeaderData {
    void onPrepare();

    void onMove(int y, boolean pullUp, boolean canLoadmore);

    void onRelease();

    void onComplete();

    void onReset();
}
