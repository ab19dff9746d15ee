/*
 * Callback with no arguments, fired when a dialog is confirmed.
 */
package com.zalvora.mengtuo.ncinterface;

public interface INCOnDialogConfirm {
    void onDialogConfirm();
}
