/*
 * Shows one multiple-choice exercise for a word. load stores the word list and positions. initData
 * splits the question into English and Chinese lines, turns the option text into DataObj rows with
 * the correct one marked, and hands them to ListViewAdapter. The first tap on any option locks the
 * exercise through the shared if_submitted flag and redraws every row with right and wrong marks.
 * playAudio plays the exercise audio from a per-user local file when one exists, or else from a
 * proxied URL, through one static MediaPlayer that all instances share.
 */
package com.nordetor.dmgzyy.functions.word;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gallerio.WordExerciseType4Binding;
import app.text.HtmlUtils;

import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.functions.game.GameUnitListActivity;
import com.nordetor.dmgzyy.view.fragment.BaseFragment;
import com.nordetor.dmgzyy.view.BaseListAdapter;

import statusbar.StatusBarUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//选择题
public class WordExerciseType4Fragment extends BaseFragment {
    /**
     * Set in onCreateView and cleared in onDestroyView. The completion callback and the delayed
     * auto-play check it for null so they skip their work once the view is gone.
     */
    private WordExerciseType4Binding binding;
    /**
     * _index picks the word in wordArrayList and feeds the title. poos and summ are the position
     * and count passed to load, and they only decide whether the game entry shows.
     */
    private int poos, summ, _index;
    private List<Word> wordArrayList;
    private Word nowword;
    /**
     * Set by the first tap on an option and reset by initData. getView reads it to decide whether
     * to draw marks, and the tap handler reads it to ignore later taps.
     */
    private boolean if_submitted;
    private LinearLayout lf_ll, iv_ll;
    private RelativeLayout yx_rl;
    private Button yx_bt;
    private ImageView play_iv;
    private ListView listview;
    private ListViewAdapter listViewAdpater;
    /**
     * Static, so every instance of this fragment shares one player. Any instance's onDestroyView
     * releases it, and the next playAudio call creates a new one.
     */
    private static MediaPlayer mediaPlayer;
    private TextView title_tv, tv1, tv2;
    private Word.ExercisesBean exercise;

    /**
     * Must run before initView and initData, which dereference wordArrayList and nowword. index
     * selects the word and index2 the exercise inside it; an index outside the list throws from
     * List.get here.
     */
    public void load(List<Word> list, int index, int index2, int now, int sum) {
        wordArrayList = list;
        _index = index;
        ex_index = index2;
        nowword = wordArrayList.get(_index);
        poos = now;
        summ = sum;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caches the binding's views in fields. initView, setListener and initData use those
        // fields, so they only work after this has run.
        binding = WordExerciseType4Binding.inflate(inflater, container, false);
        lf_ll = binding.titleBar.headerLayout;
        yx_rl = binding.answerLayout;
        yx_bt = binding.answerButton;
        listview = binding.listView;
        title_tv = binding.titleBar.subtitleView;
        tv1 = binding.questionEnView;
        tv2 = binding.questionZhView;
        iv_ll = binding.mediaLayout;
        play_iv = binding.playIv;
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        binding = null;
    }

    @Override
    public void setImmersionBar() {
        super.setImmersionBar();
        if (getActivity() != null) {
            // Reads binding, so it is only valid while the view exists.
            StatusBarUtil.setTitleBar(getActivity(), binding.titleBar.rootToolbar);
        }
    }

    @Override
    public void initView() {
        // Example: _index 0 in a list of five words shows 单词练习1/5.
        title_tv.setText("单词练习" + (_index + 1) + "/" + wordArrayList.size());
    }

