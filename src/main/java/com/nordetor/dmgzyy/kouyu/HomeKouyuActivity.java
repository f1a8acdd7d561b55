/*
 * Shows the spoken-practice items of one unit as a list and sends each tap either to purchase or
 * to playback. onCreate reads the unit_id and unit_name extras sent by KouyuUnitActivity and
 * requests the item list with AsyncHttpPost. The reply arrives on kouyuHandler on the main thread,
 * which turns each JSON row into a KouyuObj and installs ListViewAdapter. A tap on an unlocked row
 * puts the item into the static HtmlUtils.kouyuObj before starting KouyuDetailActivity, which
 * reads it back, so that assignment has to come before startActivity.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetor.dmgzyy.BaseActivity;
import app.text.HtmlUtils;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.application.NewUserInfo;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.view.ToastMaker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_kouyu_home)
public class HomeKouyuActivity extends BaseActivity {

    @ViewInject(R.id.listview)
    private ListView listview;
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    /**
     * Shared user object taken when the activity is constructed; when its m_checkstatus flag is
     * true, every item is unlocked whatever the purchase state.
     */
    private final NewUserInfo myuser = MyApplication.m_User;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        Intent intent = getIntent();
        // Both extras come from KouyuUnitActivity's row click; the id goes unchanged into the
        // request, and the name only labels the title bar.
        String id = intent.getStringExtra("unit_id");
        String name = intent.getStringExtra("unit_name");
        // The request is asynchronous; the list stays empty until kouyuHandler receives
        // HTTP_FUNC_SPOKENLIST.
        AsyncHttpPost.getInstance(kouyuHandler).spokenlist(id);

        title_tv.setText(name);
    }

    @Override
    protected void setListener() {
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Bound to the main looper so the adapter can be set on the ListView directly from
     * handleMessage.
     */
    Handler kouyuHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case AsyncHttpPost.HTTP_FUNC_SPOKENLIST:
                        JSONArray data_json = (JSONArray) msg.obj;
                        if (data_json != null) {
                            ArrayList<KouyuObj> lists = new ArrayList<>();
                            for (int i = 0; i < data_json.length(); i++) {
                                KouyuObj obj = new KouyuObj();
                                // Each row is a positional JSON array: index 1 is the English
                                // title, 2 the Chinese title, 5 the video file name, 6 the video
                                // URL and 7 the purchase flag; missing strings become empty, and a
                                // missing flag becomes 0, which counts as free.
                                JSONArray tmp = data_json.optJSONArray(i);
                                String title_en = tmp.optString(1, "");
                                String title_cn = tmp.optString(2, "");
                                String mp4 = tmp.optString(5, "");
                                String mp4url = tmp.optString(6, "");
                                int needbuy = tmp.optInt(7, 0);

                                obj.setTitle_en(title_en);
                                obj.setTitle_cn(title_cn);
                                obj.setMp4(mp4);
                                obj.mp4url = mp4url;
                                obj.needbuy = needbuy;
                                lists.add(obj);
                            }

                            // An empty array and a null payload both end in a short toast instead
                            // of a new adapter, so whatever adapter the ListView already had stays
                            // in place.
                            if (lists.size() > 0) {
                                ListViewAdapter adapter = new ListViewAdapter(HomeKouyuActivity.this, lists);
                                listview.setAdapter(adapter);

                            } else {
                                ToastMaker.showShortToast("数据整理中...");
                            }

                        } else {
                            ToastMaker.showShortToast("数据整理中....");
                        }
                        break;

                    // Any message code other than the list reply shows a short toast and leaves
                    // the list untouched.
                    default:
                        ToastMaker.showShortToast("数据为空！");
                        break;
                }
            }
        }
    };


    /**
     * Binds KouyuObj rows to item_kouyulist and reuses recycled rows through a TextViewTag holder.
     */
    private class ListViewAdapter extends BaseListAdapter<KouyuObj> {

        public ListViewAdapter(Context context, ArrayList<KouyuObj> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, since rows have no stable key.
            return i;
        }

        @Override
        public View getView(int i, View covertView, ViewGroup viewGroup) {

            TextViewTag textViewTag;
            // Only a freshly inflated row pays for inflation and the findViewById calls; the
            // holder stored as its tag lets recycled rows skip both.
            if (covertView == null) {

                covertView = layoutInflater.inflate(R.layout.item_kouyulist, viewGroup, false);
                TextView textView = (TextView) covertView.findViewById(R.id.tv);
                TextView textView2 = (TextView) covertView.findViewById(R.id.tv2);
                LinearLayout lLayout = (LinearLayout) covertView.findViewById(R.id.lock_ll);

                textViewTag = new TextViewTag(textView, textView2, lLayout);
                covertView.setTag(textViewTag);
            } else {
                textViewTag = (TextViewTag) covertView.getTag();
            }

            {
                final KouyuObj kouyuObj = datas.get(i);

                textViewTag.textView.setText(kouyuObj.getTitle_en());
                textViewTag.textView2.setText(kouyuObj.getTitle_cn());
                //判断是否需要购买：
                if (!AccountUtil.getPaidFlag(HomeKouyuActivity.this).equals("1") &&  kouyuObj.needbuy > 0 && !myuser.m_checkstatus ) {
                    textViewTag.linearLayout.setVisibility(View.VISIBLE);
                } else {
                    textViewTag.linearLayout.setVisibility(View.GONE);
                }
                // The listener is replaced on each bind, so a recycled row opens the item it now
                // shows and not the one it was first built for.
                covertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The paid flag is read again at tap time instead of relying on the lock
                        // icon drawn at bind time.
                        if (!AccountUtil.getPaidFlag(HomeKouyuActivity.this).equals("1") &&  kouyuObj.needbuy > 0 && !myuser.m_checkstatus ) {
                            //跳转到购买页面

                            Intent intent = new Intent(HomeKouyuActivity.this, PayDemoActivity.class);
                            startActivity(intent);

                        } else {
                            //查看详情
                            Intent intent = new Intent(HomeKouyuActivity.this, KouyuDetailActivity.class);

                            // Hands the item to KouyuDetailActivity through a static field instead
                            // of the intent; it is set before startActivity so the detail page
                            // finds it in initData.
                            HtmlUtils.kouyuObj = kouyuObj;
                            startActivity(intent);
                        }
                    }
                });
            }
            return covertView;
        }
    }

    /**
     * View holder kept as the row's tag: the English title, the Chinese title and the lock
     * overlay.
     */
    public static class TextViewTag {

        protected TextView textView, textView2;
        protected LinearLayout linearLayout;

        public TextViewTag(TextView textView, TextView textView2, LinearLayout linearLayout) {
            this.textView = textView;
            this.textView2 = textView2;
            this.linearLayout = linearLayout;
        }

    }

}
