/*
 * Drives the music player end to end under Robolectric. Each test copies the test media into a
 * temporary folder, starts the app, opens the Music folder screen and taps a track. The tap starts
 * ActivityMusicPlayer, and the test hands that screen's recorded service intent to
 * MediaPlayerService through a ServiceController, so playback, the foreground notification and
 * audio focus all run on the main looper. Assertions read the static
 * MediaPlayerService.mediaPlayer and currentIndex, the player's views and the last foreground
 * notification. Test time moves only when the main looper is idled, either by settle in 50 ms
 * steps or by a longer idleFor.
 */
package com.lanronia.xplayer.hdplayer.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanronia.xplayer.hdplayer.music.Activities.ActivityMusicPlayer;
import com.lanronia.xplayer.hdplayer.music.Activities.AudioFolderFileActivity;
import com.lanronia.xplayer.hdplayer.music.Activities.MainScreenActivity;
import com.lanronia.xplayer.hdplayer.music.Activities.VolumeEditorActivity;
import com.lanronia.xplayer.hdplayer.music.Services.MediaPlayerService;

import host.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Music folder order: 0 Morning Song (one), 1 Rain Dance (three), 2 Night Drive (two). */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
    /**
     * Gives every test its own empty folder for the copied media, so tests never share files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private AudioFolderFileActivity folder;
    /**
     * Created by the first open and reused by later ones; it stays null if no track was opened.
     */
    private ServiceController<MediaPlayerService> service;
    private ActivityMusicPlayer player;
    private File media;

    @Before
    public void openMusicFolder() throws Exception {
        // The cover turns in animation steps for as long as a track plays: frames wait for the
        // test's clock, which settle() moves on.
        ShadowChoreographer.setPaused(true);
        // mediaPlayer is static, so a player left over from an earlier test in the same process is
        // dropped before the app starts.
        MediaPlayerService.mediaPlayer = null;
        media = TestMedia.copy(tmp);
        // Runs first because the next line reads MainScreenActivity.audioFolders, which the tests
        // expect to be filled once the main screen is up.
        MainScreenActivity main = Start.start(media);
        // Sets the first audio folder's files as the app's filtered list before the folder screen
        // opens. The currentIndex values asserted below, 0 to 2, follow the order given in the
        // class comment.
        App.filteredAudioList = MainScreenActivity.audioFolders.get(0).files;
        Intent intent = new Intent().putExtra("foldername", "Music");
        folder = Robolectric.buildActivity(AudioFolderFileActivity.class, intent).setup().get();
    }

    @After
    public void stopService() {
        // Skips the destroy when no track was opened, or when a test destroyed the service itself
        // and cleared the field, so destroy never runs twice.
        if (service != null) {
            service.destroy();
        }
    }

    /** Taps the track in the folder list, opens the player and delivers its service start. */
    private void open(String title) {
        ((View) TestMedia.withText(folder.getWindow().getDecorView(), title).getParent()).performClick();
        // Robolectric records the activity the row started instead of launching it, so the player
        // is built from that recorded intent.
        player = Robolectric.buildActivity(ActivityMusicPlayer.class, shadowOf(folder).getNextStartedActivity()).setup().get();
        Intent start = shadowOf(player).getNextStartedService();
        // A second open in the same test reuses the running service, so the new track arrives as
        // another start command.
        if (service == null) {
            service = Robolectric.buildService(MediaPlayerService.class, start).create();
        }
        // Delivers the start with flags 0 and start id 1; tapAction uses start id 2 for later
        // notification taps.
        service.withIntent(start).startCommand(0, 1);
        settle();
    }

    private static void settle() {
        // Runs every main-looper task that falls due within the next 50 ms of test time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private String shown(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private Notification notification() {
        // Returns the notification last passed to startForeground. The stop test expects null once
        // the service has left the foreground.
        return shadowOf(service.get()).getLastForegroundNotification();
    }

    private static int icon(View view) {
        // Gives the resource id the view's drawable was loaded from, for example
        // R.drawable.ic_pause while playing.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static String path(File media, String name) {
        // For example, path(media, "three.mp3") gives the copy's Music/three.mp3, the form the
        // player's data source is compared against.
        return new File(media, "Music/" + name).getPath();
    }

    /** Taps a notification action and delivers the service intent it sends. */
    private void tapAction(int index) throws Exception {
        // The action's PendingIntent starts the service through the application, where Robolectric
        // records the intent; the next line delivers it to the same service instance.
        notification().actions[index].actionIntent.send();
        service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
        settle();
    }

    @Test
    public void openingTrackPlaysItWithNotificationAndSeekBar() {
        open("Night Drive");
        assertEquals("Night Drive", shown(R.id.AudioTitleName));
        assertEquals("Bo Chen", shown(R.id.AudioArtist));
        assertTrue(MediaPlayerService.mediaPlayer.isPlaying());
        Notification shown = notification();
        assertEquals("ForegroundServiceChannel", shown.getChannelId());
        assertEquals("Night Drive", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Song by Bo Chen", shown.extras.getString(Notification.EXTRA_TEXT));
        List<String> actions = new ArrayList<>();
        for (Notification.Action action : shown.actions) {
            actions.add(action.title.toString());
        }
        // tapAction indexes rely on this order: 0 shuffle, 1 prev, 2 pause, 3 next, 4 repeat.
        assertEquals(List.of("shuffle", "prev", "pause", "next", "repeat"), actions);

        // One second of playback: the current-time label reads 0:01 against a total of 0:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        int duration = MediaPlayerService.mediaPlayer.getDuration();
        SeekBar bar = player.findViewById(R.id.seek_song_progressbar);
        assertEquals("0:01", shown(R.id.tv_song_current_duration));
        assertEquals("0:03", shown(R.id.total_duration));
        // The seek bar runs from 0 to 10000. For example, 1000 ms into a 3000 ms track gives 1000
        // * 10000 / 3000 = 3333. The long literal keeps position * 10000 from overflowing int.
        assertEquals(MediaPlayerService.mediaPlayer.getCurrentPosition() * 10000L / duration, bar.getProgress());

        // 5000 is half the scale. The test triggers the seek itself by calling
        // onStopTrackingTouch, as releasing the thumb would.
        bar.setProgress(5000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        settle();
        int position = MediaPlayerService.mediaPlayer.getCurrentPosition();
        // Allows half the duration plus up to 100 ms of slack for the 50 ms settle; for a 3000 ms
        // track that is 1500 to 1600.
        assertTrue(position + " of " + duration, position >= duration / 2 && position <= duration / 2 + 100);
    }

    @Test
    public void playButtonPausesAndResumesWithItsIconAndNotification() {
        open("Morning Song");
        View play = player.findViewById(R.id.btn_play);
        // A pause has to reach three places together: the player, the button icon and the
        // notification's pause action at index 2.
        play.performClick();
        assertFalse(MediaPlayerService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_now, icon(play));
        assertEquals(R.drawable.ic_play_now, notification().actions[2].getIcon().getResId());

        play.performClick();
        assertTrue(MediaPlayerService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(play));
        assertEquals(R.drawable.ic_pause, notification().actions[2].getIcon().getResId());
    }

    @Test
    public void nextAndPreviousMoveOneTrackAndStopAtTheEnds() {
        open("Morning Song");
        // Next from track 0 loads Rain Dance from three.mp3 and shows the default music_disk
        // cover.
        player.findViewById(R.id.btn_next).performClick();
        assertEquals(1, MediaPlayerService.currentIndex);
        assertEquals("Rain Dance", shown(R.id.AudioTitleName));
        assertEquals("Cy Diaz", shown(R.id.AudioArtist));
        assertEquals(R.drawable.music_disk, icon(player.findViewById(R.id.image)));
        assertEquals(DataSource.toDataSource(path(media, "three.mp3")), shadowOf(MediaPlayerService.mediaPlayer).getDataSource());
        assertTrue(MediaPlayerService.mediaPlayer.isPlaying());
        assertEquals("Rain Dance", notification().extras.getString(Notification.EXTRA_TITLE));

        player.findViewById(R.id.btn_prev).performClick();
        assertEquals(0, MediaPlayerService.currentIndex);
        assertEquals("Morning Song", shown(R.id.AudioTitleName));
        // Prev on the first track stays on it and keeps one.mp3 loaded.
        player.findViewById(R.id.btn_prev).performClick();
        assertEquals(0, MediaPlayerService.currentIndex);
        assertEquals(DataSource.toDataSource(path(media, "one.mp3")), shadowOf(MediaPlayerService.mediaPlayer).getDataSource());

        player.findViewById(R.id.btn_next).performClick();
        player.findViewById(R.id.btn_next).performClick();
        player.findViewById(R.id.btn_next).performClick();
        assertEquals(0, MediaPlayerService.currentIndex);
        assertEquals(DataSource.toDataSource(path(media, "two.mp3")), shadowOf(MediaPlayerService.mediaPlayer).getDataSource());
    }

    @Test
    public void repeatTintAndLoopingGoTogether() {
        open("Morning Song");
        ImageButton repeat = player.findViewById(R.id.btn_repeat);
        // One tap turns looping on and tints the button yellow; a second tap turns looping off and
        // tints it white.
        repeat.performClick();
        assertTrue(MediaPlayerService.mediaPlayer.isLooping());
        assertEquals(new PorterDuffColorFilter(player.getColor(R.color.colorYellow), PorterDuff.Mode.SRC_ATOP), repeat.getColorFilter());
        repeat.performClick();
        assertFalse(MediaPlayerService.mediaPlayer.isLooping());
        assertEquals(new PorterDuffColorFilter(player.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP), repeat.getColorFilter());
    }

    @Test
    public void shuffleButtonOpensEqualizerOnlyWhilePlaying() throws Exception {
        open("Morning Song");
        // While a track plays, the shuffle button opens the equalizer screen for the player's
        // audio session.
        player.findViewById(R.id.btn_shuffle).performClick();
        Intent editor = shadowOf(player).getNextStartedActivity();
        assertEquals(MediaPlayerService.mediaPlayer.getAudioSessionId(), editor.getIntExtra("sessionid", -1));
        VolumeEditorActivity volume = Robolectric.buildActivity(VolumeEditorActivity.class, editor).setup().get();
        assertFalse(MediaPlayerService.mediaPlayer.isLooping());
        View eq = volume.findViewById(R.id.eqFrame);
        List<SeekBar> bars = new ArrayList<>();
        collectBars(eq, bars);
        // The screen must hold one seek bar for each band of an Equalizer on the same session.
        assertEquals(new Equalizer(0, editor.getIntExtra("sessionid", -1)).getNumberOfBands(), bars.size());
        SeekBar first = bars.get(0);
        SeekBar.OnSeekBarChangeListener moved = shadowOf(first).getOnSeekBarChangeListener();
        // setProgress alone reports the change as not coming from the user, so the listener is
        // also called directly with fromUser true.
        first.setProgress(first.getMax());
        moved.onProgressChanged(first, first.getMax(), true);
        // The listener is an inner class, and its synthetic this$0 field leads to the editor
        // activity. That activity's private equalizer and audioSessionId fields are read by
        // reflection, so renaming them breaks this test.
        Field outer = moved.getClass().getDeclaredField("this$0");
        outer.setAccessible(true);
        Field field = outer.getType().getDeclaredField("equalizer");
        field.setAccessible(true);
        Equalizer equalizer = (Equalizer) field.get(outer.get(moved));
        Field session = outer.getType().getDeclaredField("audioSessionId");
        session.setAccessible(true);
        assertEquals(editor.getIntExtra("sessionid", -1), session.getInt(outer.get(moved)));
        // Maximum progress on the first bar must set band 0 to the top of the band level range.
        assertEquals(equalizer.getBandLevelRange()[1], equalizer.getBandLevel((short) 0));

        // Once playback is paused, the same button shows a toast instead of opening the editor.
        player.findViewById(R.id.btn_play).performClick();
        player.findViewById(R.id.btn_shuffle).performClick();
        assertEquals("first play some audio", ShadowToast.getTextOfLatestToast());
    }

    private static void collectBars(View view, List<SeekBar> into) {
        // Walks the view tree depth first in child order, so the bars come out in layout order.
        if (view instanceof SeekBar) {
            into.add((SeekBar) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectBars(((android.view.ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void notificationActionsDriveTheServiceAndStopClosesTheScreen() throws Exception {
        open("Morning Song");
        tapAction(3);
        assertEquals(1, MediaPlayerService.currentIndex);
        tapAction(1);
        assertEquals(0, MediaPlayerService.currentIndex);
        // A pause sent from the notification also switches the player screen's button icon.
        tapAction(2);
        assertFalse(MediaPlayerService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_now, icon(player.findViewById(R.id.btn_play)));
        tapAction(2);
        assertTrue(MediaPlayerService.mediaPlayer.isPlaying());
        // The test expects action 0 to finish the player screen and take the notification away.
        tapAction(0);
        assertTrue(player.isFinishing());
        assertEquals(null, shadowOf(service.get()).getLastForegroundNotification());
    }

    @Test
    public void unreadableNextTrackLeavesThePlayerUsable() throws Exception {
        open("Morning Song");
        // From now on, setting three.mp3 as the data source throws IOException, so the first next,
        // from track 0, fails to load track 1.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path(media, "three.mp3")), new IOException("unreadable"));
        // With ASSERT, any MediaPlayer call made in a state that does not allow it fails the test,
        // so the failed load must leave the player usable.
        shadowOf(MediaPlayerService.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        tapAction(3);
        assertFalse(MediaPlayerService.mediaPlayer.isPlaying());
        tapAction(3);
        assertTrue(MediaPlayerService.mediaPlayer.isPlaying());
    }

    @Test
    public void restartWithoutIntentAndFocusChangesKeepPlaybackAndStopGivesFocusBack() throws Exception {
        open("Morning Song");
        // A null intent is what the system passes when it restarts a sticky service. The service
        // must again return START_STICKY and keep the current track playing.
        assertEquals(Service.START_STICKY, service.get().onStartCommand(null, 0, 3));
        assertTrue(MediaPlayerService.mediaPlayer.isPlaying());
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The listener from the service's last focus request is called by hand to act as other
        // apps taking focus.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        // Ducking lowers the volume to 0.2 without pausing; regaining focus restores 1.0 and keeps
        // playing.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.2f, shadowOf(MediaPlayerService.mediaPlayer).getLeftVolume(), 0);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(MediaPlayerService.mediaPlayer.isPlaying());
        assertEquals(1f, shadowOf(MediaPlayerService.mediaPlayer).getLeftVolume(), 0);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(MediaPlayerService.mediaPlayer.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(MediaPlayerService.mediaPlayer.isPlaying());

        tapAction(0);
        service.destroy();
        service = null;
        // Destroying the service must abandon focus with the same listener it requested focus
        // with.
        assertEquals(focus, shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void trackEndsPausedWithPausedNotification() {
        open("Morning Song");
        // Idling for the whole duration lets the track reach its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MediaPlayerService.mediaPlayer.getDuration()));
        assertFalse(MediaPlayerService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_now, notification().actions[2].getIcon().getResId());
        assertEquals("Morning Song", notification().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void secondTrackWhileServiceRunsPlaysAndIsFollowed() {
        open("Morning Song");
        // The second open reaches the running service as a new start command, and it switches to
        // Rain Dance at index 1.
        open("Rain Dance");
        assertEquals(1, MediaPlayerService.currentIndex);
        assertEquals(DataSource.toDataSource(path(media, "three.mp3")), shadowOf(MediaPlayerService.mediaPlayer).getDataSource());
        assertTrue(MediaPlayerService.mediaPlayer.isPlaying());
        assertEquals("Rain Dance", notification().extras.getString(Notification.EXTRA_TITLE));
        // The player screen opened second follows the service: next moves both the notification
        // and the title to Night Drive.
        player.findViewById(R.id.btn_next).performClick();
        assertEquals("Night Drive", notification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Night Drive", shown(R.id.AudioTitleName));
    }
}
