package com.nordetor.dmgzyy;

import org.xutils.x;

/**
 * Base of the older screens: view.BaseActivity, with the xUtils view injection (@ContentView,
 * @ViewInject) that they use instead of injectView.
 */
public class BaseActivity extends com.nordetor.dmgzyy.view.BaseActivity {
    public interface AndroidBasePermissionListener extends PermissionCallback {
    }

    @Override
    protected void injectView() {
        x.view().inject(this);
    }
}
