package com.galnevel.camera.ads;

/**
 * Reports a dialog button press as a code: 1 for confirm and 2 for close.
 */
public interface OnConfirmListener {
    void onConfirmClick(int position);
}
