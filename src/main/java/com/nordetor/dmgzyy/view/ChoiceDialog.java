/*
 * Builds and shows an AlertDialog whose buttons map to array indexes. The caller's object t is
 * passed back with every click or cancel.
 */
package com.nordetor.dmgzyy.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/** A message with up to three buttons; the listener gets the index of the button pressed. */
public class ChoiceDialog {
    public interface ChoiceDialogListener {
        void onButtonClicked(Dialog dialog, int which, Object t);

        void onCancelDialog(Dialog dialog, Object t);
    }

    public static Dialog showChoice(Activity activity, String title, String message, String[] buttons,
                                    ChoiceDialogListener listener, boolean cancelable,
                                    boolean cancelOnTouchOutside, Object t) {
        // A cancel by back key, or by an outside touch when allowed, goes to onCancelDialog and
        // never to onButtonClicked.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setOnCancelListener(d -> listener.onCancelDialog((Dialog) d, t));
        // Entries past the third are ignored.
        for (int i = 0; i < Math.min(buttons.length, 3); i++) {
            final int which = i;
            // Each button captures its own array index, because AlertDialog's w is a button
            // constant, not a position.
            DialogInterface.OnClickListener click = (d, w) -> listener.onButtonClicked((Dialog) d, which, t);
            // Index 0 goes on the negative button, 1 on the positive and 2 on the neutral. With
            // two labels, the first is the negative.
            if (i == 0) {
                builder.setNegativeButton(buttons[i], click);
            } else if (i == 1) {
                builder.setPositiveButton(buttons[i], click);
            } else {
                builder.setNeutralButton(buttons[i], click);
            }
        }
        AlertDialog dialog = builder.create();
        // Set on the created dialog, since it decides outside touches separately from
        // setCancelable.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
        return dialog;
    }
}
