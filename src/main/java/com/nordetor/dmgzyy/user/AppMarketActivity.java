package com.nordetor.dmgzyy.user;

import com.nordetor.dmgzyy.util.AppUtils;
import com.nordetor.dmgzyy.view.BaseActivity;

/** Opens this app's page in the device's app market, then closes. */
public class AppMarketActivity extends BaseActivity {
    @Override
    public void initData() {
        super.initData();
        AppUtils.rateApp(this);
        finish();
    }
}
