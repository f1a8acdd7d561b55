/*
 * Runs the launch screen: it logs the device in, loads the current book, shows its cover, name and
 * grade, then either opens the main screen or offers an app update. Control passes through three
 * main-looper handlers in a fixed chain: initData starts the login request answered by
 * loginHandler, which fills the update fields on myuser and calls loadBook, whose reply reaches
 * bookHandler, which ends in showUpdateDialog. Choosing local update sends a link request to
 * downloadHandler, which hands the link to downloadApk and, once the file is written, installApk.
 * A bad link reply or a failed download closes the dialog and falls back to startMainActivity.
 */
package com.nordetor.dmgzyy.login;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import gallerio.HeaderBinding;

import com.nordetor.dmgzyy.MainActivity;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.book.BookActivity;
import com.nordetor.dmgzyy.datas.bookdatas.Book;
import com.nordetor.dmgzyy.util.AppUtils;
import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.util.LessonData;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.ConfirmDialog;
import com.nordetor.dmgzyy.view.ToastUtil;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import app.resources3.AppResourceIds;
import app.resources3.DrawableIds;
import app.resources3.LayoutRes;

import json.JsonUtil;

/**
 * 启动页：加载当前课本信息并检查更新。
 */
public class LoginActivity extends BaseActivity {
    public HeaderBinding binding;
    public LinearLayout progressLayout;
    public ImageView coverImage;
    public TextView nameText;
    public TextView gradeText;
    /**
     * Assigned only when the update dialog is inflated in showUpdateDialog; both downloadApk
     * callbacks write to it, so the dialog must be built before any download starts.
     */
    public ProgressBar progressBar;
    /**
     * Built in onCreate and used by bookHandler to bind the cover image, stretching it with FIT_XY
     * and showing the failure drawable if loading fails.
     */
    public ImageOptions imageOptions;

