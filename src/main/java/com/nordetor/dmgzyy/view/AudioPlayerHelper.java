/*
 * Streams audio through one MediaPlayer that is prepared asynchronously. play resets and prepares
 * the player, and onPrepared starts playback and the first tick. The tick runs on the main looper
 * and refreshes the optional seek bar and time label each second while playing. pause removes the
 * pending tick.
 */
package com.nordetor.dmgzyy.view;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Plays one long audio from a URL and, while it plays, moves a seek bar and shows "mm:ss/mm:ss"
 * once a second.
 */
public class AudioPlayerHelper {
    public MediaPlayer mediaPlayer = new MediaPlayer();
    private SeekBar seekBar;
    private TextView timeText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The tick reposts itself only while playing, so it stops on its own when playback
            // ends.
            if (mediaPlayer.isPlaying()) {
                // The duration is floored at 1 so that a zero or negative value while the length
                // is unknown cannot divide by zero.
                int pos = mediaPlayer.getCurrentPosition(), len = Math.max(1, mediaPlayer.getDuration());
                // Scales the position to the bar's range: 30 s into 120 s with a max of 100 gives
                // 3000000 / 120000 = 25.
                if (seekBar != null) seekBar.setProgress(pos * seekBar.getMax() / len);
                if (timeText != null) timeText.setText(format(pos) + "/" + format(len));
                handler.postDelayed(this, 1000);
            }
        }
    };

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public void setTimeText(TextView timeText) {
        this.timeText = timeText;
    }

    public void play(String url) {
        try {
            // reset returns the player to idle, so setDataSource is allowed after an earlier play.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    handler.post(tick);
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        mediaPlayer.pause();
        handler.removeCallbacks(tick);
    }

    private static String format(int ms) {
        // 125000 ms gives 2 minutes and 125 % 60 = 5 seconds, shown as "02:05".
        return formatTwoDigits(ms / 60000) + ":" + formatTwoDigits(ms / 1000 % 60);
    }

    public static String formatTwoDigits(int n) {
        // Only 0 to 9 are padded, so 75 minutes stays "75".
        return n >= 0 && n < 10 ? "0" + n : String.valueOf(n);
    }
}
