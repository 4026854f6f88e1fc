/*
 * Shows the now-playing screen for one entry of App.audioList and drives the shared static
 * MediaPlayerService.mediaPlayer. onCreate starts the service and builds the broadcast receiver.
 * It then calls setupPlayer, which reads the song index from the intent, fills in the title,
 * artist and cover, resets and prepares the player, and wires up the seek bar and play button.
 * Commands go out as PlayerEvent strings on the default EventBus. Messages coming back arrive as
 * local broadcasts that handleReceivedMessage handles. While playback runs, a Handler-posted
 * runnable refreshes the time labels and seek bar every 100 ms, and the stopped flag ends that
 * loop for good.
 */
package com.lanronia.xplayer.hdplayer.music.Activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.lanronia.xplayer.hdplayer.music.App;
import com.lanronia.xplayer.hdplayer.music.R;
import com.lanronia.xplayer.hdplayer.music.Services.MediaPlayerService;
import com.lanronia.xplayer.hdplayer.music.utils.PlayerEvent;
import com.lanronia.xplayer.hdplayer.music.utils.TimeFormatter;

import org.greenrobot.eventbus.EventBus;

public class ActivityMusicPlayer extends AppCompatActivity {
    private CircularImageView coverImage;
    private TextView titleView, artistView;

    private AppCompatSeekBar progressBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private FloatingActionButton playButton;
    /**
     * Created while the activity is constructed on the main thread, so this Handler posts to the
     * main looper and its runnables may touch views.
     */
    private Handler handler = new Handler();
    private TimeFormatter timeFormatter;
    private View rootView;
    /**
     * Index into App.audioList of the song taken from the intent; it is static, so every instance
     * shares it. playNext and playPrevious step it, but the entry they display is read from
     * MediaPlayerService.currentIndex.
     */
    public static int songIndex = 0;
    /**
     * Built in onCreate, registered in onStart and unregistered in onStop, so service messages
     * reach the screen only while it is started.
     */
    BroadcastReceiver playbackReceiver;


    /**
     * Set only by the "stop" message; once true, the progress loop returns at once and never
     * reschedules itself.
     */
    boolean stopped = false;

    /**
     * Reschedules itself every 100 ms only while the player reports playing. After a pause or
     * completion it stops posting, so it has to be posted again: setupPlayButton, the end of a
     * seek-bar drag and the "pause" message do this.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (stopped)
                return;
            if (MediaPlayerService.mediaPlayer.isPlaying()) {
                updateProgress();
                handler.postDelayed(this, 100);
                return;
            }


        }
    };

    /**
     * A view tag keyed by the button's own id marks the on state, so a non-null tag means repeat
     * is on. Tapping while on clears the tag, tints the button white and posts "repeatoff".
     * Otherwise it posts "repeaton", sets the tag and tints the button yellow. The method returns
     * the new state.
     */
    private boolean toggleRepeat(ImageButton btn) {
        boolean isRepeatSelected;
        if (btn.getTag(btn.getId()) != null) {
            btn.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            btn.setTag(btn.getId(), null);
            onRepeatOff();
            isRepeatSelected = false;
        } else {
            onRepeatOn();
            btn.setTag(btn.getId(), "selected");
            btn.setColorFilter(getResources().getColor(R.color.colorYellow), PorterDuff.Mode.SRC_ATOP);
            isRepeatSelected = true;
        }
        return isRepeatSelected;
    }

