/*
 * Lists the spoken-practice units of the user's current book, each with a picture, and opens
 * HomeKouyuActivity for the unit that is tapped. onCreate builds the image options, sets the title
 * and requests the units with AsyncHttpPost for myuser.m_CurBookid. The reply reaches unitsHandler
 * on the main thread, which maps each JSON row to a Unit and installs ListImgAdapter. Each row's
 * click passes the unit id and name as the unit_id and unit_name extras that HomeKouyuActivity
 * reads.
 */
package com.nordetor.dmgzyy.kouyu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.nordetor.dmgzyy.BaseActivity;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.application.NewUserInfo;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.ToastMaker;
import com.nordetor.dmgzyy.word.Unit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 口语指导（单元列表）
 */

@ContentView(R.layout.activity_word_unit)
public class KouyuUnitActivity extends BaseActivity {
    @ViewInject(R.id.listview)
    ListView listview;
    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    /**
     * Shared user object; m_CurBookid selects which book's units are requested and is stamped on
     * each Unit.
     */
    private final NewUserInfo myuser = MyApplication.m_User;
    /**
     * Built once in onCreate and shared by the image load of every row.
     */
    ImageOptions imageOptions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Thumbnails are decoded at 120 dp square with 5 dp rounded corners and center-cropped;
        // the launcher icon serves as both the placeholder and the failure image.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.ic_launcher).setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        title_tv.setText("口语指导");
        // The book id is sent as a string, and the results arrive later on unitsHandler.
        AsyncHttpPost.getInstance(unitsHandler).spokenunit(String.valueOf(myuser.m_CurBookid));
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)//解决状态栏和布局重叠问题
                .keyboardEnable(true).init();//解决软键盘与底部输入框冲突问题
    }

    @Override
    protected void setListener() {
        super.setListener();

        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Runs on the main looper so the ListView can be updated directly.
     */
    Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case AsyncHttpPost.HTTP_FUNC_SPOKENUNIT:
                        JSONArray data_json = (JSONArray) msg.obj;
                        if (data_json != null) {
                            ArrayList<Unit> lists = new ArrayList<>();
                            for (int i = 0; i < data_json.length(); i++) {
                                Unit unit = new Unit();
                                // Each row holds the numeric unit id at index 0, the name at 1,
                                // the image file name at 5 and the image URL at 6. Missing values
                                // become 0 or an empty string, and the id is stored in string
                                // form, so 7 becomes "7".
                                JSONArray tmp = data_json.optJSONArray(i);

                                int id = tmp.optInt(0, 0);
                                String name = tmp.optString(1, "");
                                String photo = tmp.optString(5, "");
                                String photourl = tmp.optString(6, "");
                                unit.setId(String.valueOf(id));
                                unit.setBook_id(String.valueOf(myuser.m_CurBookid));
                                unit.setName(name);
                                unit.setPhoto(photo);
                                unit.photourl = photourl;
                                lists.add(unit);
                            }

                            // An empty or null reply leaves the list unchanged and shows no
                            // message; only a different message code produces the error toast.
                            if (lists.size() > 0) {
                                //适配数据
                                listview.setAdapter(new ListImgAdapter(getBaseContext(), lists));
                            }
                        }
                        break;

                    default:
                        ToastMaker.showShortToast("获取口语指导信息出错！");
                        break;
                }
            }
        }
    };


    /**
     * Binds Unit rows to word_unit_list_item2 and uses a TextViewTag holder for recycled rows.
     */
    private class ListImgAdapter extends BaseListAdapter<Unit> {

        public ListImgAdapter(Context context, ArrayList<Unit> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View covertView, ViewGroup viewGroup) {

            TextViewTag textViewTag;
            // View lookups happen only when a row is inflated; recycled rows reuse the views held
            // in the tag.
            if (covertView == null) {

                covertView = layoutInflater.inflate(R.layout.word_unit_list_item2, viewGroup, false);
                ImageView iv = (ImageView) covertView.findViewById(R.id.iv);
                TextView tv = (TextView) covertView.findViewById(R.id.tv);
                LinearLayout linearLayout = (LinearLayout) covertView.findViewById(R.id.lock_ll);
                LinearLayout ll = (LinearLayout) covertView.findViewById(R.id.ll);

                textViewTag = new TextViewTag(tv,iv,linearLayout,ll);
                covertView.setTag(textViewTag);
            } else {
                textViewTag = (TextViewTag) covertView.getTag();
            }

            {
                final Unit thisunit = datas.get(i);

                // The image URL is built like the video URLs: the remote URL plus "&filename=" and
                // the file name, routed through the application proxy.
                String proxyUrl = MyApplication.getProxy().getProxyUrl(thisunit.photourl + "&filename=" + thisunit.getPhoto());

                // Loads the picture asynchronously into the row's ImageView with the shared
                // options.
                x.image().bind(textViewTag.imageView, proxyUrl, imageOptions, null);

                textViewTag.textView.setText(thisunit.getName());
                // Units are not locked in this adapter; the lock overlay is hidden on every bind.
                textViewTag.lockLLayout.setVisibility(View.GONE);

                // Only the ll area is clickable, not the whole row; the listener is rebound on
                // each bind so a recycled row opens its current unit.
                textViewTag.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The extras set here are the ones HomeKouyuActivity.onCreate reads for
                        // its request and title.
                        Intent intent = new Intent(getApplicationContext(), HomeKouyuActivity.class);
                        intent.putExtra("unit_id", thisunit.getId());
                        intent.putExtra("unit_name", thisunit.getName());

                        startActivity(intent);
                    }
                });
            }
            return covertView;
        }
    }

    /**
     * Holder for a unit row: the name, the picture, the lock overlay and the clickable area.
     */
    public static class TextViewTag {
        protected TextView textView;
        protected ImageView imageView;
        protected LinearLayout lockLLayout;
        protected LinearLayout ll;

        public TextViewTag(TextView textView, ImageView imageView, LinearLayout lockLLayout, LinearLayout ll) {
            this.textView = textView;
            this.imageView = imageView;
            this.lockLLayout = lockLLayout;
            this.ll = ll;
        }
    }

}
