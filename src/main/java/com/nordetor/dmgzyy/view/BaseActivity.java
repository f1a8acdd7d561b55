/*
 * Registers each screen in the application's activity list for its lifetime and runs the subclass
 * setup hooks. It also provides a wait dialog, a permission helper and short feedback tones. The
 * user reference is read from MyApplication once, at creation. The permission callback and the
 * lazily made ToneGenerator belong to each screen, and onDestroy cleans up the generator.
 */
package com.nordetor.dmgzyy.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.application.NewUserInfo;

/**
 * Base of the app's screens. onCreate runs the hooks in order: injectView (content view and
 * binding), initImmersionBar, initView, initData, setListener.
 */
public class BaseActivity extends FragmentActivity {
    public interface PermissionCallback {
        void permissionResult(int requestCode, @NonNull int[] grantResults);
    }

    public NewUserInfo myuser;
    public Dialog dialog;
    private PermissionCallback permissionCallback;
    private ToneGenerator toneGenerator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference is copied once, so if m_User is later reassigned, this field still
        // holds the old object.
        myuser = MyApplication.m_User;
        MyApplication.getInstance().activities.add(this);
        // The content view has to exist before initView looks up views, so injectView runs first.
        injectView();
        initImmersionBar();
        initView();
        initData();
        setListener();
    }

    @Override
    protected void onDestroy() {
        // Mirrors the add in onCreate so the shared list does not keep finished screens.
        MyApplication.getInstance().activities.remove(this);
        // Dismisses a dialog that is still showing so it is not leaked with the window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (toneGenerator != null) {
            // Frees the native tone resource. playTone makes a new generator if one is needed
            // again.
            toneGenerator.release();
            toneGenerator = null;
        }
        super.onDestroy();
    }

    protected void injectView() {
    }

    protected void initImmersionBar() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void setListener() {
    }

    /** False once the screen is finishing, for example when initData has already left it. */
    public boolean isActivityValid() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * The dialog is shown and returned but not stored in the dialog field, so onDestroy dismisses
     * it only if the caller puts it there.
     */
    public Dialog showWaitDialog(String message, boolean cancelable, DialogInterface.OnCancelListener onCancel) {
        ProgressDialog waitDialog = new ProgressDialog(this);
        waitDialog.setMessage(message);
        waitDialog.setCancelable(cancelable);
        waitDialog.setOnCancelListener(onCancel);
        waitDialog.show();
        return waitDialog;
    }

    /** Asks for the permissions that are not granted yet; the callback gets the result. */
    public void requestPermission(int requestCode, PermissionCallback callback, String... permissions) {
        // Only one callback is kept, so a second request before the first answer replaces it. The
        // stored callback gets every result, whatever its requestCode.
        permissionCallback = callback;
        int[] results = new int[permissions.length];
        // Starts true, so an empty permission list calls back at once with an empty array.
        boolean granted = true;
        for (int i = 0; i < permissions.length; i++) {
            results[i] = ContextCompat.checkSelfPermission(this, permissions[i]);
            granted &= results[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            // When every permission is already granted, no system prompt appears, and the callback
            // runs synchronously.
            callback.permissionResult(requestCode, results);
        } else {
            // Requests the whole list, including permissions already granted. The answer arrives
            // in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionCallback != null) {
            permissionCallback.permissionResult(requestCode, grantResults);
        }
    }

    private void playTone(int tone) {
        if (toneGenerator == null) {
            // Created once and reused, on the music stream at volume 80 on ToneGenerator's 0 to
            // 100 scale.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
        // Each tone lasts 200 ms.
        toneGenerator.startTone(tone, 200);
    }

    public void playRightAudio() {
        playTone(ToneGenerator.TONE_PROP_ACK);
    }

    public void playErrorAudio() {
        playTone(ToneGenerator.TONE_PROP_NACK);
    }

    public void playRightAudioDing() {
        playTone(ToneGenerator.TONE_PROP_BEEP);
    }
}
