// Stand-in for com.lxj.xpopup's core.PopupInfo (not served): the options XPopup.Builder hands to a popup.
package com.lxj.xpopup.core;

public class PopupInfo {
    /** Width of the popup in px; 0 wraps its content. */
    public int popupWidth = 0;
    public int offsetX = 0;
    public int offsetY = 0;
    /** Dims the screen behind the popup. */
    public boolean hasShadowBg = true;
}
