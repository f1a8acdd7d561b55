/*
 * Builds the personal center screen: an account header, a version label, a menu list whose entries
 * depend on two login flags, and, when myuser.isLoggedIn is false, a one-row list showing a QR
 * code image. injectView inflates the layout and copies its views into the public fields, initData
 * fills them and builds the adapters, and setListener wires the buttons. Menu rows open an
 * activity by class name, a URL in a browser, a signed download link, or a WeChat share, chosen in
 * that order. The clickCount field is shared by the version label, the menu rows and onResume, and
 * counts hidden taps.
 */
package com.nordetor.dmgzyy.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gallerio.DetailPanelBinding;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.util.AppUtils;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.ConfirmDialog;
import com.nordetor.dmgzyy.view.ListViewForScrollView;
import com.nordetor.dmgzyy.view.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import common.Constants;
import app.text.StringHolder;
import app.resources3.AppResourceIds;
import app.resources3.DrawableIds;
import app.resources3.LayoutRes;
import app.resources3.StringRes;
import qrcode.QrCodeUtils;
import statusbar.StatusBarUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The view fields stay null until injectView assigns them from the binding, so initData,
 * setListener and initImmersionBar read them only after that assignment.
 */
public class HomeMyActivity extends BaseActivity {
    public ListViewForScrollView qrList;
    public ListViewForScrollView menuList;
    public Button logoutButton;
    public Button cancelAccountButton;
    public ImageView avatarView;
    public TextView accountView;
    public LinearLayout backLayout;
    public TextView titleView;
    public TextView versionView;
    public DetailPanelBinding binding;
    /**
     * Counts taps on the version label toward the hidden shortcut. Three places reset it: reaching
     * seven, onResume, and any menu row click.
     */
    public int clickCount;

