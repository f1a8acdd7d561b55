/*
 * Shows the units of the user's current book and opens one for dictation. onCreate sets up the
 * image options and sends a units request with the book id; the reply reaches unitsHandler on the
 * main thread. For message code 130, the handler turns the JSONArray rows into Unit objects and
 * gives them to ListImgAdapter. The adapter binds each row's image, name and lock overlay, and its
 * click handler sends locked rows to PayDemoActivity. Open rows store the unit in DataSave and
 * start LWordListActivity.
 */
package com.nordetor.dmgzyy.listen;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.nordetor.dmgzyy.BaseActivity;
import com.nordetor.dmgzyy.DataSave;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.adpter.SimpleBaseAdapter;
import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.application.NewUserInfo;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.util.SharedUtils;
import com.nordetor.dmgzyy.view.ToastMaker;
import com.nordetor.dmgzyy.word.Unit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_word_unit)
public class LWordUnitActivity extends BaseActivity {

    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;

    /**
     * This is the user object held by MyApplication when the activity is constructed; its
     * m_CurBookid is used both for the request and for each Unit's book id.
     */
    private final NewUserInfo myuser = MyApplication.m_User;


    @ViewInject(R.id.gridView)
    GridView gridView;
    /**
     * Built in onCreate before the request goes out, so it already exists when the reply binds
     * rows that use it.
     */
    ImageOptions imageOptions;
    @ViewInject(R.id.listview)
    ListView listview;
    //列表项的控件缓存，避免重复查找控件
    public class TextViewTag {
        protected TextView textView;
        protected ImageView imageView;
        protected LinearLayout lockLLayout;
        /**
         * The row area that takes clicks in getView.
         */
        protected LinearLayout ll;

        public TextViewTag(TextView textView, ImageView imgeView, LinearLayout lockll, LinearLayout lear) {
            this.textView = textView;
            this.imageView = imgeView;
            this.lockLLayout = lockll;
            this.ll = lear;
        }
    }
    /**
     * Passed to x.image().bind for each row. All its methods are empty, so the loading and failure
     * images come only from imageOptions.
     */
    public class CustomBitmapLoadCallBack implements Callback.ProgressCallback<Drawable> {

        private final TextViewTag holder;

        public CustomBitmapLoadCallBack(TextViewTag holder) {
            this.holder = holder;
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onSuccess(Drawable result) {

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Images are 120 dp squares with 5 dp corners, center-cropped, and show the launcher icon
        // while loading and when loading fails.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        title_tv.setText("听写助手");

        // The book id goes out as a string; there is no return value, because the result comes
        // back as a message to unitsHandler.
        AsyncHttpPost.getInstance(unitsHandler).wordunits( String.valueOf(myuser.m_CurBookid));
    }


    @Override
    protected void initView() {
        super.initView();
    }
    @Override
    protected void initImmersionBar() {
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.titleBar(R.id.toolbar)
                .keyboardEnable(true).init();
    }
    @Override
    protected void setListener() {
        super.setListener();
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Bound to the main looper, so setAdapter and the toast run on the UI thread.
     */
    Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // Only code 130 is read as a unit array; any other code shows the error toast.
                if (msg.what == 130) {
                    JSONArray reJson = (JSONArray) msg.obj;
                    // A null array ends handling with no toast and no adapter.
                    if (reJson != null) {
                        ArrayList<Unit> datas = new ArrayList<Unit>();

                        for (int ii = 0; ii < reJson.length(); ii++) {
                            Unit ww = new Unit();
                            // Each element is itself a positional array. Only index 1 (unit id), 2
                            // (name), 12 (photo file name) and 13 (photo URL) reach the Unit;
                            // missing entries fall back to 0 or an empty string.
                            JSONArray el_json = reJson.optJSONArray(ii);
                            int Id = el_json.optInt(0, 0);
                            int unitid = el_json.optInt(1, 0);
                            String vName = el_json.optString(2, "");
                            String worddb_id = el_json.optString(3, "");
                            String db_name = el_json.optString(4, "");
                            int start_id = el_json.optInt(5, 0);
                            int end_id = el_json.optInt(6, 0);
                            int testmode = el_json.optInt(7, 0);
                            int remember_times = el_json.optInt(8, 0);
                            int wordlist_id = el_json.optInt(9, 0);
                            int unit_startid = el_json.optInt(10, 0);
                            int unit_endid = el_json.optInt(11, 0);
                            String photo = el_json.optString(12, "");
                            String photourl = el_json.optString(13, "");

                            ww.setId("" + unitid);
                            // The book id comes from the current user, not from the row.
                            ww.setBook_id(myuser.m_CurBookid + "");
                            ww.setName(vName);
                            ww.setPhoto(photo);
                            ww.photourl=photourl;

                            datas.add(ww);
                        }




                        // An empty reply leaves the list without an adapter, so the screen shows
                        // no rows.
                        if (datas.size() > 0) {

                            listview.setAdapter(new ListImgAdapter(getBaseContext(), datas));

                        }
                    }
                } else {
                    ToastMaker.showShortToast("获取听写单元信息出错！");
                }
            }
        }
    };




