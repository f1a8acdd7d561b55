package com.nordetor.dmgzyy.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A note in a dialog: a title and an HTML body at the given text size (sp), closed with "确定",
 * which also calls onOk when one is given.
 */
public class SimilarWordDialog {
    private final AlertDialog dialog;

    public SimilarWordDialog(Activity activity, String body, String title, int textSize,
                             DialogInterface.OnClickListener onOk) {
        TextView text = new TextView(activity);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        text.setText(Html.fromHtml(body == null ? "" : body));
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(text);
        dialog = new AlertDialog.Builder(activity).setTitle(title).setView(scroll)
                .setPositiveButton("确定", onOk).create();
    }

    public void show() {
        dialog.show();
    }
}
