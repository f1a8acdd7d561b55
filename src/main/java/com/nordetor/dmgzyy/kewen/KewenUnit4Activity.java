/*
 * Lists the text units of the user's current book, and opens the lesson list for an open unit or
 * the payment screen for a locked one. onCreate builds image options, sets the title and requests
 * the units. unitsHandler, on the main thread, turns the JSON reply into Unit4 items and sets a
 * ListImgAdapter on listview. For each row, the adapter applies one lock rule, based on
 * SharedUtils' free flag and book status, to both the overlay and the tap target.
 */
package com.nordetor.dmgzyy.kewen;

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
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.adpter.SimpleBaseAdapter;
import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.application.NewUserInfo;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.util.SharedUtils;
import com.nordetor.dmgzyy.view.ToastMaker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_word_unit)
public class KewenUnit4Activity extends BaseActivity {
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.gridView)
    GridView gridView;
    @ViewInject(R.id.listview)
    ListView listview;
    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;


    /**
     * Image settings built in onCreate: a 120dp square, 5dp corner radius and centre crop, with
     * the launcher icon shown while loading and on failure.
     */
    ImageOptions imageOptions;
    private NewUserInfo myuser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // myuser is set first because both the request below and unitsHandler read its current
        // book id.
        myuser = MyApplication.m_User;
        super.onCreate(savedInstanceState);

        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();



        title_tv.setText("课文详解");
        // The reply goes to unitsHandler; listview gets an adapter only when a non-empty list
        // arrives.
        AsyncHttpPost.getInstance(unitsHandler).textunits(String.valueOf(myuser.m_CurBookid));
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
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
     * Main-looper handler where what == 133 carries the unit rows. A null array and an empty list
     * get slightly different toasts (four dots against three), so the two cases can be told apart.
     * Any other code reports a read error.
     */
    Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null) {
                int kk = msg.what;
                if (kk == 133) {
                    JSONArray array = (JSONArray)msg.obj;
                    if (array != null) {
                        ArrayList<Unit4> unitList = new ArrayList<Unit4>();
                        for (int i = 0; i < array.length(); i++) {
                            Unit4 unit = new Unit4();
                            // Row layout: index 0 is the unit id, and indexes 1 and 2 join with a
                            // space into the display name. For example, "Unit 1" and "Hello" give
                            // "Unit 1 Hello". Only indexes 0 to 2 reach the Unit4.
                            JSONArray ja = array.optJSONArray(i);
                            int id = ja.optInt(0, 0);
                            String unitname = ja.optString(1, "");
                            String keming = ja.optString(2, "");
                            ja.optString(3, "");
                            int canread = ja.optInt(4, 0);
                            ja.optString(5, "");
                            ja.optString(6, "");
                            unit.setBook_id(String.valueOf(myuser.m_CurBookid));
                            unit.setUnit_id(String.valueOf(id));
                            unit.setName(unitname + " " + keming);
                            unitList.add(unit);
                        }

                        // An empty list leaves any earlier adapter in place and only shows a
                        // toast.
                        if (unitList.size()>0){

                            listview.setAdapter(new ListImgAdapter(getBaseContext(), unitList));
                        }

                        else
                            {
                            ToastMaker.showShortToast("数据整理中...");
                        }
                    } else {
                        ToastMaker.showShortToast("数据整理中....");
                    }
                } else {
                    ToastMaker.showShortToast("读取单元数据出错。");
                }}
        }
    };

    /**
     * Binds Unit4 items to word_unit_list_item rows; the item id is the position.
     */
    private class ListImgAdapter extends SimpleBaseAdapter {
        public ListImgAdapter(Context context, ArrayList<Unit4> datas) {
            super(context, datas);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTag holder;
            // A new row caches its views in a TextViewTag set as its tag, and a recycled row gets
            // them back from that tag. Because of this reuse, visibility and text are reset on
            // every call.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.word_unit_list_item, null);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.iv);
                TextView textView = (TextView) convertView.findViewById(R.id.tv);
                LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.lock_ll);
                LinearLayout ll2 = (LinearLayout)convertView.findViewById(R.id.ll);
                holder = new TextViewTag(textView,imageView,ll,ll2);
                convertView.setTag(holder);
            } else {
                holder = (TextViewTag) convertView.getTag();
            }
            // The row image is hidden for every unit, so only the name and the lock overlay show.
            holder.imageView.setVisibility(View.GONE);
            // 设置文本
            holder.textView.setText(((Unit4)datas.get(position)).getName());
            // 未免费且未开通时，除第一个单元外都显示锁
            if (SharedUtils.getIfFree(KewenUnit4Activity.this)==1 || SharedUtils.getBookStatus(KewenUnit4Activity.this).equals("1")) {

                holder.lockLLayout.setVisibility(View.GONE);
            }
            else
            {
                // Both branches set the overlay because a recycled row keeps the previous unit's
                // lock state. Without free access or an opened book, row 0 stays open and rows 1
                // and up show the lock.
                if (position>0){

                    holder.lockLLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.lockLLayout.setVisibility(View.GONE);
                }

            }


            // The listener sits on the inner ll layout rather than the whole row, and is replaced
            // on each bind so it carries the current position. Its test reduces to "free, or book
            // status "1", or position 0", the same rule as the overlay.
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (SharedUtils.getIfFree(KewenUnit4Activity.this)==1 || SharedUtils.getBookStatus(KewenUnit4Activity.this).equals("1") ||
                            (SharedUtils.getIfFree(KewenUnit4Activity.this) != 1 && !SharedUtils.getBookStatus(KewenUnit4Activity.this).equals("1") && position == 0)){


                        Intent intent = new Intent(getApplicationContext(), KewenList4Activity.class);
                        // The extras are read from datas when the tap happens, using the captured
                        // position.
                        intent.putExtra("book_id", ((Unit4)datas.get(position)).getBook_id());
                        intent.putExtra("unit_id", ((Unit4)datas.get(position)).getUnit_id());
                        intent.putExtra("unit_name", ((Unit4)datas.get(position)).getName());
                        startActivity(intent);
                    }
                    else
                    {
                        Intent intent = new Intent(getApplicationContext(), PayDemoActivity.class);
                        startActivity(intent);
                    }
                }
            });

            return convertView;
        }
    }



    /**
     * xUtils image-load progress callback that keeps the row holder it is given. Every override
     * has an empty body, so a load makes no change to the row.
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
        public void onSuccess(Drawable loadedDrawable) {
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

    /**
     * View holder kept as each row's tag: the name text, the image, the lock overlay and the
     * clickable inner layout.
     */
    public class TextViewTag {
        protected TextView textView;
        protected ImageView imageView;
        protected LinearLayout lockLLayout;
        protected LinearLayout ll;

        public TextViewTag(TextView tv, ImageView iv, LinearLayout lockLL,LinearLayout ll2) {
            this.textView = tv;
            this.imageView = iv;
            this.lockLLayout = lockLL;
            this.ll = ll2;
        }
    }
}
