/*
 * Covers activating a book through the page reached from "APP激活". It checks a WeChat order that
 * cannot be paid without WeChat, Alipay coming back unpaid, and QR-code payment, which counts only
 * once the test backend marks the user as paid. openPay leaves the "我的" page in my, so a test can
 * return to it for the order list. waitForToast polls until the latest toast has the wanted text.
 */
package com.nordetor.dmgzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.nordetor.dmgzyy.alipay.PayByQrcodeActivity;
import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.login.LoginActivity;
import com.nordetor.dmgzyy.user.HomeMyActivity;
import com.nordetor.dmgzyy.user.UserOrderActivity;
import com.nordetor.dmgzyy.util.AccountUtil;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends AppTestBase {
    static HomeMyActivity my;

    /** The book's activation page, from its home menu's "我的" page, with the book detail loaded. */
    static PayDemoActivity openPay(String book) {
        my = MyPageTest.openMy(book);
        PayDemoActivity pay = MyPageTest.openRow(my, "APP激活", PayDemoActivity.class);
        // The page fills its book field from a server reply, so prices and buttons are checked
        // only after that field is set.
        waitUntil("book detail", () -> pay.book != null);
        return pay;
    }

    static void waitForToast(String text) {
        waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void weChatOrderIsRecordedAndStaysUnpaid() {
        PayDemoActivity pay = openPay("七年级上册");
        List<String> shown = texts(pay.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("英语 七年级上册") && shown.contains("￥19.90") && shown.contains("定价：￥30.00"));
        pay.alipayButton.performClick();
        waitForToast("您尚未安装微信，请安装微信后再试。");
        UserOrderActivity orders = MyPageTest.openRow(my, "我的订单", UserOrderActivity.class);
        waitUntil("orders", () -> orders.orderList.getAdapter() != null);
        List<String> rows = texts(orders.orderList);
        // The newest order is taken as the last row of the list.
        String newest = rows.get(rows.size() - 1);
        assertTrue(newest, newest.startsWith("英语 七年级上册 ￥19.90 NOTPAY"));
    }

    @Test
    public void alipayAnswersUnpaidAndTheBookStaysLocked() {
        PayDemoActivity pay = openPay("七年级上册");
        pay.activateButton.performClick();
        waitForToast("您取消了支付");
        // When payment is cancelled, the paid flag stays "0" and the price row stays visible.
        assertEquals("0", AccountUtil.getPaidFlag(pay));
        assertEquals(View.VISIBLE, pay.priceRow.getVisibility());
    }

    @Test
    public void qrCodePaymentCountsOnlyOnceTheServerHasIt() {
        PayDemoActivity pay = openPay("四年级下册");
        pay.scanPayButton.performClick();
        PayByQrcodeActivity qr = waitForNext(PayByQrcodeActivity.class);
        qr.wxCodeButton.performClick();
        waitUntil("pay code", () -> qr.qrImage.getDrawable() != null);
        assertEquals("请用微信扫码支付 ￥12.90", qr.amountText.getText().toString());
        qr.confirmPayButton.performClick();
        // Before the backend has the payment, confirming only shows a toast, and the saved paid
        // flag stays "0".
        waitForToast("尚未收到支付，请扫码支付后再确认。");
        assertEquals("0", AccountUtil.getPaidFlag(qr));

        // Marks the current user as paid on the test backend; the second confirmation then
        // restarts through the login screen and finishes both payment screens.
        backend.setPaid(MyApplication.m_User.m_ID, 3);
        qr.confirmPayButton.performClick();
        LoginActivity login = waitForNext(LoginActivity.class);
        assertTrue(qr.isFinishing() && pay.isFinishing());
        waitUntil("book info", () -> login.nameText.getText().length() > 0);
        // The restart reloads the book info and saves the paid flag as "1"; opening the activation
        // page again then shows the book as bought.
        assertEquals("1", AccountUtil.getPaidFlag(login));
        advance(2000);
        next(MainActivity.class).myLayout.performClick();
        PayDemoActivity paid = MyPageTest.openRow(waitForNext(HomeMyActivity.class), "APP激活", PayDemoActivity.class);
        waitUntil("book detail", () -> paid.book != null);
        List<String> shown = texts(paid.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("已激活") && shown.contains("本书您已购买。"));
    }
}
