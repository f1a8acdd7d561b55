package com.nordetor.dmgzyy.set;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.ToastUtil;

import java.io.File;

/** 清除缓存: deletes the cached media and the app's cache folder, then closes. */
public class ClearActivity extends BaseActivity {
    @Override
    public void initData() {
        super.initData();
        delete(new File(MyApplication.cacheDir));
        delete(getCacheDir());
        ToastUtil.show("缓存已清除");
        finish();
    }

    /** Deletes what the folder holds; the folder itself stays. */
    private static void delete(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            delete(file);
            file.delete();
        }
    }
}
