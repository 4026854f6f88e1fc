// The start under Robolectric, the host: App, then MainScreenActivity as the launcher, over the
// folder named by -Dmedia.dir, with storage permission granted. Prints what the main screen shows.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.lanronia.xplayer.hdplayer.music.Activities.MainScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Start {
    /** Starts the launcher screen over folder and lets it finish its scans. */
    public static MainScreenActivity start(File folder) {
        MediaLibrary.install(folder);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainScreenActivity activity = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void run() {
        Activity activity = start(new File(System.getProperty("media.dir")));
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        for (String text : Screen.texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
