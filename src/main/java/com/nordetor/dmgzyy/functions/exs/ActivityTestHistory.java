/*
 * Shows the saved test results for the current unit as a list. initData reads the unit id from
 * ExerciseConfig.currentUser and asks AsyncHttpPost for the history, passing testHandler as the
 * callback. The handler runs on the main looper, turns the returned JSON rows into ResultTest
 * objects and binds them to the list through the inner adapter. Tapping a row puts that ResultTest
 * into ExerciseConfig.resultTest and opens ActivityExercise2. An empty or unexpected response
 * shows a toast and closes the screen.
 */
package com.nordetor.dmgzyy.functions.exs;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.nordetor.dmgzyy.BaseActivity;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.exs.ActivityExercise2;
import com.nordetor.dmgzyy.exs.ResultTest;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.application.NewUserInfo;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.ToastMaker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import config.ExerciseConfig;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//测试记录
@ContentView(value = R.layout.test_history_activity)//设置页面
public class ActivityTestHistory extends BaseActivity {

    @ViewInject(value = R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(value = R.id.title_tv)
    private TextView title_tv;

    @ViewInject(value = R.id.listview_result)
    private ListView listview_result;

    /**
     * Set in initData before the request goes out, then copied into every ResultTest the handler
     * builds.
     */
    private String unit_id;
    private ArrayList<ResultTest> resultTestArrayList;

    // 切换到主线程
    Handler testHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message result) {
            super.handleMessage(result);
            if (result!=null){
                // Any other message code counts as "no records", so the screen closes rather than
                // staying empty.
                if (result.what==AsyncHttpPost.HTTP_FUNC_TESTHISTORY){
                    JSONArray jsonArray= (JSONArray) result.obj;
                    if (jsonArray!=null){
                        // Each row is a positional array: id, create time, duration, score and
                        // accuracy. A missing slot falls back to 0 or "".
                        resultTestArrayList=new ArrayList<>();
                        for (int i=0;i<jsonArray.length();i++){
                            JSONArray jsonArray2=jsonArray.optJSONArray(i);
                            int id=jsonArray2.optInt(0,0);
                            String create_time=jsonArray2.optString(1,"");
                            int time_long=jsonArray2.optInt(2,0);
                            int score=jsonArray2.optInt(3,0);
                            String accuracy=jsonArray2.optString(4,"");
                            ResultTest resultTest=new ResultTest();
                            resultTest.setId(String.valueOf(id));
                            // myuser is declared below the handler, but it is filled in at
                            // construction, before any response can arrive.
                            resultTest.setUser_id(String.valueOf(myuser.m_ID));
                            resultTest.setUnit_id(unit_id);
                            resultTest.setScore(String.valueOf(score));
                            resultTest.setTime_long(String.valueOf(time_long));
                            resultTest.setAccuracy(accuracy);
                            resultTest.setCreate_time(create_time);
                            resultTestArrayList.add(resultTest);
                        }
                    }

                    // If the response array was null, the list was never built on this first
                    // response, so this check falls through to the toast-and-close branch.
                    if (resultTestArrayList!=null&&resultTestArrayList.size()>0){
                        ListViewResultSimpleBaseAdapter listViewResultSimpleBaseAdapter=new ListViewResultSimpleBaseAdapter(ActivityTestHistory.this,resultTestArrayList);
                        listview_result.setAdapter(listViewResultSimpleBaseAdapter);
                    }else{
                        ToastMaker.showShortToast("暂无记录！");
                        ActivityTestHistory.this.finish();
                    }

                }else{
                    ToastMaker.showShortToast("暂无记录！");
                    ActivityTestHistory.this.finish();
                }
            }
        }
    };

    /**
     * Read once when the activity is created, so later changes to MyApplication.m_User are not
     * seen here.
     */
    private final NewUserInfo myuser = MyApplication.m_User;

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void initData() {
        title_tv.setText("测验结果");
        unit_id= ExerciseConfig.currentUser.getUnit_id();
        // The request is sent only for a non-empty unit id. Otherwise a toast appears and the
        // screen stays open with an empty list.
        if (unit_id!=null&&!unit_id.equals("")){
            AsyncHttpPost.getInstance(testHandler).testhistory(unit_id);
        }else{
            ToastMaker.showLongToast("数据错误！");
        }
    }

    @Override
    protected void setListener() {
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityTestHistory.this.finish();
            }
        });
    }

    /**
     * Binds each ResultTest to one row of test_result_item: the create time in one text view and
     * the score in the other.
     */
    private class ListViewResultSimpleBaseAdapter extends BaseListAdapter<ResultTest> {
        public ListViewResultSimpleBaseAdapter(Context context, List<ResultTest> datas) {
            super(context, datas);
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            TextViewResultTag tag;
            // Inflates and caches the two text views only for a new row. Recycled rows reuse the
            // tag, which skips repeated findViewById calls.
            if (view == null) {
                // 设置布局文件
                view = layoutInflater.inflate(R.layout.test_result_item, viewGroup, false);
                // 绑定控件
                TextView tv = (TextView) view.findViewById(R.id.tv);
                TextView tv2 = (TextView) view.findViewById(R.id.tv2);
                // 创建ViewTag
                tag = new TextViewResultTag(tv, tv2);
                // 设置Tag
                view.setTag(tag);
            } else {
                // 复用
                tag = (TextViewResultTag) view.getTag();
            }
            final ResultTest resultTest = datas.get(i);
            // 设置内容
            String createTime = resultTest.getCreate_time();
            // Keeps at most the first 16 characters. For example, a "yyyy-MM-dd HH:mm:ss" stamp
            // shows as "yyyy-MM-dd HH:mm", and shorter strings are shown whole.
            tag.textView.setText(createTime.substring(0, Math.min(16, createTime.length())));
            // Drops any decimal part, so "85.5" shows as "85". Scores built by the handler come
            // from ints and normally have no dot.
            if (resultTest.getScore().contains(".")){
                tag.textView2.setText(resultTest.getScore().split("\\.")[0]);
            }else{
                tag.textView2.setText(resultTest.getScore());
            }


            // The listener is set again on every bind, so a recycled row opens the row now at
            // position i and not the one it first showed.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExerciseConfig.resultTest=resultTest;
                    Intent intent=new Intent(ActivityTestHistory.this,ActivityExercise2.class);
                    startActivity(intent);
                }
            });

            return view;
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }
    }

    // ViewCache
    private static class TextViewResultTag {
        public TextView textView;
        public TextView textView2;

        public TextViewResultTag(TextView textView,TextView textView2) {
            this.textView = textView;
            this.textView2=textView2;
        }
    }
}
