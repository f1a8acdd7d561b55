/*
 * Lists three settings titles; tapping row i opens the screen whose class name is SCREENS[i]. The
 * classes are loaded by name when tapped, so a name that does not match a class fails only then
 * and is logged.
 */
package com.nordetor.dmgzyy.set;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nordetor.dmgzyy.view.BaseActivity;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;

/**
 * User settings: the word read-along settings, the dictation settings and clearing the cache,
 * each on its own screen.
 */
public class SettingsActivity extends BaseActivity {
    /**
     * TITLES and SCREENS are parallel: index i is a row's label and the screen it opens, so both
     * arrays must keep the same length and order.
     */
    public static final String[] TITLES = {"单词跟读设置", "听写设置", "清除缓存"};
    /**
     * Full class names, looked up with Class.forName on each tap.
     */
    public static final String[] SCREENS = {"com.nordetor.dmgzyy.functions.word.WordRdSettingsActivity",
            "com.nordetor.dmgzyy.functions.listen.LWordRdSettingsActivity", "com.nordetor.dmgzyy.set.ClearActivity"};
    public ListView settingsList;

    @Override
    public void injectView() {
        super.injectView();
        // Content is set here so settingsList exists before initData builds the adapter.
        setContentView(LayoutRes.settingsActivity);
        settingsList = findViewById(AppResourceIds.settingsList);
    }

    @Override
    public void initData() {
        super.initData();
        // Each title becomes one single-line row.
        settingsList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, TITLES));
    }

    @Override
    public void setListener() {
        super.setListener();
        findViewById(AppResourceIds.headerLayout).setOnClickListener(v -> finish());
        settingsList.setOnItemClickListener((parent, view, position, id) -> {
            try {
                // The row position is the index into SCREENS.
                startActivity(new Intent(this, Class.forName(SCREENS[position])));
            } catch (ClassNotFoundException e) {
                // An unknown class name only logs; nothing opens.
                e.printStackTrace();
            }
        });
    }
}
