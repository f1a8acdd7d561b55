/*
 * Shows the user's saved words, fetched from the server 20 rows at a time, as a list of English,
 * phonetic and Chinese text. initData sends the first request, and dataHandler parses each reply
 * on the main thread into Word objects appended to the shared words list. It then rewrites the
 * "count/total" title and either builds the adapter, refreshes it or shows the empty view. The
 * load-more view asks for the next page behind the account flags and the loading flag, and a
 * failed reply steps page back. Edit mode reveals a delete control on each row, and tapping a row
 * hands the whole list as JSON to WordBookActivity.
 */
package com.nordetor.dmgzyy.functions.scj;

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

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import app.text.HtmlUtils;

import gallerio.ListPanelBinding;

import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.functions.word.Word;
import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.ListViewForScrollView;
import com.nordetor.dmgzyy.view.ToastUtil;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;

import statusbar.StatusBarUtil;

import json.JsonUtil;

/**
 * The listeners in setListener and both handlers use the view fields that injectView assigns, so
 * injectView has to run before any of them.
 */
public class HomeScjActivity extends BaseActivity {

    public ListPanelBinding binding;
    public ListViewForScrollView wordListView;
    public WordListAdapter wordAdapter;
    public TextView titleView;
    public TextView emptyView;
    public TextView loadMoreView;
    public LinearLayout editLayout;
    public LinearLayout backButton;
    /**
     * Every loaded Word in display order; the adapter is built over this list, and both the delete
     * click and dataHandler change it.
     */
    public ArrayList words;

    /**
     * When true, every row shows its action layout with the delete icon; editLayout toggles it.
     */
    public Boolean editMode = false;

    /**
     * Page last requested, starting at 1; load-more raises it before sending, and dataHandler
     * lowers it again when that request fails.
     */
    public int page = 1;
    /**
     * True while a load-more request is waiting for its reply, so further taps are ignored.
     */
    public boolean loading = false;
    /**
     * Total count of saved words, taken from each reply and lowered by one per confirmed removal;
     * load-more stays visible while words holds fewer than this.
     */
    public int total = 0;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void injectView() {
        super.injectView();
        // 设置当前布局
        setContentView((binding = ListPanelBinding.inflate(getLayoutInflater())).getRoot());
        wordListView = binding.list;
        titleView = binding.header.titleView;
        emptyView = binding.countText;
        loadMoreView = binding.emptyText;
        editLayout = binding.header.bodyLayout;
        backButton = binding.header.headerLayout;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        StatusBarUtil.setTitleBar(this, binding.header.actionBar);
    }

    @Override
    public void initData() {
        words = new ArrayList();
        // loading is still false here, so a failed first reply does not step page back below 1.
        AsyncHttpPost.getInstance(dataHandler).getwordbook(page,20);
    }

    @Override
    public void initView() {
        titleView.setText("单词本");
    }

    /**
     * Keeps a row's child views in its tag so a recycled row is rebound without looking them up
     * again.
     */
    public static class WordViewHolder {
        public WordViewHolder(TextView en, TextView phonetic, TextView zh, ImageView delete, LinearLayout audioLayout){
            enText = en;
            phoneticText = phonetic;
            zhText = zh;
            deleteIcon = delete;
            actionLayout = audioLayout;
        }
        public TextView enText;
        public TextView phoneticText;
        public TextView zhText;
        public ImageView deleteIcon;
        public LinearLayout actionLayout;
    }

    public class WordListAdapter extends BaseListAdapter {
        public WordListAdapter(Context c, ArrayList items) {
            super(c, items);
        }

        @Override
        public long getItemId(int arg0) {
            // The row position itself serves as the id.
            return arg0;
        }

        @Override
        public android.view.View getView(final int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is passed in; otherwise the holder
            // stored in its tag is reused, and the text always comes from the Word at this
            // position.
            WordViewHolder holder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(LayoutRes.word_list_item, parent, false);
                TextView enText = convertView.findViewById(AppResourceIds.word_en);
                TextView phoneticText = convertView.findViewById(AppResourceIds.word_phonetic);
                TextView zhText = convertView.findViewById(AppResourceIds.word_zh);
                ImageView deleteIcon = convertView.findViewById(AppResourceIds.word_delete);
                LinearLayout audioLayout = convertView.findViewById(AppResourceIds.word_action_layout);

                holder = new WordViewHolder(enText, phoneticText, zhText, deleteIcon, audioLayout);
                convertView.setTag(holder);

            } else {
                holder = (WordViewHolder) convertView.getTag();
            }

