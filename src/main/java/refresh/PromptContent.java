package refresh;

/** A header that shows the refresh while it runs. */
public interface PromptContent {
    void onRefresh();
}
