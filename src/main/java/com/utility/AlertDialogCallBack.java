/*
 * Callback contract offering separate submit and cancel hooks to implementers.
 */
package com.utility;

public interface AlertDialogCallBack {
    void onSubmit();
    void onCancel();
}
