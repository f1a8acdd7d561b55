/*
 * Shows the customer service QR code image. initData sets the title and requests the code, and the
 * main-looper handler binds the returned image URL to the ImageView once the reply arrives.
 */
package com.nordetor.dmgzyy.aboutus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.BaseActivity;

import org.json.JSONArray;
import org.xutils.x;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;

/** 联系我们: the customer service QR code from the server (155, [image URL, ...]). */
public class ContactUsActivity extends BaseActivity {
    public ImageView qcodeImage;

    /**
     * Acts only on the QR code reply when it has a body; it loads the first element through the
     * media caching proxy.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            JSONArray reply = (JSONArray) msg.obj;
            if (msg.what == AsyncHttpPost.HTTP_FUNC_GETQCODE && reply != null) {
                x.image().bind(qcodeImage, MyApplication.getProxy().getProxyUrl(reply.optString(0, "")));
            }
        }
    };

    @Override
    public void injectView() {
        super.injectView();
        // The layout must be set before findViewById, or the lookup below finds no view.
        setContentView(LayoutRes.contactUs);
        qcodeImage = findViewById(AppResourceIds.qcodeImage);
    }

    @Override
    public void initData() {
        super.initData();
        ((TextView) findViewById(AppResourceIds.subtitleView)).setText("联系我们");
        AsyncHttpPost.getInstance(handler).service_qcode();
    }

    @Override
    public void setListener() {
        super.setListener();
        // Tapping the header closes the screen.
        findViewById(AppResourceIds.headerLayout).setOnClickListener(v -> finish());
    }
}
