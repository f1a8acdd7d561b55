/*
 * Shows the units of the user's current book as a grid of game entries, and opens the game for the
 * tapped unit. onCreate reads the current user from MyApplication and posts a unit request. The
 * reply arrives in unitsHandler on the main thread, which turns each JSON row into a Unit and
 * installs a GridImgAdapter. For each cell, the adapter uses SharedUtils' free flag and book
 * status to decide whether a lock overlay shows. The same test decides whether a tap starts
 * GameLianActivity or PayDemoActivity.
 */
package com.nordetor.dmgzyy.game;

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
import com.nordetor.dmgzyy.word.Unit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_game_unit_list)
public class GameUnitListActivity extends BaseActivity {
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.gridView)
    GridView gridView;

    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;

    /**
     * The current user, captured in onCreate; its m_CurBookid picks the units to request and is
     * stamped as the book id on every parsed Unit.
     */
    private NewUserInfo myuser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // myuser is set before anything below reads it: both the request and unitsHandler use its
        // current book id.
        myuser = MyApplication.m_User;
        super.onCreate(savedInstanceState);
        title_tv.setText("游戏");
        // The reply is delivered to unitsHandler, and the grid has no adapter until that reply
        // arrives.
        AsyncHttpPost.getInstance(unitsHandler).gameunits(String.valueOf(myuser.m_CurBookid),0);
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
     * Bound to the main looper, so the adapter and toast calls run on the UI thread whichever
     * thread sends the reply. Only what == 153 is read as an array of unit rows, and any other
     * code shows an error toast. A null array under 153 leaves the grid as it was.
     */
    Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null) {
                int kk = msg.what;

                    if (kk == 153) {
                        JSONArray array = (JSONArray)msg.obj;
                        if (array != null) {
                            ArrayList<Unit> unitList = new ArrayList<Unit>();
                            for (int i = 0; i < array.length(); i++) {
                                Unit unit = new Unit();
                                // Each row is itself an array. Only index 1 (used as the unit id)
                                // and index 2 (the name) reach the Unit, so a missing id becomes
                                // "0" and a missing name becomes an empty string.
                                JSONArray ja = array.optJSONArray(i);
                                int id = ja.optInt(0, 0);
                                int unitID = ja.optInt(1, 0);
                                String unitName = ja.optString(2, "");
                                int unitVideo = ja.optInt(3, 0);
                                int unitHref = ja.optInt(4, 0);
                                int canr = ja.optInt(5, 0);
                                unit.setId(String.valueOf(unitID));
                                unit.setBook_id(String.valueOf(myuser.m_CurBookid));
                                unit.setName(unitName);
                                unitList.add(unit);
                            }
                            // Each 153 reply with an array builds a new adapter that replaces any
                            // earlier one.
                            gridView.setAdapter(new GridImgAdapter(getBaseContext(), unitList));
                        }
                    } else {
                        ToastMaker.showShortToast("获取游戏单元信息出错！");
                    }}
        }
    };

    /**
     * Binds Unit items to game_unit_grid_item cells; the item id is simply the position.
     */
    private class GridImgAdapter extends SimpleBaseAdapter {
        public GridImgAdapter(Context context, ArrayList<Unit> datas) {
            super(context, datas);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTag holder;
            // A new cell caches its three child views in a TextViewTag set as its tag, and a
            // recycled cell gets them back from that tag. Because of this reuse, every visible
            // property below is reset on each call.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.game_unit_grid_item, null);
                TextView textView = (TextView) convertView.findViewById(R.id.tv);
                TextView textView2 = (TextView) convertView.findViewById(R.id.tv2);
                LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.lock_ll);
                holder = new TextViewTag(textView,textView2,ll);
                convertView.setTag(holder);
            } else {
                holder = (TextViewTag) convertView.getTag();
            }

            // 设置文本
            final Unit thisunit = (Unit)datas.get(position);
            // Example: "Lesson 3" splits into ["Lesson","3"], so the first line shows "Lesson" and
            // the second "3". "Unit 1" has no "Lesson", so the first line is hidden and the second
            // shows "Unit 1". The test is a contains, so "My Lesson" also passes, and its second
            // line shows "Lesson".
            if (thisunit.getName().contains("Lesson") && thisunit.getName().split(" ").length > 1) {
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setText("Lesson");
                holder.textView2.setText(thisunit.getName().split(" ")[1]);
            } else {
                holder.textView.setVisibility(View.GONE);
                holder.textView2.setText(thisunit.getName());
            }
            // 未免费且未开通时，除第一个单元外都显示锁
            if (SharedUtils.getIfFree(GameUnitListActivity.this) == 1 || SharedUtils.getBookStatus(GameUnitListActivity.this).equals("1")) {
                holder.linearLayout.setVisibility(View.GONE);
            } else {
                // Both branches set the overlay explicitly because a recycled cell keeps the lock
                // state of the unit it showed before. For example, with neither flag set, cell 0
                // stays open and cells 1 and up show the lock.
                if (position > 0) {
                    holder.linearLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.linearLayout.setVisibility(View.GONE);
                }
            }
            // A new listener replaces the old one on each bind, so a recycled cell opens the unit
            // it now shows. The condition reduces to "free, or book status "1", or position 0",
            // which matches the overlay rule above.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SharedUtils.getIfFree(GameUnitListActivity.this) == 1 || SharedUtils.getBookStatus(GameUnitListActivity.this).equals("1") ||
                            (SharedUtils.getIfFree(GameUnitListActivity.this) != 1 && !SharedUtils.getBookStatus(GameUnitListActivity.this).equals("1") && position == 0)) {
                        // The unit's book id, id and name are passed to the game screen as string
                        // extras.
                        Intent intent = new Intent(getApplicationContext(), GameLianActivity.class);
                        intent.putExtra("book_id", thisunit.getBook_id());
                        intent.putExtra("unit_id", thisunit.getId());
                        intent.putExtra("unit_name", thisunit.getName());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), PayDemoActivity.class);
                        startActivity(intent);
                    }
                }
            });

            return convertView;
        }
    }


    /**
     * View holder kept as each cell's tag: the "Lesson" label line, the value line and the lock
     * overlay.
     */
    public class TextViewTag {
        protected TextView textView;
        protected TextView textView2;
        protected LinearLayout linearLayout;

        public TextViewTag(TextView tv,TextView tv2 ,LinearLayout ll) {
            this.textView = tv;
            this.textView2 = tv2;
            this.linearLayout = ll;

        }
    }
}