    @Override
    public void setListener() {
        iv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks first for a cached copy named audioDir + userId + "_" + media. When that
                // file is absent, it plays the URL the application's proxy returns for mediaurl
                // with the file name appended as a filename parameter.
                String path = MyApplication.audioDir + myuser.userId + "_" + exercise.getMedia();
                if (!new File(path).exists()) {
                    path = MyApplication.getProxy().getProxyUrl(exercise.mediaurl + "&filename=" + exercise.getMedia());
                }
                playAudio(path);
            }
        });


        yx_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), GameUnitListActivity.class);
                startActivity(intent);
            }
        });

        lf_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

    }

    @Override
    public void initData() {
        if_submitted = false;
        // ex_index was set by load and picks the exercise inside the current word.
        exercise = nowword.getExercises().get(ex_index);
        // The question holds the English and Chinese parts split by ^, so "apple^苹果" gives "apple"
        // and "苹果". With one part, or more than two, only the first part is shown and the Chinese
        // line is blank. A question that splits into nothing leaves both views unchanged.
        String[] qs = exercise.getQuestion().split("\\^");
        if (qs.length == 2) {
            exercise.setQuestion_en(qs[0]);
            exercise.setQuestion_zh(qs[1]);
            tv1.setText(HtmlUtils.fromHtml(exercise.getQuestion_en()));
            tv2.setText(HtmlUtils.fromHtml(exercise.getQuestion_zh()));
        } else if (qs.length > 0) {
            exercise.setQuestion_en(qs[0]);
            exercise.setQuestion_zh("");
            tv1.setText(HtmlUtils.fromHtml(exercise.getQuestion_en()));
            tv2.setText(HtmlUtils.fromHtml(exercise.getQuestion_zh()));
        }

        // Options are separated by CRLF, and each piece becomes one row.
        String[] arr2 = exercise.getItems().split("\r\n");
        // answer is a zero-based index into the options, so "2" marks the third row. A non-numeric
        // answer makes parseInt throw NumberFormatException, and an index past the last option
        // marks no row as correct.
        int xz = Integer.parseInt(exercise.getAnswer());
        // If the items split into nothing, no adapter is set and the list stays empty.
        if (arr2.length > 0) {
            List<DataObj> dataObjs = new ArrayList<>();

            for (int i = 0; i < arr2.length; i++) {
                DataObj obj = new DataObj();
                obj.setItem_(arr2[i]);
                obj.setIf_select(false);
                if (i == xz) {
                    obj.setIf_answer(true);
                } else {
                    obj.setIf_answer(false);
                }
                dataObjs.add(obj);
            }
            listViewAdpater = new ListViewAdapter(getContext(), dataObjs);
            listview.setAdapter(listViewAdpater);
        }

        // The play button is only made visible for exercises with a non-empty media name.
        if (exercise.getMedia() != null && !exercise.getMedia().equals("")) {
            iv_ll.setVisibility(View.VISIBLE);
        }

        //最后一题 展示游戏入口
        if (poos == summ - 1) {
            // Example: with summ 10, the game entry appears when poos is 9.
            yx_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An inner class because it reads the fragment's if_submitted, listViewAdpater and tv2
     * directly.
     */
    public class ListViewAdapter extends BaseListAdapter<DataObj> {


        public ListViewAdapter(Context context, List<DataObj> datas) {
            super(context, datas);
        }

        @Override
        public long getItemId(int position) {
            // Rows carry no id of their own, so the position serves as one.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            ImageView iv;
            if (convertView == null) {
                // 如果 convertView 为空，则通过 LayoutInflater 从 XML 布局文件中加载
                convertView = layoutInflater.inflate(R.layout.item_layout, parent, false);
                textView = convertView.findViewById(R.id.item_text);
                iv = convertView.findViewById(R.id.item_image);
                // Keeps both views as the tag, so recycled rows skip findViewById.
                TextViewTag holder = new TextViewTag(textView, iv);
                convertView.setTag(holder);
            } else {
                // 如果 convertView 不为空，则重用存储的 TextView
                TextViewTag holder = (TextViewTag) convertView.getTag();
                textView = holder.textView;
                iv = holder.imageView;
            }
            DataObj obj = datas.get(position);
            textView.setText(HtmlUtils.fromHtml(obj.getItem_()));
            // Before submission the icon is left as the layout or the recycled row left it. After
            // submission the chosen row shows right or wrong, and the correct row gets the right
            // mark whether it was chosen or not.
            if (if_submitted) {
                if (obj.getIf_select()) {//选中
                    if (obj.getIf_answer()) {//对
                        iv.setImageResource(R.drawable.ic_right);
                    } else {//错
                        iv.setImageResource(R.mipmap.ic_wrong);
                    }
                    iv.setVisibility(View.VISIBLE);
                } else {//没选中
                    if (obj.getIf_answer()) {//标出正确答案
                        iv.setImageResource(R.drawable.ic_right);
                        iv.setVisibility(View.VISIBLE);
                    } else {
                        iv.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // Rebound on every call because recycled views move between positions, and the handler
            // must capture this row's obj.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!if_submitted) {
                        obj.setIf_select(true);
                        if_submitted = true;
                        // Redraws every row so all marks appear at once. tv2 then reveals the
                        // Chinese line.
                        listViewAdpater.notifyDataSetChanged();
                        tv2.setVisibility(View.VISIBLE);
                        if (obj.getIf_answer()) {//回答正确
                            playRightAudio();
                        } else {//回答错误
                            playErrorAudio();
                        }

                    }
                }
            });

            return convertView;
        }
    }

    private void playAudio(String audioPath) {
        // The first call builds the player and attaches its listeners.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(audioPath);
                // Preparation is asynchronous. Playback starts in onPrepared, which also switches
                // the icon to playing.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        play_iv.setImageResource(R.drawable.ic_playing);
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (binding == null) {
                            return;
                        }
                        play_iv.setImageResource(R.drawable.ic_stopped);
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning false makes MediaPlayer call the completion listener, so the
                        // icon returns to stopped after an error.
                        return false;
                    }
                });
            } catch (IOException e) {
                // A path that cannot be set is only logged; nothing plays and the icon is
                // unchanged.
                e.printStackTrace();
            }
        } else {
            try {
                // Reset returns the player to the idle state, the only state in which
                // setDataSource is allowed.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        play_iv.setImageResource(R.drawable.ic_playing);
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (binding == null) {
                            return;
                        }
                        play_iv.setImageResource(R.drawable.ic_stopped);
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Auto-plays the exercise audio half a second after the page becomes visible. The runnable
        // checks binding and exercise because the hint can arrive before the view is built or
        // initData has run, or after the view is destroyed.
        if (getUserVisibleHint()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding == null || exercise == null) {
                        return;
                    }
                    if (exercise.getMedia() != null && !exercise.getMedia().equals("")) {
                        String path = MyApplication.audioDir + myuser.userId + "_" + exercise.getMedia();
                        if (!new File(path).exists()) {
                            path = MyApplication.getProxy().getProxyUrl(exercise.mediaurl + "&filename=" + exercise.getMedia());
                        }
                        playAudio(path);
                    }
                }
            }, 500);//延迟0.5s播放音频
        }
    }

    /**
     * One option row: its text, whether the user chose it, and whether it is the answer. getView
     * unboxes both Boolean flags, so each must be set before the row is drawn, as initData does.
     * The private constructor is still reachable from the enclosing fragment.
     */
    public static class DataObj {
        private String item_;
        private Boolean if_select;
        private Boolean if_answer;

        private DataObj() {}

        public String getItem_() {
            return item_;
        }

        public void setItem_(String item_) {
            this.item_ = item_;
        }

        public Boolean getIf_select() {
            return if_select;
        }

        public void setIf_select(Boolean if_select) {
            this.if_select = if_select;
        }

        public Boolean getIf_answer() {
            return if_answer;
        }

        public void setIf_answer(Boolean if_answer) {
            this.if_answer = if_answer;
        }
    }

    /**
     * View holder stored as each row's tag.
     */
    public static class TextViewTag {
        public TextView textView;
        public ImageView imageView;

        public TextViewTag(TextView textView, ImageView imageView) {
            this.textView = textView;
            this.imageView = imageView;
        }
    }
}
