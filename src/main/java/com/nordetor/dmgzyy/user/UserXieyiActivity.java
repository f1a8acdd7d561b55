/*
 * Shows an HTML page fetched from the server. initData sets the subtitle from title and requests
 * fileName; handler renders element 0 of the reply. Subclasses change title and fileName in an
 * instance initializer, which runs before initData.
 */
package com.nordetor.dmgzyy.user;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.BaseActivity;

import org.json.JSONArray;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import app.text.HtmlUtils;

/** 用户服务协议: the agreement page from the server (96, [html]). */
public class UserXieyiActivity extends BaseActivity {
    /**
     * Read by initData, so a subclass must set it in its constructor or initializer.
     */
    public String title = "用户服务协议";
    /**
     * Name of the page passed to gethtml.
     */
    public String fileName = "xieyi.html";
    public TextView htmlText;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            JSONArray reply = (JSONArray) msg.obj;
            // Only the HTTP_FUNC_GETHTML reply with a body is rendered.
            if (msg.what == AsyncHttpPost.HTTP_FUNC_GETHTML && reply != null) {
                // A reply with no element 0 shows an empty page.
                htmlText.setText(HtmlUtils.fromHtml(reply.optString(0, "")));
            }
        }
    };

    @Override
    public void injectView() {
        super.injectView();
        // Content is set here so htmlText exists before any reply.
        setContentView(LayoutRes.htmlPage);
        htmlText = findViewById(AppResourceIds.htmlText);
    }

    @Override
    public void initData() {
        super.initData();
        ((TextView) findViewById(AppResourceIds.subtitleView)).setText(title);
        // The reply comes back to handler.
        AsyncHttpPost.getInstance(handler).gethtml(fileName);
    }

    @Override
    public void setListener() {
        super.setListener();
        findViewById(AppResourceIds.headerLayout).setOnClickListener(v -> finish());
    }
}
