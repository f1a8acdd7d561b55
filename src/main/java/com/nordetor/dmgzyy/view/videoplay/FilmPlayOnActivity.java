/*
 * Plays a video full screen from a URL, title and optional start position passed in the launching
 * intent. Once the stream is prepared it starts playback, seeks to the saved position and starts a
 * one-second Timer that posts message 1 to a main-looper Handler, which refreshes the elapsed
 * time, seek bar and buffer level. The top and bottom bars are shown or hidden by toggleControls,
 * which re-arms a five-second auto-hide task on that same Handler whenever it shows them. Touches
 * on the video become vertical drags that change brightness or volume, horizontal drags that seek,
 * or a tap that toggles the bars.
 */
package com.nordetor.dmgzyy.view.videoplay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nordetor.dmgzyy.util.AppUtils;
import com.nordetor.dmgzyy.view.BaseActivity;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import common.GestureOverlay;
import common.LessonData;
import common.ScreenUtils;

import com.nordetor.dmgzyy.R;

public class FilmPlayOnActivity extends BaseActivity implements View.OnClickListener {

    private ImageView playPauseButton;

    private TextView currentTimeView;
    private TextView totalTimeView;

    private FullScreenVideoView videoView;
    private SeekBar seekBar;

    /**
     * Divisors that scale drag distances into brightness, volume and seek amounts; set in onCreate
     * and again in onConfigurationChanged.
     */
    private float screenWidth;
    private float screenHeight;
    /**
     * Point of the last move that was acted on, so each move step applies only the distance since
     * then.
     */
    private float touchX;
    private float touchY;
    /**
     * Drag threshold in pixels (18dp), used both to classify moves and to tell a tap from a drag.
     */
    private int touchSlop;

