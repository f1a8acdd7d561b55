/*
 * Shows a grid of the current user's game units. onCreate sets the title and asks AsyncHttpPost
 * for the units, handing it the main-thread messageHandler. The handler turns the returned
 * JSONArray rows into WordItem objects and installs a GameUnitAdapter. The adapter draws each unit
 * and shows a lock on every unit after the first unless the account has user type 1 or trial flag
 * "1". Tapping a locked unit opens the payment screen, and tapping an open one opens
 * GameLianActivity. The views set in injectView are read by initImmersionBar, onCreate and
 * setListener, so injectView has to run before them.
 */
package com.nordetor.dmgzyy.functions.game;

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

import gallerio.GridPageBinding;

import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.functions.word.WordItem;
import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;

import resources.Ids;
import resources.Layouts;

import statusbar.StatusBarUtil;

public class GameUnitListActivity extends  BaseActivity {
    public GridPageBinding binding;
    public GridView gridView;
    public TextView titleView;
    public LinearLayout backLayout;
    /**
     * Bound to the main looper so the grid adapter can be set straight from the HTTP result. Only
     * messages tagged HTTP_FUNC_GAMEUNIT are parsed. Any other what value shows the error toast,
     * and a null rows object is ignored without feedback.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg != null) {
                if(msg.what == AsyncHttpPost.HTTP_FUNC_GAMEUNIT) {
                    JSONArray rows = (JSONArray)msg.obj;
                    if(rows != null) {
                        ArrayList<WordItem> dataList = new ArrayList<WordItem>();
                        // Each row is itself a JSONArray read by position: index 1 is the unit id
                        // (0 if absent or not numeric) and index 2 is the name ("" if absent);
                        // index 0 is never read. For example, a row [x, 12, "Lesson 3"] becomes
                        // unitId "12" and name "Lesson 3".
                        for(int i = 0; i < rows.length(); i++) {
                            WordItem word = new WordItem();
                            JSONArray row = rows.optJSONArray(i);
                            int unit_id = row.optInt(1, 0);
                            String unit_name = row.optString(2, "");
                            word.setUnitId(String.valueOf(unit_id));
                            word.setUserId(String.valueOf(myuser.userId));
                            word.setName(unit_name);
                            dataList.add(word);
                        }
                        // A new adapter replaces any earlier one each time a result arrives.
                        gridView.setAdapter(new GameUnitAdapter(getBaseContext(), dataList));
                    }
                } else {
                    ToastUtil.showToast("获取游戏单元信息出错！");

                }
            }
        }
    };

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        StatusBarUtil.setStatusBarPadding(this, binding.toolbarBinding.titleBar);
    }

    @Override
    public void injectView() {
        super.injectView();
        binding = GridPageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        gridView = binding.gridView;
        titleView = binding.toolbarBinding.subtitleView;
        backLayout = binding.toolbarBinding.headerLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isActivityValid()) return;
        titleView.setText("游戏");
        // The result comes back asynchronously through messageHandler, which fills the grid.
        AsyncHttpPost.getInstance(messageHandler).gameunits(String.valueOf(myuser.userId), 0);
    }

    @Override
    public void setListener() {
        super.setListener();
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * Renders the WordItem list built by messageHandler, one row per unit, using game_unit_item
     * rows.
     */
    public class GameUnitAdapter extends BaseListAdapter {
        public GameUnitAdapter(Context context, ArrayList<WordItem> datas) {
            super(context, datas);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row already carries its holder in its tag, so findViewById runs only when
            // a row is first inflated.
            GameUnitViewHolder holder = null;
            if(convertView == null) {
                convertView = layoutInflater.inflate(Layouts.game_unit_item, parent, false);
                TextView tagView = (TextView) convertView.findViewById(Ids.unit_tag);
                TextView nameView = (TextView) convertView.findViewById(Ids.unit_name);
                LinearLayout lockView = (LinearLayout) convertView.findViewById(Ids.unit_lock);
                holder = new GameUnitViewHolder(tagView, nameView, lockView);
                convertView.setTag(holder);
            } else {
                holder = (GameUnitViewHolder) convertView.getTag();
            }

            final WordItem wordItem = (WordItem) datas.get(position);
            // The match is case-sensitive and may occur anywhere in the name. "Lesson 3" shows the
            // tag "Lesson" and the name "3". A bare "Lesson" has no second word, so the full name
            // is shown. "Unit 1" hides the tag and shows the full name.
            if(wordItem.getName().contains("Lesson")) {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText("Lesson");
                String[] nameParts = wordItem.getName().split(" ");
                holder.nameView.setText(nameParts.length > 1 ? nameParts[1] : wordItem.getName());
            }
            else {
                holder.tagView.setVisibility(View.GONE);
                holder.nameView.setText(wordItem.getName());
            }
            //单元权限锁定
            if(AccountUtil.getUserType(GameUnitListActivity.this) != 1 && !AccountUtil.getTrialFlag(GameUnitListActivity.this).equals("1") && position > 0) {
                holder.lockView.setVisibility(View.VISIBLE);
            } else {
                holder.lockView.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind because it captures this row's position and
            // item. The lock test is evaluated again at tap time, so a change in account state
            // after the row was drawn still decides where the tap leads.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if(AccountUtil.getUserType(GameUnitListActivity.this) != 1
                            && !AccountUtil.getTrialFlag(GameUnitListActivity.this).equals("1")
                            && position > 0) {
                        Intent intent = new Intent(getApplicationContext(), PayDemoActivity.class);
                        startActivity(intent);
                    } else {
                        // Open units pass the item's book id, unit id string and name under these
                        // extra keys.
                        Intent intent = new Intent(getApplicationContext(), GameLianActivity.class);
                        intent.putExtra("book_id", wordItem.getBookId());
                        intent.putExtra("unit_id", wordItem.getUnitId());
                        intent.putExtra("unit_name", wordItem.getName());
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        /**
         * Ids are just positions, so they identify a slot rather than a unit across reloads.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }
    }

    /**
     * Caches a row's three subviews; getView stores it as the row view's tag.
     */
    public static class GameUnitViewHolder {
        public TextView tagView;
        public TextView nameView;
        public LinearLayout lockView;

        public GameUnitViewHolder(TextView tagView, TextView nameView, LinearLayout lockView) {
            this.tagView = tagView;
            this.nameView = nameView;
            this.lockView = lockView;
        }
    }
}
