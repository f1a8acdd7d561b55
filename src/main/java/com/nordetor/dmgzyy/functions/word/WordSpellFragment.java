/*
 * Shows one word of a list as a spelling puzzle. load must run before initView, because initView
 * reads the list, index and word that load sets. initView fills the title, meaning and stars and
 * deals the keys through clear. Each key tap calls put, which fills the first empty slot and, once
 * every slot is filled, compares the slots letter by letter with the word. A wrong try raises
 * wrong; a right one turns wrong into a star count through starsFor, and a higher count is stored
 * on the word, posted with completed_task3 and then checked for a trophy before the host activity
 * is handed the list.
 */
package com.nordetor.dmgzyy.functions.word;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.util.DensityUtil2;
import com.nordetor.dmgzyy.view.ToastUtil;
import com.nordetor.dmgzyy.view.fragment.BaseFragment;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.resources3.AppResourceIds;
import app.resources3.ColorResourceIds;
import app.resources3.DrawableIds;
import app.resources3.DrawableIds2;
import app.resources3.LayoutRes;
import gallerio.IncludedToolbarBinding;
import statusbar.StatusBarUtil;

/**
 * The spell page of a word: its meaning is shown and its letters are given shuffled; the learner
 * taps them into the slots. A right spelling earns task3 stars (see starsFor), which only go up
 * and are sent as completed_task3.
 */
public class WordSpellFragment extends BaseFragment {
    /**
     * The host activity gets this call with the whole word list after a star raise, either at once
     * or after the trophy animation ends; trophy casts the activity to this type.
     */
    public interface OnSpellBundleDataChangeListener {
        void OnSpellDataChanged(List<Word> list);
    }

    /**
     * Set in onCreateView and nulled in onDestroyView; the delayed trophy runnable checks it so it
     * does nothing once the view is gone.
     */
    private View root;
    private IncludedToolbarBinding toolbar;
    /**
     * Child i of slots matches character i of getEn(), spaces included, which is what put relies
     * on when it compares slot i with en.substring(i, i + 1); keys holds one cell per non-space
     * letter.
     */
    private FlowLayout slots, keys;
    /**
     * Filled left to right by refreshStar, so stars[0] lights for one star, stars[0..1] for two.
     */
    private ImageView[] stars;
    private List<Word> wordArrayList;
    /**
     * Position of nowword in wordArrayList, shown 1-based in the title.
     */
    private int _index;
    private Word nowword;
    /** Wrong full spellings of this word since the page was made. */
    private int wrong;

    /**
     * index must be inside the list, or get throws; nothing here checks it.
     */
    public void load(List<Word> wordArrayList, int index) {
        this.wordArrayList = wordArrayList;
        _index = index;
        nowword = wordArrayList.get(index);
    }

    /** Stars for a right spelling after the given number of wrong ones. */
    static int starsFor(int wrong) {
        // Traced: 0 wrong gives 3, 1 gives 2, and 2 or more give 1, so a right spelling always
        // earns at least one star.
        return wrong == 0 ? 3 : wrong == 1 ? 2 : 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(LayoutRes.wordSpell, container, false);
        toolbar = IncludedToolbarBinding.bind(root.findViewById(AppResourceIds.toolbar));
        slots = root.findViewById(AppResourceIds.spellSlots);
        keys = root.findViewById(AppResourceIds.spellKeys);
        stars = new ImageView[]{root.findViewById(AppResourceIds.stiv1), root.findViewById(AppResourceIds.stiv2),
                root.findViewById(AppResourceIds.stiv3)};
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The delayed trophy runnable tests root for null, so this must stay.
        root = null;
    }

    @Override
    public void setImmersionBar() {
        if (getActivity() != null) {
            StatusBarUtil.setTitleBar(getActivity(), toolbar.statusBarView);
        }
    }