    /**
     * Shows the pause icon and starts the progress loop up front, on the assumption that playback
     * is starting. On a click, the player's current isPlaying state decides whether to post
     * "pause" or "play", and the icon switches to match.
     */
    private void setupPlayButton() {
        playButton.setImageResource(R.drawable.ic_pause);
        handler.post(progressUpdater);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MediaPlayerService.mediaPlayer.isPlaying()) {

                    EventBus.getDefault().post(new PlayerEvent("pause"));

                    playButton.setImageResource(R.drawable.ic_play_now);
                } else {

                    EventBus.getDefault().post(new PlayerEvent("play"));
                    playButton.setImageResource(R.drawable.ic_pause);
                    handler.post(progressUpdater);
                }
                // Called after either branch, but rotateCover only animates when the player now
                // reports playing, so a pause leaves the cover still.
                rotateCover();
            }
        });
    }

    private void openVolumeEditor() {
        Intent volumeEditor = new Intent(this, VolumeEditorActivity.class);
        // Passes the player's audio session id as "sessionid" so the editor can work on the same
        // audio output.
        volumeEditor.putExtra("sessionid", MediaPlayerService.mediaPlayer.getAudioSessionId());
        startActivity(volumeEditor);
    }

    /**
     * Each step turns the cover 2 degrees over 100 ms, and its end callback starts the next step.
     * That gives 20 degrees per second, or one full turn in 18 seconds. The chain stops at the
     * first step that finds the player not playing.
     */
    private void rotateCover() {

        if (!MediaPlayerService.mediaPlayer.isPlaying())
            return;
        coverImage.animate().setDuration(100).rotation(coverImage.getRotation() + 2).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rotateCover();
                super.onAnimationEnd(animation);
            }
        });
    }


    /**
     * The order matters here. titleView and artistView must already be found (onCreate does this),
     * and the player must be reset or new before setDataSource. The timeFormatter must exist
     * before updateProgress runs near the end.
     */
    private void setupPlayer() {
        Intent i = getIntent();
        // The "path" extra holds an int index into App.audioList, not a file path; it defaults to
        // 0.
        songIndex = i.getIntExtra("path", 0);
        rootView = findViewById(R.id.parent_view);
        progressBar = (AppCompatSeekBar) findViewById(R.id.seek_song_progressbar);
        playButton = (FloatingActionButton) findViewById(R.id.btn_play);
        progressBar.setProgress(0);
        // Sets the bar range to TimeFormatter.MAX_PROGRESS, so the values from positionToProgress
        // and progressToPosition map onto the whole bar.
        progressBar.setMax(TimeFormatter.MAX_PROGRESS);
        currentTimeView = (TextView) findViewById(R.id.tv_song_current_duration);
        totalTimeView = (TextView) findViewById(R.id.total_duration);
        coverImage = (CircularImageView) findViewById(R.id.image);
        Bitmap coverart = loadCoverArt(App.audioList.get(songIndex).path);
        titleView.setText(App.audioList.get(songIndex).title);
        artistView.setText(App.audioList.get(songIndex).artist);
        // When the file has no embedded picture, the cover keeps the image set in the layout.
        if (coverart != null) {
            coverImage.setImageBitmap(loadCoverArt(App.audioList.get(songIndex).path));
        }

        // Per the MediaPlayer state rules, setDataSource is only allowed in the idle state. A new
        // player starts idle, and reset returns an existing one there.
        if (MediaPlayerService.mediaPlayer == null) {
            MediaPlayerService.mediaPlayer = new MediaPlayer();
        } else {
            MediaPlayerService.mediaPlayer.reset();
        }

        EventBus.getDefault().post(new PlayerEvent("playAgain"));


        // The completion listener only switches the icon back to play; the progress loop stops by
        // itself because isPlaying is then false.
        MediaPlayerService.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playButton.setImageResource(R.drawable.ic_play_now);
            }
        });
        // prepare is synchronous. If it fails for an unreadable path or format, only a snackbar is
        // shown and the rest of the setup still runs.
        try {
            MediaPlayerService.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            MediaPlayerService.mediaPlayer.setDataSource(App.audioList.get(songIndex).path);
            MediaPlayerService.mediaPlayer.prepare();
        } catch (Exception e) {
            Snackbar.make(rootView, "Cannot load audio file", Snackbar.LENGTH_SHORT).show();
        }


        timeFormatter = new TimeFormatter();
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Progress updates stop while the user drags, so the runnable cannot move the
                // thumb back under the finger.
                handler.removeCallbacks(progressUpdater);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                handler.removeCallbacks(progressUpdater);
                int totalDuration = MediaPlayerService.mediaPlayer.getDuration();
                // Turns the bar position back into milliseconds against the current duration, then
                // seeks and restarts the update loop.
                int seekPosition = timeFormatter.progressToPosition(seekBar.getProgress(), totalDuration);
                MediaPlayerService.mediaPlayer.seekTo(seekPosition);
                handler.post(progressUpdater);


            }
        });
        setupPlayButton();
        updateProgress();
        EventBus.getDefault().post(new PlayerEvent("update"));
        playButton.setImageResource(R.drawable.ic_pause);
    }

    /**
     * Reads duration and position in milliseconds from the prepared player, formats both for the
     * labels and maps the position onto the bar range with positionToProgress.
     */
    private void updateProgress() {
        long totalDuration = MediaPlayerService.mediaPlayer.getDuration();
        long currentDuration = MediaPlayerService.mediaPlayer.getCurrentPosition();
        totalTimeView.setText(timeFormatter.formatTime(totalDuration));
        currentTimeView.setText(timeFormatter.formatTime(currentDuration));

        int progress = timeFormatter.positionToProgress(currentDuration, totalDuration);

        progressBar.setProgress(progress);

    }

    /**
     * Returns the embedded picture decoded as a Bitmap, or null when the file has none. A failed
     * setDataSource is only logged. The retriever is released in every case, and release is
     * wrapped because it declares IOException.
     */
    public Bitmap loadCoverArt(String filePath) {
        Bitmap d;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
        } catch (Exception e1) {
            Log.e("FUCK", "coverpicture: " + e1.getMessage());
            Log.e("FUCK", "coverpicture: " + filePath);
        }
        byte[] data = retriever.getEmbeddedPicture();
        if (data != null) {
            d = BitmapFactory.decodeByteArray(data, 0, data.length);
        } else {
            d = null;
        }
        try { retriever.release(); } catch (java.io.IOException e) { Log.e("FUCK", "release: " + e.getMessage()); }
        return d;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Handles message strings from the local broadcast. A "pause" message shows the pause icon and
     * restarts both the progress loop and the cover rotation. A "stop" message sets stopped,
     * resets the shared player, drops any pending update and closes the screen.
     */
    void handleReceivedMessage(String msg) {
        if (msg.equals("play")) {
            playButton.setImageResource(R.drawable.ic_play_now);
        } else if (msg.equals("pause")) {
            playButton.setImageResource(R.drawable.ic_pause);
            handler.post(progressUpdater);
            rotateCover();
        }

        if (msg.equals("stop")) {
            Log.e("AudioActivity", "Function is stopped ");
            stopped = true;
            MediaPlayerService.mediaPlayer.reset();
            handler.removeCallbacks(progressUpdater);
            onBackPressed();
            finish();
        }


    }

    /**
     * Dispatches clicks by view id. Repeat both toggles its own state and posts "repeat". The
     * shuffle id opens the volume editor, but only while audio is playing; otherwise it shows a
     * toast.
     */
    public void controlClick(View v) {
        switch (v.getId()) {
            case R.id.btn_prev:
                playPrevious();
                break;
            case R.id.btn_next:
                playNext();
                break;
            case R.id.btn_repeat:
                toggleRepeat((ImageButton) v);
                EventBus.getDefault().post(new PlayerEvent("repeat"));

                break;
            case R.id.btn_shuffle:
                if (MediaPlayerService.mediaPlayer.isPlaying())
                    openVolumeEditor();
                else
                    Toast.makeText(this, "first play some audio", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    void onRepeatOn() {
        EventBus.getDefault().post(new PlayerEvent("repeaton"));
    }

    void onRepeatOff() {
        EventBus.getDefault().post(new PlayerEvent("repeatoff"));
    }

    /**
     * Posts "playnext" and then shows whatever entry MediaPlayerService.currentIndex points to at
     * that moment. If there is no embedded art it falls back to the music_disk image. An index
     * outside App.audioList shows a snackbar instead.
     */
    void playNext() {
        EventBus.getDefault().post(new PlayerEvent("playnext"));
        songIndex++;
        if ((MediaPlayerService.currentIndex >= 0 && MediaPlayerService.currentIndex < App.audioList.size())) {
            Bitmap coverart = loadCoverArt(App.audioList.get(MediaPlayerService.currentIndex).path);
            titleView.setText(App.audioList.get(MediaPlayerService.currentIndex).title);
            artistView.setText(App.audioList.get(MediaPlayerService.currentIndex).artist);
            if (coverart != null) {
                coverImage.setImageBitmap(loadCoverArt(App.audioList.get(MediaPlayerService.currentIndex).path));
            } else {
                coverImage.setImageResource(R.drawable.music_disk);
            }

        } else {
            Snackbar.make(rootView, "No more files in current folder", Snackbar.LENGTH_SHORT).show();
            App.audioList.size();
        }


    }

    /**
     * Same as playNext but posts "playprev", and when the index is out of range it also resets
     * MediaPlayerService.currentIndex to 0.
     */
    void playPrevious() {
        EventBus.getDefault().post(new PlayerEvent("playprev"));
        songIndex--;
        if (MediaPlayerService.currentIndex >= 0 && MediaPlayerService.currentIndex < App.audioList.size()) {
            Bitmap coverart = loadCoverArt(App.audioList.get(MediaPlayerService.currentIndex).path);
            titleView.setText(App.audioList.get(MediaPlayerService.currentIndex).title);
            artistView.setText(App.audioList.get(MediaPlayerService.currentIndex).artist);
            if (coverart != null) {
                coverImage.setImageBitmap(loadCoverArt(App.audioList.get(MediaPlayerService.currentIndex).path));
            } else {
                coverImage.setImageResource(R.drawable.music_disk);
            }
        } else {
            Snackbar.make(rootView, "No more files in current folder", Snackbar.LENGTH_SHORT).show();
            MediaPlayerService.currentIndex = 0;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The home button closes the screen; any other item just shows its title in a snackbar
        // before the superclass handles it.
        if (id == android.R.id.home) {
            finish();
        } else {
            Snackbar.make(rootView, item.getTitle(), Snackbar.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only broadcasts with the "RECEIVER_INTENT" action are received, and their message is
        // read from the "RECEIVER_MESSAGE" extra.
        LocalBroadcastManager.getInstance(this).registerReceiver(playbackReceiver, new IntentFilter("RECEIVER_INTENT"));
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playbackReceiver);
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);

        // The receiver is created before onStart registers it, which is why this happens in
        // onCreate.
        playbackReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String msg = intent.getStringExtra("RECEIVER_MESSAGE");
                Log.e("AudioActivity", "onReceive: " + msg);
                handleReceivedMessage(msg);
            }
        };
        // Starts MediaPlayerService with the foreground-start action before the player is set up.
        Intent startplayer = new Intent(this, MediaPlayerService.class);
        startplayer.setAction("com.lanronia.songs.video.player.startforeground");
        startService(startplayer);
        artistView = (TextView) findViewById(R.id.AudioArtist);
        titleView = (TextView) findViewById(R.id.AudioTitleName);
        setupPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending progress update so none runs after the activity is destroyed.
        handler.removeCallbacks(progressUpdater);
    }
}