            Word item = (Word) datas.get(position);

            holder.enText.setText(item.getEn());
            holder.phoneticText.setText(item.getPhonetic());
            holder.zhText.setText(item.getZh());

            // Visibility is set in both branches because a recycled row may still carry the state
            // of the previous mode.
            if (editMode){
                holder.actionLayout.setVisibility(android.view.View.VISIBLE);
            }
            else{
                holder.actionLayout.setVisibility(android.view.View.GONE);
            }

            // Listeners are set again on every bind, so each captures the position this row shows
            // now and not the one it was created for.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row disappears at once, before the server answers; total and the title
                    // change only when removeHandler gets its reply.
                    words.remove(position);
                    notifyDataSetChanged();
                    AsyncHttpPost.getInstance(removeHandler).addfavorite(myuser.userId,item.getWordbook_id(),0,-1);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeScjActivity.this, WordBookActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole loaded list, not only the tapped word, goes into the static
                    // HtmlUtils.wordsJson with wordBookFlag "1", and the tapped index travels as
                    // "_position", so the next screen opens at that word within the list.
                    HtmlUtils.wordsJson = JsonUtil.toJson(datas);
                    HtmlUtils.wordBookFlag = "1";
                    bundle.putInt("_position",position);
                    intent.putExtras(bundle);