    /**
     * The list comes from SimpleBaseAdapter, which provides datas and layoutInflater. The row id
     * is just its position.
     */
    private class ListImgAdapter extends SimpleBaseAdapter {

        public ListImgAdapter(Context context, ArrayList<Unit> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            TextViewTag textViewTag = null;

            // A new row inflates its views once and keeps them in a TextViewTag; a recycled row
            // reuses the tag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.word_unit_list_item2, null);
                ImageView runImageView = (ImageView) convertView.findViewById(R.id.iv);
                TextView runTextView = (TextView) convertView.findViewById(R.id.tv);
                LinearLayout lockLLayout= (LinearLayout) convertView.findViewById(R.id.lock_ll);
                LinearLayout lear= (LinearLayout) convertView.findViewById(R.id.ll);
                textViewTag = new TextViewTag(runTextView, runImageView,lockLLayout,lear);
                convertView.setTag(textViewTag);

            } else {
                textViewTag = (TextViewTag) convertView.getTag();
            }

            // Captured as final, together with position, for the click handler below.
            final Unit thisunit = datas.get(position);


            // The proxied URL joins the unit's URL and its file name. For example, photourl
            // "base?k=v" and photo "a.png" become "base?k=v&filename=a.png" before the proxy
            // rewrites it.
            String newurl = MyApplication.getProxy().getProxyUrl(thisunit.photourl+"&filename="+thisunit.getPhoto());
            x.image().bind(textViewTag.imageView, newurl, imageOptions, new CustomBitmapLoadCallBack(textViewTag));

            textViewTag.textView.setText(thisunit.getName());
            // A row is locked when the free flag is not 1, the book status is not "1" and the
            // position is above 0. So row 0 is never locked. For example, with free 0 and status
            // "0", only row 0 is open. Both branches set visibility because a recycled row may
            // still show an earlier state.
            if(SharedUtils.getIfFree(LWordUnitActivity.this)!=1 && !SharedUtils.getBookStatus(LWordUnitActivity.this).equals("1")&&position>0){
                textViewTag.lockLLayout.setVisibility(View.VISIBLE);
            }else {
                textViewTag.lockLLayout.setVisibility(View.GONE);
            }




            // The lock test runs again at tap time, so flags changed after the row was bound
            // decide where the tap goes.
            textViewTag.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SharedUtils.getIfFree(LWordUnitActivity.this)!=1 && !SharedUtils.getBookStatus(LWordUnitActivity.this).equals("1") && position>0){
                        Intent BookActIntent = new Intent(getApplicationContext(), PayDemoActivity.class);
                        startActivity(BookActIntent);
                    }
                    else {
                        Intent BookActIntent = new Intent(getApplicationContext(), LWordListActivity.class);
                        // The chosen unit is handed over through static DataSave fields, which are
                        // set before the activity starts.
                        DataSave.book_id=thisunit.getBook_id();
                        DataSave.unit_id=thisunit.getId();
                        DataSave.unit_name=thisunit.getName();
                        startActivity(BookActIntent);
                    }

                    }
            });
            return convertView;

        }
    }

}
