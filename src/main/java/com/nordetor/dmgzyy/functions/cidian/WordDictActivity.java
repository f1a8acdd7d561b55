/*
 * Lets the user page through a word list, showing three pages per word: detail, read and spell.
 * initData reads the start position from the intent and the words from the static JSON in
 * HtmlUtils.wordJson. It then builds the fragments and the keys in positionlist, both lists in the
 * same order. For each page, the adapter looks up that page's key to choose the fragment type and
 * to get the word's index before loading it. When the back key is pressed on a detail page, that
 * fragment handles it. The spelling page's callback writes the changed list back into the shared
 * JSON.
 */
package com.nordetor.dmgzyy.functions.cidian;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.nordetor.dmgzyy.functions.word.Word;
import com.nordetor.dmgzyy.functions.word.WordSpellFragment;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.CustomViewPager;
import com.nordetor.dmgzyy.view.ToastUtil;

import gallerio.CustomPagerBinding;

import java.util.ArrayList;
import java.util.List;

import json.JsonUtil;

import app.text.HtmlUtils;

/*
加载fragment的activity
 */

public class WordDictActivity extends BaseActivity implements WordSpellFragment.OnSpellBundleDataChangeListener {

    private CustomViewPager viewPager;
    private CustomPagerBinding binding;
    private ArrayList<Fragment> mFragments;
    private Bundle bundle;
    /**
     * The keys run parallel to mFragments. Entry p has the form "wordIndex_mode", and its index is
     * the word's place in the full list.
     */
    private final List<String> positionlist = new ArrayList<>();

    /**
     * The total page count, three for each word from the start position to the end of the list.
     */
    private int fragment_length = 0;


    @Override
    public void initData() {
        bundle = this.getIntent().getExtras();
        // The start position defaults to 0 when the extra is absent.
        int position = bundle.getInt("_position",0);
        String wordjson = HtmlUtils.wordJson;
        // When the JSON is missing or empty, no adapter is set and the pager stays empty.
        if (wordjson == null || wordjson.equals("")){
            ToastUtil.showError("数据错误！");
            return;
        }

        List<Word> wordsinfo = JsonUtil.parseList(wordjson,Word.class);

        //fragment数据源
        mFragments = new ArrayList<Fragment>();//fragment和word对应

        //fragment数据加载
        initFragemntData(position,wordsinfo);

    }

    public void initFragemntData(int position,List<Word> wordsinfo){
        // Words before the start position get no pages. With 5 words and a position of 2, words 2,
        // 3 and 4 give 9 pages. Page 0 is "2_detail", and page p belongs to word 2 + p/3.
        int i = position;
        while (i < wordsinfo.size()){
            //索引的添加key规则 索引_模式名称
            positionlist.add(i+"_"+"detail");
            positionlist.add(i+"_"+"read");
            positionlist.add(i+"_"+"spell");


            //一个单词对应三个mode页面
            WordDictDetailFragment detail = new WordDictDetailFragment();
            mFragments.add(detail);

            WordDictReadFragment read = new WordDictReadFragment();
            mFragments.add(read);

            WordDictSpellFragment spell = new WordDictSpellFragment();
            mFragments.add(spell);


            fragment_length += 3;
            i++;
        }

        // The adapter receives the same mFragments instance whose order matches positionlist, so
        // an index means the same page in both lists.
        MyFragmentAdapter adapter = new MyFragmentAdapter(wordsinfo,getSupportFragmentManager(), mFragments,fragment_length);
        viewPager.setAdapter(adapter);
    }



    @Override
    public void injectView() {
        super.injectView();
        binding = CustomPagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        // The pager assigned here is used by initFragemntData and by the detail fragments, so it
        // has to be set before initData builds the pages.
        viewPager = binding.customPager;
    }


    //fragment数据适配器
    public class MyFragmentAdapter extends FragmentStatePagerAdapter {
        //此处一定要重写构造函数，否则会报错！！！
        private final List<Fragment> mFragments;
        FragmentManager fm;
        private final int length;
        List<Word> words;

        public MyFragmentAdapter(List<Word> wordsinfo,FragmentManager fm, List<Fragment> fragments,int length) {
            super(fm);
            this.fm = fm;
            this.length = length;
            this.mFragments = fragments;
            this.words = wordsinfo;
        }

        @Override
        public int getCount() {
            return length;
        }

        @Override
        public Fragment getItem(int position) {
            // The fragments already exist and are reused. Each time getItem is called it loads the
            // word list again, together with the word index from the key; "4_read", for example,
            // gives 4. Only a detail page also receives its page position and the pager.
            if (positionlist.get(position).contains("detail")){
                WordDictDetailFragment df =  (WordDictDetailFragment) mFragments.get(position);
                df.load(words, Integer.parseInt(positionlist.get(position).split("_")[0]),position,viewPager);
                return df;
            }
            if (positionlist.get(position).contains("read")){
                WordDictReadFragment rf =  (WordDictReadFragment) mFragments.get(position);
                rf.load(words, Integer.parseInt(positionlist.get(position).split("_")[0]));
                return rf;
            }
            if (positionlist.get(position).contains("spell")){
                WordDictSpellFragment sf =  (WordDictSpellFragment) mFragments.get(position);
                sf.load(words, Integer.parseInt(positionlist.get(position).split("_")[0]));
                return sf;
            }
            return null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int current ;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only a detail page on the current page takes over the back key; the size check
                // keeps an out-of-range page from reaching the list lookup.
                current = viewPager.getCurrentItem();
                //判断当前页面是否为单词详情页面
                if (current < positionlist.size() && positionlist.get(current).contains("detail")){
                    ((WordDictDetailFragment)mFragments.get(current)).BackKeydown();
                    // Returning true consumes the back key, so the default handling that ends the
                    // activity does not run.
                    return true;
                }else{
                    break;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The spelling page hands back the list with its stars. */
    @Override
    public void OnSpellDataChanged(List<Word> list) {
        // This writes to the same static string that initData parses, so opening the activity
        // again starts from the updated list.
        HtmlUtils.wordJson = JsonUtil.toJson(list);
    }
}
