/*
 * Shows a grid of exercise units for the user's current book and opens the questions of a chosen
 * unit. After initData posts a unit request, exUnitsHandler turns the JSON rows into ExerciseUnit
 * objects and puts them in a grid adapter. A tap on an unlocked cell stores the unit in
 * ExerciseConfig.currentUser and its id in cur_unitid, then asks for that unit's question list.
 * exUnitsHandler2 turns each question row into a DatalistBean, stamps it with cur_unitid, stores
 * the list in ExerciseConfig.questions and starts ActivityExercise. Both handlers run on the main
 * looper, so they may touch views directly.
 */
package com.nordetor.dmgzyy.functions.exs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordetor.dmgzyy.BaseActivity;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.application.NewUserInfo;
import com.nordetor.dmgzyy.datas.bookdatas.Book;
import com.nordetor.dmgzyy.exs.ExercisesBean;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.ToastMaker;

import java.util.ArrayList;

import org.json.JSONArray;

import config.ExerciseConfig;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_unit_lesson)
public class HomeExeActivity extends BaseActivity {

    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.gridView)
    private GridView gridView;
    /**
     * Captured once when the activity is built; its m_CurBookid is read both when the unit request
     * is sent and when each unit and question is filled in.
     */
    private final NewUserInfo myuser = MyApplication.m_User;
    private Book book;
    private String cur_unitid;
    /**
     * Replaced by a new list on every unit response and handed to a new adapter, so old rows never
     * mix with new ones.
     */
    private ArrayList<ExerciseUnit> units;
    private int ques_num;
    ImageOptions imageOptions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here so that the adapter, which is only created once the unit response arrives,
        // can bind images with it: a 120dp square, centred, with the launcher icon shown both
        // while loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setImageScaleType(ImageView.ScaleType.CENTER)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher).build();
    }

    @Override
    protected void initData() {
        // The request is sent only when a stored book JSON is non-empty and parses to a Book with
        // an id; otherwise the grid stays empty and no message appears.
        String bookObj = AccountUtil.getBookJson(this);
        if (!bookObj.equals("")) {
            book = JSON.parseObject(bookObj, Book.class);
            if (book != null && book.getId() != null) {
                // Both texts must match: a grade containing "新概念" with a publisher containing
                // "青少版" gives 20, while any other book, including a 新概念 book from a different
                // publisher, gives 30.
                if (book.getGrade().contains("新概念") && book.getPublisher().contains("青少版")) {
                    ques_num = 20;
                } else {
                    ques_num = 30;
                }

                // The unit list is requested with the user's current book id, not with the id of
                // the parsed Book; the reply arrives in exUnitsHandler.
                AsyncHttpPost.getInstance(exUnitsHandler).testunits(String.valueOf(myuser.m_CurBookid));
            }
        }
    }

    @Override
    protected void initView() {
        title_tv.setText("同步练习");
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
     * Binds each ExerciseUnit to a grid cell that shows an image, a name and a lock overlay, and
     * decides per position whether a tap opens the unit or the payment screen.
     */
    private class GridImgAdapterSimpleBase extends BaseListAdapter<ExerciseUnit> {

        public GridImgAdapterSimpleBase(Context context, ArrayList<ExerciseUnit> data) {
            super(context, data);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextViewTag holder;
            // Standard view recycling: a new cell is inflated only when none is offered, and its
            // child views are cached in a TextViewTag so a reused cell skips the findViewById
            // calls.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.unit_grid_item, parent, false);
                TextView Tv = (TextView) convertView.findViewById(R.id.tv);
                TextView Tv2 = (TextView) convertView.findViewById(R.id.tv2);
                ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
                LinearLayout lock_ll = (LinearLayout) convertView.findViewById(R.id.lock_ll);
                holder = new TextViewTag(Tv, Tv2, iv, lock_ll);
                convertView.setTag(holder);
            } else {
                holder = (TextViewTag) convertView.getTag();
            }

            final ExerciseUnit unit = datas.get(position);
            // The image address is the unit's photourl with "&filename=" and its photo name
            // appended, passed through the application proxy before xUtils loads it.
            String photourl = MyApplication.getProxy().getProxyUrl(unit.photourl + "&filename=" + unit.photo);
            x.image().bind(holder.imageView, photourl, imageOptions, null);
            holder.textView.setVisibility(View.GONE);
            holder.textView2.setText(unit.getName());
            // units after the first are locked unless the book is unlocked or free
            if (!AccountUtil.getPaidFlag(HomeExeActivity.this).equals("1") && position > 0 && AccountUtil.getUserType(HomeExeActivity.this) != 1) {
                // The overlay is set on every bind, in both branches, because a recycled cell may
                // still carry the visibility it had at another position.
                holder.linearLayout.setVisibility(View.VISIBLE);
            } else {
                holder.linearLayout.setVisibility(View.GONE);
            }

            // A final copy lets the click listener read this cell's position; the listener is
            // replaced on each bind, so a recycled cell never keeps an older position.
            final int finalPosition = position;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This test is the exact negation of the lock test above, so a cell opens
                    // exactly when it shows no overlay. For example, a user without paid flag "1"
                    // and of a type other than 1 can open position 0, while a tap on position 2
                    // starts PayDemoActivity.
                    if (AccountUtil.getPaidFlag(HomeExeActivity.this).equals("1") || finalPosition == 0 || AccountUtil.getUserType(HomeExeActivity.this) == 1) {

                        // Both values must be set before the request goes out, since
                        // exUnitsHandler2 reads cur_unitid and the unit's name when the reply
                        // arrives.
                        ExerciseConfig.currentUser = unit;
                        cur_unitid = unit.getUnit_id();
                        AsyncHttpPost.getInstance(exUnitsHandler2).get_testlist(cur_unitid);

                    } else {
                        Intent intent = new Intent(HomeExeActivity.this, PayDemoActivity.class);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        /**
         * 以position作为相应项的id
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    Handler exUnitsHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // Any other message code, which includes a failed request if it is reported that
                // way, produces the error toast; a null array gives the "数据整理中..." toast.
                if (msg.what == AsyncHttpPost.HTTP_FUNC_TESTUNIT) {
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    if (jsonArray != null) {
                        units = new ArrayList<>();
                        // Each row is a positional array. Index 1 gives the unit id, 2 the name, 7
                        // the photo name and 8 the photo URL. A missing id becomes 0 and missing
                        // photo fields become "0.0%"; the unit index is the loop position i, not a
                        // value from the row.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ExerciseUnit exerciseUnit = new ExerciseUnit();
                            JSONArray jsonInner = (JSONArray) jsonArray.optJSONArray(i);
                            int id = jsonInner.optInt(0, -1);
                            int unit_id = jsonInner.optInt(1, 0);
                            String unit_name = jsonInner.optString(2, "");
                            String note1_name = jsonInner.optString(3, "");
                            String act_index = jsonInner.optString(4, "");
                            int order_no = jsonInner.optInt(5, 0);
                            String FineRanking = jsonInner.optString(6, "0.0%");
                            String photo = jsonInner.optString(7, "0.0%");
                            String photourl = jsonInner.optString(8, "0.0%");
                            exerciseUnit.setUnit_id(String.valueOf(unit_id));
                            exerciseUnit.setUnit_index(i);
                            exerciseUnit.setName(unit_name);
                            exerciseUnit.setBook_id(myuser.m_CurBookid);
                            exerciseUnit.setXx_book_id(myuser.m_CurBookid);
                            exerciseUnit.setXx_unit_id(String.valueOf(unit_id));

                            exerciseUnit.photo = photo;
                            exerciseUnit.photourl = photourl;
                            units.add(exerciseUnit);
                        }
                        // An array whose rows are all read but which holds no units shows a
                        // different toast ("..", two dots) from a null array ("...", three dots).
                        if (units.size() > 0) {
                            GridImgAdapterSimpleBase mGridImgAdapterS = new GridImgAdapterSimpleBase(HomeExeActivity.this, units);
                            gridView.setAdapter(mGridImgAdapterS);
                        } else {
                            ToastMaker.showShortToast("数据整理中..");
                        }
                    } else {
                        ToastMaker.showShortToast("数据整理中...");
                    }

                } else {
                    ToastMaker.showShortToast("获取练习单元信息出错！");
                }
            }

        }

    };

    Handler exUnitsHandler2 = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // Only a question-list reply is parsed; any other code shows the "数据整理中！" toast.
                if (msg.what == AsyncHttpPost.HTTP_FUNC_TESTLIST) {
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    if (jsonArray != null) {
                        ArrayList<ExercisesBean.SectionsBean.DatalistBean> lists = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray jsonInner = (JSONArray) jsonArray.optJSONArray(i);
                            // Rows are positional arrays with eleven fields; a missing kind
                            // defaults to 0, which falls into the default type name below.
                            int test_id = jsonInner.optInt(0, 0);///id
                            int kind = jsonInner.optInt(1, 0);  //kind
                            String content = jsonInner.optString(2, "");//content
                            String words = jsonInner.optString(3, "");//words
                            String wordsurl = jsonInner.optString(4, "");//wordsurl
                            String answer = jsonInner.optString(5, "");//answer
                            String photo = jsonInner.optString(6, "");//photo
                            String photourl = jsonInner.optString(7, "");//photourl
                            String memo = jsonInner.optString(8, "");//memo
                            String xx_note = jsonInner.optString(9, "");//note
                            String xx_act_index = jsonInner.optString(10, "");// act_index
                            // Kind 16 is mapped to 8 before any formatting, so such a question is
                            // stored with type "8" and named like a type 8 question.
                            if (kind == 16) kind = 8;
                            if (kind == 4) {
                                // For kind 4, red font tags become markers: words "a <font
                                // color=\"red\">b</font>" become "a @b$". The note, marked the
                                // same way with "&nbsp;" turned into "#", is appended to content
                                // after a "^" separator.
                                words = words.replace("<font color=\"red\">", "@").replace("</font>", "$");
                                content += "^" + xx_note.replace("<font color=\"red\">", "@").replace("</font>", "$").replace("&nbsp;", "#");
                            } else if (kind == 5) {
                                // Kind 5 items use "##" as a separator, which becomes a CRLF line
                                // break, so "x##y" becomes "x", a line break, then "y".
                                words = words.replace("##", "\r\n");
                            } else if (kind == 9) {
                                // Each run of three underscores is widened, to four for kind 9 and
                                // to eight for kinds 11 and 13, so "I ___ go" becomes "I ____ go"
                                // for kind 9.
                                content = content.replace("___", "____");
                            } else if (kind == 10) {
                                // For kind 10 every "^" in the question text becomes a space.
                                content = content.replace("^", " ");
                            } else if (kind == 11 || kind == 13) {
                                content = content.replace("___", "________");
                            }
                            ExercisesBean.SectionsBean.DatalistBean exerciseUnit = new ExercisesBean.SectionsBean.DatalistBean();
                            exerciseUnit.setId(String.valueOf(test_id));
                            exerciseUnit.setBook_id(String.valueOf(myuser.m_CurBookid));
                            exerciseUnit.setUnit_id(cur_unitid);
                            exerciseUnit.setPhoto(photo);
                            exerciseUnit.setType(String.valueOf(kind));
                            // Codes 1 to 6 and 8 to 13 get a display name; 7, 0 and any other code
                            // fall to the default name.
                            switch (kind) {
                                case 1:
                                    exerciseUnit.setType_name("选择题");
                                    break;
                                case 2:
                                    exerciseUnit.setType_name("图片选择题");
                                    break;
                                case 3:
                                    exerciseUnit.setType_name("排序题");
                                    break;
                                case 4:
                                    exerciseUnit.setType_name("听力选择题");
                                    break;
                                case 5:
                                    exerciseUnit.setType_name("匹配题");
                                    break;
                                case 6:
                                    exerciseUnit.setType_name("图片匹配题");
                                    break;
                                case 8:
                                    exerciseUnit.setType_name("语音测评题");
                                    break;
                                case 9:
                                    exerciseUnit.setType_name("填空题");
                                    break;
                                case 10:
                                    exerciseUnit.setType_name("翻译题");
                                    break;
                                case 11:
                                    exerciseUnit.setType_name("提示填空题");
                                    break;
                                case 12:
                                    exerciseUnit.setType_name("改写句子题");
                                    break;
                                case 13:
                                    exerciseUnit.setType_name("完成句子题");
                                    break;
                                default:
                                    exerciseUnit.setType_name("其他题");
                                    break;
                            }
                            exerciseUnit.setInstruction(memo);
                            // The act_index field is stored as the prompt, and the photo name is
                            // stored both as photo and as media, with the photo URL kept
                            // separately in mediaurl.
                            exerciseUnit.setPrompt(xx_act_index);//作为提示语！
                            exerciseUnit.setQuestion(content);
                            exerciseUnit.setItems(words);
                            exerciseUnit.itemsurl = wordsurl;
                            exerciseUnit.setAnswer(answer);
                            exerciseUnit.setMedia(photo);//写到题目图片里
                            exerciseUnit.mediaurl = photourl;
                            exerciseUnit.setNote(xx_note);
                            // The sort order is the row's position in the reply as a string, so
                            // questions keep the server's order; each question starts as not
                            // submitted.
                            exerciseUnit.setSort_order(String.valueOf(i));
                            exerciseUnit.setIf_submitted(false);
                            lists.add(exerciseUnit);
                        }
                        // The list is passed through the static ExerciseConfig.questions, not
                        // through the Intent; a null or empty reply leaves the screen unchanged
                        // with no message.
                        if (lists.size() > 0) {
                            ExerciseConfig.questions = lists;
                            Intent intent = new Intent(HomeExeActivity.this, ActivityExercise.class);
                            intent.putExtra("DoExerType", 0);
                            // The title given to the exercise screen is the name of the unit saved
                            // when its cell was tapped.
                            intent.putExtra("ExerBookName", ExerciseConfig.currentUser.getName());
                            startActivity(intent);

                        }
                    }
                } else {
                    ToastMaker.showShortToast("数据整理中！");
                }
            }
        }
    };

    // ViewTag
    public static class TextViewTag {
        protected TextView textView, textView2;
        protected ImageView imageView;
        protected LinearLayout linearLayout;

        public TextViewTag(TextView textView, TextView textView2, ImageView imageView, LinearLayout linearLayout) {
            this.textView = textView;
            this.textView2 = textView2;
            this.imageView = imageView;
            this.linearLayout = linearLayout;
        }

    }
}
