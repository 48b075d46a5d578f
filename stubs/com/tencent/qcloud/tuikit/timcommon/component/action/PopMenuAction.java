// Stand-in for TUIKit TIMCommon's PopMenuAction (the TUIKit modules are not served): a long-press menu entry.
package com.tencent.qcloud.tuikit.timcommon.component.action;

/**
 * This stub keeps no icon, unlike TUIKit's PopMenuAction, which also carries an action icon.
 */
public class PopMenuAction {
    private String actionName;
    private int weight;
    private PopActionClickListener actionClickListener;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public PopActionClickListener getActionClickListener() {
        return actionClickListener;
    }

    public void setActionClickListener(PopActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }
}
