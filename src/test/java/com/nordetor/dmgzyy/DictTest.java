/*
 * Tests the word book and dictionary screens reached from the home menu after
 * StartChainTest.startWithBook. addFavourite posts straight through AsyncHttpPost and waits for
 * reply 141. open, wordBook and lookUp click through screens and wait on visible state, and
 * pageTexts moves a ViewPager to a page before reading it. The tests check title counts, pager
 * page counts, history kept across reopening, and that payment opens past a limit.
 */
package com.nordetor.dmgzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.functions.cidian.HomeDictActivity;
import com.nordetor.dmgzyy.functions.cidian.WordDictActivity;
import com.nordetor.dmgzyy.functions.scj.HomeScjActivity;
import com.nordetor.dmgzyy.functions.scj.WordBookActivity;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.util.AccountUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.resources3.AppResourceIds;
import app.text.HtmlUtils;

/** The word favourites book (单词收藏) and the dictionary (单词词典), from the home menu. */
public class DictTest extends AppTestBase {
    /** Adds a word to the word book as the study pager's favourite icon does (141). */
    static void addFavourite(int wordId) {
        // An array so the anonymous Handler can set it; it is only touched on the main thread
        // while waitUntil idles the main looper.
        final boolean[] done = {false};
        AsyncHttpPost.getInstance(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 141) done[0] = true;
            }
        }).addfavorite(MyApplication.m_User.userId, String.valueOf(wordId), 1, 11);
        waitUntil("favourite " + wordId, () -> done[0]);
    }

    static <T extends android.app.Activity> T open(MainActivity main, String entry, Class<T> screen) {
        clickRow(main.menuGrid, texts(main.menuGrid).indexOf(entry));
        return waitForNext(screen);
    }

    static HomeScjActivity wordBook(MainActivity main) {
        HomeScjActivity book = open(main, "单词收藏", HomeScjActivity.class);
        // Waits for a title of the form 单词本 n/m, e.g. 单词本 3/3 after three favourites, before the
        // test reads the list.
        waitUntil("word book", () -> book.titleView.getText().toString().matches("单词本 \\d+/\\d+"));
        return book;
    }

    static void lookUp(HomeDictActivity dict, String word) {
        // Waits for the list to grow, so repeating a word still has to add an entry, e.g. six
        // look-ups of cat each grow the list by one.
        int before = dict.wordList.size();
        dict.searchInput.setText(word);
        dict.addWordButton.performClick();
        waitUntil("look-up " + word, () -> dict.wordList.size() > before);
    }

    static List<String> pageTexts(ViewPager pager, int item) {
        // Setting the item alone is not enough; advance runs the posted page work before the texts
        // are collected.
        pager.setCurrentItem(item);
        advance(1000);
        return texts(pager);
    }

    @Test
    public void wordBookListsStudiesAndRemovesFavourites() {
        MainActivity main = StartChainTest.startWithBook("七年级上册");
        // Favourites are added through the backend before the book is opened, so the first load
        // already lists them.
        for (int id : new int[]{1, 2, 3}) addFavourite(id);
        HomeScjActivity book = wordBook(main);
        assertEquals("单词本 3/3", book.titleView.getText().toString());
        assertTrue(texts(book.wordListView).containsAll(Arrays.asList("cat", "dog", "bird")));

        // Row 1 is dog, so the study pager holds dog and bird with three pages each, giving the
        // six counted below.
        clickRow(book.wordListView, 1);
        WordBookActivity study = next(WordBookActivity.class);
        advance(1000);
        ViewPager pager = study.findViewById(AppResourceIds.view_pager);
        assertEquals(6, pager.getAdapter().getCount()); // dog and bird: detail, read, spell
        // The counters count over all three favourites, so dog shows as word 2 of 3.
        assertTrue(pageTexts(pager, 0).toString(), pageTexts(pager, 0).contains("单词趣背2/3"));
        assertTrue(pageTexts(pager, 1).toString(), pageTexts(pager, 1).contains("dog"));
        assertTrue(pageTexts(pager, 2).contains("单词拼写2/3"));
        WordStudyTest.spell(pager, "dog");
        assertTrue(HtmlUtils.wordsJson.contains("\"itask3\":3")); // the spell page hands its stars back
        // The spell page's star report comes back to whichever Handler is newest by then: it lands
        // here, not on the word book opened below.
        final boolean[] reported = {false};
        AsyncHttpPost.getInstance(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == AsyncHttpPost.HTTP_FUNC_WORDTASK) reported[0] = true;
            }
        });
        waitUntil("star report", () -> reported[0]);
        study.finish();

        book.editLayout.performClick();
        View first = book.wordListView.getAdapter().getView(0, null, book.wordListView);
        // editLayout is clicked first, then row 0 is built fresh from the adapter, and its
        // word_delete view removes cat.
        first.findViewById(AppResourceIds.word_delete).performClick();
        waitUntil("removed", () -> book.titleView.getText().toString().equals("单词本 2/2"));
        book.finish();
        HomeScjActivity again = wordBook(main);
        // The removal must survive reopening: the new screen has to reach 2/2 and no longer list
        // cat.
        waitUntil("reopened book", () -> again.titleView.getText().toString().equals("单词本 2/2"));
        assertTrue(!texts(again.wordListView).contains("cat"));
    }

    @Test
    public void moreWordBookPagesNeedMembership() {
        MainActivity main = StartChainTest.startWithBook("七年级上册");
        addFavourite(1);
        HomeScjActivity book = wordBook(main);
        book.loadMoreView.performClick();
        waitForNext(PayDemoActivity.class);
        // With no membership, asking for more opens payment and the page number stays at 1.
        assertEquals(1, book.page);
    }

    @Test
    public void dictionaryLooksUpKeepsHistoryAndOpensWord() {
        MainActivity main = StartChainTest.startWithBook("七年级上册");
        HomeDictActivity dict = open(main, "单词词典", HomeDictActivity.class);
        lookUp(dict, "orange"); // not a textbook word: the general dictionary (148)
        List<String> shown = texts(dict.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("橙子", "（英）[ˈɒrɪndʒ]；（美）[ˈɔːrɪndʒ]；", "复数：oranges；")));
        // The search button is GONE after a general-dictionary word; after the textbook word Cat
        // it is visible and opens the study pager.
        assertEquals(View.GONE, dict.searchButton.getVisibility());
        lookUp(dict, "画蛇添足");
        assertEquals("【成语】", dict.exampleTitleView.getText().toString());
        lookUp(dict, "Cat"); // a textbook word (147)
        assertEquals("n. 猫", dict.meaningView.getText().toString());

        dict.searchButton.performClick();
        WordDictActivity study = next(WordDictActivity.class);
        advance(1000);
        ViewPager pager = study.findViewById(AppResourceIds.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(pageTexts(pager, 0).containsAll(Arrays.asList("单词趣背(右滑翻页)", "cat")));
        study.findViewById(R.id.right_ll).performClick(); // the word-book icon
        waitUntil("added to the word book", () -> "已添加单词本！".equals(ShadowToast.getTextOfLatestToast()));
        study.findViewById(R.id.right_ll).performClick(); // again: removes it by its word id
        waitUntil("removed from the word book", () -> "已取消单词本！".equals(ShadowToast.getTextOfLatestToast()));
        study.finish();
        dict.finish();

        HomeDictActivity again = open(main, "单词词典", HomeDictActivity.class);
        List<String> history = texts(again.wordListView);
        // History survives reopening; the idiom is listed by its English text, and Cat shows in
        // lower case.
        assertTrue(history.toString(), history.containsAll(Arrays.asList("orange", "draw a snake and add feet to it", "cat")));
    }

    @Test
    public void dictionaryShowsAWordWithoutPlural() {
        HomeDictActivity dict = open(StartChainTest.startWithBook("七年级上册"), "单词词典", HomeDictActivity.class);
        lookUp(dict, "information"); // the reply's plural list is empty
        assertEquals("信息", dict.meaningView.getText().toString());
        // An empty plural list still prints the label and the separator, giving 复数：；.
        assertEquals("复数：；", dict.sectionTitleView.getText().toString());
    }

    @Test
    public void moreThanFiveLookUpsNeedMembership() {
        HomeDictActivity dict = open(StartChainTest.startWithBook("七年级上册"), "单词词典", HomeDictActivity.class);
        for (int i = 0; i < 6; i++) lookUp(dict, "cat");
        dict.searchInput.setText("dog");
        dict.addWordButton.performClick();
        waitForNext(PayDemoActivity.class);
        // Six look-ups of cat each added an entry, and the seventh, dog, opened payment;
        // afterwards both the list and AccountUtil's stored words are empty.
        assertEquals(0, dict.wordList.size());
        assertEquals("[]", AccountUtil.getDictWords(dict));
    }
}
