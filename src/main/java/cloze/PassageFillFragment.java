/*
 * Shows one spoken question's sentence, records the pupil reading it, and has the server score the
 * take. setData must run before initData, which picks the item and shows any saved score.
 * setListener wires the record button: after the permission check, each press either starts a
 * WavRecorder take or stops the running one. A finished take is converted to WAV and uploaded, and
 * scoreHandler turns the reply into the item's answer, its right flag and its submitted state.
 */
package cloze;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONArray;

import app.cloze.Exercise;
import app.resources3.ColorIds;

import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.util.AppUtils;
import com.nordetor.dmgzyy.util.WavRecorder;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.fragment.BaseFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * Type 8 (the server's 16), spoken: the pupil reads the question's sentence aloud. The record
 * button starts a take and stops it; the take is scored against the sentence like the read-along
 * pages, and a score of 60 or more is right. The score is the user answer, shown again once
 * answered.
 */
public class PassageFillFragment extends BaseFragment {
    /**
     * The whole exercise list; initData takes the entry at ex_index, so that index must be in
     * range.
     */
    public ArrayList dataList;
    public Exercise currentItem;
    public TextView sentenceText, scoreText;
    public Button recordButton;
    public WavRecorder recorder;

    public void setData(ArrayList items, int ex_index) {
        dataList = items;
        this.ex_index = ex_index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.spoken_page, container, false);
        sentenceText = root.findViewById(R.id.spokenSentence);
        scoreText = root.findViewById(R.id.spokenScore);
        recordButton = root.findViewById(R.id.spokenRecord);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the recorder when the view goes; nulling it makes the next press create a fresh
        // one.
        if (recorder != null) recorder.release();
        recorder = null;
    }

    @Override
    public void initData() {
        currentItem = (Exercise) dataList.get(ex_index);
        sentenceText.setText(currentItem.getQuestion());
        // Reopening an answered item shows its stored score instead of an empty one.
        if (currentItem.isAnswered()) showScore();
    }

    public void showScore() {
        scoreText.setText("得分" + currentItem.getUserAnswer());
        scoreText.setTextColor(getResources().getColor(currentItem.isRight() ? ColorIds.colorCorrect : ColorIds.colorWrong));
    }

    @Override
    public void setListener() {
        recordButton.setOnClickListener(v -> ((BaseActivity) getActivity()).requestPermission(1, (code, results) -> {
            // Does nothing once the item is answered, or unless the first permission result is
            // granted (0), so a scored item cannot be recorded again.
            if (currentItem.isAnswered() || results.length == 0 || results[0] != 0) return;
            // A press during a running take only stops it and restores the button label.
            if (recorder != null && recorder.getState() == WavRecorder.RecorderState.STATUS_START) {
                recordButton.setText("录音");
                recorder.stopRecording();
                return;
            }
            File folder = new File(MyApplication.getAppContext().getFilesDir(), "wtrecorder");
            folder.mkdirs();
            // A millisecond timestamp names each take; the recorder's output is read back as path
            // plus _out.pcm, and path plus .wav is what gets uploaded.
            String path = new File(folder, String.valueOf(System.currentTimeMillis())).getAbsolutePath();
            recorder = WavRecorder.create();
            recordButton.setText("停止");
            scoreText.setText("得分？");
            recorder.startRecording(getContext(), path, () -> {
                AppUtils.pcmToWav(path + "_out.pcm", path + ".wav", true);
                // Skipped when the fragment is detached; otherwise the wait dialog and the upload
                // start on the UI thread.
                if (getActivity() != null) getActivity().runOnUiThread(() -> {
                    dialog = showWaitDialog("评分中...", true, null);
                    AsyncHttpPost.getInstance(scoreHandler).audioscore(new File(path + ".wav"), currentItem.getQuestion(), "pcm");
                });
            });
        }, Manifest.permission.RECORD_AUDIO));
    }

    public Handler scoreHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            // The dialog is closed for every message first; other reply kinds, and a late reply
            // for an item already answered, change nothing.
            if (msg.what != AsyncHttpPost.HTTP_FUNC_STT || currentItem.isAnswered()) return;
            // Floors the first reply element read as a float: 87.6 gives 87 and counts as right,
            // 59.9 gives 59 and counts as wrong, and a missing element gives -1.
            int score = (int) Math.floor(Float.parseFloat(((JSONArray) msg.obj).optString(0, "-1")));
            currentItem.setUserAnswer(String.valueOf(score));
            currentItem.setCorrect(score >= 60);
            currentItem.setSubmitted(true);
            if (scoreText != null) showScore();
            if (score >= 60) playRightAudio(); else playErrorAudio();
        }
    };
}
