/*
 * Shows modal alert dialogs with OK, and optionally Cancel, which back presses and outside taps
 * can't dismiss, so the user must press a button; the callback versions report the pressed button
 * through AlertDialogCallBack.
 */
package com.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtility {

    public static void showMessageWithOk(String message, Context context) {
        // OK just closes this dialog; nothing is reported to the caller.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * callBack is used only when OK is pressed, so a null callback fails at that moment, not when
     * the dialog is shown.
     */
    public static void showMessageWithOkWithCallback(String title, String message, Context context, final AlertDialogCallBack callBack) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onSubmit();
                    }
                })
                .show();
    }

    public static void showMessageWithOkCancelCallback(String message, Context context, final AlertDialogCallBack callBack) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onSubmit();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onCancel();
                    }
                })
                .show();
    }
}
