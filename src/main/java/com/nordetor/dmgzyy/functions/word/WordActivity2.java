package com.nordetor.dmgzyy.functions.word;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.CustomViewPager;
import com.nordetor.dmgzyy.view.ToastUtil;

import gallerio.CustomPagerBinding;

import java.util.ArrayList;
import java.util.List;

import json.JsonUtil;

import app.text.HtmlUtils;

/**
 * The study pager of the chosen words (HtmlUtils.wordsJson), from the word at Bundle int
 * "_position" to the end: three pages per word, detail, read and spell. Every page holds the same
 * list; when a page changes a word (stars, favourite, trophies) the list is written back to
 * HtmlUtils.wordsJson for the word list screen.
 */
public class WordActivity2 extends BaseActivity implements WordDetailFragment.OnDetailBundleDataChangeListener,
        WordReadFragment.OnReadBundleDataChangeListener, WordSpellFragment.OnSpellBundleDataChangeListener {
    private CustomPagerBinding binding;
    private CustomViewPager viewPager;
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> positionlist = new ArrayList<>();

    @Override
    public void injectView() {
        binding = CustomPagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        viewPager = binding.customPager;
    }

    @Override
    public void initData() {
        int position = getIntent().getExtras().getInt("_position", 0);
        String wordjson = HtmlUtils.wordsJson;
        if (wordjson == null || wordjson.equals("")) {
            ToastUtil.showError("数据错误！");
            return;
        }
        final List<Word> words = JsonUtil.parseList(wordjson, Word.class);
        for (int i = position; i < words.size(); i++) {
            positionlist.add(i + "_detail");
            positionlist.add(i + "_read");
            positionlist.add(i + "_spell");
            mFragments.add(new WordDetailFragment());
            mFragments.add(new WordReadFragment());
            mFragments.add(new WordSpellFragment());
        }
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int pos) {
                // The key's prefix is the word index; only the detail page also gets its page position.
                int index = Integer.parseInt(positionlist.get(pos).split("_")[0]);
                Fragment f = mFragments.get(pos);
                if (f instanceof WordDetailFragment) {
                    ((WordDetailFragment) f).load(words, index, pos, viewPager);
                } else if (f instanceof WordReadFragment) {
                    ((WordReadFragment) f).load(words, index);
                } else {
                    ((WordSpellFragment) f).load(words, index);
                }
                return f;
            }
        });
    }

    @Override
    public void OnDetailDataChanged(List<Word> list) {
        HtmlUtils.wordsJson = JsonUtil.toJson(list);
    }

    @Override
    public void OnReadDataChanged(List<Word> list) {
        HtmlUtils.wordsJson = JsonUtil.toJson(list);
    }

    @Override
    public void OnSpellDataChanged(List<Word> list) {
        HtmlUtils.wordsJson = JsonUtil.toJson(list);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int current = viewPager.getCurrentItem();
            // On a detail page Back first leaves its sentence exercise.
            if (current < positionlist.size() && positionlist.get(current).contains("detail")) {
                ((WordDetailFragment) mFragments.get(current)).BackKeydown();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
