/*
 * Checks the video rules through real activities. These are grouping by parent directory on the
 * main screen, folder rows in ActivityFolderList and its array comparison, and VideoListActivity's
 * empty-list case and formatting. Rows are compared through the texts they show.
 */
package com.lanronia.xplayer.hdplayer.music.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.lanronia.xplayer.hdplayer.music.App;
import com.lanronia.xplayer.hdplayer.music.R;
import com.lanronia.xplayer.hdplayer.music.TestMedia;
import com.lanronia.xplayer.hdplayer.music.model.VideoFile;

import host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {
    /**
     * Builds videos that carry only a path.
     */
    private static ArrayList<VideoFile> videos(String... paths) {
        ArrayList<VideoFile> list = new ArrayList<>();
        for (String path : paths) {
            VideoFile video = new VideoFile();
            video.setPath(path);
            list.add(video);
        }
        return list;
    }

    @Test
    public void groupVideosByFolderKeysOnTheParentDirectory() {
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        // Grouping keys on the whole parent path, so /sd/x/Movies becomes its own folder although
        // its name repeats /sd/Movies.
        main.groupVideosByFolder(videos("/sd/Movies/a.mp4", "/sd/DCIM/b.mp4", "/sd/Movies/c.mp4", "/sd/x/Movies/d.mp4"));

        assertEquals(3, main.videoFolders.size());
        assertEquals("Movies", main.videoFolders.get(0).name);
        assertEquals("/sd/Movies/", main.videoFolders.get(0).folderPath);
        assertEquals(2, main.videoFolders.get(0).videos.size());
        assertEquals("DCIM", main.videoFolders.get(1).name);
        assertEquals("/sd/x/Movies/", main.videoFolders.get(2).folderPath);
        // Each folder row shows its name and its count, which reads "1 videos" for a single file.
        assertEquals(List.of("Movies", "2 videos", "DCIM", "1 videos", "Movies", "1 videos"),
                Screen.texts(main.findViewById(R.id.FragmentVideoRecyclerView)));

        // An empty list leaves no folders rather than keeping the previous three.
        main.groupVideosByFolder(new ArrayList<>());
        assertTrue(main.videoFolders.isEmpty());
    }

    @Test
    public void showFoldersGroupsWithArraysEqual() {
        ActivityFolderList folders = Robolectric.buildActivity(ActivityFolderList.class).setup().get();
        ViewGroup list = folders.findViewById(R.id.VideorecyclerView);
        // With no videos the list draws no rows.
        folders.showFolders(new ArrayList<>());
        assertEquals(0, list.getChildCount());

        folders.showFolders(videos("/sd/Movies/a.mp4", "/sd/Clips/b.mp4", "/sd/Movies/c.mp4"));
        // Three videos in two directories give two rows, in order of first appearance.
        assertEquals(List.of("Movies", "2 videos", "Clips", "1 videos"), Screen.texts(list));

        String[] same = {"", "sd"};
        // arraysEqual holds for the same instance and for equal contents, and fails on null, on a
        // length difference or on one differing element.
        assertTrue(ActivityFolderList.arraysEqual(same, same));
        assertTrue(ActivityFolderList.arraysEqual(new String[]{"", "sd"}, new String[]{"", "sd"}));
        assertFalse(ActivityFolderList.arraysEqual(same, null));
        assertFalse(ActivityFolderList.arraysEqual(same, new String[]{""}));
        assertFalse(ActivityFolderList.arraysEqual(same, new String[]{"", "sd2"}));
    }

    @Test
    public void videoListWithEmptyFirstPathShowsNoFilesAndKeepsItsLayout() {
        // A list whose first video has an empty path is treated as having no files and shows a
        // toast.
        App.videoList = videos("");
        App.flagSetting = false;
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        assertEquals("No files detected", ShadowToast.getTextOfLatestToast());
        // Tapping the layout switch in that state leaves App.flagSetting false.
        list.findViewById(R.id.recycler_layout_changer).performClick();
        assertFalse(App.flagSetting);
    }

    @Test
    public void videoListFormatsSizesAndDurations() {
        // Zero formats as "0"; 1536 is 1.5 × 1024 bytes and 1572864 is 1.5 × 1048576.
        assertEquals("0", VideoListActivity.formatFileSize(0));
        assertEquals("512 B", VideoListActivity.formatFileSize(512));
        assertEquals("1.5 KB", VideoListActivity.formatFileSize(1536));
        assertEquals("1.5 MB", VideoListActivity.formatFileSize(1572864));

        VideoListActivity list = new VideoListActivity();
        assertEquals("1:05", list.formatDuration(65000));
        // 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s, shown as "1:2:05".
        assertEquals("1:2:05", list.formatDuration(3725000));
        assertEquals("0:00", list.formatDuration(0));
    }
}
