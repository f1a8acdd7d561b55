package com.nordetor.dmgzyy.login;

import android.content.Intent;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.view.BaseActivity;

/**
 * 重新登录: closes every screen and starts the app again through LoginActivity, which logs the
 * device in and reloads the current book.
 */
public class ReloginActivity extends BaseActivity {
    @Override
    public void initData() {
        super.initData();
        MyApplication.getInstance().finishAllActivities();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
    }
}
