/*
 * Shows a book's purchase page and takes it through payment and activation. onCreate registers the
 * WeChat API and requests the book details, and bookHandler fills the price and info views from
 * the reply and then wires the three buttons. The buttons request an order through orderHandler,
 * which starts WeChat pay for a what-109 reply or runs Alipay on a worker thread for a what-110
 * reply. Alipay results reach alipayHandler, which after user confirmation queries the order
 * through activateHandler. Across the handlers, book, myuser.orderNo and the paid flag kept in
 * AccountUtil are shared, and most outcomes end in navigateToLoginDelayed.
 */
package com.nordetor.dmgzyy.alipay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import gallerio.DetailPanelBinding2;

import com.alipay.sdk.app.PayTask;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.datas.bookdatas.Book;
import com.nordetor.dmgzyy.login.LoginActivity;
import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.util.AppUtils;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.ChoiceDialog;
import com.nordetor.dmgzyy.view.ConfirmDialog;
import com.nordetor.dmgzyy.view.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.text.HtmlUtils;

import java.util.Locale;
import java.util.Map;

import json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import payresult.AuthResult;
import payresult.PayResultStatus;

import app.resources3.ColorResourceIds;
import app.resources3.StringRes;

import statusbar.StatusBarUtil;

/**
 * 支付宝支付或微信支付 页面
 */
public class PayDemoActivity extends BaseActivity {

    /**
     * Stays null until a what-106 reply is parsed; the button listeners that read it are only
     * attached after it is set.
     */
    public Book book;
    public IWXAPI wxApi;
    /**
     * Row holding the price views; shown only while the book is neither paid nor active.
     */
    public LinearLayout priceRow;
    public TextView originalPriceText;
    public TextView salePriceText;
    public TextView bookNameText;
    public TextView bookDescText;
    /**
     * Five row/text pairs display the first five CRLF-separated lines of the book's info text, one
     * line per pair.
     */
    public LinearLayout adRow0;
    public TextView adText0;
    public LinearLayout adRow1;
    public TextView adText1;
    public LinearLayout adRow2;
    public TextView adText2;
    public LinearLayout adRow3;
    public TextView adText3;
    public LinearLayout adRow4;
    public TextView adText4;
    public TextView activateTitleText;
    public LinearLayout activateRow;
    public Button activateButton;
    public Button alipayButton;
    public Button scanPayButton;
    public LinearLayout backRow;

    /**
     * Wait dialog created only when Alipay reports status 9000, and dismissed three seconds later
     * before the confirm dialog opens.
     */
    public Dialog progressDialog;

