/*
 * Drives the video side of the app under Robolectric over a fresh copy of the test media: the
 * folder list on the main screen, each folder's video list, the play screen and a row's overflow
 * menu. Every test starts at the main screen. openFolder clicks a folder and builds
 * VideoListActivity from the intent Robolectric recorded, and row finds a video's view even when
 * its title is shortened. Other started activities are only recorded, so most tests check their
 * intents, but the play screen is built from its intent and run. Dialogs are reached through
 * ShadowDialog's latest dialog.
 */
package com.lanronia.xplayer.hdplayer.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.lanronia.xplayer.hdplayer.music.Activities.ActivitySetting;
import com.lanronia.xplayer.hdplayer.music.Activities.MainScreenActivity;
import com.lanronia.xplayer.hdplayer.music.Activities.VideoListActivity;
import com.lanronia.xplayer.hdplayer.music.Activities.VideoPlayActivity;
import com.lanronia.xplayer.hdplayer.music.adapter.VideoAdapter;

import host.Screen;
import host.Start;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MainScreenActivity main;
    private File media;

    @Before
    public void start() throws Exception {
        media = TestMedia.copy(tmp);
        // Starts the app over the copied media before each test; every test begins at this main
        // screen.
        main = Start.start(media);
    }

    private VideoListActivity openFolder(String name) {
        // Like a track tap, the folder name's TextView sits inside the clickable row, so its
        // parent is clicked.
        View row = TestMedia.withText(main.findViewById(R.id.FragmentVideoRecyclerView), name);
        ((View) row.getParent()).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Fails early with a clear message when the click opened some other screen or none.
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(VideoListActivity.class, next).setup().get();
    }

    /** The row of the video list whose title starts with title. */
    private static View row(RecyclerView list, String title) {
        // Each child of the list is treated as a line that holds one or more rows, which covers
        // both the list and the grid layouts.
        for (int r = 0; r < list.getChildCount(); r++) {
            ViewGroup line = (ViewGroup) list.getChildAt(r);
            for (int c = 0; c < line.getChildCount(); c++) {
                TextView shown = line.getChildAt(c).findViewById(R.id.title);
                // A shortened title drops its trailing dots, so "summer_beach_w.." becomes
                // "summer_beach_w", which is a prefix of the full title.
                if (title.startsWith(shown.getText().toString().replace("..", ""))) {
                    return line.getChildAt(c);
                }
            }
        }
        // No matching row fails the test with the title it looked for.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void videoTabSwitchesColumnsAndOpensSettings() {
        RecyclerView folders = main.findViewById(R.id.FragmentVideoRecyclerView);
        ImageView icon = main.findViewById(R.id.f_changeLayoutIcon);
        // Both folders start as separate children of the list.
        assertEquals(2, folders.getChildCount());

        icon.performClick();
        // After the switch, both folders sit in one line of two, and the icon offers the grid
        // view.
        assertEquals(1, folders.getChildCount());
        assertEquals(2, ((ViewGroup) folders.getChildAt(0)).getChildCount());
        assertEquals(R.drawable.icon_grid_view, shadowOf(icon.getDrawable()).getCreatedFromResId());

        icon.performClick();
        assertEquals(2, folders.getChildCount());
        assertEquals(R.drawable.icon_list_view, shadowOf(icon.getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.f_Opensetting).performClick();
        assertEquals(ActivitySetting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void folderOpensItsVideosAndChangeLayoutSwitchesRows() {
        VideoListActivity videos = openFolder("Movies");
        RecyclerView list = videos.findViewById(R.id.VideoListRecycler);
        assertEquals("Movies", ((TextView) videos.findViewById(R.id.folderTitle)).getText().toString());
        List<String> shown = Screen.texts(list);
        long size = new File(media, "Movies/summer_beach_walk.mp4").length();
        assertTrue(shown.toString(), shown.containsAll(List.of("summer_beach_walk", "city", "0:02", "0:03",
                VideoAdapter.formatFileSize(size))));
        // The list starts with the two videos as separate children.
        assertEquals(2, list.getChildCount());

        // The switch puts both videos into one line with shortened titles and sets
        // App.flagSetting; a second tap undoes both.
        videos.findViewById(R.id.recycler_layout_changer).performClick();
        assertEquals(1, list.getChildCount());
        assertTrue(Screen.texts(list).contains("summer_beach_w.."));
        assertTrue(App.flagSetting);
        assertEquals(R.id.clicker, list.getChildAt(0).findViewById(R.id.clicker).getId());
        assertEquals(R.drawable.icon_grid_view, shadowOf(((ImageView) videos.findViewById(R.id.recycler_layout_changer)).getDrawable()).getCreatedFromResId());

        videos.findViewById(R.id.recycler_layout_changer).performClick();
        assertEquals(2, list.getChildCount());
        assertTrue(Screen.texts(list).contains("summer_beach_walk"));
        assertFalse(App.flagSetting);

        TestMedia.withText(videos.getWindow().getDecorView(), "Settings").performClick();
        assertEquals(ActivitySetting.class.getName(), shadowOf(videos).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoRowPlaysFilePausesAndStops() throws Exception {
        VideoListActivity videos = openFolder("Clips");
        RecyclerView list = videos.findViewById(R.id.VideoListRecycler);
        // A click on the whole row and a click on the thumbnail both start the play screen; the
        // two intents are checked below.
        row(list, "dog").findViewById(R.id.clicker).performClick();
        Intent byRow = shadowOf(videos).getNextStartedActivity();
        row(list, "cat").findViewById(R.id.thumb).performClick();
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals("dog", byRow.getStringExtra("TITLE"));
        assertEquals(new File(media, "Clips/cat.mp4").getPath(), play.getStringExtra("URL"));
        assertEquals("cat", play.getStringExtra("TITLE"));
        // position must be the cat entry's index in the shared App.videoList, not its place in
        // this folder's list.
        assertEquals(App.videoList.indexOf(App.videoList.stream().filter(v -> v.title.equals("cat")).findFirst().get()),
                play.getIntExtra("position", -1));

        ActivityController<VideoPlayActivity> player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup();
        TestMedia.idle();
        // The video view keeps its MediaPlayer in a private field named player, read here by
        // reflection.
        Field field = VideoView.class.getDeclaredField("player");
        field.setAccessible(true);
        MediaPlayer mediaPlayer = (MediaPlayer) field.get(player.get().findViewById(R.id.video_view));
        assertTrue(mediaPlayer.isPlaying());
        assertEquals(1000, mediaPlayer.getDuration());

        // Pausing and resuming the activity must pause and resume the player, and back must stop
        // it.
        player.pause();
        assertFalse(mediaPlayer.isPlaying());
        player.resume();
        assertTrue(mediaPlayer.isPlaying());
        player.get().onBackPressed();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(mediaPlayer).getState());
    }

    @Test
    public void rowMenuSharesShowsPropertiesAndLeavesDelete() {
        VideoListActivity videos = openFolder("Movies");
        RecyclerView list = videos.findViewById(R.id.VideoListRecycler);
        String path = new File(media, "Movies/city.mp4").getPath();

        // The overflow button opens a sheet with the file's name and location.
        row(list, "city").findViewById(R.id.overflow).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        List<String> shown = Screen.texts(sheet.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("File: city", "location: " + path)));
        // Share closes the sheet and starts a chooser. The shared stream must be the media content
        // URI of this file, as host.MediaLibrary numbers it.
        sheet.findViewById(R.id.llshare).performClick();
        assertFalse(sheet.isShowing());
        Intent chooser = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Video", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(host.MediaLibrary.contentUri(path), stream);
        assertTrue(stream.toString().startsWith("content://media/external/video/media/"));

        row(list, "city").findViewById(R.id.overflow).performClick();
        // Properties replaces the sheet with a dialog showing the title, path, size, a duration of
        // 0:03 and a resolution of 160x120.
        ShadowDialog.getLatestDialog().findViewById(R.id.llpropertites).performClick();
        Dialog properties = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(properties.getWindow().getDecorView()).containsAll(List.of("city", path,
                VideoListActivity.formatFileSize(new File(path).length()), "0:03", "160x120")));
        properties.findViewById(R.id.btn_no).performClick();
        assertFalse(properties.isShowing());

        row(list, "city").findViewById(R.id.overflow).performClick();
        Dialog deleteSheet = ShadowDialog.getLatestDialog();
        // Delete must leave the file on disk and open no further dialog, so the sheet stays the
        // latest one.
        deleteSheet.findViewById(R.id.lldelete).performClick();
        assertTrue(new File(path).exists());
        assertEquals(deleteSheet, ShadowDialog.getLatestDialog());
    }
}
