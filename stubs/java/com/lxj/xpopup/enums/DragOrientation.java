// Stand-in for com.lxj.xpopup's enums.DragOrientation (not served): written from this app's callers.
package com.lxj.xpopup.enums;

public enum DragOrientation {
    DragToUp, DragToDown, DragToLeft, DragToRight
}
