/*
 * Runs the audio screens end to end on a copy of the test media. It covers the Files and Folders
 * tabs, a folder's own track list, the row menu's delete, share and properties options, and
 * opening the player. Helpers find views by their shown text and climb to the row that owns them,
 * then read started intents and the latest dialog from Robolectric shadows.
 */
package com.lanronia.xplayer.hdplayer.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lanronia.xplayer.hdplayer.music.Activities.ActivityMusicPlayer;
import com.lanronia.xplayer.hdplayer.music.Activities.ActivitySetting;
import com.lanronia.xplayer.hdplayer.music.Activities.AudioFolderFileActivity;
import com.lanronia.xplayer.hdplayer.music.Activities.MainScreenActivity;

import host.Screen;
import host.Start;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MainScreenActivity main;
    private File media;

    @Before
    public void openAudioTab() throws Exception {
        // Each test opens the main screen on its own media copy and switches the navigation to the
        // Audio tab.
        media = TestMedia.copy(tmp);
        main = Start.start(media);
        TestMedia.withText(main.findViewById(R.id.nav_view), "Audio").performClick();
    }

    private View shown(String text) {
        return TestMedia.withText(main.findViewById(R.id.frameLayout), text);
    }

    private AudioFolderFileActivity openFolder(String name) {
        shown("Folders").performClick();
        ((View) shown(name).getParent()).performClick();
        // The folder name's text sits directly in its row, so the click goes to its parent; the
        // folder screen is then built from the very intent the main screen started.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(name, next.getStringExtra("foldername"));
        return Robolectric.buildActivity(AudioFolderFileActivity.class, next).setup().get();
    }

    /** Opens the row menu of the track and taps one of its options. */
    private static void menu(Activity activity, String title, int option) {
        // The title's grandparent is the whole row, which holds the overflow button.
        View row = (View) TestMedia.withText(activity.getWindow().getDecorView(), title).getParent().getParent();
        row.findViewById(R.id.overflow).performClick();
        // The overflow button opens the row menu as the latest dialog, which holds the option
        // views.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    /** The chooser's intent streams the file's content Uri and lets the receiver read it. */
    private static void assertSharesContent(String path, Intent chooser) {
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(host.MediaLibrary.contentUri(path), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // FLAG_GRANT_READ_URI_PERMISSION must be among the set flag bits.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void audioTabShowsFilesAndFoldersTabs() {
        List<String> files = Screen.texts(main.findViewById(R.id.frameLayout));
        // The first three texts are the tabs; each track then shows its title and an "artist -
        // album" line.
        assertEquals(List.of("Files", "Folders", "Settings"), files.subList(0, 3));
        assertTrue(files.toString(), files.containsAll(List.of("Morning Song", "Ann Lee - Sunrise", "Night Drive",
                "Bo Chen - Roads", "Rain Dance", "Episode One", "Episode Two", "Dee Host - Talks")));

        shown("Folders").performClick();
        // Folders lists Music with three files and Podcasts with two, in that order.
        assertEquals(List.of("Files", "Folders", "Settings", "Music", "3 files", "Podcasts", "2 files"),
                Screen.texts(main.findViewById(R.id.frameLayout)));

        shown("Settings").performClick();
        // The Settings entry starts ActivitySetting.
        assertEquals(ActivitySetting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestMedia.withText(main.findViewById(R.id.nav_view), "Video").performClick();
        // Switching back to Video shows the video folders again.
        assertTrue(Screen.texts(main.findViewById(R.id.frameLayout)).containsAll(List.of("Movies", "Clips", "2 videos")));
    }

    @Test
    public void folderScreenListsOnlyItsTracks() {
        AudioFolderFileActivity folder = openFolder("Podcasts");
        assertEquals("Podcasts", ((TextView) folder.findViewById(R.id.Toolbartitle)).getText().toString());
        List<String> rows = Screen.texts(folder.findViewById(R.id.FragmentAudioRecyclerView));
        // Only the two Podcasts tracks appear, each as its title and its artist line, and
        // App.filteredAudioList holds just those two.
        assertEquals(List.of("Episode One", "Dee Host - Talks", "Episode Two", "Dee Host - Talks"), rows);
        assertEquals(2, App.filteredAudioList.size());
    }

    @Test
    public void folderRowMenuDeletesItsOwnFile() {
        AudioFolderFileActivity folder = openFolder("Podcasts");
        File two = new File(media, "Podcasts/talk2.mp3");

        menu(folder, "Episode Two", R.id.lldelete);
        Dialog ask = ShadowDialog.getLatestDialog();
        // The confirmation text is matched exactly as the dialog spells it.
        assertTrue(Screen.texts(ask.getWindow().getDecorView()).contains("Delete this file permanantely?"));
        TestMedia.withText(ask.getWindow().getDecorView(), "OK").performClick();
        // Only the chosen file is removed; the other Podcasts track and a Music track stay on
        // disk.
        assertFalse(two.exists());
        assertTrue(new File(media, "Music/three.mp3").exists());
        assertTrue(new File(media, "Podcasts/talk1.mp3").exists());
        assertEquals(List.of("Episode One", "Dee Host - Talks"), Screen.texts(folder.findViewById(R.id.FragmentAudioRecyclerView)));
        // The deletion is followed by a media scanner broadcast for the removed file's Uri.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(two), scan.getData());

        File one = new File(media, "Podcasts/talk1.mp3");
        // Removing the file from outside the app makes the app's own delete fail, which shows a
        // toast.
        assertTrue(one.delete());
        menu(folder, "Episode One", R.id.lldelete);
        TestMedia.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        assertEquals("Unable to Delete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void folderRowMenuSharesAndShowsProperties() {
        AudioFolderFileActivity folder = openFolder("Music");
        String path = new File(media, "Music/two.mp3").getPath();
        menu(folder, "Night Drive", R.id.llshare);
        Intent chooser = shadowOf(folder).getNextStartedActivity();
        // The chooser is titled with the track's title.
        assertEquals("Night Drive", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertSharesContent(path, chooser);

        menu(folder, "Night Drive", R.id.llpropertites);
        Dialog properties = ShadowDialog.getLatestDialog();
        List<String> shown = Screen.texts(properties.getWindow().getDecorView());
        // Properties lists the title, the full path, the size as FormatUtils formats it, and the
        // length with a " min" suffix.
        assertTrue(shown.toString(), shown.containsAll(List.of("Night Drive", path,
                com.lanronia.xplayer.hdplayer.music.utils.FormatUtils.formatFileSize(new File(path).length()), "0:03 min")));
        // The resolution row is hidden for audio.
        assertEquals(View.GONE, properties.findViewById(R.id.resoltuonLayout).getVisibility());
    }

    @Test
    public void mainFilesListSharesAndShowsPropertiesAndLeavesDelete() {
        String path = new File(media, "Music/one.mp3").getPath();
        // The same menu works on the main screen's Files list.
        menu(main, "Morning Song", R.id.llshare);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals("Morning Song", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertSharesContent(path, chooser);

        menu(main, "Morning Song", R.id.llpropertites);
        assertTrue(Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(List.of(path, "0:02 min")));

        // On the main list the delete option leaves the file in place.
        menu(main, "Morning Song", R.id.lldelete);
        assertTrue(new File(path).exists());
    }

    @Test
    public void trackTapOpensPlayerWithShownList() {
        AudioFolderFileActivity folder = openFolder("Music");
        ((View) TestMedia.withText(folder.getWindow().getDecorView(), "Rain Dance").getParent()).performClick();
        // Tapping a track row starts ActivityMusicPlayer.
        Intent play = shadowOf(folder).getNextStartedActivity();
        assertEquals(ActivityMusicPlayer.class.getName(), play.getComponent().getClassName());
        // The player gets the shown list because App.audioList becomes that same instance, and the
        // "path" extra is an index into it, not a path.
        assertSame(App.filteredAudioList, App.audioList);
        assertEquals("Rain Dance", App.audioList.get(play.getIntExtra("path", -1)).title);
        // Opening the player leaves the file untouched.
        assertTrue(new File(media, "Music/three.mp3").exists());
    }
}
