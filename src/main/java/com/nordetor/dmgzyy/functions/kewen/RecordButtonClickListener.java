/*
 * Clicking starts the record toggle by requesting microphone permission with request code 1. A
 * fresh RecordPermissionCallback handles the result and does the actual work.
 */
package com.nordetor.dmgzyy.functions.kewen;

import android.Manifest;
import android.view.View;

public class RecordButtonClickListener implements View.OnClickListener{
    public final KewenList4Activity activity;

    public RecordButtonClickListener(KewenList4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestPermission(1, new RecordPermissionCallback(this), Manifest.permission.RECORD_AUDIO);
    }
}
