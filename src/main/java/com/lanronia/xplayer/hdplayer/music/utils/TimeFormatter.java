package com.lanronia.xplayer.hdplayer.music.utils;

/**
 * Converts between player positions in milliseconds and the seek bar's 0 to 10000 units, and
 * formats positions for the time labels.
 */
public class TimeFormatter {
    public static final int MAX_PROGRESS = 10000;

    public String formatTime(long millis) {
        return FormatUtils.formatDuration(millis);
    }

    /**
     * 0 when the total is not known yet.
     */
    public int positionToProgress(long current, long total) {
        if (total <= 0) {
            return 0;
        }
        return (int) (current * MAX_PROGRESS / total);
    }

    public int progressToPosition(int progress, int total) {
        return (int) ((long) progress * total / MAX_PROGRESS);
    }
}