    private View topBar;
    private View bottomBar;
    private GestureOverlay gestureOverlay;
    private AudioManager audioManager;
    /**
     * Where the current gesture started; compared on ACTION_UP to decide whether it was a tap.
     */
    private int downX;
    private int downY;
    /**
     * Brightness read when the screen opens, written back in onPause.
     */
    private int originalBrightness;
    /**
     * Milliseconds to seek to after preparing: taken from the intent's "time" when positive and
     * overwritten with the current position in onPause.
     */
    private int resumePosition;
    private Timer progressUpdateTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isActivityValid() reports false, nothing below runs, so no layout is set and no
        // view field is assigned.
        if (!isActivityValid()) return;
        setContentView(R.layout.film_play_on);
        gestureOverlay = new GestureOverlay(this);
        videoView = findViewById(R.id.vv);
        currentTimeView = findViewById(R.id.current_time);
        totalTimeView = findViewById(R.id.total_time);
        playPauseButton = findViewById(R.id.play_button);
        seekBar = findViewById(R.id.seek_bar);
        topBar = findViewById(R.id.top_bar);
        bottomBar = findViewById(R.id.bottom_bar);
        TextView titleView = findViewById(R.id.title);
        TextView close = findViewById(R.id.close);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The width field takes getScreenHeight and the height field getScreenWidth, the same
        // pairing onConfigurationChanged uses for portrait.
        screenWidth = ScreenUtils.getScreenHeight(this);
        screenHeight = ScreenUtils.getScreenWidth(this);
        touchSlop = ScreenUtils.dpToPx(this, 18f);
        originalBrightness = LessonData.getBrightness(this);
        playPauseButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            String url = bundle.getString("url");
            String title = bundle.getString("title");
            // A missing key gives 0, and only a positive value is kept, so 0 or a negative value
            // leaves playback starting at the beginning.
            int time = bundle.getInt("time",0);
            if(time > 0){
                resumePosition = time;
            }
            // The title is set and the video opened only for a non-empty url; otherwise the screen
            // has no source.
            if(url != null && !url.equals("")){
                titleView.setText(title);
                openVideo(Uri.parse(url));
            }
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled before the validity check so the Timer thread stops posting progress messages
        // either way.
        if (progressUpdateTimer != null) {
            progressUpdateTimer.cancel();
        }
        if (!isActivityValid()) return;
        progressHandler.removeMessages(0);
        // Passing null drops every pending callback and message, including a queued
        // hideControlsTask and progress refreshes.
        progressHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        LessonData.setBrightness(FilmPlayOnActivity.this,originalBrightness);
        // Saved so the next onPrepared seeks back to where playback stood.
        resumePosition = videoView.getCurrentPosition();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The orientation is read from the current resources rather than from newConfig.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            screenHeight = ScreenUtils.getScreenHeight(this);
            screenWidth = ScreenUtils.getScreenWidth(this);
        }else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            screenWidth = ScreenUtils.getScreenHeight(this);
            screenHeight = ScreenUtils.getScreenWidth(this);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.play_button){
            // The icon is set to the action the next tap will perform: ic_play after pausing,
            // ic_pause after starting.
            if(videoView.isPlaying()){
                videoView.pause();
                playPauseButton.setImageResource(R.drawable.ic_play);
            }else{
                videoView.start();
                playPauseButton.setImageResource(R.drawable.ic_pause);
            }
        }
    }

    /**
     * Progress is treated as a percentage, matching the 0–100 values the progress handler writes.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener(){

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Restarts the five-second auto-hide once the user lets go of the bar.
            progressHandler.postDelayed(hideControlsTask,5000);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Cancels the pending auto-hide so the bars stay up while the user drags.
            progressHandler.removeCallbacks(hideControlsTask);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek; the handler's own setProgress calls arrive with fromUser false
            // and are ignored.
            if(fromUser){
                // Example: a duration of 200000 ms at progress 25 gives 200000 * 25 / 100 = 50000
                // ms.
                int duration = videoView.getDuration() * progress / 100;
                videoView.seekTo(duration);
            }
        }
    };

    /**
     * Runs on the main thread so the Timer thread can hand it UI updates: what 1 refreshes
     * progress, what 2 toggles the bars.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    if(videoView.getCurrentPosition() > 0){
                        currentTimeView.setText(formatTime(videoView.getCurrentPosition()));
                        // Example: position 30000 ms of 120000 ms gives 30000 * 100 / 120000 = 25.
                        int progress = videoView.getCurrentPosition() * 100 / videoView.getDuration();
                        seekBar.setProgress(progress);
                        // Within the last 100 ms the display is reset to 00:00 and progress 0,
                        // overriding the values just set.
                        if(videoView.getCurrentPosition() > videoView.getDuration() - 100){
                            currentTimeView.setText("00:00");
                            seekBar.setProgress(0);
                        }
                        seekBar.setSecondaryProgress(videoView.getBufferPercentage());
                    }else{
                        currentTimeView.setText("00:00");
                        seekBar.setProgress(0);
                    }
                    break;
                case 2:
                    toggleControls();
                    break;
            }
        }
    };

    private final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            // Posted with a delay, so it may run after the activity has gone; the check skips
            // toggling in that case.
            if (!AppUtils.isActivityAlive(FilmPlayOnActivity.this)) return;
            // Toggling hides the bars only if they are still visible when this runs.
            toggleControls();
        }
    };

    /**
     * Cleared on ACTION_UP when the finger moved beyond touchSlop, and reset to true after every
     * release.
     */
    private boolean tapEnabled = true;

    private void toggleControls(){
        // The top bar's visibility alone decides whether both bars are hidden or shown.
        if(topBar.getVisibility() == View.VISIBLE){
            progressHandler.removeCallbacks(hideControlsTask);
            topBar.clearAnimation();
            Animation out = AnimationUtils.loadAnimation(FilmPlayOnActivity.this, R.anim.top_out);
            out.setAnimationListener(new EmptyAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    // GONE is set only when the out animation ends, so the bar stays drawn while
                    // it slides away.
                    topBar.setVisibility(View.GONE);
                }
            });
            topBar.startAnimation(out);

            bottomBar.clearAnimation();
            out = AnimationUtils.loadAnimation(FilmPlayOnActivity.this, R.anim.bottom_out);
            out.setAnimationListener(new EmptyAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    bottomBar.setVisibility(View.GONE);
                }
            });
            bottomBar.startAnimation(out);
        }else{
            // On showing, visibility is set before the in animation starts so the animation is
            // visible; clearAnimation stops any running out animation first.
            topBar.setVisibility(View.VISIBLE);
            topBar.clearAnimation();
            Animation in = AnimationUtils.loadAnimation(FilmPlayOnActivity.this, R.anim.top_in);
            topBar.startAnimation(in);
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.clearAnimation();
            in = AnimationUtils.loadAnimation(FilmPlayOnActivity.this, R.anim.bottom_in);
            bottomBar.startAnimation(in);

            progressHandler.removeCallbacks(hideControlsTask);
            // Each show replaces any pending auto-hide with a fresh five-second one.
            progressHandler.postDelayed(hideControlsTask,5000);
        }
    }

    private void openVideo(Uri uri){
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Hands the decoded frame size to the view once the player knows it.
                videoView.setVideoWidth(mp.getVideoWidth());
                videoView.setVideoHeight(mp.getVideoHeight());
                videoView.start();
                // The seek is issued after start, and only when a nonzero position was saved.
                if(resumePosition != 0){
                    videoView.seekTo(resumePosition);
                }
                progressHandler.removeCallbacks(hideControlsTask);
                progressHandler.postDelayed(hideControlsTask, 5000);
                totalTimeView.setText(formatTime(videoView.getDuration()));
                // Cancelling an earlier Timer keeps repeated prepares from stacking progress
                // updates.
                if (progressUpdateTimer != null) {
                    progressUpdateTimer.cancel();
                }
                progressUpdateTimer = new Timer();
                TimerTask progressUpdateTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the Timer's own thread, so it only sends a message
                        // and leaves UI work to progressHandler.
                        progressHandler.sendEmptyMessage(1);
                    }
                };
                // First refresh at once, then every 1000 ms.
                progressUpdateTimer.schedule(progressUpdateTask, 0, 1000);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resets the controls and closes the screen when playback ends, unless the
                // activity is already gone.
                if (!AppUtils.isActivityAlive(FilmPlayOnActivity.this)) return;
                playPauseButton.setImageResource(R.drawable.ic_play);
                currentTimeView.setText("00:00");
                seekBar.setProgress(0);
                finish();
            }
        });
        videoView.setOnTouchListener(touchListener);
    }

    // Vertical swipes change brightness (left half) or volume (right half); horizontal swipes seek.
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchX = x;
                    touchY = y;
                    downX = (int)x;
                    downY = (int)y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = x - touchX;
                    float dy = y - touchY;
                    float absDx = Math.abs(dx);
                    float absDy = Math.abs(dy);
                    // Vertical when both deltas pass touchSlop and dy is larger, or when only dy
                    // passes it.
                    if ((absDx > touchSlop && absDy > touchSlop && absDx < absDy)
                            || (absDx < touchSlop && absDy > touchSlop)) {
                        // The left half of the width drives brightness and the right half volume;
                        // dragging down lowers, up raises.
                        if (x < screenWidth / 2) {
                            if (dy > 0) {
                                decreaseBrightness(absDy);
                            } else if (dy < 0) {
                                increaseBrightness(absDy);
                            }
                        } else {
                            if (dy > 0) {
                                decreaseVolume(absDy);
                            } else if (dy < 0) {
                                increaseVolume(absDy);
                            }
                        }
                    } else if ((absDx > touchSlop && absDy > touchSlop)
                            || (absDx > touchSlop && absDy < touchSlop)) {
                        if (dx > 0) {
                            seekForward(absDx);
                        } else if (dx < 0) {
                            seekBackward(absDx);
                        }
                    } else {
                        // Small moves return here without updating touchX and touchY, so distance
                        // accumulates until it passes touchSlop.
                        return true;
                    }
                    touchX = x;
                    touchY = y;
                    break;
                case MotionEvent.ACTION_UP:
                    // A release farther than touchSlop from the down point in either axis counts
                    // as a drag, not a tap.
                    if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                        tapEnabled = false;
                    }
                    touchX = 0;
                    touchY = 0;
                    downX = 0;
                    if(tapEnabled)toggleControls();
                    tapEnabled = true;
                    break;
            }
            return true;
        }
    };

    /**
     * Formats a millisecond position as minutes and seconds, with hours in front when there are any.
     */
    private String formatTime(long timeMillis) {
        // Example: 3725000 ms is 3725 s, giving 1 h, 2 min, 5 s and "1:02:05"; 65000 ms gives
        // "01:05".
        long totalSeconds = timeMillis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private void increaseBrightness(float dy) {
        int max = 255;
        // Example: a 100 px drag on a height of 1000 gives 0.1 * 255 * 3 = 76 steps; the sum is
        // not bounded in this method.
        float delta = dy / screenHeight;
        int change = (int) (delta * max * 3);
        int current = LessonData.getBrightness(this);
        int newValue = current + change;
        LessonData.setBrightness(this,newValue);
    }

    private void decreaseBrightness(float dy) {
        int max = 255;
        // Same scaling as increaseBrightness, subtracted from the current value.
        float delta = dy / screenHeight;
        int change = (int) (delta * max * 3);
        int current = LessonData.getBrightness(this);
        int newValue = current - change;
        LessonData.setBrightness(this,newValue);
    }

    private void increaseVolume(float dy) {
        // Example: max 15, a 200 px drag on a height of 1000 gives 0.2 * 15 * 3 = 9 steps added,
        // then capped at max.
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float delta = dy / screenHeight;
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int newVolume = volume + (int) (delta * max * 3);
        newVolume = Math.min(newVolume, max);
        // Flags 0 shows no system volume UI; the overlay shows the percentage instead.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        int percent = newVolume * 100 / max;
        gestureOverlay.showPercent(percent);
    }

    private void decreaseVolume(float dy) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float delta = dy / screenHeight;
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int newVolume = volume - (int) (delta * max * 3);
        // The new volume is clamped at 0 before it is applied.
        newVolume = Math.max(newVolume, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        int percent = newVolume * 100 / max;
        gestureOverlay.showPercent(percent);
    }

    private void seekForward(float dx) {
        int duration = videoView.getDuration();
        // Example: a 54 px drag on a width of 1080 is 0.05 of a 600000 ms duration, moving 30000
        // ms ahead.
        float progress = dx / screenWidth;
        int newPosition = videoView.getCurrentPosition() + (int) (progress * duration);
        videoView.seekTo(newPosition);
        int seekProgress = newPosition * 100 / videoView.getDuration();
        seekBar.setProgress(seekProgress);
        currentTimeView.setText(formatTime(newPosition));
    }

    private void seekBackward(float dx) {
        int duration = videoView.getDuration();
        float progress = dx / screenWidth;
        int newPosition = videoView.getCurrentPosition() - (int) (progress * duration);
        // The new position is clamped at 0 so a long backward drag stops at the start.
        newPosition = Math.max(newPosition, 0);
        videoView.seekTo(newPosition);
        int seekProgress = newPosition * 100 / videoView.getDuration();
        seekBar.setProgress(seekProgress);
        currentTimeView.setText(formatTime(newPosition));
    }

    /**
     * Empty implementations so the hide animations override only onAnimationEnd.
     */
    private abstract static class EmptyAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(Animation animation) {}

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    }
}
