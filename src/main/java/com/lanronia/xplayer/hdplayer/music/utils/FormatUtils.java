package com.lanronia.xplayer.hdplayer.music.utils;

import com.lanronia.xplayer.hdplayer.music.Activities.ActivityFolderList;
import com.lanronia.xplayer.hdplayer.music.adapter.VideoAdapter;

/**
 * The formatting and path rules the screens share. Each one is served by the class that already
 * holds it.
 */
public final class FormatUtils {
    private static final VideoAdapter durations = new VideoAdapter(null, null, null, null);

    private FormatUtils() {
    }

    public static String formatFileSize(long size) {
        return VideoAdapter.formatFileSize(size);
    }

    /**
     * "[h:]m:ss" for a length in milliseconds.
     */
    public static String formatDuration(long millis) {
        return durations.formatDuration(millis);
    }

    public static boolean isSamePath(String[] path1, String[] path2) {
        return ActivityFolderList.arraysEqual(path1, path2);
    }
}
