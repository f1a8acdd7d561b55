/*
 * Shows a swipeable set of pages for a list of words, with three pages per word: detail, read and
 * spell. initData takes the start index from the intent extras and parses the JSON word list in
 * DataSave.word_info. initFragemntData then fills two index-aligned lists, positionlist with tags
 * and mFragments with the matching fragments, and sets the adapter. The adapter reads each page's
 * tag to find its word index and kind before loading the fragment. A back key press on a detail
 * page goes to that fragment instead of the activity.
 */
package com.nordetor.dmgzyy.cidian;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.nordetor.dmgzyy.BaseActivity;
import com.nordetor.dmgzyy.DataSave;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.view.CustomViewPager;
import com.nordetor.dmgzyy.view.ToastMaker;
import com.nordetor.dmgzyy.word.Word;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Description: word dict activity
 */
@ContentView(R.layout.activity_word_detail)
public class WordDictActivity extends BaseActivity {

    @ViewInject(R.id.viewPager)
    CustomViewPager viewPager;
    private ArrayList<Fragment> mFragments;
    /**
     * Entry k is "<wordIndex>_<kind>" for fragment k in mFragments; for example, a start of 2 with
     * 4 words gives "2_detail", "2_read", "2_spell", "3_detail", and so on.
     */
    private final List<String> positionlist = new ArrayList<>();
    Bundle bundle;
    /**
     * Page count, grown by 3 per word shown and passed to the adapter as its count.
     */
    private int fragment_length = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initImmersionBar() {
        //初始化沉浸式
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
    }

    @Override
    protected void initData() {
        bundle = this.getIntent().getExtras();
        // A missing "_position" extra gives 0, so every word gets pages.
        int position = bundle.getInt("_position",0);
        String word_info = DataSave.word_info;

        List<Word> list = null;
        // On null or empty data only a toast is shown: no adapter is set and mFragments stays
        // null.
        if (word_info != null && !word_info.equals("")) {
            list = com.alibaba.fastjson.JSON.parseArray(word_info, Word.class);
            mFragments = new ArrayList<>();
            initFragemntData(position, list);

        } else {
            ToastMaker.showLongToast("数据错误！");
        }

    }

    public void initFragemntData(int data, List<Word> list) {
        // Words before the start index get no pages, so page 0 is the detail page of word data; a
        // start at or past the list size gives zero pages.
        for (int i = data; i < list.size(); i++) {
            positionlist.add(i + "_detail");
            positionlist.add(i + "_read");
            positionlist.add(i + "_spell");
            WordDictDetailFragment myListviewFragment = new WordDictDetailFragment();
            mFragments.add(myListviewFragment);
            WordDictReadFragment wordDictReadFragment = new WordDictReadFragment();
            mFragments.add(wordDictReadFragment);
            WordDictSpellFragment wordDictSpellFragment = new WordDictSpellFragment();
            mFragments.add(wordDictSpellFragment);
            fragment_length = fragment_length + 3;
        }
        MyFragmentAdapter adapter_fragment = new MyFragmentAdapter(list, this.getSupportFragmentManager(), mFragments, fragment_length);
        viewPager.setAdapter(adapter_fragment);
    }


    public class MyFragmentAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragments;
        FragmentManager fm;
        List<Word> words;
        private final int length;

        public MyFragmentAdapter(List<Word> words, FragmentManager fm, List<Fragment> mFragments, int length) {
            super(fm);
            this.fm = fm;
            this.length = length;
            this.mFragments = mFragments;
            this.words = words;
        }

        @Override
        public Fragment getItem(final int position) {
            // The tag prefix is the word's index in the full list, not the page index; for
            // example, page 4 with start 2 is "3_read", so it loads word 3 into the prebuilt
            // fragment at index 4.
            if (positionlist.get(position).contains("detail")) {
                WordDictDetailFragment data = (WordDictDetailFragment) mFragments.get(position);
                // Only the detail fragment also gets its page position and the pager.
                data.load(words, Integer.parseInt(positionlist.get(position).split("_")[0]), position, viewPager);
                return data;

            } else if (positionlist.get(position).contains("read")){
                WordDictReadFragment data = (WordDictReadFragment) mFragments.get(position);
                data.load(words, Integer.parseInt(positionlist.get(position).split("_")[0])) ;
                return data;
            }else if (positionlist.get(position).contains("spell")){
                WordDictSpellFragment data = (WordDictSpellFragment) mFragments.get(position);
                data.load(words, Integer.parseInt(positionlist.get(position).split("_")[0]));
                return data;
            }
            return null;
        }

        @Override
        public int getCount() {
            // Equals positionlist.size(), since both grow by three per word.
            return length;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            int currentPos = viewPager.getCurrentItem();
            // Returning true consumes the press so the activity stays open; the size check keeps
            // an empty pager from indexing positionlist.
            if(currentPos < positionlist.size() && positionlist.get(currentPos).contains("detail")){

                WordDictDetailFragment data = (WordDictDetailFragment)mFragments.get(currentPos);
                data.BackKeydown();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
