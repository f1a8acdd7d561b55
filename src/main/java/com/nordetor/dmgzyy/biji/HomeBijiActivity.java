/*
 * Home screen of the notes feature: lists the units of the user's current book in a grid and leads
 * into each unit's notes. initData requests the units for myuser.m_CurBookid, and the reply
 * arrives on unitsHandler on the main thread. The handler builds Unit objects and hands them to
 * GridImgAdapter. Each cell splits the unit name over two lines and shows or hides a lock overlay
 * from the book status and free flag stored in SharedUtils. Clicking a cell applies the same rule:
 * a locked cell opens PayDemoActivity, and any other cell opens BijiMainActivity for that unit.
 */
package com.nordetor.dmgzyy.biji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordetor.dmgzyy.BaseActivity;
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
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 笔记主页面
 */

@ContentView(R.layout.activity_biji_home)
public class HomeBijiActivity extends BaseActivity {

    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.gridView)
    private GridView gridView;
    /**
     * Holds the MyApplication.m_User reference taken when the activity object is built; if the
     * static field is later replaced, this screen keeps the old object.
     */
    private final NewUserInfo myuser = MyApplication.m_User;
    @ViewInject(R.id.title_tv)
    TextView title_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        // The units are fetched for myuser.m_CurBookid, while the book_id extra sent on a click
        // comes from SharedUtils.getBookId instead.
        AsyncHttpPost.getInstance(unitsHandler).bijiunits(String.valueOf(myuser.m_CurBookid));
    }

    @Override
    protected void initView() {

        title_tv.setText("学霸笔记");
    }

    Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            // Any message code other than 144 is reported as an error, and the grid keeps whatever
            // it showed before.
            if (msg.what != 144) {
                ToastMaker.showShortToast("获取单词单元信息出错！");
                return;
            }
            JSONArray array = (JSONArray) msg.obj;
            // A missing array is ignored silently, unlike the notes screen, which shows a hint.
            if (array == null) {
                return;
            }

            ArrayList<Unit> mlist = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                Unit wd = new Unit();
                JSONArray object2 = array.optJSONArray(i);
                // Each row is an array: index 0 is the numeric id (0 if missing), index 1 the unit
                // name, and index 3 the Chinese name; index 2 is not read.
                int id = object2.optInt(0, 0);
                String name = object2.optString(1, "");
                String zh = object2.optString(3, "");
                wd.setId(String.valueOf(id));
                wd.setBook_id(String.valueOf(myuser.m_CurBookid));
                wd.setName(name);
                wd.setName_zh(zh);
                mlist.add(wd);
            }

            // A new adapter is built for every reply, replacing the whole grid content.
            GridImgAdapter adapter = new GridImgAdapter(HomeBijiActivity.this, mlist);
            gridView.setAdapter(adapter);
        }
    };

    @Override
    protected void setListener() {
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private class GridImgAdapter extends SimpleBaseAdapter<Unit> {

        public GridImgAdapter(Context context, ArrayList<Unit> datas) {
            super(context, datas);
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            TextViewTag viewTag = null;
            if (view == null) {
                // Inflating against the grid with attachToRoot false lets the item's layout
                // parameters be resolved for the GridView without adding the view to it twice.
                view = layoutInflater.inflate(R.layout.unit_grid_item5, parent, false);
                TextView tv = (TextView) view.findViewById(R.id.tv);
                TextView tv2 = (TextView) view.findViewById(R.id.tv2);
                LinearLayout ll = (LinearLayout) view.findViewById(R.id.lock_ll);
                viewTag = new TextViewTag(tv, tv2, ll);
                view.setTag(viewTag);
            } else {
                viewTag = (TextViewTag) view.getTag();
            }
            final Unit wd = datas.get(position);
            // The name is split on single spaces: "Unit 1" gives "Unit" over "1", and "Starter
            // Unit 1" gives "Starter" over "Unit1", joined without a space. Other names keep only
            // the second word, so "Module 2 Part" shows "Module" over "2". A name with no space
            // goes whole on the first line with a blank second line.
            String[] parts = wd.getName().split(" ");
            if (wd.getName() != null && wd.getName().contains(" ") && parts.length > 1) {
                viewTag.textView.setText(parts[0]);
                if (parts.length >= 3 && parts[0].equals("Starter")) {//Starter单元两个单词组合起来放在第二行
                    viewTag.textView2.setText(parts[1] + parts[2]);
                } else {
                    viewTag.textView2.setText(parts[1]);
                }
            } else {
                viewTag.textView.setText(wd.getName());
                viewTag.textView2.setText("");
            }

            // Lock rule: when the book status is "1", no cell is locked. Otherwise the first cell
            // stays open, and every later cell is locked unless getIfFree returns 1. For example,
            // with status "0" and free flag 0, cell 0 is open and cells 1 and up show the lock.
            if (!SharedUtils.getBookStatus(HomeBijiActivity.this).equals("1")) {//暂未开通
                if (position > 0) {
                    if (SharedUtils.getIfFree(HomeBijiActivity.this) != 1) {//非VIP用户
                        viewTag.linearLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewTag.linearLayout.setVisibility(View.GONE);
                    }
                } else {
                    viewTag.linearLayout.setVisibility(View.GONE);
                }
            } else {//已经开通后，不用显示锁
                viewTag.linearLayout.setVisibility(View.GONE);
            }
            // A new listener is set on every getView call, replacing the one on a recycled view,
            // so the captured position and unit always match the cell now shown.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeats the lock rule from above so that exactly the cells showing a lock
                    // lead to payment.
                    if (!SharedUtils.getBookStatus(HomeBijiActivity.this).equals("1")) {
                        if (position > 0) {
                            if (SharedUtils.getIfFree(HomeBijiActivity.this) != 1) {//非VIP用户
                                Intent intent = new Intent(HomeBijiActivity.this, PayDemoActivity.class);
                                startActivity(intent);
                            } else {//1为VIP用户
                                Intent intent = new Intent(HomeBijiActivity.this, BijiMainActivity.class);
                                // The values are concatenated with "" to turn them into strings,
                                // because BijiMainActivity reads these extras with getStringExtra.
                                intent.putExtra("book_id", "" + SharedUtils.getBookId(HomeBijiActivity.this));
                                intent.putExtra("unit_id", "" + wd.getId());
                                intent.putExtra("unit_name", wd.getName());
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(HomeBijiActivity.this, BijiMainActivity.class);
                            intent.putExtra("book_id", "" + SharedUtils.getBookId(HomeBijiActivity.this));
                            intent.putExtra("unit_id", "" + wd.getId());
                            intent.putExtra("unit_name", wd.getName());
                            startActivity(intent);
                        }
                    } else {//已经开通
                        Intent intent = new Intent(HomeBijiActivity.this, BijiMainActivity.class);
                        intent.putExtra("book_id", "" + SharedUtils.getBookId(HomeBijiActivity.this));
                        intent.putExtra("unit_id", "" + wd.getId());
                        intent.putExtra("unit_name", wd.getName());
                        startActivity(intent);
                    }
                }
            });
            return view;
        }

        @Override
        public long getItemId(int position) {
            // The grid position doubles as the item id.
            return position;
        }
    }

    /**
     * Holder cached in each cell's tag: the two name lines and the lock overlay layout.
     */
    public static class TextViewTag {
        protected TextView textView;
        protected TextView textView2;
        protected LinearLayout linearLayout;

        public TextViewTag(TextView textView, TextView textView2, LinearLayout linearLayout) {
            this.textView = textView;
            this.textView2 = textView2;
            this.linearLayout = linearLayout;
        }
    }

}
