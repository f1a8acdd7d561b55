/*
 * Shows the wrong-answer book as an expandable list of textbooks, with one child row per question
 * type and a final all-types row, and starts a practice session from a tapped row. On create it
 * posts a catalogue request. The reply arrives on ExerbookCataHandler, which groups the rows into
 * ExerbookMain objects and installs ExPandableListViewAdapter. Tapping a child row on an allowed
 * account stores the book and type names in selected_bookname and selected_typename, then posts a
 * list request through the same handler. The list reply becomes exercise beans in
 * ExerciseConfig.questions, and ActivityExercise is started with those names as its title, so the
 * two fields must be set before that reply is handled.
 */
package com.nordetor.dmgzyy.functions.ctb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.nordetor.dmgzyy.BaseActivity;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.functions.exs.ActivityExercise;
import com.nordetor.dmgzyy.exs.ExercisesBean;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.view.ToastMaker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

import config.ExerciseConfig;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_exerbook_home)
public class HomeExerBookActivity extends BaseActivity {
    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.expandablelist)
    ExpandableListView myExpandableListView;
    /**
     * Written only in a child row's click handler and read when the list reply launches the
     * exercise screen; both are null until a row has been tapped.
     */
    private String selected_bookname; //当前选中题型所在课本
    private String selected_typename; //当前选中的题型名称
    @ViewInject(R.id.tish_tv)
    TextView tish_tv; //无错题提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title_tv.setText("错题本");

        myExpandableListView.setGroupIndicator(null); // 取消自带的小箭头

        // Nothing is listed until the reply reaches ExerbookCataHandler with what equal to
        // HTTP_FUNC_EXERBOOKCATA.
        AsyncHttpPost.getInstance(ExerbookCataHandler).exerbookcata();
    }

    @Override
    protected void setListener() {
        super.setListener();

        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeExerBookActivity.this.finish();
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .keyboardEnable(true)
                .init();
    }

    /**
     * Bound to the main looper, so it can touch views directly. One handler serves both the
     * catalogue and the list requests and tells them apart by msg.what.
     */
    Handler ExerbookCataHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the activity is destroyed is dropped, so no adapter is
            // set and no screen is started from a dead activity.
            if (msg != null && !isDestroyed()) {
                if (msg.what == AsyncHttpPost.HTTP_FUNC_EXERBOOKCATA) {
                    JSONArray exer_array = (JSONArray) msg.obj;
                    ArrayList<ExerbookMain> myExerBookAllList1 = new ArrayList<>();
                    // A null array leaves the list empty, which leads to the branch that shows
                    // tish_tv.
                    if (exer_array != null) {
                        // temp_bookid holds the previous row's book id and starts at 0. Groups are
                        // runs of equal book_id, so rows must arrive ordered by book; a book id
                        // that reappears after another book starts a second group. A leading row
                        // with book id 0 matches the start value, finds myExerbookMain null and is
                        // skipped.
                        int temp_bookid = 0;
                        ExerbookMain myExerbookMain = null;
                        for (int i = 0; i < exer_array.length(); i++) {
                            JSONArray jsonArray_1 = exer_array.optJSONArray(i);
                            int book_id = jsonArray_1.optInt(0, 0);    //题所在课本id
                            int exercises_type = jsonArray_1.optInt(1, 0); //题型
                            int type_exer_count = jsonArray_1.optInt(2, 0);//题数量
                            String catalogue_name = jsonArray_1.optString(3, "");//一年级教材
                            String catalogue_name1 = jsonArray_1.optString(4, "");//上册
                            // Example: rows (7,1,5), (7,9,2), (8,1,3) give book 7 with children
                            // 选择题 5 and 填空题 2 and a total of 7, and book 8 with one child and a
                            // total of 3. The group title joins fields 3 and 4 with a space, taken
                            // from the first row of each run only.
                            if (book_id != temp_bookid) {
                                myExerbookMain = new ExerbookMain();
                                myExerbookMain.setCatalogue_name(catalogue_name + " " + catalogue_name1);
                                myExerbookMain.setBook_id(book_id);
                                myExerBookAllList1.add(myExerbookMain);
                            }
                            if (null != myExerbookMain) {
                                // This running total feeds the all-types row appended after the
                                // loop.
                                myExerbookMain.addExercises_count(type_exer_count);
                                List<ExerbookMain.DatasBean> datasBeans = myExerbookMain.getDatas();

                                ExerbookMain.DatasBean datasBean = new ExerbookMain.DatasBean();
                                datasBean.setExercises_type(exercises_type);
                                datasBean.setType_exer_count(type_exer_count);
                                // setType_name reads exercises_type, so it must follow
                                // setExercises_type; called earlier it would label the row 所有题型,
                                // because the int still holds its default 0.
                                datasBean.setType_name();
                                datasBeans.add(datasBean);
                            }

                            temp_bookid = book_id;
                        }
                    }

                    if (myExerBookAllList1.size() > 0) {

                        tish_tv.setVisibility(View.GONE);

                        //每个课本末尾追加"所有题型"项
                        for (int i = 0; i < myExerBookAllList1.size(); i++) {
                            ExerbookMain exerbookMain = myExerBookAllList1.get(i);
                            List<ExerbookMain.DatasBean> datasBeans = exerbookMain.getDatas();

                            ExerbookMain.DatasBean datasBean = new ExerbookMain.DatasBean();
                            // Type 0 marks the all-types row. It is sent as the type in
                            // exerbooklist when the row is tapped, and its count is the book's
                            // summed total, 7 for book 7 in the example above.
                            datasBean.setExercises_type(0);
                            datasBean.setType_exer_count(exerbookMain.getExercises_count());
                            datasBean.setType_name();
                            datasBeans.add(datasBean);
                        }

                        // A new adapter is built for each catalogue reply and replaces any
                        // previous one.
                        myExpandableListView.setAdapter(new ExPandableListViewAdapter(HomeExerBookActivity.this, myExerBookAllList1));

                        // The size check above guarantees that group 0 exists. This runs before
                        // the listener below is registered, so it triggers no collapse pass.
                        myExpandableListView.expandGroup(0);  //打开父控件
                        // Makes the list an accordion: expanding one book collapses every other
                        // group, so at most one book is open at a time.
                        myExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                            @Override
                            public void onGroupExpand(int groupPosition) {
                                //收缩所有展开的父控件
                                int groupCount = myExpandableListView.getExpandableListAdapter().getGroupCount();
                                for (int i = 0; i < groupCount; i++) {
                                    if (i != groupPosition) {
                                        myExpandableListView.collapseGroup(i);
                                    }
                                }
                            }
                        });
                    } else {//所有课本都不包含习题
                        tish_tv.setVisibility(View.VISIBLE);
                    }
                } else if (msg.what == AsyncHttpPost.HTTP_FUNC_EXERBOOKLIST) {
                    // Each row is a positional array of 13 fields. Absent fields fall back to 0 or
                    // "" through the opt defaults.
                    JSONArray res = (JSONArray) msg.obj;
                    if (res != null) {
                        ArrayList<ExercisesBean.SectionsBean.DatalistBean> exdatalistBeens = new ArrayList<>();

                        for (int i = 0; i < res.length(); i++) {
                            JSONArray cur_array = res.optJSONArray(i);

                            int id = cur_array.optInt(0, 0);//习题id
                            int type = cur_array.optInt(1, 0);//题型
                            String question = cur_array.optString(2, "");//题目
                            String items = cur_array.optString(3, "");//可选项
                            String itemsurl = cur_array.optString(4, "");//图片选择题选项
                            String answer = cur_array.optString(5, "");//标准答案
                            String photo = cur_array.optString(6, "");//题目图标地址
                            String mediaurl = cur_array.optString(7, "");//习题音频地址
                            String instruction = cur_array.optString(8, "");//习题提示
                            String note = cur_array.optString(9, "");//习题解析
                            String prompt = cur_array.optString(10, "");//方框内容提示
                            String book_ids = cur_array.optString(11, "");//习题所在书籍
                            String unit_ids = cur_array.optString(12, "");//习题所在单元

                            //类型16按类型8处理
                            if (type == 16) {
                                // So type 16 rows are also labelled 语音测评题 and stored with type
                                // "8".
                                type = 8;
                            }

                            if (type == 4) { //听力选择题
                                // The options of listening questions get the same red-font to "@"
                                // and "$" marker rewrite as the note below.
                                items = items.replace("<font color=\"red\">", "@").replace("</font>", "$");
                                // The note is appended after a "^" separator, with red-font tags
                                // turned into "@" and "$" and "&nbsp;" into "#". The raw,
                                // unrewritten note is still what setNote stores below.
                                question = question + "^" + note.replace("<font color=\"red\">", "@").replace("</font>", "$").replace("&nbsp;", "#");
                            } else if (type == 5) { //匹配题
                                // "##" separators in matching items become CRLF, so each pair sits
                                // on its own line.
                                items = items.replace("##", "\r\n");
                            } else if (type == 9) { //填空题
                                // Each run of three underscores becomes four. Matching does not
                                // overlap, so "______" (six) becomes eight.
                                question = question.replace("___", "____");
                            } else if (type == 10) { //翻译题
                                // Carets in translation questions are shown as spaces.
                                question = question.replace("^", " ");
                            } else if (type == 11) { //提示填空题
                                // Three underscores become eight; type 13 below gets the same
                                // widening.
                                question = question.replace("___", "________");
                            } else if (type == 13) { //完成句子
                                question = question.replace("___", "________");
                            }

                            // Builds the bean that the exercise screen reads from
                            // ExerciseConfig.questions.
                            ExercisesBean.SectionsBean.DatalistBean datalistBean = new ExercisesBean.SectionsBean.DatalistBean();
                            datalistBean.setId(String.valueOf(id));
                            datalistBean.setBook_id(String.valueOf(book_ids));
                            datalistBean.setUnit_id(unit_ids);
                            datalistBean.setPhoto(photo);
                            datalistBean.setType(String.valueOf(type));
                            // Same labels as DatasBean.setType_name, but with no case 0. Types not
                            // listed, such as 7, fall through to 其他题.
                            switch (type) {
                                case 1:
                                    datalistBean.setType_name("选择题");
                                    break;
                                case 2:
                                    datalistBean.setType_name("图片选择题");
                                    break;
                                case 3:
                                    datalistBean.setType_name("排序题");
                                    break;
                                case 4:
                                    datalistBean.setType_name("听力选择题");
                                    break;
                                case 5:
                                    datalistBean.setType_name("匹配题");
                                    break;
                                case 6:
                                    datalistBean.setType_name("图片匹配题");
                                    break;
                                case 8:
                                    datalistBean.setType_name("语音测评题");
                                    break;
                                case 9:
                                    datalistBean.setType_name("填空题");
                                    break;
                                case 10:
                                    datalistBean.setType_name("翻译题");
                                    break;
                                case 11:
                                    datalistBean.setType_name("提示填空题");
                                    break;
                                case 12:
                                    datalistBean.setType_name("改写句子题");
                                    break;
                                case 13:
                                    datalistBean.setType_name("完成句子题");
                                    break;
                                default:
                                    datalistBean.setType_name("其他题");
                                    break;
                            }
                            datalistBean.setInstruction(instruction);
                            datalistBean.setPrompt(prompt);
                            datalistBean.setQuestion(question);
                            datalistBean.setItems(items);
                            datalistBean.itemsurl = itemsurl;
                            datalistBean.setAnswer(answer);
                            datalistBean.setMedia(photo);
                            datalistBean.mediaurl = mediaurl;
                            datalistBean.setNote(note);
                            // The sort order is the row index, starting at 0, so the session keeps
                            // the order the server sent.
                            datalistBean.setSort_order(String.valueOf(i));
                            // Each question starts as not yet submitted.
                            datalistBean.setIf_submitted(false);

                            exdatalistBeens.add(datalistBean);
                        }

                        // An empty list starts nothing and shows no message.
                        if (exdatalistBeens.size() > 0) {
                            // Questions are handed over through a static field, not the intent. A
                            // later list reply overwrites them.
                            ExerciseConfig.questions = exdatalistBeens;

                            //开始答题
                            Intent intent = new Intent(HomeExerBookActivity.this, ActivityExercise.class);
                            // ExerBookName joins the stored book and type names, for example
                            // "一年级教材 上册" + " " + "选择题".
                            intent.putExtra("DoExerType", 1);
                            intent.putExtra("ExerBookName", selected_bookname + " " + selected_typename);
                            startActivity(intent);
                        }
                    }
                } else {
                    // Reached for any message code other than the two request codes.
                    ToastMaker.showShortToast("内容整理中");
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Drops queued replies so none is handled after the activity is gone.
        ExerbookCataHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * One textbook group. datas holds the type rows in arrival order, with the all-types row
     * appended last.
     */
    public static class ExerbookMain {
        private int book_id;
        private String catalogue_name;
        /**
         * Sum of the counts added through addExercises_count; it is never reset.
         */
        private int exercises_count = 0;

        /**
         * Starts non-null, and getDatas returns this same list, so the handler appends rows to it
         * directly.
         */
        private List<DatasBean> datas = new ArrayList<>();

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }

        public int getBook_id() {
            return book_id;
        }

        public String getCatalogue_name() {
            return catalogue_name;
        }

        public void setCatalogue_name(String catalogue_name) {
            this.catalogue_name = catalogue_name;
        }

        public void addExercises_count(int cnt) {
            this.exercises_count += cnt;
        }

        public int getExercises_count() {
            return exercises_count;
        }

        public List<DatasBean> getDatas() {
            return datas;
        }

        public void setDatas(List<DatasBean> datas) {
            this.datas = datas;
        }

        /**
         * One child row: a question type within a book and its question count.
         */
        public static class DatasBean {
            private int exercises_type;//题型
            private String type_name;//题型名称
            private int type_exer_count;//题数量

            public void setExercises_type(int exercises_type) {
                this.exercises_type = exercises_type;
            }

            public int getExercises_type() {
                return this.exercises_type;
            }

            public String getType_name() {
                return type_name;
            }

            /**
             * Derives the label from exercises_type. 0 maps to 所有题型; 7, negatives and anything
             * above 13 map to 其他题.
             */
            public void setType_name() {
                switch (exercises_type) {
                    case 0:
                        type_name = "所有题型";
                        break;
                    case 1:
                        type_name = "选择题";
                        break;
                    case 2:
                        type_name = "图片选择题";
                        break;
                    case 3:
                        type_name = "排序题";
                        break;
                    case 4:
                        type_name = "听力选择题";
                        break;
                    case 5:
                        type_name = "匹配题";
                        break;
                    case 6:
                        type_name = "图片匹配题";
                        break;
                    case 8:
                        type_name = "语音测评题";
                        break;
                    case 9:
                        type_name = "填空题";
                        break;
                    case 10:
                        type_name = "翻译题";
                        break;
                    case 11:
                        type_name = "提示填空题";
                        break;
                    case 12:
                        type_name = "改写句子题";
                        break;
                    case 13:
                        type_name = "完成句子题";
                        break;
                    default:
                        type_name = "其他题";
                        break;
                }
            }

            public int getType_exer_count() {
                return type_exer_count;
            }

            public void setType_exer_count(int type_exer_count) {
                this.type_exer_count = type_exer_count;
            }
        }
    }

    /**
     * Inner class, so it can reach the activity's account checks, selection fields and handler. It
     * reads rows from data_list, the list built by the catalogue reply.
     */
    public class ExPandableListViewAdapter extends BaseExpandableListAdapter {
        private final LayoutInflater mInflater;
        private final ArrayList<ExerbookMain> data_list;

        public ExPandableListViewAdapter(Context pContext, ArrayList<ExerbookMain> pList) {
            mInflater = LayoutInflater.from(pContext);
            // Keeps the caller's list itself, so the handler's list and the adapter share one
            // object.
            data_list = pList;
        }

        @Override
        public boolean hasStableIds() {
            // The ids come from positions, as returned by getGroupId and getChildId.
            return true;
        }

        public Object getChild(int pGroupPosition, int pChildPosition) {
            return data_list.get(pGroupPosition).getDatas().get(pChildPosition);
        }

        public long getChildId(int pGroupPosition, int pChildPosition) {
            return pChildPosition;
        }


        public boolean isChildSelectable(int pGroupPosition, int pChildPosition) {
            return true;
        }

        /**
         * Caches the child row's views in the view tag, so recycled rows skip findViewById.
         */
        private class HolderView {
            public TextView textView;
            public TextView textView2;
            public ImageView imageView;
        }

        public View getChildView(final int pGroupPosition, final int pChildPosition, boolean pIsLastChild, View pView, ViewGroup pViewGroup) {
            HolderView holderView = null;
            // A null pView means a fresh row must be inflated; otherwise the recycled row's holder
            // is read back from its tag.
            if (pView == null) {
                holderView = new HolderView();
                pView = mInflater.inflate(R.layout.word_list_item5, pViewGroup, false);
                holderView.textView = (TextView) pView.findViewById(R.id.tv);
                holderView.textView2 = (TextView) pView.findViewById(R.id.tv2);
                holderView.imageView = (ImageView) pView.findViewById(R.id.right_iv);
                pView.setTag(holderView);
            } else {
                holderView = (HolderView) pView.getTag();
            }

            final ExerbookMain thisExerMain = data_list.get(pGroupPosition);
            final ExerbookMain.DatasBean datasBean = thisExerMain.getDatas().get(pChildPosition);

            holderView.textView.setText(datasBean.getType_name());
            // User type 1 or a paid flag of "1" shows the arrow; otherwise the lock icon is shown.
            // The same check runs again on click, so the icon and the action each use the state at
            // their own time.
            if (AccountUtil.getUserType(HomeExerBookActivity.this) == 1 || AccountUtil.getPaidFlag(HomeExerBookActivity.this).equals("1")) {
                holderView.imageView.setImageResource(R.mipmap.more);
            } else { //锁
                holderView.imageView.setImageResource(R.mipmap.lock_03);
            }
            holderView.textView2.setText(String.format(Locale.getDefault(), "共%d题", datasBean.getType_exer_count()));
            // The listener is set on every bind, so a recycled view always carries the current
            // row's book and type.
            pView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountUtil.getUserType(HomeExerBookActivity.this) == 1 || AccountUtil.getPaidFlag(HomeExerBookActivity.this).equals("1")) {
                        selected_bookname = thisExerMain.getCatalogue_name();
                        selected_typename = datasBean.getType_name();

                        // The reply comes back on the same handler as HTTP_FUNC_EXERBOOKLIST. For
                        // the all-types row, type 0 is sent.
                        AsyncHttpPost.getInstance(ExerbookCataHandler).exerbooklist(thisExerMain.getBook_id(), datasBean.getExercises_type());
                    } else {
                        // Accounts that fail the check are sent to the payment screen instead of
                        // loading questions.
                        Intent intent = new Intent(getApplicationContext(), PayDemoActivity.class);
                        startActivity(intent);
                    }
                }
            });
            return pView;
        }

        public int getChildrenCount(int pGroupPosition) {
            return data_list.get(pGroupPosition).getDatas().size();
        }


        public Object getGroup(int pGroupPosition) {
            return data_list.get(pGroupPosition);
        }

        public int getGroupCount() {
            return data_list.size();
        }

        public long getGroupId(int pGroupPosition) {
            // The group position doubles as its id, matching getChildId.
            return pGroupPosition;
        }

        public View getGroupView(int pGroupPosition, boolean pIsExpanded, View pView, ViewGroup pViewGroup) {
            HodlerViewFather hodlerViewFather = null;
            // Same recycling pattern as child rows, with HodlerViewFather as the tag.
            if (pView == null) {
                hodlerViewFather = new HodlerViewFather();
                pView = mInflater.inflate(R.layout.activity_main_father2, pViewGroup, false);
                hodlerViewFather.titlev = (TextView) pView.findViewById(R.id.alarm_clock_father_tv);
                hodlerViewFather.tv2 = (TextView) pView.findViewById(R.id.tv2);
                hodlerViewFather.group_state = (ImageView) pView.findViewById(R.id.group_state);
                pView.setTag(hodlerViewFather);
            } else {
                hodlerViewFather = (HodlerViewFather) pView.getTag();
            }
            // The arrow image follows the group's expanded state on each bind.
            if (pIsExpanded) {
                //如果被打开，就把image换成向下的
                hodlerViewFather.group_state.setImageResource(R.drawable.group_down);
            } else {
                hodlerViewFather.group_state.setImageResource(R.drawable.group_up);
            }
            // tv2 is cleared on every bind, so a recycled group view never shows text left over in
            // that view.
            hodlerViewFather.tv2.setText("");
            hodlerViewFather.titlev.setText(data_list.get(pGroupPosition).getCatalogue_name());
            return pView;
        }

        private class HodlerViewFather {
            TextView titlev;
            TextView tv2;
            ImageView group_state;
        }

    }
}