    /**
     * Answers the book request made in loadBook. A reply of type HTTP_FUNC_BOOKS carries one
     * positional array; any other message type sends the user to BookActivity instead.
     */
    public Handler bookHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            if (msg.what == AsyncHttpPost.HTTP_FUNC_BOOKS) {
                String bookId;
                JSONArray contentArray = (JSONArray) msg.obj;
                if (contentArray != null) {
                    // Fields are read by position, and some positions are never read. A missing or
                    // wrongly typed entry falls back to 0 or an empty string, so a short array
                    // still builds a Book.
                    int word = contentArray.optInt(0, 0);
                    int kouyu = contentArray.optInt(2, 0);
                    int textbook = contentArray.optInt(3, 0);
                    int tingli = contentArray.optInt(4, 0);
                    int biji = contentArray.optInt(5, 0);
                    int ganhuo = contentArray.optInt(6, 0);
                    int kwjj = contentArray.optInt(7, 0);
                    int jx = contentArray.optInt(8, 0);
                    int erge = contentArray.optInt(9, 0);
                    int video = contentArray.optInt(10, 0);
                    int exer = contentArray.optInt(11, 0);
                    int yinbiao = contentArray.optInt(13, 0);
                    int pindu = contentArray.optInt(14, 0);
                    int word2 = contentArray.optInt(15, 0);
                    int huiben = contentArray.optInt(16, 0);
                    int zimu = contentArray.optInt(17, 0);
                    int tongyao = contentArray.optInt(18, 0);
                    int yufa = contentArray.optInt(19, 0);
                    int booktype = contentArray.optInt(20, 0);
                    String name = contentArray.optString(22, "");
                    String grade = contentArray.optString(23, "");
                    String photo = contentArray.optString(24, "");
                    String photourl = contentArray.optString(25, "");
                    int price = contentArray.optInt(26, 0);
                    int sale_price = contentArray.optInt(27, 0);
                    String ad_info = contentArray.optString(28, "");
                    String detail = contentArray.optString(29, "");
                    int active = contentArray.optInt(33, 0);

                    Book book = new Book();
                    // The book id is taken from myuser.userId rather than from the array, and it
                    // is also the value that saveUserId stores below.
                    bookId = String.valueOf(myuser.userId);
                    book.setId(bookId);
                    book.setGrade(grade);
                    book.setName(name);
                    book.setPhoto(photo);
                    book.setPrice(String.valueOf(price));
                    book.setSale_price(String.valueOf(sale_price));
                    book.setAd_info(ad_info);
                    book.setDetail(detail);
                    // Each has_ flag turns any positive count into 1 and keeps zero or a negative
                    // value unchanged: 7 becomes "1", 0 stays "0", and -1 stays "-1".
                    book.has_word = String.valueOf((word > 0) ? 1 : word);
                    book.has_kouyu = String.valueOf((kouyu > 0) ? 1 : kouyu);
                    book.has_textbook = String.valueOf((textbook > 0) ? 1 : textbook);
                    book.has_tingli = String.valueOf((tingli > 0) ? 1 : tingli);
                    book.has_biji = String.valueOf((biji > 0) ? 1 : biji);
                    book.has_ganhuo = String.valueOf((ganhuo > 0) ? 1 : ganhuo);
                    book.has_kwjj = String.valueOf((kwjj > 0) ? 1 : kwjj);
                    book.has_jx = String.valueOf((jx > 0) ? 1 : jx);
                    book.has_erge = String.valueOf((erge > 0) ? 1 : erge);
                    book.has_shipin = String.valueOf((video > 0) ? 1 : video);
                    book.has_exer = String.valueOf((exer > 0) ? 1 : exer);
                    book.has_yinbiao = String.valueOf((yinbiao > 0) ? 1 : yinbiao);
                    book.has_pindu = String.valueOf((pindu > 0) ? 1 : pindu);
                    book.has_word2 = String.valueOf((word2 > 0) ? 1 : word2);
                    book.has_huiben = String.valueOf((huiben > 0) ? 1 : huiben);
                    book.has_zimu = String.valueOf((zimu > 0) ? 1 : zimu);
                    book.has_tongyao = String.valueOf((tongyao > 0) ? 1 : tongyao);
                    book.has_yufa = String.valueOf((yufa > 0) ? 1 : yufa);
                    book.booktype = booktype;
                    book.photourl = photourl;
                    book.setActive(active > 0);

                    // Persists the id, the whole Book as JSON, and the active flag as "1" or "0"
                    // before the screen is updated.
                    AccountUtil.saveUserId(LoginActivity.this, book.getId());
                    AccountUtil.saveBookInfo(LoginActivity.this, JsonUtil.toJson(book));
                    AccountUtil.saveActive(LoginActivity.this, book.isActive() ? "1" : "0");
                    progressLayout.setVisibility(View.VISIBLE);
                    // 封面图是否已经缓存
                    String photoPath = MyApplication.imageCacheDir + myuser.userId + "_" + book.getPhoto();
                    // A cached cover is expected at imageCacheDir + userId + "_" + photo. When
                    // that file is absent, the image is loaded through the proxy cache's URL for
                    // photourl, with the photo name appended as a filename parameter.
                    if (!new File(photoPath).exists()) {
                        photoPath = MyApplication.getProxyCache().getProxyUrl(book.photourl + "&filename=" + book.getPhoto());
                    }
                    x.image().bind(coverImage, photoPath, imageOptions, null);
                    nameText.setText(book.getName());
                    gradeText.setText(String.format(Locale.getDefault(), "%s", book.getGrade()));

                    // 判断是否需要更新
                    showUpdateDialog();
                } else {
                    // A null array only shows a toast. No navigation follows, so the launch screen
                    // stays open.
                    ToastUtil.show("获取book信息失败！");
                }
            } else {
                Intent intent = new Intent(getApplicationContext(), BookActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * Receives the reply to the getURL request sent by the local-update button; only
     * HTTP_FUNC_GETURL messages are handled. Element 0 is the download link. An empty link, a null
     * array, or a Download folder that cannot be created each close the dialog and open the main
     * screen.
     */
    public Handler downloadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            if (msg.what == AsyncHttpPost.HTTP_FUNC_GETURL) {

                JSONArray array = (JSONArray) msg.obj;
                if (array != null) {
                    String json = array.optString(0, "");
                    if (!TextUtils.isEmpty(json)) {
                        File dir = getExternalFilesDir("Download");
                        if (!dir.exists()) {
                            // 创建失败
                            if (!dir.mkdirs()) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                startMainActivity();
                                return;
                            }
                        }
                        // The APK is written to the app's external Download folder under
                        // myuser.apkName, which is the same file installApk opens later.
                        File file = new File(dir, myuser.apkName);
                        downloadApk(json, file.getAbsolutePath());
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        startMainActivity();
                    }
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    startMainActivity();
                }
            }
        }
    };

    /**
     * Finishing here keeps the launch screen off the back stack, so Back from the main screen does
     * not return to it.
     */
    public final void startMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * myuser.updateType comes from the login reply. A value of 0 or less skips the dialog and
     * opens the main screen after two seconds. Any positive value shows the dialog, and a value of
     * 2 also makes Cancel quit the app.
     */
    public final void showUpdateDialog() {
        if (myuser.updateType > 0) {
            // 有新版本需要更新
            View dialogView = View.inflate(LoginActivity.this, LayoutRes.UPDATE_DIALOG, null);
            this.progressBar = dialogView.findViewById(AppResourceIds.UPDATE_PROGRESS);
            // A maximum of 100 matches the setProgress(100) that downloadApk writes when the file
            // is complete.
            progressBar.setMax(100);
            TextView contentTextView = dialogView.findViewById(AppResourceIds.UPDATE_CONTENT);
            contentTextView.setText(myuser.updateContent);

            // 使用浏览器或本地更新
            dialog = ConfirmDialog.create(LoginActivity.this, "新版本更新", null, dialogView, "本地更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Requests the download link for myuser.apkName; the reply is handled by
                    // downloadHandler.
                    AsyncHttpPost.getInstance(downloadHandler).getURL(myuser.apkName);
                }
            }, "浏览器更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Uri renewUri = Uri.parse("https://app.example/Ufiles/wxlink?appid=com.nordetor.dmgzyy&source=com.nordetor.dmgzyy");
                    Intent intent = new Intent(Intent.ACTION_VIEW, renewUri);
                    // Checks that some activity can open the link before starting it, so a device
                    // without a browser gets a toast instead of an ActivityNotFoundException.
                    if (MyApplication.getInstance().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                        ToastUtil.show("您的系统没有可用浏览器。");
                    } else {
                        startActivity(intent);
                    }
                    dialogInterface.dismiss();
                    // Whether or not a browser was found, the activity finishes and the whole app
                    // exits.
                    finish();
                    MyApplication.getInstance().exit();
                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // 延时一秒
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed task first checks that the activity is still alive,
                            // because the user may leave during the one-second wait.
                            if (!AppUtils.isActivityAlive(LoginActivity.this)) {
                                return;
                            }
                            // 强制更新时，退出应用
                            if (myuser.updateType == 2) {
                                finish();
                                MyApplication.getInstance().exit();
                            } else {
                                // 进入主页面
                                startMainActivity();
                            }
                        }
                    }, 1000);

                }
            }, true, false);
            dialog.show();
        } else {
            // 延时两秒
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Same liveness check as in the cancel path, here guarding the two-second
                    // delay before the main screen opens.
                    if (!AppUtils.isActivityAlive(LoginActivity.this)) {
                        return;
                    }
                    // 进入主页面
                    startMainActivity();
                }
            }, 2000);
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        super.initData();

        // Resets the saved login state to 0 before starting device login; the reply arrives in
        // loginHandler.
        AccountUtil.saveLoginState(this, 0);
        AsyncHttpPost.getInstance(loginHandler).transform_login();
    }

    /**
     * Device login: keeps the server's user id (which every later request carries) and the update
     * information, then loads the current book.
     */
    public Handler loginHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            JSONArray login = (JSONArray) msg.obj;
            // Only message type 97 whose first element is positive is accepted. Anything else
            // shows a toast and returns, which leaves the launch screen open with no navigation.
            if (msg.what != 97 || login == null || login.optInt(0, 0) <= 0) {
                ToastUtil.show("登录失败！");
                return;
            }
            // Element 0 is the user id, which is also stored as "UserID" in private preferences.
            // Elements 1 to 3 are the update type, the update text and the APK file name, and
            // showUpdateDialog and installApk read these later.
            MyApplication.m_User.m_ID = login.optInt(0, 0);
            getSharedPreferences("kaouyu", MODE_PRIVATE).edit().putInt("UserID", MyApplication.m_User.m_ID).apply();
            myuser.updateType = login.optInt(1, 0);
            myuser.updateContent = login.optString(2, "");
            myuser.apkName = login.optString(3, "");
            loadBook();
        }
    };

    public final void loadBook() {
        // Without a positive myuser.userId no request is sent, and BookActivity opens instead.
        if (myuser.userId > 0) {
            AsyncHttpPost.getInstance(bookHandler).new_books(myuser.userId);
        } else {
            Intent intent = new Intent(getApplicationContext(), BookActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 依赖注入View
     */
    @Override
    public void injectView() {
        super.injectView();
        binding = HeaderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The bound views come from the generated layout binding: topLayout is the progress area,
        // logoImage the cover, nameText the name and descText the grade.
        this.progressLayout = binding.topLayout;
        this.coverImage = binding.logoImage;
        this.nameText = binding.nameText;
        this.gradeText = binding.descText;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the code downloadApk passes to requestPermission. A successful return
        // installs the downloaded APK; any other result only shows a toast.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                installApk();
            } else {
                Toast.makeText(this, "获取权限失败，无法更新。", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isActivityValid fails, onCreate returns before imageOptions is built.
        if (!isActivityValid()) {
            return;
        }

        imageOptions = (new ImageOptions.Builder()).setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(DrawableIds.FAILURE_IMAGE)
                .build();
    }

    /**
     * 事件监听器
     */
    @Override
    public void setListener() {
        super.setListener();
    }

    /**
     * 下载APK到指定路径
     */
    public final void downloadApk(String url, final String path) {
        LessonData task = new LessonData(new LessonData.Callback() {
            @Override
            public void onResult(String pathInfo) {
                // LessonData reports the finished path through onResult. A result equal to the
                // requested path counts as success; any other result, or a missing file, closes
                // the dialog and opens the main screen.
                if (path.equals(pathInfo)) {
                    File file = new File(path);
                    if (!file.exists()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // 进入主页面
                        startMainActivity();
                    } else {
                        progressBar.setProgress(100);
                        // 8.0到10需要检查安装权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            // From API 26 up to but not including 30, installing requires the
                            // install-unknown-apps permission. requestPermission is called with
                            // code 2, and installApk runs only if the first result is granted.
                            if (!getPackageManager().canRequestPackageInstalls()) {
                                requestPermission(2, new PermissionCallback() {
                                    @Override
                                    public void permissionResult(int requestCode, @NonNull int[] grantResults) {
                                        if (requestCode == 2) {
                                            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                                installApk();
                                            } else {
                                                Toast.makeText(LoginActivity.this, "没有安装权限，无法更新App。", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }, Manifest.permission.REQUEST_INSTALL_PACKAGES);
                            } else {
                                installApk();
                            }
                        } else {
                            installApk();
                        }
                    }
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // 进入主页面
                    startMainActivity();
                }

            }

            @Override
            public void onProgress(Integer... progress) {
                // Only the first progress value is used, and it is written straight to the
                // dialog's bar.
                progressBar.setProgress(progress[0]);
            }
        });
        // Each call creates a new cached thread pool and passes the url and the target path as the
        // task's two arguments.
        task.executeOnExecutor(Executors.newCachedThreadPool(), url, path);
    }

    /**
     * 安装apk文件
     */
    public final void installApk() {
        // Rebuilds the same path that downloadHandler used, so it relies on myuser.apkName staying
        // unchanged since the download.
        File dir = getExternalFilesDir("Download");
        File file = new File(dir, myuser.apkName);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 文件路径
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            uri = Uri.parse("file://" + file.getAbsolutePath());
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(LoginActivity.this, "com.nordetor.dmgzyy.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        }
        if (uri == null) {
            return;
        }
        // 文件格式
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // 开启新的页面
        startActivity(intent);
        // 延时三秒
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!AppUtils.isActivityAlive(LoginActivity.this)) {
                    return;
                }
                // Three seconds after starting the installer, this app's own process is killed if
                // the activity is still alive, while the installer started as a new task stays on
                // screen.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 3000);
    }
}
