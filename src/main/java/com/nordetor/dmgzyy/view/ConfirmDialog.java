/*
 * Builds AlertDialogs with an optional message or custom view and up to three buttons, without
 * showing them. The short create and showConfirm both go through the full create, and the caller
 * calls show on the result.
 */
package com.nordetor.dmgzyy.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/** A message or view with up to three buttons. */
public class ConfirmDialog {
    public static Dialog create(Activity activity, String title, String message, View view,
                                String positive, DialogInterface.OnClickListener onPositive,
                                String negative, DialogInterface.OnClickListener onNegative) {
        // The short form has no neutral button, and the dialog can be cancelled, including by an
        // outside touch.
        return create(activity, title, message, view, positive, onPositive, null, null, negative, onNegative, true, true);
    }

    public static Dialog create(Activity activity, String title, String message, View view,
                                String positive, DialogInterface.OnClickListener onPositive,
                                String neutral, DialogInterface.OnClickListener onNeutral,
                                String negative, DialogInterface.OnClickListener onNegative,
                                boolean cancelable, boolean cancelOnTouchOutside) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setView(view).setCancelable(cancelable);
        // A null label leaves that button out. A label with a null listener still shows a button
        // that just closes the dialog.
        if (positive != null) {
            builder.setPositiveButton(positive, onPositive);
        }
        if (neutral != null) {
            builder.setNeutralButton(neutral, onNeutral);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, onNegative);
        }
        AlertDialog dialog = builder.create();
        // Set on the created dialog, since it decides outside touches separately from
        // setCancelable.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return dialog;
    }

    public static Dialog showConfirm(Activity activity, String title, String message, View view,
                                     String positive, DialogInterface.OnClickListener onPositive,
                                     String negative, DialogInterface.OnClickListener onNegative) {
        // Returns the dialog unshown, as create does.
        return create(activity, title, message, view, positive, onPositive, negative, onNegative);
    }
}