    /**
     * Fills the header and builds both lists. The local isLogged comes from AccountUtil, but the
     * update row and the QR list test myuser.isLoggedIn instead, so the two flags can give
     * different layouts.
     */
    @Override
    public void initData() {
        super.initData();
        titleView.setText("个人中心");
        versionView.setText(String.format(Locale.getDefault(), "版本：%s  V%s", "com.nordetor.dmgzyy", "1.0.6"));

        // Tapping the version label seven times opens the app market page
        versionView.setOnClickListener(v -> {
            clickCount++;
            // Uses >= rather than ==, so the count triggers at seven and is then reset to zero. A
            // menu click after six taps also resets it, so seven taps must come without one in
            // between.
            if (clickCount >= 7) {
                Intent intent = new Intent(this, AppMarketActivity.class);
                startActivity(intent);
                clickCount = 0;
            }
        });

        boolean isLogged = AccountUtil.getLoginState(this) == 1;
        avatarView.setImageResource(DrawableIds.appLogo);
        // Combines the user id and device code into one label. For example, userId 12 and
        // deviceCode "AB" give "E12-BAB".
        String accountText = "E" + myuser.userId + "-B" + myuser.deviceCode;
        accountView.setText(accountText);

        // The list order sets the row order. When isLogged is false and myuser.isLoggedIn is
        // false, there are ten rows: activate, orders, relogin, settings, clear cache, agreement,
        // privacy, contact, update and share. Otherwise only the five rows from settings to
        // contact are certain.
        ArrayList menuItems = new ArrayList();
        if (!isLogged) {
            model.MenuItem activateItem = new model.MenuItem();
            activateItem.setTitle("APP激活");
            activateItem.setSubtitle("");
            activateItem.setClassName("com.nordetor.dmgzyy.alipay.PayDemoActivity");
            activateItem.setIconRes(DrawableIds.activateIcon);
            menuItems.add(activateItem);
        }
        if (!isLogged) {
            model.MenuItem ordersItem = new model.MenuItem();
            ordersItem.setTitle("我的订单");
            ordersItem.setSubtitle("");
            ordersItem.setClassName("com.nordetor.dmgzyy.user.UserOrderActivity");
            ordersItem.setIconRes(DrawableIds.ordersIcon);
            menuItems.add(ordersItem);

            model.MenuItem reloginItem = new model.MenuItem();
            reloginItem.setTitle("重新登录");
            reloginItem.setSubtitle("");
            reloginItem.setClassName("com.nordetor.dmgzyy.login.ReloginActivity");
            reloginItem.setIconRes(DrawableIds.reloginIcon);
            menuItems.add(reloginItem);
        }
        model.MenuItem settingsItem = new model.MenuItem();
        settingsItem.setTitle("用户设置");
        settingsItem.setSubtitle("");
        settingsItem.setClassName("com.nordetor.dmgzyy.set.SettingsActivity");
        settingsItem.setIconRes(DrawableIds.settingsIcon);
        menuItems.add(settingsItem);
        model.MenuItem clearItem = new model.MenuItem();
        clearItem.setTitle("清除缓存");
        clearItem.setSubtitle("");
        clearItem.setClassName("com.nordetor.dmgzyy.set.ClearActivity");
        clearItem.setIconRes(DrawableIds.clearIcon);
        menuItems.add(clearItem);

        model.MenuItem agreementItem = new model.MenuItem();
        agreementItem.setTitle("用户服务协议");
        agreementItem.setSubtitle("");
        agreementItem.setClassName("com.nordetor.dmgzyy.user.UserXieyiActivity");
        agreementItem.setIconRes(DrawableIds.agreementIcon);
        menuItems.add(agreementItem);
        model.MenuItem privacyItem = new model.MenuItem();
        privacyItem.setTitle("用户隐私政策");
        privacyItem.setSubtitle("");
        privacyItem.setClassName("com.nordetor.dmgzyy.user.UserYinsiActivity");
        privacyItem.setIconRes(DrawableIds.privacyIcon);
        menuItems.add(privacyItem);
        model.MenuItem contactItem = new model.MenuItem();
        contactItem.setTitle("联系我们");
        contactItem.setSubtitle("");
        contactItem.setClassName("com.nordetor.dmgzyy.aboutus.ContactUsActivity");
        contactItem.setIconRes(DrawableIds.contactIcon);
        menuItems.add(contactItem);
        // The update row and the share row get no class name. Their clicks are told apart later by
        // exact title text, so renaming either title changes which branch runs.
        if (!myuser.isLoggedIn) {
            model.MenuItem updateItem = new model.MenuItem();
            updateItem.setTitle("下载更新");
            updateItem.setSubtitle("");
            updateItem.setIconRes(DrawableIds.updateIcon);
            menuItems.add(updateItem);
        }
        if (!isLogged) {
            model.MenuItem shareItem = new model.MenuItem();
            shareItem.setTitle("推荐给朋友");
            shareItem.setSubtitle("");
            shareItem.setIconRes(DrawableIds.recommendIcon);
            menuItems.add(shareItem);
        }
        // The adapter keeps the raw list, and row position maps directly to item index.
        MenuAdapter adapter = new MenuAdapter(this, menuItems);
        menuList.setAdapter(adapter);

        // The QR file is written here before the adapter is set, because AppQrAdapter reads the
        // image from the same path when it draws the row.
        if (!myuser.isLoggedIn) {
            ArrayList qrItems = new ArrayList();
            StringHolder qrItem = new StringHolder();
            qrItem.setSecondText(getString(StringRes.appName) + "App");
            qrItem.setFirstText("");
            try {
                // The QR code image is generated once and cached in the files directory
                String qrPath = getApplicationContext().getFilesDir() + "/img_appqcode.jpg";
                File qrFile = new File(qrPath);
                // The image is made only when the file is missing and createNewFile succeeds, so
                // later visits reuse the cached JPEG. An IOException is printed and the list is
                // still shown.
                if (!qrFile.exists()) {
                    if (qrFile.createNewFile()) {
                        Bitmap qrBitmap = QrCodeUtils.createQrCode(
                                "https://app.appservice.example/Ufiles/wxlink?appid=com.nordetor.dmgzyy&source=com.nordetor.dmgzyy",
                                300, 0xFF000000,
                                BitmapFactory.decodeResource(getResources(), DrawableIds.appLogo));
                        FileOutputStream fileOutputStream = new FileOutputStream(qrFile);
                        qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The list holds a single StringHolder, so exactly one QR row is drawn. Only its
            // second text is displayed.
            qrItems.add(qrItem);
            AppQrAdapter qrAdapter = new AppQrAdapter(this, qrItems);
            qrList.setAdapter(qrAdapter);
        }
    }

    /**
     * Places the status bar view against the header toolbar, which depends on the binding already
     * being inflated.
     */
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        StatusBarUtil.setStatusBarView(this, binding.header.rootToolbar);
    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * Inflates the layout and sets it as the content view, then aliases binding views into named
     * fields that the rest of the class uses.
     */
    @Override
    public void injectView() {
        super.injectView();
        binding = DetailPanelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        logoutButton = binding.primaryButton;
        cancelAccountButton = binding.secondaryButton;
        menuList = binding.itemList;
        qrList = binding.secondList;
        backLayout = binding.header.headerLayout;
        titleView = binding.header.subtitleView;
        avatarView = binding.icon;
        accountView = binding.label;
        versionView = binding.footer;
    }

    /**
     * Clears the hidden tap counter, so taps from before the screen was left do not count toward
     * the seven.
     */
    @Override
    public void onResume() {
        super.onResume();
        clickCount = 0;
    }

    /**
     * Logout asks for confirmation and then exits the app. Cancel account clears account data
     * first and exits afterwards. Both dismiss the dialog before acting.
     */
    @Override
    public void setListener() {
        super.setListener();
        logoutButton.setOnClickListener(v -> {
            ConfirmDialog.create(HomeMyActivity.this,
                    "退出App", "确定要退出吗",
                    null,
                    "确定", (dialog1, which) -> {
                        dialog1.dismiss();
                        MyApplication.getInstance().exitApp();
                    },
                    "取消", (dialog2, which) -> dialog2.dismiss()).show();
        });
        cancelAccountButton.setOnClickListener(v -> {
            ConfirmDialog.create(HomeMyActivity.this,
                    "注销账号",
                    "将删除用户所有信息及学习激活记录等，并退出应用，确定要注销账号吗",
                    null,
                    "确定", (dialog1, which) -> {
                        dialog1.dismiss();
                        AccountUtil.logout(HomeMyActivity.this);
                        // Waits one second after AccountUtil.logout before exiting. The exit is
                        // skipped if the activity is no longer alive when the delay ends.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!AppUtils.isActivityAlive(HomeMyActivity.this)) {
                                    return;
                                }
                                MyApplication.getInstance().exitApp();
                            }
                        }, 1000L);
                    },
                    "取消", (dialog2, which) -> dialog2.dismiss()).show();
        });
        // The header layout acts as the back button and only finishes this activity.
        backLayout.setOnClickListener(v -> finish());
    }

    /**
     * Adapter for the main menu. It shares ItemHolder with AppQrAdapter, and each row's click
     * listener dispatches on the MenuItem fields.
     */
    public class MenuAdapter extends BaseListAdapter {
        @Override
        public long getItemId(int position) {
            return position;
        }

        public MenuAdapter(Context context, ArrayList dataList) {
            super(context, dataList);
        }

        /**
         * Reuses convertView when one is supplied. The holder stored in its tag avoids repeated
         * findViewById calls, so each row inflates its layout only once.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemHolder itemHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(LayoutRes.menuItemLayout, parent, false);
                TextView titleText = convertView.findViewById(AppResourceIds.titleId);
                TextView subtitleText = convertView.findViewById(AppResourceIds.subtitleId);
                TextView tagText = convertView.findViewById(AppResourceIds.tagId);
                ImageView iconView = convertView.findViewById(AppResourceIds.iconId);
                itemHolder = new ItemHolder(titleText, subtitleText, tagText, iconView);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) convertView.getTag();
            }
            final model.MenuItem menuItem = (model.MenuItem) datas.get(position);
            itemHolder.titleText.setText(menuItem.getTitle());
            itemHolder.subtitleText.setText(menuItem.getSubtitle());
            // Both branches set text and visibility, because a recycled row may still show a tag
            // from an earlier item. A null or empty tag hides the view.
            if (menuItem.getTag() != null && !menuItem.getTag().equals("")) {
                itemHolder.tagText.setText(menuItem.getTag());
                itemHolder.tagText.setVisibility(View.VISIBLE);
            } else {
                itemHolder.tagText.setText("");
                itemHolder.tagText.setVisibility(View.GONE);
            }
            itemHolder.iconView.setImageResource(menuItem.getIconRes());
            // A new listener is set on each bind, so it always refers to the item now at this
            // position and not the one the view first showed.
            convertView.setOnClickListener(v -> {
                clickCount = 0;
                try {
                    Intent intent;
                    // Checks run in a fixed order: a non-empty class name, then a non-empty URL,
                    // then the exact titles. The first match returns, so an item with both a class
                    // name and a URL opens only the activity.
                    if (menuItem.getClassName() != null && !menuItem.getClassName().equals("")) {
                        Class clazz = Class.forName(menuItem.getClassName());
                        intent = new Intent(HomeMyActivity.this, clazz);
                        startActivity(intent);
                        return;
                    }
                    if (menuItem.getUrl() != null && !menuItem.getUrl().equals("")) {
                        Uri uri = Uri.parse(menuItem.getUrl());
                        intent = new Intent("android.intent.action.VIEW", uri);
                        // Resolves which activities can handle the VIEW intent. An empty result
                        // shows a toast instead of calling startActivity, which avoids an
                        // ActivityNotFoundException when no browser is installed.
                        List list = MyApplication.getInstance().getPackageManager().queryIntentActivities(intent, 65536);
                        if (list.isEmpty()) {
                            ToastUtil.show("您的系统没有可用浏览器。");
                            return;
                        }
                        startActivity(intent);
                        return;
                    }
                    // Builds the update request from fixed app fields plus the user id, a Unix
                    // time in seconds and a random six-character nonce. These fields are passed to
                    // AppUtils.buildSignedQuery.
                    if (menuItem.getTitle().equals("下载更新")) {
                        String randomStr = AppUtils.randomString(6);
                        HashMap hashMap = new HashMap();
                        hashMap.put("innerversion", "10000600");
                        hashMap.put("appid", "com.nordetor.dmgzyy");
                        hashMap.put("userid", String.valueOf(myuser.userId));
                        hashMap.put("appversion", String.valueOf(100006));
                        hashMap.put("api", "3");
                        // Turns milliseconds into whole seconds. For example, 5,999 ms becomes 5,
                        // because the long division truncates before the int cast.
                        hashMap.put("time", String.valueOf((int) (System.currentTimeMillis() / 1000L)));
                        hashMap.put("funcid", String.valueOf(99));
                        hashMap.put("nonce", randomStr);
                        // Starts empty, so if signing throws, the browser opens the bare download
                        // path with no query appended.
                        String query = "";
                        try {
                            query = AppUtils.buildSignedQuery(hashMap, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Uri uri = Uri.parse("https://app.appservice.example/v3/Ufiles/downloadmax" + query);
                        intent = new Intent("android.intent.action.VIEW", uri);
                        List list = MyApplication.getInstance().getPackageManager().queryIntentActivities(intent, 65536);
                        if (list.isEmpty()) {
                            ToastUtil.show("您的系统没有可用浏览器。");
                            return;
                        }
                        startActivity(intent);
                        return;
                    }
                    // Registers the app id, then sends a webpage message to a WeChat chat session.
                    // No result is checked here, and a fresh share code is stored on myuser before
                    // each send.
                    if (menuItem.getTitle().equals("推荐给朋友")) {
                        IWXAPI api = WXAPIFactory.createWXAPI(HomeMyActivity.this, Constants.WX_APP_ID, true);
                        api.registerApp(Constants.WX_APP_ID);
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = "https://mp.weixin.qq.com/s/-r0iJJa9q8-tS3EFKCYskA";
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = "推荐下载 ";
                        msg.description = "推荐下载" + getString(StringRes.appName) + "App";
                        // Scales the logo to 96 by 96 for the thumbnail. Passing true to
                        // toPngBytes recycles this scaled copy once it has been encoded.
                        Bitmap thumb = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(HomeMyActivity.this.getResources(),
                                DrawableIds.appLogo), 96, 96, true);
                        msg.thumbData = toPngBytes(thumb, true);
                        myuser.shareCode = "Share" + AppUtils.randomString(8);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = appendTimestamp("webpage");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        api.sendReq(req);
                    }
                } catch (ClassNotFoundException ex) {
                    ex.printStackTrace();
                }
            });
            return convertView;
        }

        /**
         * Encodes the bitmap as PNG at quality 100 and optionally recycles it. After recycling,
         * the caller must not draw the bitmap again. A failure to close the stream is printed, and
         * the bytes already captured are still returned.
         */
        public final byte[] toPngBytes(Bitmap bitmap, boolean shouldRecycle) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            if (shouldRecycle) {
                bitmap.recycle();
            }
            byte[] data = os.toByteArray();
            try {
                os.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return data;
        }

        /**
         * Makes a transaction id from the prefix and the current milliseconds. For example,
         * "webpage" at 1234 ms gives "webpage1234", and a null prefix gives just "1234".
         */
        public final String appendTimestamp(String prefix) {
            if (prefix == null) {
                return String.valueOf(System.currentTimeMillis());
            } else {
                return prefix + System.currentTimeMillis();
            }
        }
    }

    /**
     * Adapter for the QR list. It shows the holder's second text as the title and the cached QR
     * file as the icon.
     */
    public class AppQrAdapter extends BaseListAdapter {

        @Override
        public long getItemId(int position) {
            return position;
        }

        public AppQrAdapter(Context context, ArrayList arrayList) {
            super(context, arrayList);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ItemHolder viewHolder;
            if (view == null) {
                view = layoutInflater.inflate(LayoutRes.qrItemLayout, viewGroup, false);
                TextView titleText = (TextView) view.findViewById(AppResourceIds.titleId);
                TextView subtitleText = (TextView) view.findViewById(AppResourceIds.subtitleId);
                TextView tagText = (TextView) view.findViewById(AppResourceIds.tagId);
                ImageView iconView = (ImageView) view.findViewById(AppResourceIds.iconId);
                viewHolder = new ItemHolder(titleText, subtitleText, tagText, iconView);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ItemHolder) view.getTag();
            }
            StringHolder stringHolder = (StringHolder) datas.get(i);
            viewHolder.titleText.setText(stringHolder.getSecondText());
            // Decodes the cached file on each bind, with no bitmap cache. If the file was never
            // written, decodeFile returns null and the icon is left empty.
            String qrPath = HomeMyActivity.this.getApplicationContext().getFilesDir() + "/img_appqcode.jpg";
            viewHolder.iconView.setImageBitmap(BitmapFactory.decodeFile(qrPath));
            return view;
        }
    }

    /**
     * A static holder that does not keep a reference to the activity. It stores the four row views
     * that both adapters bind, and AppQrAdapter leaves subtitle and tag unset.
     */
    public static class ItemHolder {
        public TextView titleText;
        public TextView subtitleText;
        public TextView tagText;
        public ImageView iconView;

        public ItemHolder(TextView titleText, TextView subtitleText, TextView tagText, ImageView iconView) {
            this.titleText = titleText;
            this.subtitleText = subtitleText;
            this.tagText = tagText;
            this.iconView = iconView;
        }

    }
}
