package com.nordetor.dmgzyy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.application.NewUserInfo;
import com.nordetor.dmgzyy.view.BaseActivity;

import org.xutils.x;

/**
 * Base of the older pages: the view comes from the xUtils injection (@ContentView, @ViewInject);
 * once it exists the hooks run in order: initImmersionBar, initView, initData, setListener. Sounds
 * are the host screen's (a view.BaseActivity).
 */
public class BaseFragment extends Fragment {
    public NewUserInfo myuser = MyApplication.m_User;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initImmersionBar();
        initView();
        initData();
        setListener();
    }

    public void initImmersionBar() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void setListener() {
    }

    public void playRightAudio() {
        ((BaseActivity) getActivity()).playRightAudio();
    }

    public void playErrorAudio() {
        ((BaseActivity) getActivity()).playErrorAudio();
    }
}
