/*
 * Shows a word book as a paged sequence in which each word, from the index in the launching
 * intent's "_position" extra onward, gets three consecutive pages: detail, read and spell.
 * initData parses the shared JSON word list in HtmlUtils.wordsJson, and initFragemntData builds a
 * fragment list alongside a list of "index_kind" tags. The adapter reads the tag at each page
 * position to pick the word that the fragment at that position loads. A back press on a detail
 * page goes to that fragment, and spelling changes are written back as JSON to the same shared
 * field.
 */
package com.nordetor.dmgzyy.functions.scj;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import gallerio.CustomPagerBinding;

import com.nordetor.dmgzyy.functions.word.Word;
import com.nordetor.dmgzyy.functions.word.WordSpellFragment;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.CustomViewPager;
import com.nordetor.dmgzyy.view.ToastUtil;

import json.JsonUtil;

import app.text.HtmlUtils;

import java.util.ArrayList;
import java.util.List;

public class WordBookActivity extends BaseActivity implements WordSpellFragment.OnSpellBundleDataChangeListener {

    private CustomPagerBinding binding;
    private Bundle bundle;

    private CustomViewPager viewPager;

    private ArrayList<Fragment> mFragments;

    /**
     * Page count for the adapter, raised by 3 per word so it matches the size of mFragments.
     */
    private int fragment_length = 0;
    /**
     * Holds tags such as "4_read", where entry i describes page i and sits in step with
     * mFragments.
     */
    private final List<String> positionlist = new ArrayList<>();


    @Override
    public void injectView() {
        super.injectView();
        binding = CustomPagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        viewPager = binding.customPager;
    }

    public static List getPositionList(WordBookActivity wordBookActivity) {
        return wordBookActivity.positionlist;
    }

    @Override
    public void initData() {
        bundle = getIntent().getExtras();

        // The first word to page through; the default 0 includes every word.
        int whichWrongBook = bundle.getInt("_position", 0);
        String data = HtmlUtils.wordsJson;

        // On missing or empty data the method returns early, so no adapter is set and mFragments
        // stays null.
        if (data == null || data.equals("")) {
            ToastUtil.show("数据错误！");
            return;
        }

        List<Word> words = JsonUtil.parseList(data, Word.class);

        mFragments = new ArrayList<>();

        initFragemntData(whichWrongBook, words);

    }

    public void initFragemntData(int start, List<Word> words) {
        // For example, a start of 2 with 5 words adds words 2, 3 and 4, giving 9 pages: page 0 is
        // "2_detail" and page 4 is "3_read". A start at or past the list size adds nothing and the
        // pager gets 0 pages.
        for (int i = start; i < words.size(); i++) {
            //加入顺序 详情 阅读 拼写
            positionlist.add(i + "_detail");
            positionlist.add(i + "_read");
            positionlist.add(i + "_spell");

            WordBookDetailFragment wordScjFragment_detail = new WordBookDetailFragment();
            mFragments.add(wordScjFragment_detail);

            WordBookReadFragment wordScjFragment_read = new WordBookReadFragment();
            mFragments.add(wordScjFragment_read);

            WordBookSpellFragment wordScjFragment_spell = new WordBookSpellFragment();
            mFragments.add(wordScjFragment_spell);

            fragment_length += 3;
        }
        MyFragmentAdapter fragmentStatePagerAdapter = new MyFragmentAdapter(words, getSupportFragmentManager(), mFragments, fragment_length);
        viewPager.setAdapter(fragmentStatePagerAdapter);
    }

    public class MyFragmentAdapter extends FragmentStatePagerAdapter {
        private final int length;
        FragmentManager fm;

        List<Word> words;

        private final List<Fragment> mFragments;

        public MyFragmentAdapter(List<Word> words, FragmentManager fm, List<Fragment> mFragments, int length) {
            super(fm);
            this.fm = fm;
            this.length = length;
            this.mFragments = mFragments;
            this.words = words;
        }

        @Override
        public int getCount() {
            return length;
        }

        @Override
        public Fragment getItem(int position) {
            // The number before the underscore in the tag is the word index, so position 4 tagged
            // "3_read" loads word 3 into the read fragment. Only the detail fragment also receives
            // its page position.
            if (((String) getPositionList(WordBookActivity.this).get(position)).contains("detail")) {
                WordBookDetailFragment wordScjFragment_detail = (WordBookDetailFragment) mFragments.get(position);
                wordScjFragment_detail.load(words, Integer.parseInt(((String) getPositionList(WordBookActivity.this).get(position)).split("_")[0]), position);
                return wordScjFragment_detail;
            } else if (((String) getPositionList(WordBookActivity.this).get(position)).contains("read")) {
                WordBookReadFragment wordScjFragment_read = (WordBookReadFragment) mFragments.get(position);
                wordScjFragment_read.load(words, Integer.parseInt(((String) getPositionList(WordBookActivity.this).get(position)).split("_")[0]));
                return wordScjFragment_read;
            } else if (((String) getPositionList(WordBookActivity.this).get(position)).contains("spell")) {
                WordBookSpellFragment wordScjFragment_spell = (WordBookSpellFragment) mFragments.get(position);
                wordScjFragment_spell.load(words, Integer.parseInt(((String) getPositionList(WordBookActivity.this).get(position)).split("_")[0]));
                return wordScjFragment_spell;
            }
            // Only reached for a tag naming none of the three kinds, which initFragemntData never
            // adds.
            return null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int currentItem = viewPager.getCurrentItem();
            // The size check keeps the lookup in range. Only detail pages consume the back press;
            // any other page falls through to the default handling.
            if (currentItem < positionlist.size() && positionlist.get(currentItem).contains("detail")) {
                ((WordBookDetailFragment) mFragments.get(currentItem)).BackKeydown();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The spelling page hands back the list with its stars. */
    @Override
    public void OnSpellDataChanged(List<Word> list) {
        // Serializing into the shared field means later reads of HtmlUtils.wordsJson, such as
        // initData on the next launch, see the updated list.
        HtmlUtils.wordsJson = JsonUtil.toJson(list);
    }
}
