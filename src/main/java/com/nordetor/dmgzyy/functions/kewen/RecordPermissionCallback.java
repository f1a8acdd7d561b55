/*
 * Handles the microphone permission result and toggles recording for the selected sentence. If a
 * recording is running, it is stopped. Otherwise playback is paused, the screen switches to
 * recording mode, a countdown sized from the sentence length is seeded, and the recorder is
 * started. It wires together the recorder, a RecordedFileCallback that processes the finished
 * file, and an AudioTimeLabelUpdater whose CountdownTickCallback decrements the shared countdown.
 * All of this state lives in the activity and is read and written through its static accessors.
 */
package com.nordetor.dmgzyy.functions.kewen;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.functions.word.AudioTimeLabelUpdater;
import com.nordetor.dmgzyy.util.AudioRecorder;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.ToastUtil;

import java.io.File;

import app.resources3.DrawableIds;

public class RecordPermissionCallback implements BaseActivity.PermissionCallback {
    public final RecordButtonClickListener clickListener;

    public RecordPermissionCallback(RecordButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override public void permissionResult(int requestCode, int[] grantResults) {
        switch (requestCode) {
            // This matches the request code passed by RecordButtonClickListener, and other codes
            // are ignored.
            case 1:
                // An empty result array, as Android returns for an interrupted request, is treated
                // like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //先检查合法性
                    if (KewenList4Activity.getCurrentSectionIndex(clickListener.activity) > -1 && KewenList4Activity.getCurrentSentenceIndex(clickListener.activity) > -1) {
                        //先关闭可能正在播放的音频
                        if (KewenList4Activity.getMediaPlayer(clickListener.activity).isPlaying()) {
                            // Playback is halted first so it does not keep running during
                            // recording, and the button text and playing flag are reset to match.
                            KewenList4Activity.getMediaPlayer(clickListener.activity).pause();
                            KewenList4Activity.getPlayButton(clickListener.activity).setText("开始播放");
                            KewenList4Activity.setAudioPlaying(clickListener.activity, false);
                        }

                        //如果title音频正在播放，必须停掉
                        if (KewenList4Activity.getRecordPlayer(clickListener.activity) != null && KewenList4Activity.getRecordPlayer(clickListener.activity).isPlaying()) {
                            KewenList4Activity.getRecordPlayer(clickListener.activity).pause();
                            KewenList4Activity.getPlayIcon(clickListener.activity).setImageResource(DrawableIds.play_icon);
                        }

                        //获取当前句子
                        final Unit.Chapter.Lesson currentSentence = KewenList4Activity.getCurrentSentences(clickListener.activity).get(KewenList4Activity.getCurrentSentenceIndex(clickListener.activity));

                        //处理录音的情形
                        if (KewenList4Activity.getRecorder(clickListener.activity) != null && KewenList4Activity.getRecorder(clickListener.activity).getStatus() == AudioRecorder.RecorderState.STATUS_START) {
                            // A second press while recording acts as stop. It uses the same
                            // sequence as the countdown's expiry branch in CountdownTickCallback,
                            // so keep both in step.
                            KewenList4Activity.getStatusLabel(clickListener.activity).setText("Stop");
                            KewenList4Activity.getStatusLabel(clickListener.activity).setVisibility(View.GONE);
                            KewenList4Activity.getTimeView(clickListener.activity).setVisibility(View.GONE);

                            //计时器停止
                            KewenList4Activity.getSpeechScorer(clickListener.activity).stop();
                            KewenList4Activity.getRecorder(clickListener.activity).stopRecord();
                            // Returning here skips re-initialisation, so one press never both
                            // stops and restarts a recording.
                            return;
                        }

                        //没有在录音，那么就进行初始化，并开始录音
                        KewenList4Activity.doResetRecording(clickListener.activity);
                        // Enter recording mode: show the play icon, status and timer, then hide
                        // the other controls.
                        KewenList4Activity.getPlayIcon(clickListener.activity).setVisibility(View.VISIBLE);
                        KewenList4Activity.getStatusLabel(clickListener.activity).setVisibility(View.VISIBLE);
                        KewenList4Activity.getStatusLabel(clickListener.activity).setText("Recording");
                        KewenList4Activity.getTimeView(clickListener.activity).setVisibility(View.VISIBLE);

                        //隐藏其他控件
                        KewenList4Activity.getBottomBar(clickListener.activity).setVisibility(View.GONE);
                        KewenList4Activity.getAudioIcon(clickListener.activity).setVisibility(View.GONE);
                        KewenList4Activity.getNavIcon(clickListener.activity).setVisibility(View.GONE);
                        KewenList4Activity.getHintIcon(clickListener.activity).setVisibility(View.GONE);
                        KewenList4Activity.getScoreIcon(clickListener.activity).setVisibility(View.GONE);
                        KewenList4Activity.getInfoIcon(clickListener.activity).setVisibility(View.GONE);
                        KewenList4Activity.getPreviewIcon(clickListener.activity).setVisibility(View.GONE);

                        //设置倒计时秒数
                        KewenList4Activity.setPendingIndex(clickListener.activity, currentSentence.getSubtitle().length() / 5 + 1);

                        // The countdown seeded just above is subtitle length / 5 + 1 seconds; for
                        // example, 23 characters give 23 / 5 + 1 = 5. It must be set before the
                        // timer starts ticking.
                        KewenList4Activity.setRecorder(clickListener.activity, AudioRecorder.getInstance());

                        final String fileName = "textrecord_" + currentSentence.getId();

                        // Recordings go under the app's internal files directory in kewen_stt and
                        // are named by sentence id, for example .../kewen_stt/textrecord_42. The
                        // mkdirs call creates the folder on first use.
                        final String fullPath = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/kewen_stt/";

                        File outFile = new File(fullPath);
                        if (!outFile.exists()) outFile.mkdirs();
                        final String fullFilePath = outFile.getAbsolutePath() + "/" + fileName;

                        // createRecord must come before startRecord. The completion callback gets
                        // the base path without an extension and derives the PCM and WAV names
                        // from it.
                        KewenList4Activity.getRecorder(clickListener.activity).createRecord(clickListener.activity, fullFilePath, new RecordedFileCallback(this, fullFilePath, currentSentence));

                        KewenList4Activity.getRecorder(clickListener.activity).startRecord(null);

                        KewenList4Activity.getRecordIcon(clickListener.activity).setImageResource(DrawableIds.recording_icon);

                        // The timer is created last, after the recorder has started, and its tick
                        // callback is given this object so it can reach the activity.
                        KewenList4Activity.setSpeechScorer(clickListener.activity, new AudioTimeLabelUpdater(1000L, new CountdownTickCallback(this)));
                        //计时器，1秒跳动
                    } else {
                        // This runs when the section or sentence index is -1 or lower, meaning
                        // nothing is selected.
                        ToastUtil.showToast("请选择要发音评测的句子！");
                    }
                } else {
                    // This runs when the permission was denied or the request was interrupted.
                    Toast.makeText(clickListener.activity, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