    /**
     * Assigned in injectView; initImmersionBar reads its header toolbar, so it depends on
     * injectView having already run.
     */
    public DetailPanelBinding2 binding;

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
         // Pads the status bar area using the included header's toolbar from the binding.
         StatusBarUtil.setTitleBar(this,binding.includedHeader.rootToolbar);
    }

    @Override
    public void injectView() {
        super.injectView();
        // Inflates the layout and maps its generically named views to their roles here: the first
        // button activates, the second pays by Alipay, the fourth scans or rates, and the included
        // header's layout acts as the back control.
        binding = DetailPanelBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        activateButton = binding.firstButton;
        alipayButton = binding.secondButton;
        scanPayButton = binding.fourthButton;
        activateRow = binding.sectionFiveLayout;
        bookNameText = binding.hintText;
        adText0 = binding.summaryText;
        adText1 = binding.extraText;
        adText2 = binding.footerText;
        adText3 = binding.subtitleText;
        adText4 = binding.captionText;
        adRow0 = binding.headerLayout;
        adRow1 = binding.sectionOneLayout;
        adRow2 = binding.sectionTwoLayout;
        adRow3 = binding.sectionThreeLayout;
        adRow4 = binding.sectionFourLayout;
        salePriceText = binding.valueText;
        bookDescText = binding.detailText;
        originalPriceText = binding.noteText;
        backRow = binding.includedHeader.headerLayout;
        activateTitleText = binding.includedHeader.subtitleView;
        priceRow= binding.sectionSixLayout;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If isActivityValid reports false, the rest of setup is skipped, including the WeChat
        // registration and the book request.
        if (!isActivityValid()) return;
        // 适配微信支付
        wxApi = WXAPIFactory.createWXAPI(this,HtmlUtils.WX_APP_ID);
        // 将该app注册到微信
        wxApi.registerApp(HtmlUtils.WX_APP_ID);
        activateTitleText.setText("APP激活");

        // The inherited dialog is dismissed by bookHandler whenever any message arrives.
        dialog = showWaitDialog("数据加载中...",false, null);
        // INVISIBLE keeps the info texts' layout space while hiding placeholder content until the
        // book data is shown.
        adText0.setVisibility(View.INVISIBLE);
        adText1.setVisibility(View.INVISIBLE);
        adText2.setVisibility(View.INVISIBLE);
        adText3.setVisibility(View.INVISIBLE);
        adText4.setVisibility(View.INVISIBLE);
        activateRow.setVisibility(View.GONE);

        // Only a positive bookId triggers the detail request, answered on bookHandler; otherwise
        // nothing is requested and only the error toast is shown.
        if (myuser.bookId > 0) {
            AsyncHttpPost.getInstance(bookHandler).bookdetail(String.valueOf(myuser.bookId));
        } else {
            ToastUtil.showError("书本信息无效，请退出App后重试。");
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // 如果需要进行重新登录
        if (AccountUtil.getPendingFlag(this) == 1) {
            navigateToLoginDelayed(1000);
        }
    }
    @Override
    public void setListener() {
        super.setListener();
        // 返回按钮
        backRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and can update views
     * directly.
     */
    public Handler bookHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null){
                if (dialog!=null && dialog.isShowing()) dialog.dismiss();
                // A what-106 reply carries a JSONArray: id, list price, sale price, detail HTML,
                // info text, paid amount, pay time and valid date at indices 0 to 7. Any other
                // what value falls through to the generic failure toast.
                if (msg.what == 106) {
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    if(jsonArray!=null) {
                        // An id of 0, or a missing first element, is treated as a failed lookup,
                        // and no views or listeners are set up.
                        if(jsonArray.optInt(0, 0) == 0) {
                            ToastUtil.showError("获取书本信息失败！");
                        } else {
                            adText0.setVisibility(View.VISIBLE);
                            adText1.setVisibility(View.VISIBLE);
                            adText2.setVisibility(View.VISIBLE);
                            adText3.setVisibility(View.VISIBLE);
                            adText4.setVisibility(View.VISIBLE);
                            // Starts from the stored book JSON so fields the reply lacks, such as
                            // name and grade, keep their saved values; a new Book is used if
                            // nothing is stored.
                            book = (Book) JsonUtil.fromJson(AccountUtil.getBookJson(PayDemoActivity.this), Book.class);
                            if (book == null) { book = new Book(); }
                            book.setId(jsonArray.optString(0, "0"));
                            book.setPrice(jsonArray.optString(1, "0"));
                            // A missing sale price defaults to "9999", which the formatting below
                            // shows as ￥99.99.
                            book.setSale_price(jsonArray.optString(2, "9999"));
                            book.setDetail(jsonArray.optString(3, ""));
                            book.setAd_info(jsonArray.optString(4, ""));
                            int active = jsonArray.optInt(5, -1);
                            String ptime = jsonArray.optString(6, "");
                            String vdate = jsonArray.optString(7, "");
                            // A non-negative value means the book was bought; it is an amount in
                            // cents, so 1990 formats as ￥19.90. The info text is replaced by four
                            // CRLF lines, so rows 0 to 3 show the receipt and row 4 is hidden.
                            if (active >= 0) {
                                String mytime = "本书您已购买。\r\n" +
                                        "支付金额：￥%.2f\r\n" +
                                        "支付时间：%s\r\n" +
                                        "有效日期：%s";
                                String str_mytime = String.format(Locale.getDefault(),mytime, active /100.0d,ptime,vdate);
                                book.setAd_info(str_mytime);
                                book.setActive(true);
                                // Records the purchase locally so the button listeners and later
                                // visits see the book as paid.
                                AccountUtil.setPaidFlag(PayDemoActivity.this,"1");
                            }
                            // 更新Book信息
                            AccountUtil.saveBookJson(PayDemoActivity.this, JsonUtil.toJson(book));
                            AccountUtil.saveBookId(PayDemoActivity.this, book.getId());
                            String title = book.getName() + " " + book.getGrade();
                            bookNameText.setText(title);
                            // 考虑取整2位小数的误差
                            if (Integer.parseInt(book.getPrice()) > Integer.parseInt(book.getSale_price()) + 49) {
                                originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                originalPriceText.setText(String.format(Locale.getDefault(),"定价：￥%.2f", Float.parseFloat(book.getPrice()) / 100.0));
                                originalPriceText.setVisibility(View.VISIBLE);
                            } else {
                                originalPriceText.setVisibility(View.GONE);
                            }
                            // The sale price is in cents, so 1990 becomes "￥19.90"; the default
                            // locale may change the decimal separator.
                            salePriceText.setText(String.format(Locale.getDefault(),"￥%.2f", Float.parseFloat(book.getSale_price()) / 100.0));
                            if (book.getDetail() != null) {
                                // Renders the detail text as HTML, so markup from the reply
                                // becomes styled text rather than raw tags.
                                bookDescText.setText(Html.fromHtml(book.getDetail()));
                            }
                            // An empty info string still splits into one empty element, so row 0
                            // is shown with blank text. Lines beyond the fifth are dropped.
                            String[] ad = book.getAd_info().split("\r\n");
                            // 处理广告
                            if (ad.length > 0) {
                                adRow0.setVisibility(View.VISIBLE);
                                adText0.setText(ad[0]);
                            } else {
                                adRow0.setVisibility(View.GONE);
                            }
                            if (ad.length > 1) {
                                adRow1.setVisibility(View.VISIBLE);
                                adText1.setText(ad[1]);
                            } else {
                                adRow1.setVisibility(View.GONE);
                            }
                            if (ad.length > 2) {
                                adRow2.setVisibility(View.VISIBLE);
                                adText2.setText(ad[2]);
                            } else {
                                adRow2.setVisibility(View.GONE);
                            }
                            if (ad.length > 3) {
                                adRow3.setVisibility(View.VISIBLE);
                                adText3.setText(ad[3]);
                            } else {
                                adRow3.setVisibility(View.GONE);
                            }
                            if (ad.length > 4) {
                                adRow4.setVisibility(View.VISIBLE);
                                adText4.setText(ad[4]);
                            } else {
                                adRow4.setVisibility(View.GONE);
                            }


                            // 如果未购买且未激活，则显示购买选项
                            if( !AccountUtil.getPaidFlag(PayDemoActivity.this).equals("1") && !book.isActive() ) {
                                scanPayButton.setText("扫码支付");
                                priceRow.setVisibility(View.VISIBLE);
                            }
                            // 否则显示评分选项
                            else {
                                // In rating mode the activate button is recolored and relabeled,
                                // Alipay is hidden, and the fourth button changes its role to
                                // rating.
                                activateButton.setBackgroundColor(PayDemoActivity.this.getResources().getColor(ColorResourceIds.activeColor));
                                activateButton.setText("已激活");

                                alipayButton.setVisibility(View.GONE);
                                scanPayButton.setText("打分支持");
                                priceRow.setVisibility(View.GONE);
                                activateRow.setVisibility(View.GONE);
                            }

                            // Each listener rechecks the paid flag at click time, because
                            // activateHandler may set it after the buttons were wired.
                            activateButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if( !AccountUtil.getPaidFlag(PayDemoActivity.this).equals("1") && !book.isActive() ) {
                                        // Requests an order of kind 1 for this book at its sale
                                        // price; the reply goes to orderHandler.
                                        AsyncHttpPost.getInstance(orderHandler).payorder(1,book.getId(),book.getSale_price());
                                    } else {
                                        ToastUtil.showError("本用户已经购买此书，请勿重复购买。");
                                    }
                                }
                            });

                            // 调用支付宝支付
                            alipayButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if( !AccountUtil.getPaidFlag(PayDemoActivity.this).equals("1") && !book.isActive() ) {
                                        // Same request as the activate button but with kind 0; the
                                        // reply also goes to orderHandler.
                                        AsyncHttpPost.getInstance(orderHandler).payorder(0,book.getId(),book.getSale_price());
                                    } else {
                                        ToastUtil.showError("本用户已经购买此书，请勿重复购买。");
                                    }
                                }
                            });
                            // 如果未激活，去扫码支付购买，否则打分支持
                            scanPayButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The button's role is chosen by its current label, which
                                    // bookHandler set to the scan text only in purchase mode.
                                    if ("扫码支付".equals(scanPayButton.getText().toString())) {
                                        // 如果未购买或未激活，则显示扫码支付
                                        if( !AccountUtil.getPaidFlag(PayDemoActivity.this).equals("1") && !book.isActive() ) {
                                            // 调用APP扫码支付Activity
                                            Intent intent = new Intent(PayDemoActivity.this,PayByQrcodeActivity.class);
                                            // Payment by QR code is handled by
                                            // PayByQrcodeActivity; this page is left in place
                                            // underneath.
                                            PayDemoActivity.this.startActivity(intent);
                                        } else {
                                            ToastUtil.showError("本用户已经购买此书，请勿重复购买。");
                                        }
                                    } else  {
                                        try {
                                            // Opens the app's store listing through the market
                                            // scheme; if no app handles it, the
                                            // ActivityNotFoundException is caught below and a
                                            // toast is shown.
                                            Uri uri = Uri.parse("market://details?id="+"com.nordetor.dmgzyy");//id为包名
                                            Intent intent  = new Intent(Intent.ACTION_VIEW, uri);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            PayDemoActivity.this.startActivity(intent);
                                        } catch (Exception e) {
                                            ToastUtil.showError("您的手机没有安装Android应用市场");
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    }
                    return;
                }
                ToastUtil.showError("获取课本失败！");
            }
        }
    };
    /**
     * Handles replies to payorder: what 109 carries WeChat payment fields, what 110 an Alipay
     * order string, and anything else shows an order error toast.
     */
    public Handler orderHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null) {
                String orderNo = "";
                int outTradeNo = 0;
                if(msg.what == 109) {
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    outTradeNo = jsonArray.optInt(0, -1);
                    orderNo = jsonArray.optString(1, "");
                    // WeChat pay proceeds only if index 0 is 0 and index 1 is "success". Index 2
                    // becomes the current order number, and index 3 holds the payment parameters.
                    if(outTradeNo == 0 && orderNo.equals("success")) {
                        myuser.orderNo = jsonArray.optString(2,"");
                        JSONObject jsonObject = jsonArray.optJSONObject(3);
                        if(jsonObject!=null) {
                            // Missing return_code or result_code fields default to SUCCESS, so
                            // only an explicit other value takes the error branches.
                            String return_code = jsonObject.optString("return_code","SUCCESS");
                            if(return_code.equals("SUCCESS")) {
                                String result_code = jsonObject.optString("result_code","SUCCESS");
                                if(result_code.equals("SUCCESS")) {
                                    // Without WeChat installed no request is sent, although the
                                    // order number has already been stored.
                                    if(!wxApi.isWXAppInstalled()) {
                                        ToastUtil.showError("您尚未安装微信，请安装微信后再试。");
                                    } else {
                                        // Copies the server-signed fields into a PayReq and hands
                                        // it to WeChat; no outcome of sendReq is handled in this
                                        // class.
                                        PayReq req = new PayReq();
                                        req.appId = jsonObject.optString("appid");
                                        req.nonceStr = jsonObject.optString("noncestr");
                                        req.packageValue = jsonObject.optString("package");
                                        req.partnerId = jsonObject.optString("partnerid");
                                        req.prepayId = jsonObject.optString("prepayid");
                                        req.timeStamp = jsonObject.optString("timestamp");
                                        req.sign = jsonObject.optString("sign");
                                        wxApi.sendReq(req);
                                    }
                                } else {
                                    String errDesc = jsonObject.optString("err_code_des","微信支付失败。");
                                    ToastUtil.showError(errDesc);
                                }
                            } else {
                                String errMsg = jsonObject.optString("return_msg","微信支付调用返回错误。");
                                ToastUtil.showError(errMsg);
                            }
                        }
                    }
                } else if(msg.what == 110) {
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    // Index 0 is the order number and index 1 the Alipay order string; "FAIL" or a
                    // missing string means no payment is started.
                    orderNo = jsonArray.optString(0, "");
                    final String payOrder = jsonArray.optString(1, "FAIL");
                    if(!payOrder.equals("FAIL")) {
                        myuser.orderNo = orderNo;
                        final Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(PayDemoActivity.this);
                                // payV2 blocks while the Alipay flow runs, so it must stay off the
                                // main thread; its result map is posted to alipayHandler as what
                                // 1.
                                Map<String, String> result = alipay.payV2(payOrder, true);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                alipayHandler.sendMessage(msg);
                            }
                        };

                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                } else {
                    // Reached only for what values other than 109 and 110; a 109 reply with a
                    // failing status ends silently.
                    ToastUtil.showError("订单异常！");
                }
            }
        }
    };
    /**
     * Handles the what-108 reply to the order query. Index 0 is the trade status, index 1 a fee
     * flag, and indices 2 and 3 two strings passed to the choice dialog.
     */
    public Handler activateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null) {
                String orderNo;
                boolean isActivated =false;
                int feeTotal = 0;
                String OrderCode ="";
                String ContentCode = "";
                if(msg.what == 108) {
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    if(jsonArray!=null) {
                        orderNo = jsonArray.optString(0, "");
                        feeTotal = jsonArray.optInt(1, 0);
                        OrderCode = jsonArray.optString(2, "");
                        ContentCode = jsonArray.optString(3, "");
                        // Any of the three success statuses sets the paid flag to "1" and marks
                        // activation; any other status is treated as a payment problem.
                        if(orderNo.equals("TRADE_SUCCESS") || orderNo.equals("TRADE_FINISHED") ||orderNo.equals("SUCCESS")) {
                            AccountUtil.setPaidFlag(PayDemoActivity.this,"1");
                            ToastUtil.showMessage("已成功激活，感谢您的使用！");
                            isActivated = true;
                        }
                    }
                    // After success, a fee flag of 1 with both strings present opens a rating
                    // choice. Otherwise the user goes to login after 2 s, and a failed activation
                    // goes there after 2.5 s.
                    if(isActivated) {
                        if(feeTotal == 1) {
                            if(!TextUtils.isEmpty(OrderCode) && !TextUtils.isEmpty(ContentCode)) {
                                String[] buttons = new String[2];
                                buttons[0] = "取消";
                                buttons[1] = "去商店好评";
                                ChoiceDialog.showChoice(PayDemoActivity.this, OrderCode, ContentCode, buttons, new ChoiceDialog.ChoiceDialogListener() {
                                    @Override
                                    public void onButtonClicked(Dialog dialog, int which, Object t) {
                                        // Button 1 sets the rating flag and opens rating without
                                        // leaving for login; button 0 or cancelling the dialog
                                        // goes to login after one second.
                                        if(which == 1) {
                                            AccountUtil.setRatingFlag(PayDemoActivity.this,1);
                                            // 跳转去商店好评
                                            AppUtils.rateApp(PayDemoActivity.this);
                                        } else {
                                            navigateToLoginDelayed(1000);
                                        }
                                    }

                                    @Override
                                    public void onCancelDialog(Dialog dialog, Object t) {
                                        navigateToLoginDelayed(1000);
                                    }
                                },false,true,null);
                            } else {
                                navigateToLoginDelayed(2000);
                            }
                        } else {
                            navigateToLoginDelayed(2000);
                        }
                    } else {
                        ToastUtil.showMessage("支付出现问题，请稍后再试。");
                        navigateToLoginDelayed(2500);
                    }
                } else {
                    // A non-108 reply shows a toast and leaves the user on this page, unlike the
                    // other outcomes.
                    ToastUtil.showMessage("支付返回数据出错，请稍后再试。");
                }
            }
        }
    };
    private void navigateToLoginDelayed(int delay) {
        // The Handler binds to the calling thread's looper; every caller here runs on the main
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips everything if the activity has died during the delay. Otherwise it clears
                // the session, finishes all tracked activities and opens LoginActivity.
                if(!AppUtils.isActivityAlive(PayDemoActivity.this)) return;
                AccountUtil.clearSession(PayDemoActivity.this,"");
                MyApplication.getInstance().finishAllActivities();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
        }, delay);
    }

    /**
     * Receives Alipay results posted from the worker thread: what 1 is a payment result and what 2
     * an auth result; other values are ignored.
     */
    public final Handler alipayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResultStatus payResultStatus = new PayResultStatus((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResultStatus.getStatus();
                    // Only status "9000" counts as a finished payment; the user is then asked to
                    // confirm after a 3000 ms wait before the server is queried.
                    if (TextUtils.equals(resultInfo, "9000")) {
                        progressDialog = showWaitDialog("支付结果确认中...",false,null);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Prevents showing dialogs on an activity that finished during the
                                // wait.
                                if(!AppUtils.isActivityAlive(PayDemoActivity.this)) return;
                                if(progressDialog!=null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                ConfirmDialog.showConfirm(PayDemoActivity.this,"支付结果确认","是否完成了支付？",null,"是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Confirming queries the order for myuser.bookId, with the
                                        // reply handled by activateHandler; answering no only
                                        // closes the dialog.
                                        AsyncHttpPost.getInstance(activateHandler).new_aliqueryorder(myuser.bookId);
                                    }
                                }, "否", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            }
                        },3000);

                    } else {
                        // 非“9000”则视为支付未完成，包括用户主动取消支付，或者系统返回的错误
                        ToastUtil.showError("您取消了支付");
                    }

                    break;
                }
                case 2: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    final String resultStatus = authResult.getResultStatus();
                    final String resultInfo = authResult.getResult();
                    // Auth counts as successful only when the status is "9000" and the result code
                    // is "200"; either way the AuthResult text is appended to the message.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(resultInfo, "200")) {
                        showAlertDialog(PayDemoActivity.this,getString(StringRes.payResultSuccess) +authResult);
                    } else {
                        // 其他状态值则为授权失败
                        showAlertDialog(PayDemoActivity.this,getString(StringRes.payResultFailure) + authResult);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Shows a one-button alert; with a null listener the positive button just closes it.
     */
    public static void showAlertDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(StringRes.confirmButton, null)
                .setOnDismissListener(null)
                .show();
    }
}
