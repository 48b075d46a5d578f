/*
 * Pull-to-refresh header view that inflates its own layout of arrows, a frame-animated loading
 * icon, status text and a last-refresh time, and reacts to callbacks from the refresh container.
 * onMove maps pull distance to arrow alpha and scale, and switches the prompt once the distance
 * passes a trigger height. onRefresh starts the loading animation; onComplete and onReset stop it
 * and re-arm the pull prompt. onComplete records the time that onPrepare later shows as elapsed
 * text. Most callbacks update the view and then forward to an optional HeaderData listener, while
 * onRefresh forwards to a PromptContent listener instead.
 */
package com.cyvator.cp.refreshlist;

import refresh.HeaderData;
import refresh.PromptContent;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import font.ColorRes;
import com.gartano.cp.common.util.DensityUtil;
import refreshlib.DrawableRes;
import refreshlib.LayoutIds;
import com.gartano.cp.common.util.TimeUtil;
import refreshlib.ViewIds;

public class RecyclerViewHeader extends AbsRefreshHeader implements PromptContent, HeaderData {
    /**
     * Pull distance at which arrow alpha and scale reach 1; shorter pulls scale linearly toward
     * it.
     */
    private static final int MAX_PULL_HEIGHT = DensityUtil.dpToPx(70);


    private Context context = null;

    /**
     * root
     */
    protected LinearLayout rootLayout = null;


    private ImageView pullArrow = null;
    private ImageView releaseArrow = null;

    private ImageView loadingIcon = null;
    private View spacerView = null;
    private boolean hasLoaded = false;
    private LinearLayout.LayoutParams headerParams = null;
    private LinearLayout.LayoutParams footerParams = null;
    /**
     * Pull distance in pixels, 70 dp converted with the system display metrics, beyond which the
     * header switches to the release prompt.
     */
    private int triggerHeight;
    /**
     * time
     */
    private LinearLayout timeLayout = null;

    private TextView statusText = null;
    private TextView timeText = null;
    private AnimationDrawable loadingAnimation = null;

    private PromptContent refreshListener;
    private HeaderData statusListener;
    private long lastRefreshTime;
    /**
     * Set false once a pull passes triggerHeight, so moving back under it keeps the release
     * prompt; only onComplete and onReset set it true again.
     */
    private boolean pullDownEnabled = true;


    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, so the root gets no layout params from XML; they are set
        // explicitly on the next line to fill the width.
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(LayoutIds.refreshHeader, null);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pullArrow = rootLayout.findViewById(ViewIds.pullArrow);
        loadingIcon = rootLayout.findViewById(ViewIds.loadingIcon);
        releaseArrow = rootLayout.findViewById(ViewIds.releaseArrow);
        spacerView = rootLayout.findViewById(ViewIds.spacer);
        timeLayout = rootLayout.findViewById(ViewIds.timeLayout);
        statusText = rootLayout.findViewById(ViewIds.statusText);
        timeText = rootLayout.findViewById(ViewIds.timeText);

        pullArrow.setBackgroundResource(ColorRes.refreshArrow);
        releaseArrow.setBackgroundResource(ColorRes.refreshArrow);
        loadingIcon.setBackgroundResource(DrawableRes.refreshLoading);
        // Reads the drawable just set as the background; the cast requires refreshLoading to be an
        // animation drawable, which onRefresh starts and the other states stop.
        loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
        addView(rootLayout);
        setGravity(Gravity.TOP);
        triggerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,70,Resources.getSystem().getDisplayMetrics());
    }


    public TextView getTimeText() {
        return timeText;
    }

    @Override
    public void onMove(int y, boolean pullUp, boolean canLoadmore) {
        if (!pullUp) {
            // Clamped ratio of pull distance: with MAX_PULL_HEIGHT at 210 px, y = 105 gives 0.5,
            // and any y above 210 gives 1.
            float yPercent = y>MAX_PULL_HEIGHT?1:y/(float)MAX_PULL_HEIGHT;
            Log.d("RecyclerViewHeader","y:"+y+" yPercent:"+yPercent);
            // Past the trigger, the header shows the release-to-refresh text. A pull exactly equal
            // to triggerHeight matches neither branch and leaves the view unchanged.
            if(y>triggerHeight){
                pullArrow.setVisibility(View.VISIBLE);
                pullArrow.setAlpha(yPercent);
                pullArrow.setScaleX(yPercent);
                pullArrow.setScaleY(yPercent);
                releaseArrow.setVisibility(View.INVISIBLE);
                loadingIcon.setVisibility(View.INVISIBLE);
                loadingAnimation.stop();
                statusText.setText("松开刷新");
                pullDownEnabled = false;
            }else if(y<triggerHeight){
                if(pullDownEnabled){
                    pullArrow.setVisibility(View.INVISIBLE);
                    releaseArrow.setVisibility(View.VISIBLE);
                    releaseArrow.setAlpha(yPercent);
                    releaseArrow.setScaleX(yPercent);
                    releaseArrow.setScaleY(yPercent);
                    loadingIcon.setVisibility(View.INVISIBLE);
                    loadingAnimation.stop();
                    statusText.setText("下拉刷新");
                }
            }

        }

        // Forwarded for both directions, including pull-up moves that leave this view untouched.
        if (statusListener != null) {
            statusListener.onMove(y, pullUp, canLoadmore);
        }

    }

    public void setStatusListener(HeaderData statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void onComplete() {
        Log.e("RecyclerViewHeader","onComplete:");
        pullArrow.setVisibility(View.INVISIBLE);
        releaseArrow.setVisibility(View.INVISIBLE);
        loadingIcon.setVisibility(View.INVISIBLE);
        loadingAnimation.stop();
        statusText.setText("刷新完成");
        pullDownEnabled = true;
        // Stamped here so the next onPrepare can show how long ago the refresh finished.
        lastRefreshTime = System.currentTimeMillis();
        if (statusListener != null) {
            statusListener.onComplete();
        }
    }

    @Override
    public void onPrepare() {
        long now = System.currentTimeMillis();
        // Zero means no refresh has completed yet, so the time text is cleared instead of
        // formatting an elapsed span from the epoch.
        String timeStatus = lastRefreshTime > 0 ? TimeUtil.formatElapsed(lastRefreshTime, now) : "";
        getTimeText().setText(timeStatus);
        if (statusListener != null) {
            statusListener.onPrepare();
        }
    }

    @Override
    public void onRefresh() {
        pullArrow.setVisibility(View.INVISIBLE);
        releaseArrow.setVisibility(View.INVISIBLE);
        loadingIcon.setVisibility(View.VISIBLE);
        loadingAnimation.start();
        statusText.setText("刷新中");
        // Unlike the other callbacks, this one goes to refreshListener rather than statusListener.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    @Override
    public void onRelease() {
        if (statusListener != null) {
            statusListener.onRelease();
        }
    }

    @Override
    public void onReset() {
        Log.e("RecyclerViewHeader","onReset:");
        pullArrow.setVisibility(View.VISIBLE);
        releaseArrow.setVisibility(View.INVISIBLE);
        loadingIcon.setVisibility(View.INVISIBLE);
        loadingAnimation.stop();
        statusText.setText("下拉刷新");
        pullDownEnabled = true;
        if (statusListener != null) {
            statusListener.onReset();
        }
    }
}
