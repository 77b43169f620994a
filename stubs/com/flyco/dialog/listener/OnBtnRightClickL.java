/*
 * Stand-in for the Flyco dialog library's OnBtnRightClickL, which no registry here serves:
 * what the dialog's right button calls.
 */
package com.flyco.dialog.listener;

public interface OnBtnRightClickL {
    void onBtnRightClick();
}
