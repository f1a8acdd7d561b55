/*
 * Shows one note: the note_title extra of the launching intent as the title, and the note_data
 * extra rendered as HTML.
 */
package com.nordetor.dmgzyy.biji;

import android.widget.TextView;

import com.nordetor.dmgzyy.view.BaseActivity;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import app.text.HtmlUtils;

/** One note (from BijiMainActivity): note_title as the title over note_data as HTML. */
public class BijiDetailActivity extends BaseActivity {
    @Override
    public void injectView() {
        super.injectView();
        setContentView(LayoutRes.htmlPage);
    }

    @Override
    public void initData() {
        super.initData();
        ((TextView) findViewById(AppResourceIds.subtitleView)).setText(getIntent().getStringExtra("note_title"));
        ((TextView) findViewById(AppResourceIds.htmlText)).setText(HtmlUtils.fromHtml(getIntent().getStringExtra("note_data")));
    }

    @Override
    public void setListener() {
        super.setListener();
        // Tapping the header closes the note.
        findViewById(AppResourceIds.headerLayout).setOnClickListener(v -> finish());
    }
}
