/*
 * Opens a pager over the word-book words, starting at a chosen word, with three pages per word:
 * detail, read and spell. The word list is rebuilt from the JSON left in DataSave.word_info, and
 * the start index comes from the "_position" extra. The fragments are created up front in
 * initFragemntData alongside positionlist, whose keys such as "5_read" tell the adapter which
 * fragment type and word index each page has. The back key is routed to the detail fragment when a
 * detail page is showing.
 */
package com.nordetor.dmgzyy.scj;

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

/** 从单词本进入，显示当前单词本内的单词而不是根据单位显示的类 */
@ContentView(R.layout.activity_word_detail)
public class WordBookActivity extends BaseActivity {
  /**
   * This is the page count: 3 pages for each word from the start index to the end of the list.
   */
  private int fragment_length = 0;

  /**
   * Holds one key per pager page, in the form "<wordIndex>_<type>", kept in the same order as
   * mFragments.
   */
  private final List<String> positionlist = new ArrayList<>();
  private ArrayList<Fragment> mFragments;
  Bundle bundle;

  @ViewInject(R.id.viewPager)
  CustomViewPager viewPager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initImmersionBar() {
    ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
  }

  @Override
  protected void initData() {
    bundle = getIntent().getExtras();
    // The start index defaults to 0 when the extra is missing.
    int this_position = bundle.getInt("_position", 0);
    String json_word = DataSave.word_info;
    // When there is no JSON, no adapter is set, and only a toast is shown.
    if (json_word != null && !json_word.equals("")) {
      List<Word> list1 = JSON.parseArray(json_word, Word.class);
      mFragments = new ArrayList<>();
      initFragemntData(this_position, list1);
    } else {
      ToastMaker.showLongToast("数据错误！");
    }
  }

  public void initFragemntData(int this_position, List<Word> list) {
    // 每个单词对应详情、朗读、拼写三页
    for (int i = this_position; i < list.size(); i++) {
      positionlist.add(i + "_detail");
      positionlist.add(i + "_read");
      positionlist.add(i + "_spell");
      WordBookDetailFragment word_detailFragment = new WordBookDetailFragment();
      mFragments.add(word_detailFragment);
      WordBookReadFragment word_readFragment = new WordBookReadFragment();
      mFragments.add(word_readFragment);
      WordBookSpellFragment word_spellFragment = new WordBookSpellFragment();
      mFragments.add(word_spellFragment);
      fragment_length += 3;
    }
    // The page count is fixed at construction time to fragment_length.
    MyFragmentAdapter mShareHouseFragmentAdapter =
        new MyFragmentAdapter(list, getSupportFragmentManager(), mFragments, fragment_length);
    viewPager.setAdapter(mShareHouseFragmentAdapter);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    int key = keyCode;
    // On key code 4, a detail page passes the key to its fragment's BackKeydown and consumes it.
    // Other pages and other keys fall through to the default handling.
    if (key == 4) {
      int currentitem = viewPager.getCurrentItem();
      // The size check keeps the lookup in range when no pages were built.
      if (currentitem < positionlist.size() && positionlist.get(currentitem).contains("detail")) {
        WordBookDetailFragment f = (WordBookDetailFragment) mFragments.get(currentitem);
        f.BackKeydown();
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  public class MyFragmentAdapter extends FragmentStatePagerAdapter {
    FragmentManager fm;
    private final List<Fragment> mFragments;
    private final int length;
    List<Word> words;

    public MyFragmentAdapter(
        List<Word> words, FragmentManager fm, List<Fragment> mFragments, int length) {
      super(fm);
      this.fm = fm;
      this.length = length;
      this.mFragments = mFragments;
      this.words = words;
    }

    /**
     * This only swaps the list that later getItem calls will load. The page count and keys are not
     * changed.
     */
    public void refreshWords(List<Word> words) {
      this.words = words;
    }

    @Override
    public Fragment getItem(int position) {
      // Each page reuses the fragment created in advance. The word index is parsed from the key
      // prefix, for example 6 from "6_detail", and indexes the full list rather than starting from
      // the first word.
      if (positionlist.get(position).contains("detail")) {
        WordBookDetailFragment word_detailFragment =
            (WordBookDetailFragment) mFragments.get(position);
        // Detail pages also receive their pager position and the pager itself.
        word_detailFragment.load(
            words,
            Integer.parseInt(positionlist.get(position).split("_")[0]),
            position,
            viewPager);
        return word_detailFragment;
      } else if (positionlist.get(position).contains("read")) {
        WordBookReadFragment word_readFragment = (WordBookReadFragment) mFragments.get(position);
        word_readFragment.load(
            words, Integer.parseInt(positionlist.get(position).split("_")[0]));
        return word_readFragment;
      } else if (positionlist.get(position).contains("spell")) {
        WordBookSpellFragment word_spellFragment = (WordBookSpellFragment) mFragments.get(position);
        word_spellFragment.load(
            words, Integer.parseInt(positionlist.get(position).split("_")[0]));
        return word_spellFragment;
      } else {
        return null;
      }
    }

    @Override
    public int getCount() {
      // This is the fixed count set when the adapter was built, 3 per word.
      return this.length;
    }
  }
}