    @Override
    public void initView() {
        // For index 0 of a 10-word list the title ends in 1/10.
        toolbar.titleTv.setText("单词拼写" + (_index + 1) + "/" + wordArrayList.size());
        ((TextView) root.findViewById(AppResourceIds.spellZh)).setText(nowword.getZh());
        // Seeds the int count from the task3 string only while the int is still 0, so a count
        // already raised on this word object is kept; parseInt throws if task3 is not a number.
        if (nowword.getTask3() != null && nowword.getItask3() == 0) {
            nowword.setItask3(Integer.parseInt(nowword.getTask3()));
        }
        // Stars first, then clear builds slots and keys for the current word.
        refreshStar();
        clear();
    }

    @Override
    public void setListener() {
        toolbar.leftLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        root.findViewById(AppResourceIds.spellClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear deals a fresh shuffle but leaves wrong as it is, so restarting does not
                // restore three stars.
                clear();
            }
        });
        root.findViewById(AppResourceIds.spellAudio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playWord();
            }
        });
    }

    private void refreshStar() {
        // Only turns stars on, never off; a count of 2 lights stiv1 and stiv2.
        for (int i = 0; i < 3; i++) {
            if (nowword.getItask3() > i) {
                stars[i].setImageResource(DrawableIds.starOn);
            }
        }
    }

    /** Empties the slots (a space stays a space) and deals the word's letters as shuffled keys. */
    private void clear() {
        slots.removeAllViews();
        keys.removeAllViews();
        // en must not be null; its length fixes how many slots there are.
        String en = nowword.getEn();
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < en.length(); i++) {
            String c = en.substring(i, i + 1);
            // A space gets a slot already holding a space, so put sees it as filled and never
            // drops a letter there, and the check still matches because " " equals " ".
            TextView slot = cell(c.equals(" ") ? " " : "", DrawableIds.answerSlotBg);
            // Resets the red or green colour left by an earlier check.
            slot.setTextColor(getResources().getColor(ColorResourceIds.colorDefault));
            slots.addView(slot);
            if (!c.equals(" ")) {
                letters.add(c);
            }
        }
        // Repeated letters stay as separate keys; for "book" two keys show o.
        Collections.shuffle(letters);
        for (String c : letters) {
            // Final so the click listener can hand this same view to put.
            final TextView key = cell(c, DrawableIds2.wordButtonBg);
            key.setTextColor(0xFFFFFFFF);
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    put(key);
                }
            });
            keys.addView(key);
        }
    }

    private TextView cell(String text, int background) {
        TextView tv = new TextView(getContext());
        // A 40 dp square converted to pixels; the 4-pixel margins below are raw pixels, not dp.
        int size = DensityUtil2.dip2px(getContext(), 40);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.setMargins(4, 4, 4, 4);
        tv.setLayoutParams(lp);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(20);
        tv.setBackgroundResource(background);
        tv.setText(text);
        return tv;
    }

    /** Moves a key's letter into the first empty slot; when none is left the spelling is checked. */
    private void put(TextView key) {
        String en = nowword.getEn();
        int empty = -1;
        // Stops at the first empty slot; -1 means none was found.
        for (int i = 0; i < en.length() && empty < 0; i++) {
            if (((TextView) slots.getChildAt(i)).getText().length() == 0) {
                empty = i;
            }
        }
        // Every slot is full; a later tap does nothing.
        if (empty < 0) {
            return;
        }
        ((TextView) slots.getChildAt(empty)).setText(key.getText());
        // Hiding the key lets each letter be used once; after the last one every key is gone, so
        // after a wrong spelling only clear gives new keys.
        key.setVisibility(View.GONE);
        // Slots before empty were already full, so if every later slot is full too this letter
        // completed the word.
        for (int i = empty + 1; i < en.length(); i++) {
            if (((TextView) slots.getChildAt(i)).getText().length() == 0) {
                return;
            }
        }
        boolean right = true;
        // Compares each slot with the letter at the same place; spelling "cat" as "cta" colours
        // slot 0 right and slots 1 and 2 wrong.
        for (int i = 0; i < en.length(); i++) {
            TextView slot = (TextView) slots.getChildAt(i);
            boolean same = slot.getText().toString().equals(en.substring(i, i + 1));
            // Keeps looping after a mismatch so every slot gets its colour.
            right &= same;
            slot.setTextColor(getResources().getColor(same ? ColorResourceIds.colorCorrect : ColorResourceIds.colorWrong));
        }
        if (!right) {
            // Feeds starsFor on the next right spelling.
            wrong++;
            playErrorAudio();
            return;
        }
        playRightAudio();
        int s = starsFor(wrong);
        // Stars only go up: with 3 saved, a later 1-star spelling changes and sends nothing.
        if (s > nowword.getItask3()) {
            nowword.setItask3(s);
            nowword.setTask3(String.valueOf(s));
            refreshStar();
            // Picks the Chinese numeral for s, so 2 stars gives the 两 wording.
            ToastUtil.showToast("恭喜您在此环节已获得" + (s == 3 ? "三" : s == 2 ? "两" : "一") + "颗星!");
            // Sends unit id, word id, exercount and the new task3 string, with no handler for a
            // reply.
            AsyncHttpPost.getInstance(null).completed_task3(nowword.getUnit_id(), nowword.getWord_id(),
                    String.valueOf(nowword.exercount), nowword.getTask3());
            // Only reached after a raise, so the host is notified only when a count went up.
            trophy();
        }
    }

    /** The trophy check of the other pages: both trophies at three stars everywhere, else one. */
    private void trophy() {
        // The second trophy needs three stars in all three tasks and a null flag, meaning it was
        // not shown yet.
        final boolean two = nowword.getItask1() == 3 && nowword.getItask2() == 3 && nowword.getItask3() == 3
                && nowword.getIf_show_jiangbei2() == null;
        // The first trophy needs at least one star in tasks 1 and 2 only, and its own null flag.
        boolean one = nowword.getItask1() > 0 && nowword.getItask2() > 0 && nowword.getIf_show_jiangbei1() == null;
        // Throws ClassCastException if the host activity does not implement the listener.
        final OnSpellBundleDataChangeListener host = (OnSpellBundleDataChangeListener) getActivity();
        // No trophy is due, so the host gets the list straight away.
        if (!two && !one) {
            host.OnSpellDataChanged(wordArrayList);
            return;
        }
        root.findViewById(AppResourceIds.playerContainer).setVisibility(View.VISIBLE);
        root.findViewById(AppResourceIds.actorLayout).setVisibility(View.VISIBLE);
        // The recommend part shows only with the second trophy.
        root.findViewById(AppResourceIds.recommendLayout).setVisibility(two ? View.VISIBLE : View.GONE);
        if (two) {
            playTwoAudio();
        } else {
            playOneAudio();
        }
        // Created on the thread handling the key tap, so the runnable runs on that looper; after
        // 3000 ms it hides the player, marks the trophy shown so it is not offered again, then
        // notifies the host.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view is gone: no flag is set and the host is not notified.
                if (root == null) return;
                root.findViewById(AppResourceIds.playerContainer).setVisibility(View.GONE);
                if (two) {
                    // Only the second flag is set here; the first one stays as it was.
                    nowword.setIf_show_jiangbei2(true);
                } else {
                    nowword.setIf_show_jiangbei1(true);
                }
                host.OnSpellDataChanged(wordArrayList);
            }
        }, 3000);
    }

    /** The word's first audio: the cached file if there is one, else through the media proxy. */
    private void playWord() {
        // Cached files are named by user id, an underscore and the word's audio file name inside
        // audioCacheDir.
        String url = MyApplication.audioCacheDir + myuser.userId + "_" + nowword.getAudio_0();
        if (!new File(url).exists()) {
            // Falls back to the remote URL with the file name added as a query parameter, passed
            // through the media proxy.
            url = MyApplication.getHttpProxy().getProxyUrl(nowword.audio0url + "&filename=" + nowword.getAudio_0());
        }
        try {
            // A new player for each tap; it releases itself when playback completes.
            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(url);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // prepareAsync returns at once, so playback starts here once preparing ends.
                    mp.start();
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mp.prepareAsync();
        } catch (Exception e) {
            // A bad source or state only logs; no sound plays.
            e.printStackTrace();
        }
    }
}