                    startActivity(intent);
                }
            });
            return convertView;
        }

    }

    @Override
    public void setListener() {
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode can be switched only while at least one word is loaded; each toggle
                // refreshes the adapter so every visible row shows or hides its actions.
                if (words.size() > 0) {
                    editMode = !editMode;
                    wordAdapter.notifyDataSetChanged();
                }
            }
        });

        loadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Further pages load only when the VIP flag or the paid flag is "1".
                // Otherwise the pay screen opens instead.
                if (AccountUtil.getVipFlag(HomeScjActivity.this).equals("1") || AccountUtil.getPaidFlag(HomeScjActivity.this).equals("1")) {
                    // The loading flag keeps a second tap from advancing page again before the
                    // current reply is handled. It is cleared when dataHandler handles the
                    // reply.
                    if (!loading){
                        loading = true;
                        // page is raised before the request so the reply's page check in
                        // dataHandler matches the new value.
                        page++;
                        AsyncHttpPost.getInstance(dataHandler).getwordbook(page, 20);
                    }
                }else{
                    Intent intentInfo = new Intent(HomeScjActivity.this, PayDemoActivity.class);
                    startActivity(intentInfo);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs on the main looper, so it may touch views and the shared fields directly. Message 140
     * carries a JSONArray laid out as page, size, total, row count and rows; any other what is
     * handled as a failure.
     */
    public Handler dataHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null){
                int what = msg.what;
                if(what == 140){
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    if (jsonArray != null){

                        // These locals hide the page field and the adapter's datas; getPage() and
                        // getWords() reach the fields below. A missing size counts as 20.
                        int page = jsonArray.optInt(0,0);
                        int size = jsonArray.optInt(1,20);
                        int tot = jsonArray.optInt(2,0);
                        int rownums = jsonArray.optInt(3,0);

                        JSONArray datas = jsonArray.optJSONArray(4);

                        // Rows are appended only for the page last requested and only while words
                        // holds fewer than all rows up to this page. Example: page 2, size 20,
                        // rownums 15 gives (2-1)*20+15 = 35; holding 20 words the 15 rows are
                        // added, while a second copy of the same reply finds 35 and is skipped.
                        if(tot > 0 && rownums > 0 && getPage() == page && getWords().size() < (getPage()-1)*size+rownums ) {
                            for (int i = 0; i < datas.length(); i++) {
                                Word scjWord = new Word();
                                // Each row is itself a JSON array read by fixed position; absent
                                // slots become 0 or "".
                                JSONArray data = datas.optJSONArray(i);
                                int wordbook_id = data.optInt(0,0);
                                int Word_id = data.optInt(1,0);
                                String En  = data.optString(2,"");
                                String zh  = data.optString(3,"");
                                String phonetic  = data.optString(4,"");
                                String audio_0  = data.optString(5,"");
                                String audio_0_url  = data.optString(6,"");
                                String audio_1  = data.optString(7,"");
                                String audio_url  = data.optString(8,"");
                                String animate  = data.optString(9,"");
                                String animate_url  = data.optString(10,"");
                                String image  = data.optString(11,"");
                                String image_url  = data.optString(12,"");
                                String video_brush  = data.optString(13,"");
                                String video_brush_url  = data.optString(14,"");
                                String antonym  = data.optString(15,"");
                                String synonym  = data.optString(16,"");
                                data.optString(17,"");
                                String collocation  = data.optString(18,"");
                                String example = data.optString(19,"");
                                String example_audio = data.optString(20,"");
                                String example_audio_url = data.optString(21,"");
                                String spelling = data.optString(22,"");
                                String example2 = data.optString(23,"");
                                String example_audio2 = data.optString(24,"");
                                String example_audio_url2 = data.optString(25,"");
                                String forms = data.optString(26,"");
                                String notes = data.optString(27,"");
                                String difference = data.optString(28,"");
                                String wordgroup = data.optString(29,"");

                                int similarid = data.optInt(30,0);
                                int wordgroupid = data.optInt(31,0);
                                String homonym  = data.optString(32,"");
                                int book_id =  data.optInt(33,0);
                                int unit_id =  data.optInt(34,0);

                                // Numeric ids are stored on the Word as strings.
                                scjWord.setWordbook_id(String.valueOf(wordbook_id));
                                scjWord.setBook_id(String.valueOf(book_id));
                                scjWord.setUnit_id(String.valueOf(unit_id));
                                scjWord.setWord_id(String.valueOf(Word_id));
                                scjWord.setEn(En);
                                scjWord.setPhonetic(phonetic);
                                scjWord.setAudio_0(audio_0);
                                scjWord.audio0url = audio_0_url;
                                scjWord.setAudio_1(audio_1);
                                scjWord.audio1url = audio_url;
                                scjWord.setVideo(animate);
                                scjWord.videourl = animate_url;
                                scjWord.setAnimate(animate);
                                scjWord.setPhoto(image);
                                scjWord.photourl = image_url;
                                scjWord.setVideo_brush(video_brush);
                                scjWord.videobrushurl = video_brush_url;
                                scjWord.setAntonym(antonym);
                                scjWord.setSynonym(synonym);
                                scjWord.setHomonym(homonym);
                                scjWord.setCollocation(collocation);
                                scjWord.setDifference(difference);
                                scjWord.setSpelling(spelling);

                                scjWord.similarid = similarid;
                                scjWord.wordgroupid = wordgroupid;
                                scjWord.wordgroup = wordgroup;

                                scjWord.forms = forms;
                                scjWord.notes = notes;

                                // Every entry here comes from the saved list, so each is marked as
                                // favorite.
                                scjWord.setIs_favorite("1");

                                // Join the primary and secondary entries; values of 3 chars or fewer count as empty
                                if (example.length() > 3) {
                                    if(example2.length() > 3) {
                                        example = example + "\r\n" + example2;
                                    }
                                }
                                else{
                                    if(example2.length() > 3) {
                                        example = example2;
                                    }
                                    else{
                                        example = "";
                                    }
                                }

                                // The audio names and URLs follow the same joining rule as the
                                // example text. Example: "abcd" and "efgh" give "abcd\r\nefgh",
                                // "ab" and "efgh" give "efgh", and "ab" with "" gives "".
                                if(example_audio.length() > 3) {
                                    if (example_audio2.length() > 3) {
                                        example_audio = example_audio + "\r\n" + example_audio2;
                                    }

                                }
                                else{
                                    if(example_audio2.length() > 3) {
                                        example_audio = example_audio2;
                                    }
                                    else{
                                        example_audio = "";
                                    }
                                }

                                if(example_audio_url.length() > 3) {
                                    if (example_audio_url2.length() > 3) {
                                        example_audio_url = example_audio_url + "\r\n" + example_audio_url2;
                                    }
                                }
                                else{
                                    if(example_audio_url2.length() > 3) {
                                        example_audio_url = example_audio_url2;
                                    }
                                    else{
                                        example_audio_url = "";
                                    }
                                }
                                // Pipes are dropped from the example text, while in the Chinese
                                // text each pipe becomes a line break, and in both audio fields
                                // "##" becomes a line break.
                                example = example.replace("|","");

                                scjWord.setExample(example);

                                example_audio = example_audio.replace("##","\r\n");
                                example_audio_url = example_audio_url.replace("##","\r\n");
                                scjWord.setExample_audio(example_audio);
                                scjWord.example_audiourl = example_audio_url;

                                scjWord.setZh(zh.replace("|","\r\n"));
                                getWords().add(scjWord);
                            }
                        }

                        // Total and title are updated even when the rows were skipped, so a
                        // repeated reply still refreshes the count.
                        setTotal(tot);

                        getTitleView().setText(String.format(Locale.getDefault(), "单词本 %d/%d", getWords().size(), getTotal()));

                        // Example: 35 words held of 48 keeps load-more visible; 48 of 48 hides it.
                        if(getWords().size() < getTotal())
                            getLoadMoreView().setVisibility(View.VISIBLE);
                        else
                            getLoadMoreView().setVisibility(View.GONE);

                        // Page 1 with words builds a new adapter over words and shows the list; a
                        // later page with words only refreshes the existing adapter; no words at
                        // all shows the empty view and "0/0" whatever the reply's total was.
                        if (getWords().size() > 0 && getPage() == 1) {
                            setWordAdapter(new WordListAdapter(HomeScjActivity.this, getWords()));

                            getWordListView().setAdapter(getWordAdapter());

                            getWordListView().setVisibility(View.VISIBLE);

                            getEmptyView().setVisibility(View.GONE);
                        }
                        else if(getWords().size() > 0 && getPage() >= 1){
                            getWordAdapter().notifyDataSetChanged();
                        }
                        else {
                            getEmptyView().setVisibility(View.VISIBLE);

                            getWordListView().setVisibility(View.GONE);

                            getTitleView().setText("单词本 0/0");
                        }
                        // Cleared only after a reply array was parsed, which lets load-more send
                        // again.
                        setLoading(false);

                    }
                    else if (loading){
                        page--;
                        setLoading(false);
                    }
                }
                else{
                    // Any other message code also resets the title to "0/0", even when words are
                    // already listed.
                    ToastUtil.show("未获取到单词！");
                    getTitleView().setText("单词本 0/0");
                    if (loading){
                        page--;
                        setLoading(false);
                    }
                }
            }
        }
    };

    /**
     * Acts only on message 141: total drops by one and the title is rebuilt from the current size
     * of words, which already lacks the removed row; other codes are ignored.
     */
    public Handler removeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                int what = msg.what;
                if (what == 141) {
                    setTotal(getTotal()-1);
                    getTitleView().setText(String.format(Locale.getDefault(), "单词本 %d/%d", getWords().size(), getTotal()));
                    ToastUtil.show("已取消单词本！");
                    getWordAdapter().notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Private accessors used from the two handler subclasses; they read and write the same fields
     * the click listeners use.
     */
    private ArrayList getWords() {
        return words;
    }

    private int getTotal() {
        return total;
    }

    private void setTotal(int total) {
        this.total = total;
    }

    private TextView getEmptyView() {
        return emptyView;
    }

    private WordListAdapter getWordAdapter() {
        return wordAdapter;
    }

    private void setWordAdapter(WordListAdapter wordAdapter) {
        this.wordAdapter = wordAdapter;
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }

    private TextView getLoadMoreView() {
        return loadMoreView;
    }

    private TextView getTitleView() {
        return titleView;
    }

    private ListViewForScrollView getWordListView() {
        return wordListView;
    }

    /**
     * Returns the page field, which the handler's local page variable hides.
     */
    private int getPage() {
        return page;
    }
}
