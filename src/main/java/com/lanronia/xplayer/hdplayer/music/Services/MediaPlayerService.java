/*
 * Runs music playback as a foreground service around a public static MediaPlayer, which this class
 * never assigns, and keeps a media-style notification with stop, previous, play/pause and next
 * buttons in step with the current track. Commands arrive three ways: notification button intents
 * in onStartCommand, PlayerEvent messages from the EventBus, and audio focus changes from
 * AudioManager. All three lead into the same helpers, which move currentIndex through the song
 * list and rebuild the notification. The list and starting index come from App.audioList and
 * ActivityMusicPlayer.songIndex, and progress goes back to the player screen as local broadcasts
 * carrying a text message.
 */
package com.lanronia.xplayer.hdplayer.music.Services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanronia.xplayer.hdplayer.music.Activities.ActivityMusicPlayer;
import com.lanronia.xplayer.hdplayer.music.Activities.MainScreenActivity;
import com.lanronia.xplayer.hdplayer.music.App;
import com.lanronia.xplayer.hdplayer.music.R;
import com.lanronia.xplayer.hdplayer.music.model.AudioFile;
import com.lanronia.xplayer.hdplayer.music.utils.PlayerEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.util.List;

public class MediaPlayerService extends Service implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Public and static, so the player screen and this service act on one player. No method here
     * checks it for null before use.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Position in songs of the track shown in the notification. playNext, playPrevious and
     * playRandom move it, and the playAgain event copies it from the player screen's songIndex.
     */
    public static int currentIndex;
    AudioManager audioManager;
    List<AudioFile> songs;
    String title;
    String artist;
    /**
     * Read only by the completion listener, where true makes a finished track lead to a random
     * one.
     */
    Boolean shuffleEnabled = false;
    /**
     * Built in onStartCommand for the start-foreground action and handed to every notification as
     * button and tap targets. They stay null until that action has arrived.
     */
    PendingIntent prevIntent, playIntent, nextIntent, stopIntent, contentIntent;

    /**
     * Returns the cover picture embedded in the audio file, decoded to a Bitmap. When the file
     * holds no picture, the default notification icon resource is decoded instead, so callers get
     * an image in both cases. The retriever is released before decoding because only the returned
     * byte array is needed.
     */
    public Bitmap loadAlbumArt(String filePath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        byte[] data;
        try {
            mmr.setDataSource(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        data = mmr.getEmbeddedPicture();
        // release is wrapped in its own catch, so a failure there is logged and the method still
        // returns a bitmap.
        try { mmr.release(); } catch (IOException e) { e.printStackTrace(); }
        if (data != null) {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } else {
            Bitmap img = BitmapFactory.decodeResource(this.getResources(), R.drawable.defaultnotificationicon);
            return img;
        }
    }

    /**
     * Installs what happens when a track ends. If shuffle is on, a random track plays. If the
     * player is set to loop, playSelectedSong runs. Otherwise playback pauses and the notification
     * switches to its paused form. Exceptions are caught and logged so they do not escape the
     * player's callback. setOnCompletionListener replaces any earlier listener, and onStartCommand
     * calls this after every intent it handles.
     */
    void attachCompletionListener(){
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    if (shuffleEnabled){
                        playRandom();
                    }
                    else if (mediaPlayer.isLooping()){
                        playSelectedSong();
                    }else {
                        stopPlayback();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Pauses instead of resetting, so the track stays loaded and togglePlayPause can resume it
     * from the same spot.
     */
    void stopPlayback(){
        broadcastMessage("stop stop");
        mediaPlayer.pause();
        showPausedNotification();
    }

    /**
     * Sends text to the player screen as an in-process broadcast with action RECEIVER_INTENT and
     * the text in the RECEIVER_MESSAGE extra. Only receivers registered with LocalBroadcastManager
     * for that action get it.
     */
    void broadcastMessage(String message){
        Intent intent = new Intent("RECEIVER_INTENT");
        intent.putExtra("RECEIVER_MESSAGE", message);
        //send broadcast
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    /**
     * Decides from the player's own state. The notification is updated first, so its third button
     * shows the action that is now available: the play icon after pausing, the pause icon after
     * starting.
     */
    void togglePlayPause(){
        Log.e("AudioActivity Service", "play: " );
        if (mediaPlayer.isPlaying() ) {
            showPausedNotification();
            mediaPlayer.pause();
        }  else {
            showPlayingNotification();
            mediaPlayer.start();
        }
    }

    /**
     * Takes the title and artist from the player screen's songIndex rather than currentIndex, then
     * toggles play/pause on the track already loaded. It does not reset the player or set a new
     * data source.
     */
    void playSelectedSong(){
        Bitmap img = loadAlbumArt(songs.get(ActivityMusicPlayer.songIndex).path);
        title = songs.get(ActivityMusicPlayer.songIndex).title;
        artist = songs.get(ActivityMusicPlayer.songIndex).artist;

        if (img != null) {
            loadAlbumArt(songs.get(ActivityMusicPlayer.songIndex).path);
        } else
            img = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_music);

        Log.e("AudioActivity Service", "play: " );
        if (mediaPlayer.isPlaying() ) {
            showPausedNotification();
            mediaPlayer.pause();
        }  else {
            showPlayingNotification();
            mediaPlayer.start();
        }
    }
    /**
     * Moves one track forward. While the new index is in range, the player is reset, given that
     * file path, prepared synchronously and started. Past the end, nothing is loaded and
     * currentIndex becomes 0. For example, with 3 songs, next from index 2 gives 3, which goes to
     * the else branch.
     */
    void playNext(){
        currentIndex++;
        if (currentIndex >= 0 && currentIndex < songs.size()) {
            // reset brings the player back to the idle state, which setDataSource requires.
            mediaPlayer.reset();
            Bitmap img = loadAlbumArt(songs.get(currentIndex).path);
            title = songs.get(currentIndex).title;
            artist = songs.get(currentIndex).artist;
            if (img != null) {
                loadAlbumArt(songs.get(currentIndex).path);
            } else
                img = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_music);
            Uri mediaFileUri = Uri.parse(songs.get(currentIndex).path);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer.setDataSource(songs.get(currentIndex).path);
                // prepare blocks until the file is ready, so start can follow right away.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            currentIndex = 0;
            int length = songs.size();
        }
        showPlayingNotification();
    }
    /**
     * Mirrors playNext one step back. At index 0 the step gives -1, which goes to the else branch:
     * currentIndex returns to 0 and nothing is reset, so the current track keeps playing.
     */
    void playPrevious() {
        currentIndex--;
        if (currentIndex >= 0 && currentIndex < songs.size()) {
            mediaPlayer.reset();
            Bitmap img = loadAlbumArt(songs.get(currentIndex).path);
            title = songs.get(currentIndex).title;
            artist = songs.get(currentIndex).artist;
            if (img != null) {
                loadAlbumArt(songs.get(currentIndex).path);
            } else
                img = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_music);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer.setDataSource( songs.get(currentIndex).path);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            currentIndex = 0;
        }
        showPlayingNotification();
    }
    /**
     * Tells the screen to refresh its info, then loads a random track the same way playNext does.
     * Nothing excludes the current index, so the same track can be picked again.
     */
    void playRandom(){
        broadcastMessage("Update the info ");
        // The pick lands in 0..size-1. With 5 songs, Math.random() * 5 gives 0 to 4.99 and the
        // cast gives 0..4.
        int randomIndex  =  (int)(Math.random() * songs.size()) ;
        currentIndex = randomIndex;
        // With a non-empty list the pick is always in range. With an empty list the pick is 0, and
        // the check sends it to the else branch.
        if (currentIndex >= 0 && currentIndex < songs.size()) {
            mediaPlayer.reset();
            Bitmap img = loadAlbumArt(songs.get(currentIndex).path);
            title = songs.get(currentIndex).title;
            artist = songs.get(currentIndex).artist;
            if (img != null) {
                loadAlbumArt(songs.get(currentIndex).path);
            } else
                img = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_music);
            Uri mediaFileUri = Uri.parse(songs.get(currentIndex).path);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            try {
                mediaPlayer.setDataSource(songs.get(currentIndex).path);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            currentIndex = 0;
            int length = songs.size();
        }
        showPlayingNotification();
    }

    /**
     * Builds the paused form of the media notification, with the title, artist and artwork of
     * currentIndex. The third action shows the play icon, and it differs from
     * showPlayingNotification in nothing else. The compact view shows actions 0 to 2: stop,
     * previous and play/pause.
     */
    void showPausedNotification(){
        Bitmap img = loadAlbumArt(songs.get(currentIndex).path);
        String chanelId = "ForegroundServiceChannel";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), chanelId);
        builder.setSmallIcon(R.drawable.ic_music);

        builder.setContentTitle(title);
        builder.setContentText("Song by "+artist);
        builder.setOngoing(true);
        builder.setContentIntent(contentIntent);
        builder.setLargeIcon(img);
        builder.addAction(R.drawable.cross, "shuffle", stopIntent);
        builder.addAction(R.drawable.ic_skip_prev, "prev", prevIntent);
        builder.addAction(R.drawable.ic_play_now, "pause", playIntent);
        builder.addAction(R.drawable.ic_skip_next, "next", nextIntent);
        builder.addAction(R.drawable.ic_repeat, "repeat", null);

        androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
        style.setShowActionsInCompactView(0, 1, 2);
        builder.setStyle(style);



        Notification notification = builder.build();

        // Every notification in this class uses id 1, so each call updates the single notification
        // in place and keeps the service in the foreground.
        startForeground(1, notification);
    }
    /**
     * Playing form: built the same way as showPausedNotification, except the third button shows
     * the pause icon.
     */
    void showPlayingNotification(){
        Bitmap img = loadAlbumArt(songs.get(currentIndex).path);
        String chanelId2 = "ForegroundServiceChannel";
        NotificationCompat.Builder builder2 = new NotificationCompat.Builder(getApplicationContext(), chanelId2);
        builder2.setSmallIcon(R.drawable.ic_music);
        builder2.setContentTitle(title);
        builder2.setContentText("Song by "+artist);
        builder2.setOngoing(true);
        builder2.setContentIntent(contentIntent);
        builder2.setLargeIcon(img);
        builder2.addAction(R.drawable.cross, "shuffle", stopIntent);
        builder2.addAction(R.drawable.ic_skip_prev, "prev", prevIntent);
        builder2.addAction(R.drawable.ic_pause, "pause", playIntent);
        builder2.addAction(R.drawable.ic_skip_next, "next", nextIntent);
        builder2.addAction(R.drawable.ic_repeat, "repeat", null);

        androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
        style.setShowActionsInCompactView(0, 1, 2);
        builder2.setStyle(style);



        Notification notification = builder2.build();

        startForeground(1, notification);
    }

    /**
     * Reacts to focus changes for the request made in onCreate. Regaining focus restores full
     * volume after any ducking and resumes if paused. A permanent or short loss pauses playback
     * and shows the paused notification. A duck request lowers both channels to 20% and keeps
     * playing.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.e("AudioActivity Service", "onAudioFocusChange: point 4");
                mediaPlayer.setVolume(1f, 1f);
                if (!mediaPlayer.isPlaying()) togglePlayPause();
                broadcastMessage("Rotate the disk ");
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: stop playback
                if (!mediaPlayer.isPlaying()) break;
                mediaPlayer.pause();
                stopPlayback();
                Log.e("AudioActivity Service", "onAudioFocusChange: point 1");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time: stop playback
                if (!mediaPlayer.isPlaying()) break;
                mediaPlayer.pause();
                stopPlayback();
                Log.e("AudioActivity Service", "onAudioFocusChange: point 2");
                broadcastMessage("Stop the disk ");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing
                // at an attenuated level
                mediaPlayer.setVolume(0.2f, 0.2f);
                Log.e("AudioActivity Service", "onAudioFocusChange: point 3");
                break;

        }
    }

    /**
     * Returning null means the service can only be started, not bound, so all control arrives
     * through intents, EventBus messages and focus callbacks.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("AudioActivity Service","onBind: Called");
        return null;
    }

    /**
     * App.audioList and ActivityMusicPlayer.songIndex must be set before the service starts,
     * because songs.get runs on them right away and throws on an empty list or an out-of-range
     * index. This method also requests full audio focus on the music stream and registers on the
     * EventBus so onPlayerEvent receives messages. onDestroy undoes both.
     */
    @Override
    public void onCreate() {

        super.onCreate();
        songs = App.audioList;
        currentIndex = ActivityMusicPlayer.songIndex;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        Bitmap img = loadAlbumArt(songs.get(currentIndex).path);
        title = songs.get(currentIndex).title;
        artist = songs.get(currentIndex).artist;

        if (img != null) {
            loadAlbumArt(songs.get(currentIndex).path);
        } else
            img = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_music);

        NotificationManagerCompat.from(this);

        EventBus.getDefault().register(this);
    }

    /**
     * Messages posted by the player screen. "playAgain" means the screen set up a new track while
     * this service runs. Other messages are ignored.
     */
    @Subscribe
    public void onPlayerEvent(PlayerEvent event) {
        // play and pause share togglePlayPause, so either message flips the current state instead
        // of forcing one.
        switch (event.message) {
            case "play":
            case "pause":
                togglePlayPause();
                break;
            case "playnext":
                playNext();
                break;
            case "playprev":
                playPrevious();
                break;
            case "repeaton":
                mediaPlayer.setLooping(true);
                break;
            case "repeatoff":
                mediaPlayer.setLooping(false);
                break;
            // Refreshes only the list, index, title and artist. The player itself is not reset or
            // loaded here.
            case "playAgain":
                songs = App.audioList;
                currentIndex = ActivityMusicPlayer.songIndex;
                title = songs.get(currentIndex).title;
                artist = songs.get(currentIndex).artist;
                break;
        }
    }

    /**
     * Undoes the EventBus registration and the audio focus request from onCreate. Without the
     * unregister, the bus would keep a reference to the destroyed service.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        audioManager.abandonAudioFocus(this);
        Log.e("AudioActivity Service","onDestroy: Called");
        super.onDestroy();
    }

    /**
     * Dispatches on the intent action. The start-foreground action builds the pending intents and
     * the first notification, starts playback and enters the foreground. The prev, play, next and
     * stopforeground actions come from the notification buttons. START_STICKY asks the system to
     * recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("AudioActivity Service","onStartCommand: Special");
        // A sticky restart after the system killed the service delivers no intent.
        if (intent == null) return START_STICKY;

        //Checking if services need to be started
        if (intent.getAction().equals("com.lanronia.songs.video.player.startforeground")) {
            Log.e("AudioActivity Service","Received Start Foreground Intent ");

            //Load the notification with initial setup
            Intent notificationIntent = new Intent(this,MainScreenActivity.class);
            notificationIntent.setAction("com.lanronia.songs.video.player.main");
            // NEW_TASK together with CLEAR_TASK opens the main screen in a fresh task when the
            // body of the notification is tapped.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);

            contentIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, 0);

            //pending intents for the notification buttons, handled by this service
            Intent prevIntent = new Intent(this, MediaPlayerService.class);
            prevIntent.setAction("com.lanronia.songs.video.player.prev");
            // All four service PendingIntents use request code 0. They remain separate because
            // their intents differ in action.
            this.prevIntent = PendingIntent.getService(this, 0, prevIntent, 0);

            Intent playIntent = new Intent(this, MediaPlayerService.class);
            playIntent.setAction("com.lanronia.songs.video.player.play");
            this.playIntent = PendingIntent.getService(this, 0, playIntent, 0);

            Intent nextIntent = new Intent(this, MediaPlayerService.class);
            nextIntent.setAction("com.lanronia.songs.video.player.next");
            this.nextIntent = PendingIntent.getService(this, 0, nextIntent, 0);

            Intent stopIntent = new Intent(this, MediaPlayerService.class);
            stopIntent.setAction("com.lanronia.songs.video.player.stopforeground");
            this.stopIntent = PendingIntent.getService(this, 0, stopIntent, 0);

            // The artwork, title and artist all follow currentIndex.
            Bitmap img = loadAlbumArt(songs.get(currentIndex).path);

            String chanelId2 = "ForegroundServiceChannel";
            NotificationCompat.Builder builder2 = new NotificationCompat.Builder(getApplicationContext(), chanelId2);
            builder2.setSmallIcon(R.drawable.ic_music);
            builder2.setContentTitle(title);
            builder2.setContentText("Song by "+artist);
            builder2.setOngoing(true);
            builder2.setContentIntent(contentIntent);
            builder2.setLargeIcon(img);
            builder2.addAction(R.drawable.cross, "shuffle", this.stopIntent);
            builder2.addAction(R.drawable.ic_skip_prev, "prev", this.prevIntent);
            builder2.addAction(R.drawable.ic_pause, "pause", this.playIntent);
            builder2.addAction(R.drawable.ic_skip_next, "next", this.nextIntent);
            builder2.addAction(R.drawable.ic_repeat, "repeat", null);

            androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
            style.setShowActionsInCompactView(0, 1, 2);
            builder2.setStyle(style);

            Notification notification = builder2.build();

            // Starts whatever the shared player already holds. Nothing in this branch sets a data
            // source, so the player must be prepared before this intent arrives.
            mediaPlayer.start();
            // "pause" tells the player screen that playback runs, so it starts following it.
            broadcastMessage("pause");

            // Playback starts and the screen is told before the service enters the foreground with
            // notification id 1.
            startForeground(1, notification);

        }

        // This if is not chained to the start-foreground if, so the action is tested again. The
        // two strings differ, so at most one of them matches.
        if(intent.getAction().equals("com.lanronia.songs.video.player.prev")) {
            broadcastMessage("playprev");
            Log.e("AudioActivity Service","Clicked Previous");

            playPrevious();

        } else if (intent.getAction().equals(
                "com.lanronia.songs.video.player.play")) {

            Log.e("AudioActivity Service", "Clicked Play 1");

            togglePlayPause();

            // The state is read after toggling. A player that has just started sends pause, the
            // same message the start branch uses to say playback is running.
            boolean isPlaying=mediaPlayer.isPlaying();
            Log.e("AudioActivity Service", "Clicked pasued 1");
            if (isPlaying) {
                broadcastMessage("pause");
            } else {
                broadcastMessage("play");

            }

        } else if (intent.getAction().equals(
                "com.lanronia.songs.video.player.next")) {
            broadcastMessage("playnext");
            playNext();

        } else if (intent.getAction().equals(
                "com.lanronia.songs.video.player.stopforeground")) {
            Log.e("AudioActivity Service", "onStartCommand:  STOPFOREGROUND_ACTION");
            // true removes the notification. The player is then reset to idle and the service
            // stops itself, after which onDestroy drops audio focus and the EventBus registration.
            stopForeground(true);

            broadcastMessage("stop");
            mediaPlayer.reset();
            stopSelf();

        }
        else if (intent.getAction().equals(
                "com.lanronia.songs.video.player.next")) {
            Log.i("SERVICE CLASSSS", "Received Stop Foreground Intent");

            mediaPlayer.release();
            stopSelf();

        }

        // Runs after every action, including stopforeground, so the listener is set again each
        // time an intent is handled.
        attachCompletionListener();

        return START_STICKY;
    }
}
