/*
 * Stand-in for the Flyco dialog library's OnBtnLeftClickL, which no registry here serves:
 * what the dialog's left button calls.
 */
package com.flyco.dialog.listener;

public interface OnBtnLeftClickL {
    void onBtnLeftClick();
}
