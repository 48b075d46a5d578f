/*
 * Re-exposes the chat popups' layout and view ids from R as constants under the same names,
 * grouped in nested layout and id holders.
 */
package com.tencent.qcloud.tuikit.tuichat;

/** Layout and view ids of the chat popups (report reasons, friendship confirm). */
public final class AppResourceIds {
    /**
     * Private constructors here and below keep these holders from being instantiated; they hold
     * only constants.
     */
    private AppResourceIds() {
    }

    public static final class layout {
        private layout() {
        }

        public static final int pop_report_add_bottom = R.layout.pop_report_add_bottom;
        public static final int pop_friends_ship_center = R.layout.pop_friends_ship_center;
        public static final int item_reason = R.layout.item_reason;
    }

    public static final class id {
        private id() {
        }

        public static final int rv_reason = R.id.rv_reason;
        public static final int tv_reason = R.id.tv_reason;
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_confirm = R.id.btn_confirm;
    }
}
