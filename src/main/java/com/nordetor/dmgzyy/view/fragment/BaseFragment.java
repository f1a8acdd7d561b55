package com.nordetor.dmgzyy.view.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.application.NewUserInfo;
import com.nordetor.dmgzyy.view.BaseActivity;

/**
 * Base of the app's pages. Subclasses make their view in onCreateView; once it exists the hooks
 * run in order: setImmersionBar, initView, initData, setListener. Sounds and the wait dialog are
 * the host screen's (a view.BaseActivity).
 */
public class BaseFragment extends Fragment {
    public NewUserInfo myuser = MyApplication.m_User;
    public Dialog dialog;
    /** Which exercise of the word this page shows. */
    public int ex_index;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setImmersionBar();
        initView();
        initData();
        setListener();
    }

    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        super.onDestroy();
    }

    public void setImmersionBar() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void setListener() {
    }

    private BaseActivity host() {
        return (BaseActivity) getActivity();
    }

    public Dialog showWaitDialog(String message, boolean cancelable, DialogInterface.OnCancelListener onCancel) {
        return host().showWaitDialog(message, cancelable, onCancel);
    }

    public Dialog showWaitDialog2(FragmentActivity activity, String message, boolean cancelable, DialogInterface.OnCancelListener onCancel) {
        return ((BaseActivity) activity).showWaitDialog(message, cancelable, onCancel);
    }

    public void playRightAudio() {
        host().playRightAudio();
    }

    public void playErrorAudio() {
        host().playErrorAudio();
    }

    /** Sound of a first trophy. */
    public void playOneAudio() {
        host().playRightAudioDing();
    }

    /** Sound of the second trophy: the trophy sound twice. */
    public void playTwoAudio() {
        host().playRightAudioDing();
        host().playRightAudioDing();
    }
}
