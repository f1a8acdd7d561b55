/*
 * Lists this user's orders. initData asks the server for the order list with handler, and the
 * reply arrives on the main thread as a JSON array of rows. handleMessage turns each row into a
 * two-line text and sets a new adapter over orders.
 */
package com.nordetor.dmgzyy.user;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;

/** 我的订单: this user's orders (120), rows [orderNo, bookid, book, amount, channel, kind, time, status]. */
public class UserOrderActivity extends BaseActivity {
    public ListView orderList;
    /**
     * Rows are appended, so a second reply adds to the list rather than replacing it.
     */
    public final List<String> orders = new ArrayList<>();

    /**
     * The main looper lets handleMessage touch the views directly.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            JSONArray rows = (JSONArray) msg.obj;
            // Other message kinds and empty replies are ignored.
            if (msg.what != AsyncHttpPost.HTTP_FUNC_ORDERLIST || rows == null) {
                return;
            }
            for (int i = 0; i < rows.length(); i++) {
                JSONArray row = rows.optJSONArray(i);
                // First line: book, amount and status; second: order number and time. Column 3 is
                // read as an int and divided by 100, so 1990 shows as ￥19.90.
                orders.add(String.format(Locale.getDefault(), "%s ￥%.2f %s\n%s %s", row.optString(2, ""),
                        row.optInt(3, 0) / 100.0, row.optString(7, ""), row.optString(0, ""), row.optString(6, "")));
            }
            // A fresh adapter each time, over the whole accumulated list.
            orderList.setAdapter(new ArrayAdapter<>(UserOrderActivity.this, android.R.layout.simple_list_item_1, orders));
        }
    };

    @Override
    public void injectView() {
        super.injectView();
        setContentView(LayoutRes.userOrder);
        orderList = findViewById(AppResourceIds.orderList);
    }

    @Override
    public void initData() {
        super.initData();
        ((TextView) findViewById(AppResourceIds.subtitleView)).setText("我的订单");
        // The reply comes back to handler as HTTP_FUNC_ORDERLIST.
        AsyncHttpPost.getInstance(handler).new_myorder();
    }

    @Override
    public void setListener() {
        super.setListener();
        findViewById(AppResourceIds.headerLayout).setOnClickListener(v -> finish());
    }
}
