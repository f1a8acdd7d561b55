/*
 * Shows one listening multiple-choice question: the lesson's text with an optional translation, a
 * list of answer options, and an audio clip. After the view is created, initData fills the views
 * from the lesson at the given index, and setListener wires the audio row. Clip playback runs
 * through one static MediaPlayer shared by every instance of this fragment, which is created on
 * first use, reset on later uses and released when a view is destroyed. Tapping an option records
 * the answer on the lesson, redraws the list and plays a right or wrong feedback sound.
 */
package app.cloze;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import gallerio.ListImageTextBinding;
import app.resources3.AppResourceIds;
import app.resources3.DrawableIds;
import app.resources3.LayoutRes;
import app.resources3.MipmapIds;
import app.text.HtmlUtils;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.fragment.BaseFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioLessonFragment extends BaseFragment {
    public ListImageTextBinding binding;
    public LinearLayout audioLayout;
    public ListView listView;
    public ArrayList items;
    public LessonData currentLesson;
    /**
     * Static, so one player serves every instance; starting a clip in one fragment resets whatever
     * another was playing.
     */
    public static MediaPlayer mediaPlayer;
    public TextView primaryText;
    public TextView translationText;
    public ImageView playButton;
    public LessonItemAdapter adapter;
    /**
     * Caches the binding's views in fields, which initData and setListener use later, so this must
     * run before them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = ListImageTextBinding.inflate(inflater, container, false);
        primaryText = binding.textViewTitle;
        translationText = binding.textViewSubtitle;
        audioLayout = binding.linearLayout;
        playButton = binding.imageView;
        listView = binding.listView;
        return binding.getRoot();
    }

    /**
     * Releasing and clearing the shared player makes the next playAudio build a new one. Clearing
     * binding is the signal the delayed autoplay and completion callbacks check before touching
     * views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        binding = null;
    }

    /**
     * Must be called before initData, which reads the lesson at ex_index from this list and casts
     * it to LessonData.
     */
    public void setData(ArrayList items, int ex_index) {
        this.items = items;
        this.ex_index = ex_index;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        currentLesson = (LessonData) items.get(ex_index);
        // The caret is escaped because split takes a regex. For example, "Hello^你好" gives two
        // parts. Text made only of carets gives an empty array, so neither branch runs.
        String[] text = currentLesson.getBilingualText().split("\\^");
        if(text.length==2) { // 有英文和中文
            currentLesson.setEnglish(text[0]);
            currentLesson.setChinese(text[1]);
            primaryText.setText(HtmlUtils.fromHtml(currentLesson.getEnglish()));
            translationText.setText(HtmlUtils.fromHtml(currentLesson.getChinese()));
        } else if(text.length>0) { // 只有英文或中文
            currentLesson.setEnglish(text[0]);
            currentLesson.setChinese("");
            primaryText.setText(HtmlUtils.fromHtml(currentLesson.getEnglish()));
            translationText.setVisibility(View.GONE);
        }
        // Options are separated by CRLF. For example, "A\r\nB\r\nC" with correct index "1" makes
        // three items, with only B marked correct; an index outside the range marks none, and a
        // non-numeric index throws NumberFormatException.
        String[] options = currentLesson.getOptions().split("\r\n");
        int correctIndex = Integer.parseInt(currentLesson.getCorrectIndex());
        if(options.length>0) {
            List<LessonItem> lessonItems = new ArrayList<>();
            for(int i=0;i< options.length;i++) {
                LessonItem lessonItem = new LessonItem();
                lessonItem.setText(options[i]);
                lessonItem.setSelected(false);
                lessonItem.setCorrect(i == correctIndex);
                lessonItems.add(lessonItem);
            }
            adapter = new LessonItemAdapter(getContext(), lessonItems);
            listView.setAdapter(adapter);
        }
        // The audio row is shown only when a file name is set; otherwise its visibility is left as
        // the layout defines it.
        if(currentLesson.getAudioFileName() != null && !currentLesson.getAudioFileName().equals("")) {
            audioLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void setListener() {
        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                // A cached copy named cacheDir + userId + "_" + file name is played directly;
                // otherwise a remote URL is built and routed through the app's proxy server.
                String source = MyApplication.cacheDir+myuser.userId+"_"+currentLesson.getAudioFileName();
                if (!new File(source).exists()) {
                    String urlencoded = currentLesson.mediaurl + "&filename=" + currentLesson.getAudioFileName();
                    url = MyApplication.getProxyServer().getProxyUrl(urlencoded);
                } else {
                    url = source;
                }
                playAudio(url);
            }
        });
    }
    /**
     * Each time the page becomes visible, the clip plays after a 500 ms delay. The same
     * local-or-proxy choice as the audio row's click is used.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delay can outlast the view or come before initData, so it bails out when
                    // the binding is gone, no lesson is loaded or there is no audio file.
                    if (binding == null || currentLesson == null || currentLesson.getAudioFileName() == null || currentLesson.getAudioFileName().equals("")){
                        return;
                    }
                    String url;
                    String source = MyApplication.cacheDir+myuser.userId+"_"+currentLesson.getAudioFileName();
                    if (!new File(source).exists()) {
                        String urlencoded = currentLesson.mediaurl + "&filename=" + currentLesson.getAudioFileName();
                        url = MyApplication.getProxyServer().getProxyUrl(urlencoded);
                    } else {
                        url = source;
                    }
                    playAudio(url);
                }
            }, 500);
        }
    }
    /**
     * Loads the URL into the shared player and starts it asynchronously, swapping the play icon to
     * playing on start and back to stopped on completion.
     */
    private void playAudio(String url) {
        // The first call creates the player; later calls take the else branch, where reset returns
        // the existing player to its idle state so setDataSource is allowed again.
        if(mediaPlayer==null) {
            mediaPlayer=new MediaPlayer();
            try {
                //设置音频文件到 MediaPlayer 对象
                mediaPlayer.setDataSource(url);
                //让 MediaPlayer 对象准备
                mediaPlayer.prepareAsync();
                //设置监听
                mediaPlayer.setOnPreparedListener(mp -> {
                    mp.start();
                    playButton.setImageResource(DrawableIds.audio_playing);

                });
                mediaPlayer.setOnCompletionListener(mp -> {
                    // 判断视图是否还存在
                    if (binding == null) {
                        return;
                    }
                    playButton.setImageResource(DrawableIds.audio_stopped);
                });
                // Returning false means MediaPlayer then calls the completion listener, which
                // resets the icon to stopped.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return false;
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                mediaPlayer.reset();
                //设置音频文件到 MediaPlayer 对象
                mediaPlayer.setDataSource(url);
                //让 MediaPlayer 对象准备
                mediaPlayer.prepareAsync();
                //设置监听
                mediaPlayer.setOnPreparedListener(mp -> {
                    mp.start();
                    playButton.setImageResource(DrawableIds.audio_playing);

                });
                mediaPlayer.setOnCompletionListener(mp -> {
                    // 判断视图是否还存在
                    if (binding == null) {
                        return;
                    }
                    playButton.setImageResource(DrawableIds.audio_stopped);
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

    /**
     * One answer option: its HTML text, whether it is the chosen answer, and whether it is the
     * right one.
     */
    public static class LessonItem {
        public String text;
        public Boolean selected;
        public Boolean correct;

        public Boolean isSelected() {
            return selected;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        public Boolean isCorrect() {
            return correct;
        }

        public void setCorrect(Boolean correct) {
            this.correct = correct;
        }

        // Getters
        public String getText() {
            return text;
        }

        // Setters
        public void setText(String text) {
            this.text = text;
        }

    }
    /**
     * Holds a row's views in its tag, so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView titleView;
        public ImageView iconView;

        public ViewHolder(TextView titleView, ImageView iconView) {
            this.titleView = titleView;
            this.iconView = iconView;
        }
    }
    /**
     * Inner class, so it reads and writes the fragment's currentLesson, adapter and
     * translationText directly.
     */
    public class LessonItemAdapter extends BaseListAdapter {
        public LessonItemAdapter(Context context, List items) {
            super(context, items);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;

            // A null v means no recycled row exists, so one is inflated and given a holder.
            if (v == null) {
                v = layoutInflater.inflate(LayoutRes.item_option, parent, false);
                TextView titleView = v.findViewById(AppResourceIds.option_text);
                ImageView iconView = v.findViewById(AppResourceIds.option_icon);
                holder = new ViewHolder(titleView, iconView);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            LessonItem item = (LessonItem) datas.get(position);
            holder.titleView.setText(HtmlUtils.fromHtml(item.getText()));
            // Result icons are drawn only when the lesson reports isSelectable(). The chosen row
            // shows right or wrong, and the correct row always shows right. For example, with
            // correct index 1 and selected index 2, row 2 shows wrong, row 1 shows right and row 0
            // hides its icon.
            if(currentLesson.isSelectable()) {
                // selectedIndex is stored as a string, so it is parsed on every bind, and each
                // item's selected flag is rebuilt from it.
                boolean isSelect = position == Integer.parseInt(currentLesson.getSelectedIndex());
                item.setSelected(isSelect);
                if(item.isSelected()) {
                    if(item.isCorrect()) {
                        holder.iconView.setImageResource(DrawableIds.icon_right);
                    } else {
                        holder.iconView.setImageResource(MipmapIds.icon_wrong);
                    }
                    holder.iconView.setVisibility(View.VISIBLE);
                } else {
                    if(item.isCorrect()) {
                        holder.iconView.setImageResource(DrawableIds.icon_right);
                        holder.iconView.setVisibility(View.VISIBLE);
                    } else {
                        holder.iconView.setVisibility(View.INVISIBLE); // 使用 INVISIBLE 而不是 GONE 来占位
                    }
                }

            }
            // The listener is set again on each bind, so a recycled row always reports its current
            // position.
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps count only while isSelectable() is false. The redraw triggered below
                    // draws icons only if isSelectable() returns true by then.
                    if(!currentLesson.isSelectable()) {
                        item.setSelected(true);
                        currentLesson.setAnswered(true);
                        // Stored as a string to match what getView parses back.
                        currentLesson.setSelectedIndex(""+position);
                        adapter.notifyDataSetChanged();
                        translationText.setVisibility(View.VISIBLE);
                        if (item.isCorrect()) {
                            currentLesson.setCorrect(true);
                            playRightAudio();
                        } else {
                            currentLesson.setCorrect(false);
                            playErrorAudio();
                        }
                    }
                }
            });
            return v;
        }
    }


}
