/*
 * Checks the audio rules on their own: grouping tracks into folders by parent directory,
 * publishing a scan's result into the shared lists, the folder screen's fallback title, and the
 * shared formatters. That state lives in static fields of MainScreenActivity and App, which the
 * tests read directly.
 */
package com.lanronia.xplayer.hdplayer.music.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.lanronia.xplayer.hdplayer.music.App;
import com.lanronia.xplayer.hdplayer.music.R;
import com.lanronia.xplayer.hdplayer.music.model.AudioFile;
import com.lanronia.xplayer.hdplayer.music.utils.FormatUtils;

import host.MediaLibrary;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void groupAudioByFolderKeysOnTheParentDirectory() {
        List<AudioFile> tracks = new ArrayList<>();
        // Two tracks share /sd/Music, so three tracks give two folders, ordered by the first track
        // seen in each.
        for (String path : new String[]{"/sd/Music/a.mp3", "/sd/Talks/b.mp3", "/sd/Music/c.mp3"}) {
            AudioFile track = new AudioFile();
            track.setPath(path);
            tracks.add(track);
        }
        new MainScreenActivity().groupAudioByFolder(tracks);

        assertEquals(2, MainScreenActivity.audioFolders.size());
        assertEquals("Music", MainScreenActivity.audioFolders.get(0).name);
        assertEquals("/sd/Music/", MainScreenActivity.audioFolders.get(0).folderPath);
        // The folder keeps its tracks in scan order, as the same instances.
        assertEquals(List.of(tracks.get(0), tracks.get(2)), MainScreenActivity.audioFolders.get(0).files);
        assertEquals("Talks", MainScreenActivity.audioFolders.get(1).name);
    }

    @Test
    public void scanAudioFilesPublishesEvenAnEmptyList() throws Exception {
        // An empty directory as the library gives a scan with no tracks.
        MediaLibrary.install(tmp.newFolder("empty"));
        MainScreenActivity main = new MainScreenActivity();
        // Reset first, so the last assertion below shows that an empty scan builds no folders.
        MainScreenActivity.audioFolders = null;
        List<AudioFile> none = main.scanAudioFiles(org.robolectric.RuntimeEnvironment.getApplication());
        assertTrue(none.isEmpty());
        // Even an empty result replaces App.audioList.
        assertEquals(none, App.audioList);
        assertEquals(null, MainScreenActivity.audioFolders);

        // The test media holds five tracks in two directories.
        MediaLibrary.install(new java.io.File("src/test/media"));
        List<AudioFile> all = main.scanAudioFiles(org.robolectric.RuntimeEnvironment.getApplication());
        assertEquals(5, App.audioList.size());
        assertEquals(all, App.audioList);
        // getDetails joins artist and album with " - ", so the part after the separator is the
        // album.
        assertEquals("Sunrise", all.get(0).getDetails().split(" - ")[1]);
        assertEquals(2, MainScreenActivity.audioFolders.size());
    }

    @Test
    public void folderScreenTitleFallsBackToAudio() {
        App.filteredAudioList = new ArrayList<>();
        // An empty folder name makes the toolbar show "Audio" instead.
        Intent intent = new Intent().putExtra("foldername", "");
        AudioFolderFileActivity folder = Robolectric.buildActivity(AudioFolderFileActivity.class, intent).setup().get();
        assertEquals("Audio", ((TextView) folder.findViewById(R.id.Toolbartitle)).getText().toString());
    }

    @Test
    public void formatUtilsServesSizesDurationsAndPaths() {
        // A negative size formats as "0"; below 1024 bytes the unit is B, and 2048 is exactly 2
        // KB.
        assertEquals("0", FormatUtils.formatFileSize(-1));
        assertEquals("100 B", FormatUtils.formatFileSize(100));
        assertEquals("2 KB", FormatUtils.formatFileSize(2048));
        assertEquals("0:59", FormatUtils.formatDuration(59999));
        // 3600000 ms is one hour; the minutes after the hour are not padded, the seconds are.
        assertEquals("1:0:00", FormatUtils.formatDuration(3600000));
        // String.split drops trailing empty strings, so both sides become {"", "sd", "a"} and
        // match.
        assertTrue(FormatUtils.isSamePath("/sd/a/".split("/"), "/sd/a".split("/")));
        assertFalse(FormatUtils.isSamePath("/sd/a/".split("/"), "/sd/b/".split("/")));
    }
}
