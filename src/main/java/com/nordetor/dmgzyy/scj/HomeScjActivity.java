/*
 * Shows the user's word book as a paged list, loading 20 words per request through AsyncHttpPost
 * and rebuilding Word objects from positional JSON arrays in wordsHandler. Pages are appended to
 * one shared list, wordArrayList, which the inner adapter displays. Tapping "more" requests the
 * next page, and the clicked flag blocks overlapping requests. Each row can be removed, which
 * drops it locally, sends a request whose reply reaches removefavHandler, and then updates the
 * counter. Tapping a row serializes the whole list into DataSave and opens WordBookActivity at
 * that row's position.
 */
package com.nordetor.dmgzyy.scj;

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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordetor.dmgzyy.BaseActivity;
import com.nordetor.dmgzyy.DataSave;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.adpter.SimpleBaseAdapter;
import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.application.NewUserInfo;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.util.SharedUtils;
import com.nordetor.dmgzyy.view.ListViewForScrollView;
import com.nordetor.dmgzyy.view.ToastMaker;
import com.nordetor.dmgzyy.word.Word;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_scj_home)
public class HomeScjActivity extends BaseActivity {
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.listview)
    ListViewForScrollView listview;
    @ViewInject(R.id.tish_tv)
    TextView tish_tv;
    @ViewInject(R.id.more_tv)
    TextView more_tv;
    /**
     * When true, every row shows its removal controls. lf_ll flips it, and getView reads it on
     * each rebind.
     */
    private Boolean if_show_select = false;
    @ViewInject(R.id.lf_ll)
    LinearLayout lf_ll;
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    private ListViewAdapter listViewAdapter;
    /**
     * Holds all pages loaded so far, in order. The adapter is built on this same list, so adding
     * or removing here shows after notifyDataSetChanged.
     */
    ArrayList<Word> wordArrayList;
    /**
     * The 1-based number of the last page requested. It is raised before a "more" request and
     * lowered again when that request returns nothing.
     */
    private int page = 1;
    /**
     * True while a "more" request is pending. It stops a second tap from skipping a page.
     */
    private boolean clicked = false;
    /**
     * The total count reported by the server. A confirmed removal lowers it by one.
     */
    private int now_total = 0;
    private final NewUserInfo myuser = MyApplication.m_User;// 用户对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 此处进行数据初始化操作
     */
    @Override
    protected void initData() {
        // The list must exist before the first reply arrives, because wordsHandler appends to it.
        // Page 1 is always requested first.
        wordArrayList = new ArrayList<>();
        AsyncHttpPost.getInstance(wordsHandler).getwordbook(page, 20);
    }

    /**
     * Runs on the main looper, so it may update views directly. Message code 140 carries a page of
     * results, and any other code is treated as a failed load.
     */
    Handler wordsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 140) {
                    // The reply array holds the page number at index 0, the page size at 1, the
                    // total at 2, the row count of this page at 3, and the rows at 4. Each numeric
                    // field falls back to a default when it is missing.
                    JSONArray results = (JSONArray) msg.obj;
                    if (results != null) {
                        //总数，现页码
                        int now_page = results.optInt(0, 0);
                        int pagesize = results.optInt(1, 20);
                        int total = results.optInt(2, 0);
                        int now_page_total = results.optInt(3, 0);
                        //解析
                        JSONArray ja = results.optJSONArray(4);
                        // Rows are parsed only when the reply is for the page currently requested,
                        // so a reply for an older page adds nothing.
                        if (total > 0 && now_page_total > 0 && page == now_page) {
                            // This skips a page whose rows are already in the list. For example,
                            // with page 2, a page size of 20 and 20 rows, the limit is (2-1)*20+20
                            // = 40, so if 40 words are already loaded, nothing is appended.
                            if (wordArrayList.size() >= ((page - 1) * pagesize) + now_page_total) {

                            } else {
                                for (int i = 0; i < ja.length(); i++) {
                                    Word tw = new Word();
                                    // Each row is a positional array. Any index that is absent
                                    // yields 0 or "", so the Word is still built.
                                    JSONArray tjo = ja.optJSONArray(i);
                                    int id = tjo.optInt(0, 0);//注意得到Fav时，这里不是词库对应id，而是收藏id,方便删除
                                    int word_id = tjo.optInt(1, 0);
                                    String word = tjo.optString(2, "");
                                    String explains = tjo.optString(3, "");
                                    String phonetic = tjo.optString(4, "");
                                    String audio_0 = tjo.optString(5, "");
                                    String audio_0url = tjo.optString(6, "");
                                    String audio_1 = tjo.optString(7, "");
                                    String audio_1url = tjo.optString(8, "");
                                    String video = tjo.optString(9, "");
                                    String videourl = tjo.optString(10, "");
                                    String photo = tjo.optString(11, "");
                                    String photourl = tjo.optString(12, "");
                                    String video_brush = tjo.optString(13, "");
                                    String video_brushurl = tjo.optString(14, "");
                                    String antonym = tjo.optString(15, "");// 反义词
                                    String synonym = tjo.optString(16, "");// 近义词
                                    String derived = tjo.optString(17, "");// 派生词
                                    String collocation = tjo.optString(18, "");// 固定搭配
                                    String example = tjo.optString(19, "");
                                    String exampleaudios = tjo.optString(20, "");
                                    String exampleaudiourls = tjo.optString(21, "");
                                    String example_origin = tjo.optString(22, "");
                                    String example2 = tjo.optString(23, "");
                                    String example2audios = tjo.optString(24, "");
                                    String example2audiourls = tjo.optString(25, "");
                                    String other_forms = tjo.optString(26, "");//其他词性
                                    String notes = tjo.optString(27, "");
                                    String collacation = tjo.optString(28, "");
                                    String wordgroup = tjo.optString(29, "");
                                    int similarid = tjo.optInt(30, 0);
                                    int wordgroupid = tjo.optInt(31, 0);
                                    String homonym = tjo.optString(32, "");//同音词
                                    int bookid = tjo.optInt(33, 0);
                                    int unitid = tjo.optInt(34, 0);

                                    // The numeric ids are stored as strings, because the Word
                                    // setters take strings.
                                    tw.setId(String.valueOf(id));
                                    tw.setBook_id(String.valueOf(bookid));
                                    tw.setUnit_id(String.valueOf(unitid));
                                    tw.setWord_id(String.valueOf(word_id));
                                    tw.setEn(word);
                                    tw.setPhonetic(phonetic);
                                    tw.setAudio_0(audio_0);
                                    tw.audio0url = (audio_0url);
                                    tw.setAudio_1(audio_1);
                                    tw.audio1url = (audio_1url);
                                    tw.setVideo(video);
                                    tw.videourl = (videourl);
                                    // The same video value is stored both as the video and as the
                                    // animation.
                                    tw.setAnimate(video);
                                    tw.setPhoto(photo);
                                    tw.photourl = (photourl);
                                    tw.setVideo_brush(video_brush);
                                    tw.videobrushurl = (video_brushurl);
                                    tw.setAntonym(antonym);
                                    tw.setSynonym(synonym);
                                    tw.setHomonym(homonym);
                                    tw.setDerived(derived);
                                    tw.setCollocation(collocation);
                                    // Index 28 (collacation) goes into the difference field, while
                                    // index 18 (collocation) goes into the collocation field.
                                    tw.setDifference(collacation);
                                    // Index 22 (example_origin) is stored as the spelling.
                                    tw.setSpelling(example_origin);
                                    tw.similarid = (similarid);
                                    tw.wordgroupid = (wordgroupid);
                                    tw.wordgroup = (wordgroup);
                                    tw.forms = (other_forms);
                                    tw.notes = (notes);

                                    // Every word listed here comes from the word book, so each one
                                    // is flagged as a favourite.
                                    tw.setIs_favorite("1");

                                    // An example is kept only if it is longer than 3 characters.
                                    // If both are kept, they are joined by CRLF. For example, "ab"
                                    // and "Hello." give just "Hello.".
                                    String ex = "";
                                    if (example.length() > 3) {
                                        if (example2.length() > 3) {
                                            ex = example + "\r\n" + example2;
                                        } else {
                                            ex = example;
                                        }
                                    } else {
                                        if (example2.length() > 3) {
                                            ex = example2;
                                        } else {
                                            ex = "";
                                        }
                                    }
                                    // The same keep-and-join rule is applied to the example audio
                                    // names.
                                    String ech = "";
                                    if (exampleaudios.length() > 3) {
                                        if (example2audios.length() > 3) {
                                            ech = exampleaudios + "\r\n" + example2audios;
                                        } else {
                                            ech = exampleaudios;
                                        }
                                    } else {
                                        if (example2audios.length() > 3) {
                                            ech = example2audios;
                                        } else {
                                            ech = "";
                                        }
                                    }
                                    // The same keep-and-join rule is applied to the example audio
                                    // URLs.
                                    String ecu = "";
                                    if (exampleaudiourls.length() > 3) {
                                        if (example2audiourls.length() > 3) {
                                            ecu = exampleaudiourls + "\r\n" + example2audiourls;
                                        } else {
                                            ecu = exampleaudiourls;
                                        }
                                    } else {
                                        if (example2audiourls.length() > 3) {
                                            ecu = example2audiourls;
                                        } else {
                                            ecu = "";
                                        }
                                    }
                                    // The "|" marks are removed from the examples. In the audio
                                    // fields, "##" becomes a line break, and in the explanation,
                                    // "|" becomes a line break.
                                    tw.setExample(ex.replace("|", ""));
                                    tw.setExample_audio(ech.replace("##", "\r\n"));
                                    tw.example_audiourl = (ecu.replace("##", "\r\n"));
                                    tw.setZh(explains.replace("|", "\r\n"));
                                    wordArrayList.add(tw);
                                }
                            }
                        }
                        // The title shows the loaded count over the server total, for example "单词本
                        // 20/57".
                        now_total = total;
                        title_tv.setText(String.format(Locale.getDefault(), "单词本 %d/%d", wordArrayList.size(), now_total));
                        // The "more" control stays visible only while fewer words are loaded than
                        // the total.
                        if (wordArrayList.size() < now_total) {
                            more_tv.setVisibility(View.VISIBLE);
                        } else {
                            more_tv.setVisibility(View.GONE);
                        }
                        // The adapter is created only when page 1 has data. Later pages reuse it
                        // and just notify, because the list is shared.
                        if (wordArrayList.size() > 0 && page == 1) {
                            listViewAdapter = new ListViewAdapter(HomeScjActivity.this, wordArrayList);
                            listview.setAdapter(listViewAdapter);
                            tish_tv.setVisibility(View.GONE);
                            listview.setVisibility(View.VISIBLE);
                        } else if (wordArrayList.size() > 0 && page >= 1) {
                            listViewAdapter.notifyDataSetChanged();
                        } else {
                            // When no words are loaded, the empty-state hint replaces the list,
                            // and the title is reset to 0/0.
                            tish_tv.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.GONE);
                            title_tv.setText("单词本 0/0");
                        }
                        // clicked is cleared here after a non-null page result, or below on a
                        // null or failed load; until then further more_tv taps send nothing.
                        clicked = false;
                    } else if (clicked) {
                        // An empty reply to a "more" request rolls the page number back, so the
                        // next tap asks for the same page again.
                        clicked = false;
                        page -= 1;
                    }
                } else {
                    // Any other message code counts as a failed load. The same rollback applies,
                    // and a toast is shown.
                    if (clicked) {
                        clicked = false;
                        page -= 1;
                    }
                    ToastMaker.showShortToast("未获取到单词！");
                    title_tv.setText("单词本 0/0");
                }
            }
        }
    };

    @Override
    protected void initView() {
        // This placeholder title is replaced by the count once the first page arrives.
        title_tv.setText("单词本");
    }

    @Override
    protected void setListener() {
        lf_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter exists only after a page has loaded words, so the toggle is ignored
                // while the list is empty.
                if (wordArrayList.size() > 0) {
                    if_show_select = !if_show_select;
                    listViewAdapter.notifyDataSetChanged();
                }
            }
        });
        more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A further page is fetched only when getBookStatus is "1" or getIfFree is 1.
                // Otherwise PayDemoActivity is opened and page stays unchanged.
                if (SharedUtils.getBookStatus(HomeScjActivity.this).equals("1") || SharedUtils.getIfFree(HomeScjActivity.this) == 1) {
                    // The page number is raised only when no request is pending, so rapid taps
                    // cannot skip pages.
                    if (!clicked) {
                        clicked = true;
                        page += 1;
                        AsyncHttpPost.getInstance(wordsHandler).getwordbook(page, 20);
                    }
                } else {
                    startActivity(new Intent(HomeScjActivity.this, PayDemoActivity.class));
                }
            }
        });
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeScjActivity.this.finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The row was already removed locally before this reply arrives. On message code 141, this
     * handler only lowers the total and refreshes the title and list. Any other code leaves the
     * counter unchanged, even though the row is gone.
     */
    Handler removefavHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 141) {
                    now_total -= 1;
                    title_tv.setText(String.format(Locale.getDefault(), "单词本 %d/%d", wordArrayList.size(), now_total));
                    ToastMaker.showShortToast("已取消单词本！");
                    listViewAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Binds each Word's English text, phonetic and Chinese explanation into fav_word_list rows,
     * reading datas, which is the same list as wordArrayList.
     */
    private class ListViewAdapter extends SimpleBaseAdapter<Word> {

        public ListViewAdapter(Context context, ArrayList<Word> datas) {
            super(context, datas);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTag viewTag = null;
            TextView textView = null;
            TextView textView2 = null;
            TextView textView3 = null;
            ImageView iv3 = null;
            LinearLayout select_ll = null;
            // A new row is inflated only when none is recycled. Its views are cached in a
            // TextViewTag so that later binds avoid findViewById.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.fav_word_list, parent, false);
                textView = convertView.findViewById(R.id.tv);
                textView2 = convertView.findViewById(R.id.tv2);
                textView3 = convertView.findViewById(R.id.tv3);
                iv3 = convertView.findViewById(R.id.select_iv);
                select_ll = convertView.findViewById(R.id.select_ll);
                viewTag = new TextViewTag(textView, textView2, textView3, iv3, select_ll);
                convertView.setTag(viewTag);
            } else {
                viewTag = (TextViewTag) convertView.getTag();
            }
            final Word word = datas.get(position);
            viewTag.textView.setText(word.getEn());
            viewTag.textView2.setText(word.getPhonetic());
            viewTag.textView3.setText(word.getZh());
            // The removal controls follow if_show_select, so a single notify shows or hides them
            // on all rows.
            if (if_show_select) {
                viewTag.ll.setVisibility(View.VISIBLE);
            } else {
                viewTag.ll.setVisibility(View.GONE);
            }
            // The listeners are rebound on every getView so they capture the current position and
            // word. After a removal, the notify rebinds the rows with the shifted positions.
            viewTag.iv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    wordArrayList.remove(position);
                    listViewAdapter.notifyDataSetChanged();
                    // The request sends word.getId(), which is the value from index 0 of the row,
                    // together with the current book id from the user object.
                    AsyncHttpPost.getInstance(removefavHandler).addfavorite(myuser.m_CurBookid, word.getId(), 0, -1);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeScjActivity.this, WordBookActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole loaded list is passed as JSON through static fields in DataSave.
                    // _position tells WordBookActivity which word to start from.
                    DataSave.word_info = JSON.toJSONString(datas);
                    DataSave.wcome = "1";
                    bundle.putInt("_position", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The id is just the row position, so it changes after a removal.
            return position;
        }
    }

    /**
     * A row view holder whose fields are filled once in getView and reused whenever the row is
     * recycled.
     */
    public static class TextViewTag {
        public TextView textView, textView2, textView3;
        public ImageView iv3;
        public LinearLayout ll;

        public TextViewTag(TextView textView, TextView textView2, TextView textView3, ImageView iv3, LinearLayout ll) {
            this.textView = textView;
            this.textView2 = textView2;
            this.textView3 = textView3;
            this.iv3 = iv3;
            this.ll = ll;
        }
    }
}
