/*
 * Starts the app over a fresh copy of the test media and checks two results. The video tab must
 * list the Movies and Clips folders, each followed by its count. App.audioList must hold the five
 * tagged tracks of Music and Podcasts in order, each written as title, artist and getDetails
 * joined by slashes.
 */
package com.lanronia.xplayer.hdplayer.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanronia.xplayer.hdplayer.music.Activities.MainScreenActivity;
import com.lanronia.xplayer.hdplayer.music.model.AudioFile;

import host.Screen;
import host.Start;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mainScreenShowsVideoFoldersAndAudioListHoldsTaggedTracks() throws Exception {
        MainScreenActivity activity = Start.start(TestMedia.copy(tmp));

        List<String> shown = Screen.texts(activity.findViewById(R.id.frameLayout));
        assertTrue(shown.toString(), shown.containsAll(List.of("Movies", "Clips")));
        // The count is expected as the shown text right after the folder's name.
        assertEquals("2 videos", shown.get(shown.indexOf("Movies") + 1));
        assertEquals("2 videos", shown.get(shown.indexOf("Clips") + 1));

        List<String> tracks = new ArrayList<>();
        for (AudioFile track : App.audioList) {
            tracks.add(track.title + "/" + track.artist + "/" + track.getDetails());
        }
        assertEquals(List.of("Morning Song/Ann Lee/Ann Lee - Sunrise", "Rain Dance/Cy Diaz/Cy Diaz - Weather",
                "Night Drive/Bo Chen/Bo Chen - Roads", "Episode One/Dee Host/Dee Host - Talks",
                "Episode Two/Dee Host/Dee Host - Talks"), tracks);
    }
}
