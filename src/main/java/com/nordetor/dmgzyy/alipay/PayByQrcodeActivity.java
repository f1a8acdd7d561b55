/*
 * Gets a WeChat or Alipay pay code for the current book and draws it as a QR image, then checks
 * with the server whether the code was paid. The handler keeps the type and trade number of the
 * last code shown, and the confirm button uses them to choose the check and send it. A paid reply
 * stores the paid flag, closes every tracked activity and opens LoginActivity.
 */
package com.nordetor.dmgzyy.alipay;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.datas.bookdatas.Book;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.login.LoginActivity;
import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.ToastUtil;

import java.util.Locale;

import org.json.JSONArray;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import json.JsonUtil;
import qrcode.QrCodeUtils;

/**
 * 扫码支付: a WeChat (112) or Alipay (113) pay code for the current book, to scan with another
 * phone; then the user asks whether it is paid (114/115). A paid book restarts the app through
 * LoginActivity, which loads its paid state.
 */
public class PayByQrcodeActivity extends BaseActivity {
    public TextView amountText;
    public ImageView qrImage;
    public Button wxCodeButton, aliCodeButton, confirmPayButton;
    public Book book;
    /** The reply id of the code shown (112 WeChat, 113 Alipay) and its trade number. */
    public int codeType;
    /**
     * Set by each code reply; a confirm press before any code arrives sends it as it stands.
     */
    public String tradeNo = "";

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            JSONArray reply = (JSONArray) msg.obj;
            if (reply == null) {
                return;
            }
            // Only a reply of the code kind sets codeType, so a later confirm checks with the same
            // service.
            if (msg.what == AsyncHttpPost.HTTP_FUNC_GETWXCODE || msg.what == AsyncHttpPost.HTTP_FUNC_GETALICODE) {
                codeType = msg.what;
                tradeNo = reply.optString(1, "");
                // Draws the first reply element as a 400-pixel QR code in opaque black.
                qrImage.setImageBitmap(QrCodeUtils.createQrCode(reply.optString(0, ""), 400, 0xFF000000, null));
                // The third element is in hundredths of the currency unit: 1990 shows as ￥19.90,
                // and a missing amount shows ￥0.00.
                amountText.setText(String.format(Locale.getDefault(), "请用%s扫码支付 ￥%.2f",
                        codeType == AsyncHttpPost.HTTP_FUNC_GETWXCODE ? "微信" : "支付宝", reply.optInt(2, 0) / 100.0));
            } else if (msg.what == AsyncHttpPost.HTTP_FUNC_COMFIRM_WXPAY || msg.what == AsyncHttpPost.HTTP_FUNC_COMFIRM_ALIPAY) {
                String status = reply.optString(0, "");
                // Any of three statuses counts as paid; every other status, including a missing
                // one, only asks the user to pay and try again.
                if (status.equals("TRADE_SUCCESS") || status.equals("TRADE_FINISHED") || status.equals("SUCCESS")) {
                    AccountUtil.setPaidFlag(PayByQrcodeActivity.this, "1");
                    ToastUtil.showMessage("已成功激活，感谢您的使用！");
                    // Closes all tracked screens before restarting at login, so none of them keeps
                    // the unpaid state.
                    MyApplication.getInstance().finishAllActivities();
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    ToastUtil.showMessage("尚未收到支付，请扫码支付后再确认。");
                }
            }
        }
    };

    @Override
    public void injectView() {
        super.injectView();
        setContentView(LayoutRes.payQrcode);
        amountText = findViewById(AppResourceIds.amountText);
        qrImage = findViewById(AppResourceIds.qrImage);
        wxCodeButton = findViewById(AppResourceIds.wxCodeButton);
        aliCodeButton = findViewById(AppResourceIds.aliCodeButton);
        confirmPayButton = findViewById(AppResourceIds.confirmPayButton);
    }

    @Override
    public void initData() {
        super.initData();
        ((TextView) findViewById(AppResourceIds.subtitleView)).setText("扫码支付");
        // The book comes from the stored JSON; its sale price is sent as it stands with both code
        // requests.
        book = JsonUtil.fromJson(AccountUtil.getBookJson(this), Book.class);
    }

    @Override
    public void setListener() {
        super.setListener();
        findViewById(AppResourceIds.headerLayout).setOnClickListener(v -> finish());
        wxCodeButton.setOnClickListener(v -> AsyncHttpPost.getInstance(handler).getwxcode(myuser.bookId, book.getSale_price()));
        aliCodeButton.setOnClickListener(v -> AsyncHttpPost.getInstance(handler).getalicode(myuser.bookId, book.getSale_price()));
        // codeType starts at 0, which is not the WeChat reply id, so a confirm before any code
        // goes to the Alipay check.
        confirmPayButton.setOnClickListener(v -> {
            if (codeType == AsyncHttpPost.HTTP_FUNC_GETWXCODE) {
                AsyncHttpPost.getInstance(handler).comfirm_wxcodepay(myuser.bookId, tradeNo);
            } else {
                AsyncHttpPost.getInstance(handler).comfirm_alicodepay(myuser.bookId, tradeNo);
            }
        });
    }
}
