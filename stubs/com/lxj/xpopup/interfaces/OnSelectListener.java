/* Stand-in for XPopup's list selection callback (see core.BasePopupView). */
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
