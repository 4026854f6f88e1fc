/*
 * Checks TimeFormatter's conversions between milliseconds and seek-bar units from 0 to 10000 (for
 * example, 1500 of 3000 gives 5000), that a zero duration gives 0, and m:ss formatting.
 */
package com.lanronia.xplayer.hdplayer.music.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatterTest {
    private final TimeFormatter time = new TimeFormatter();

    @Test
    public void convertsBetweenMillisecondsAndSeekBarUnits() {
        assertEquals(0, time.positionToProgress(0, 3000));
        assertEquals(5000, time.positionToProgress(1500, 3000));
        assertEquals(10000, time.positionToProgress(3000, 3000));
        assertEquals(0, time.positionToProgress(1500, 0));
        assertEquals(0, time.progressToPosition(0, 3000));
        assertEquals(1500, time.progressToPosition(5000, 3000));
        assertEquals(3000, time.progressToPosition(10000, 3000));
        // 10000 * 2147483 exceeds the int range, yet the full scale must give back exactly the
        // duration.
        assertEquals(2147483, time.progressToPosition(10000, 2147483));
        assertEquals("0:00", time.formatTime(0));
        assertEquals("1:01", time.formatTime(61000));
    }
}
