/*
 * Shows the note units as a grid and sends a tap to either the payment screen or the unit's notes
 * screen. initData asks AsyncHttpPost for the current user's units and passes it the main-thread
 * handler. The handler turns the reply, a JSON array of arrays, into WordItem objects and sets a
 * new BijiUnitAdapter on the grid. The adapter splits each unit name into a title and a subtitle.
 * It decides from the VIP flag, the user status and the position whether a unit is locked. The
 * views the other hooks use are found in injectView.
 */
package com.nordetor.dmgzyy.functions.biji;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.biji.BijiMainActivity;
import com.nordetor.dmgzyy.functions.word.WordItem;
import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.ToastUtil;

import gallerio.GridListBinding2;

import java.util.ArrayList;

import org.json.JSONArray;

import resource.Id;
import resource.Layout;

import statusbar.StatusBarUtil;

public class HomeBijiActivity extends BaseActivity {
    public GridView gridView;
    public GridListBinding2 binding;
    public LinearLayout backLayout;
    public TextView titleView;

    public static class ViewHolder {
        public TextView titleText;
        public TextView subtitleText;
        public LinearLayout lockLayout;

        public ViewHolder(TextView txt, TextView subtxt, LinearLayout lock) {
            this.titleText = txt;
            this.subtitleText = subtxt;
            this.lockLayout = lock;
        }
    }

    /**
     * The handler is bound to the main looper, so handleMessage runs on the UI thread and can set
     * the grid's adapter directly.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;
            // Only replies tagged HTTP_FUNC_BIJIUNIT are parsed; any other message shows an error
            // toast.
            if (msg.what == AsyncHttpPost.HTTP_FUNC_BIJIUNIT) {
                JSONArray arr = (JSONArray) msg.obj;
                // A null payload returns without a toast and leaves the grid as it was.
                if (arr == null) return;
                ArrayList<WordItem> data = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    WordItem item = new WordItem();
                    // Each element is an inner array: index 0 holds the unit id and index 1 the
                    // name. A missing id becomes "0" and a missing name becomes "".
                    JSONArray ai = arr.optJSONArray(i);
                    int id = ai.optInt(0, 0);
                    String name = ai.optString(1, "");
                    ai.optString(3, "");
                    item.setId(String.valueOf(id));
                    item.setUserId(String.valueOf(myuser.userId));
                    item.setWord(name);
                    data.add(item);
                }
                // Each reply builds a new adapter, which replaces whatever list the grid showed
                // before.
                BijiUnitAdapter adapter = new BijiUnitAdapter(HomeBijiActivity.this, data);
                gridView.setAdapter(adapter);
            } 
            else {
                ToastUtil.showToast("获取单词单元信息出错！");
            }
        }
    };

    /**
     * Binds the WordItem list built by the handler to grid cells. Each position's lock state and
     * click target are worked out afresh every time the cell is bound.
     */
    public class BijiUnitAdapter extends BaseListAdapter {
        public BijiUnitAdapter(Context ctx, ArrayList<?> data) {
            super(ctx, data);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder;
            // A recycled cell reuses the ViewHolder stored in its tag, so findViewById runs only
            // when a cell is first inflated.
            if (convertView == null) {
                view = layoutInflater.inflate(Layout.biji_unit_item, parent, false);
                TextView txt = view.findViewById(Id.unitTitleId);
                TextView subtxt = view.findViewById(Id.unitSubtitleId);
                LinearLayout lock = view.findViewById(Id.lockLayoutId);
                holder = new ViewHolder(txt, subtxt, lock);
                view.setTag(holder);
            }
            else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            final WordItem it = (WordItem) datas.get(position);
            // With limit -1, split keeps trailing empty parts. "Unit 3" gives the title "Unit" and
            // the subtitle "3". "Starter 1 2" gives the title "Starter" and the subtitle "12". A
            // name with no space, such as "Review", fills the title and leaves the subtitle empty.
            String[] str = it.getWord().split(" ", -1);
            if (it.getWord() != null && it.getWord().contains(" ") && str[1] != null) {
                holder.titleText.setText(str[0]);
                if (str.length >= 3 && str[0].equals("Starter")) {
                    holder.subtitleText.setText(str[1] + str[2]);
                }
                else {
                    holder.subtitleText.setText(str[1]);
                }
            }
            else {
                holder.titleText.setText(it.getWord());
                holder.subtitleText.setText("");
            }
            // 非会员时除第一个单元外都显示锁定标记
            if (AccountUtil.getVipFlag(HomeBijiActivity.this).equals("1") || position <= 0 || AccountUtil.getUserStatus(HomeBijiActivity.this) == 1) {
                holder.lockLayout.setVisibility(View.GONE);
            }
            else {
                holder.lockLayout.setVisibility(View.VISIBLE);
            }
            // The listener is set again on every bind, because a recycled cell would otherwise
            // keep the position and item of the row it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the exact negation of the lock-display test above, so a cell shown
                    // locked opens PayDemoActivity and an unlocked one opens its notes. The first
                    // position, a VIP flag of "1" or a user status of 1 all unlock a unit.
                    if (!AccountUtil.getVipFlag(HomeBijiActivity.this).equals("1") && position > 0 && AccountUtil.getUserStatus(HomeBijiActivity.this) != 1) {
                        Intent intent = new Intent(HomeBijiActivity.this, PayDemoActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(HomeBijiActivity.this, BijiMainActivity.class);
                        // The book id and the unit id are both passed as strings, and the unit
                        // name is passed as the full, unsplit text.
                        intent.putExtra("book_id", AccountUtil.getBookId(HomeBijiActivity.this) + "");
                        intent.putExtra("unit_id", it.getId() + "");
                        intent.putExtra("unit_name", it.getWord());
                        startActivity(intent);
                    }
                }
            });

            return view;
        }
    }

    @Override
    public void injectView() {
        super.injectView();
        // The back button, the title and the grid all come from this binding. That includes the
        // nested progress layout, which initImmersionBar also reads.
        binding = GridListBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        backLayout = binding.progress.backLayout;
        titleView = binding.progress.titleView;
        gridView = binding.gridView;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        StatusBarUtil.setTitleBar(this, binding.progress.titleBar);
    }

    @Override
    public void initView() {
        titleView.setText("学霸笔记");
    }

    @Override
    public void setListener() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // The units arrive later in the handler. Until then the grid has no adapter.
        AsyncHttpPost.getInstance(handler).bijiunits(String.valueOf(myuser.userId));
    }    
}
