/*
 * Holds the state that pull-to-refresh header views share: the current State (starting at NORMAL),
 * a 300 animation duration, a last update time and a refresh offset. Both constructors set the
 * same starting values for subclasses to change.
 */
package com.cyvator.cp.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class AbsRefreshHeader extends LinearLayout {
    protected final int animationDuration = 300;
    protected long lastUpdateTime;
    protected int refreshOffset;
    protected AbsRefreshHeader.State state;
    private int headerOffset;

    public AbsRefreshHeader(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.state = AbsRefreshHeader.State.NORMAL;
        this.headerOffset = 0;
        // The refresh offset starts at -1 until a subclass assigns it.
        this.refreshOffset = -1;
        this.lastUpdateTime = 0L;
    }

    public AbsRefreshHeader(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.state = State.NORMAL;
        this.headerOffset = 0;
        this.refreshOffset = -1;
        this.lastUpdateTime = 0L;
    }

    /**
     * These are the stages a header can report; only NORMAL is set in the code shown.
     */
    protected enum State {
        NORMAL,
        READY,
        REFRESH,
        SUCCESS,
        FAILED
    }
}
