/*
 * Shows the units of the current user's book as a list. onCreate sets the title and sends a
 * text-unit request through AsyncHttpPost. The reply comes back to the main-thread handler as a
 * JSONArray of rows, which the handler turns into ItemInfo objects and hands to a LessonAdapter.
 * The adapter binds each row through a ViewHolder and, for users with no entitlement, locks every
 * row after the first: tapping a locked row opens the payment screen, and any other tap opens
 * KewenList4Activity with the unit's ids. injectView fills the binding and view fields, so it must
 * run before initImmersionBar, onCreate's body and the handler use them.
 */
package com.nordetor.dmgzyy.functions.kewen;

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

import gallerio.LinearGridListBinding;
import gallerio.ToolbarBinding;

import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.ToastUtil;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;

import java.util.ArrayList;

import org.json.JSONArray;

import statusbar.StatusBarUtil;

/**
 * 课文列表 Activity
 */
public class KewenUnit4Activity extends BaseActivity {
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread, where it can touch
     * listView and show toasts; this same instance is passed to AsyncHttpPost as the target for
     * the reply.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // A null message is ignored; any what value other than HTTP_FUNC_TEXTUNIT is treated
            // as a failed load and only shows an error toast.
            if(message != null) {
                switch(message.what) {
                    // 请求成功
                    case AsyncHttpPost.HTTP_FUNC_TEXTUNIT:
                        // A null obj falls through to the toast in the else branch, and the list
                        // is left unchanged.
                        JSONArray textunits = (JSONArray) message.obj;
                        if(textunits != null) {
                            ArrayList<model.ItemInfo> unitList = new ArrayList<model.ItemInfo>();
                            for(int ii = 0; ii < textunits.length(); ii++) {
                                model.ItemInfo iitem = new model.ItemInfo();
                                // Each row is read by position: index 0 is the unit id (0 if
                                // missing), index 1 the unit name and index 2 the lesson name (""
                                // if missing). For example, the row [7,"Unit 1","Hello"] gives
                                // unitId "7" and unitName "Unit 1 Hello".
                                JSONArray jsonarray = textunits.optJSONArray(ii);
                                int id = jsonarray.optInt(0,0);
                                String unit_name = jsonarray.optString(1,"");
                                String lesson_name = jsonarray.optString(2,"");
                                // The book id comes from the current user, not from the row, so
                                // every item in one reply carries the same book.
                                iitem.setBookId(String.valueOf(myuser.bookId));
                                iitem.setUnitId(String.valueOf(id));
                                iitem.setUnitName(unit_name+" "+lesson_name);

                                unitList.add(iitem);
                            }

                            // An empty array skips setAdapter and only shows a toast, so any
                            // adapter set earlier stays in place.
                            if(unitList.size() > 0) {
                                listView.setAdapter(new LessonAdapter(getBaseContext(), unitList));
                            }
                            else {
                                ToastUtil.show("数据整理中...");
                            }
                        }
                        else {
                            ToastUtil.show("数据整理中....");
                        }
                        break;
                    default:
                        ToastUtil.show("读取单元数据出错。");
                        break;
                }
            }
        }
    };
    public LinearLayout backLayout;
    public TextView titleView;
    public ListView listView;
    public LinearGridListBinding binding;

    //绘制状态栏
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Reads binding.header, so binding must already have been set by injectView.
        StatusBarUtil.setTitleBar(this, binding.header.rootToolbar);
    }

    public void injectView() {
        super.injectView();
        // The binding is inflated and set as the content view here, and its header and list views
        // are cached in fields for onCreate, setListener and the handler.
        binding = LinearGridListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ToolbarBinding header = binding.header;
        titleView = header.subtitleView;
        backLayout = header.headerLayout;
        listView = binding.listView;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning early also skips the network request, so no list is ever filled.
        if(!isActivityValid())  //若不是真正运行的activity，则直接返回
            return;

        titleView.setText("课文详解");
        // The reply arrives later in handler; until then the list stays empty.
        AsyncHttpPost.getInstance(handler).textunits(String.valueOf(myuser.bookId));
    }

    public void setListener() {
        super.setListener();
        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
    }

    //课本具体列表
    public class LessonAdapter extends BaseListAdapter {
        /**
         * datas must hold model.ItemInfo objects, because getView and the click handler cast each
         * element to that type.
         */
        public LessonAdapter(Context context, ArrayList<?> datas) {
            super(context, datas);
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout layout;
            ImageView lockIcon;
            TextView titleView;
            LinearLayout lockLayout;

            ViewHolder viewHolder = null;
            // A new row view is inflated only when there is no recycled one; otherwise the
            // ViewHolder stored in its tag is reused.
            if(convertView == null) {
                convertView = layoutInflater.inflate(LayoutRes.unit_list_item, parent, false);
                lockIcon = (ImageView)convertView.findViewById(AppResourceIds.lock_icon);
                titleView = (TextView)convertView.findViewById(AppResourceIds.title_text);
                layout = (LinearLayout)convertView.findViewById(AppResourceIds.item_layout);
                lockLayout = (LinearLayout)convertView.findViewById(AppResourceIds.lock_layout);

                viewHolder = new ViewHolder(titleView, lockIcon, lockLayout, layout);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            // The lock icon is always hidden; lock state is shown only through lockLayout.
            viewHolder.lockIcon.setVisibility(View.GONE);
            viewHolder.titleView.setText(((model.ItemInfo)datas.get(position)).getUnitName());

            // The user is entitled if the VIP level is 1 or the paid flag is "1", and then every
            // row is unlocked. This check runs again on each bind, so a change in entitlement
            // shows once rows are rebound.
            if((AccountUtil.getVipLevel(KewenUnit4Activity.this) == 1) || (AccountUtil.getPaidFlag(KewenUnit4Activity.this).equals("1"))) {
                viewHolder.lockLayout.setVisibility(View.GONE);
            }
            else {
                // Without entitlement only position 0 is free. Visibility is set in both branches
                // because a recycled row may still carry the other state.
                if(position > 0) {
                    viewHolder.lockLayout.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolder.lockLayout.setVisibility(View.GONE);
                }
            }

            // The listener is attached again on every bind so that a recycled view captures the
            // current position and not the one it showed before.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Entitled users do nothing here and fall through to open the unit below.
                    if((AccountUtil.getVipLevel(KewenUnit4Activity.this) == 1) || (AccountUtil.getPaidFlag(KewenUnit4Activity.this).equals("1"))) {

                    }
                    else {
                        if(position > 0) {
                            // A locked tap opens the payment screen and returns before the unit
                            // screen is opened.
                            Intent intent = new Intent(getApplicationContext(), PayDemoActivity.class);
                            startActivity(intent);
                            return;
                        }
                    }

                    Intent intent = new Intent(getApplicationContext(), KewenList4Activity.class);
                    // The unit screen receives book_id, unit_id and unit_name, all as strings
                    // taken from the tapped ItemInfo.
                    intent.putExtra("book_id", ((model.ItemInfo)datas.get(position)).getBookId());
                    intent.putExtra("unit_id", ((model.ItemInfo)datas.get(position)).getUnitId());
                    intent.putExtra("unit_name", ((model.ItemInfo)datas.get(position)).getUnitName());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        public long getItemId(int position) {
            // The position serves as the row id, so ids are not stable when the data changes.
            return position;
        }
    }

    /**
     * Holds a row's four child views in the row's tag, so reused rows skip findViewById.
     */
    public static class ViewHolder {
        // 标题
        public TextView titleView;
        // 锁定图标
        public ImageView lockIcon;
        /**
         * The container whose visibility marks a row as locked.
         */
        public LinearLayout lockLayout;
        // 条目布局
        public LinearLayout itemLayout;

        public ViewHolder(TextView titleView, ImageView lockIcon, LinearLayout lockLayout, LinearLayout itemLayout) {
            this.titleView = titleView;
            this.lockIcon = lockIcon;
            this.lockLayout = lockLayout;
            this.itemLayout = itemLayout;
        }
    }
}
