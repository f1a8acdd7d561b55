/*
 * Shows the note entries of one textbook unit. onCreate reads book_id, unit_id and unit_name from
 * the launching intent and uses the unit name as the title when it is non-empty. It then requests
 * the unit's notes through AsyncHttpPost, whose reply comes back on KewenNoteHandler on the main
 * thread. The handler turns each JSON row into a BijiNote: a single note opens BijiDetailActivity
 * at once and closes this screen, several fill listview2 through ListViewAdapter2, and none shows
 * a toast. Tapping a list row opens the same detail screen with that note's title, content and the
 * unit name.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.nordetor.dmgzyy.BaseActivity;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.ListViewForScrollView;
import com.nordetor.dmgzyy.view.ToastMaker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 点击课本笔记后的跳转页面
 */

@ContentView(R.layout.activity_bj_main)
public class BijiMainActivity extends BaseActivity {

    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.listview2)
    ListViewForScrollView listview2;

    private String book_id;
    private String unit_id;
    private String unit_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default title, kept only when the intent carries no usable unit name.
        title_tv.setText("课本笔记");
        Intent intent = getIntent();
        this.book_id = intent.getStringExtra("book_id");
        this.unit_id = intent.getStringExtra("unit_id");
        this.unit_name = intent.getStringExtra("unit_name");
        if (unit_name != null && !unit_name.equals("")) {
            title_tv.setText(unit_name);
        }
        // KewenNoteHandler is set by a field initializer, so it already exists when this request
        // is sent from onCreate; the reply is handled on the main looper and may touch the views
        // directly.
        AsyncHttpPost.getInstance(KewenNoteHandler).bijiitems(this.unit_id);
    }

    @Override
    protected void initView() {
        super.initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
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

        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent == null) {
                    return;
                }
                // The cast relies on the list's items being BijiNote objects, as ListViewAdapter2
                // is built from the list made in KewenNoteHandler.
                BijiNote selectedItem = (BijiNote) parent.getItemAtPosition(position);
                if (selectedItem == null) {
                    return;
                }
                Intent intent = new Intent(BijiMainActivity.this, BijiDetailActivity.class);
                intent.putExtra("note_title", selectedItem.getTitle());
                intent.putExtra("note_data", selectedItem.getDatalist());
                intent.putExtra("unit_name", unit_name);
                startActivity(intent);
            }
        });
    }

    Handler KewenNoteHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            // Any message code other than 145 counts as a failed request, and the list is left
            // unchanged.
            if (msg.what != 145) {
                ToastMaker.showShortToast("获取笔记内容出错！");
                return;
            }
            // A reply with no array means the notes are not ready yet, so only a hint is shown.
            JSONArray array = (JSONArray) msg.obj;
            if (array == null) {
                ToastMaker.showShortToast("内容整理中....");
                return;
            }
            ArrayList<BijiNote> mlist = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Each element is itself an array: index 0 is the note title and index 1 its
                // content, with "" used when an index is missing.
                JSONArray object = array.optJSONArray(i);
                String title = object.optString(0, "");
                String datalist = object.optString(1, "");
                BijiNote info = new BijiNote();
                info.setTitle(title);
                info.setDatalist(datalist);
                mlist.add(info);
            }
            // With exactly one note the list is skipped and the activity finishes, so pressing
            // back on the detail screen returns to the screen before this one.
            if (mlist.size() == 1) {//默认直接进入第一个
                Intent intent = new Intent(BijiMainActivity.this, BijiDetailActivity.class);
                intent.putExtra("note_title", mlist.get(0).getTitle());
                intent.putExtra("note_data", mlist.get(0).getDatalist());
                intent.putExtra("unit_name", unit_name);
                startActivity(intent);
                finish();
            } else if (mlist.size() > 1) {
                ListViewAdapter2 adapter = new ListViewAdapter2(BijiMainActivity.this, mlist);
                listview2.setAdapter(adapter);
            } else {
                // An empty array shows the same "not ready" hint as a missing one.
                ToastMaker.showShortToast("内容整理中...");
            }
        }
    };

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
    }

    private class ListViewAdapter2 extends BaseListAdapter {

        public ListViewAdapter2(Context context, ArrayList<BijiNote> datas) {
            super(context, datas);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // The row's views are found once and cached in a TextViewTag2 stored as the view tag,
            // so recycled rows reuse them instead of searching again.
            TextViewTag2 viewTag = null;
            if (view == null) {
                view = layoutInflater.inflate(R.layout.item_notelist, null);
                TextView tv = view.findViewById(R.id.tv);
                TextView tv2 = view.findViewById(R.id.tv2);
                viewTag = new TextViewTag2(tv, tv2);
                view.setTag(viewTag);
            } else {
                viewTag = (TextViewTag2) view.getTag();
            }
            BijiNote wd = (BijiNote) datas.get(position);
            viewTag.textView.setText(wd.getTitle());
            // Note rows show only the title; the second text view of the shared row layout stays
            // hidden.
            viewTag.textView2.setVisibility(View.GONE);
            return view;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }
    }

    /**
     * Holder kept in each row's tag, pairing the title text view with the unused second one.
     */
    public class TextViewTag2 {
        public TextView textView;
        public TextView textView2;

        public TextViewTag2(TextView tv, TextView tv2) {
            textView = tv;
            textView2 = tv2;
        }
    }
}
