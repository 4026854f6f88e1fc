/*
 * Runs whole screens against the test media. It covers the storage permission flow of the main
 * screen and the folder list, the double back press that leaves, the settings links and the
 * full-screen player layout. Permissions are granted or denied on the application shadow, and
 * started activities and toasts are read from Robolectric shadows.
 */
package com.lanronia.xplayer.hdplayer.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanronia.xplayer.hdplayer.music.Activities.ActivityFolderList;
import com.lanronia.xplayer.hdplayer.music.Activities.ActivitySetting;
import com.lanronia.xplayer.hdplayer.music.Activities.ActivityVideoPlayer;
import com.lanronia.xplayer.hdplayer.music.Activities.MainScreenActivity;

import host.MediaLibrary;
import host.Screen;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    /**
     * The only permission these tests grant or deny.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void library() throws Exception {
        // The library is installed from the temporary folder that JUnit creates anew for each
        // test.
        MediaLibrary.install(TestMedia.copy(tmp));
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    @Test
    public void withoutPermissionMainScreenAsksAndScansOnceGranted() {
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        TestMedia.idle();
        // Without the permission the main screen shows a dialog; its positive button should lead
        // to this app's details page in system settings.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need Storage Permissions ", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestMedia.idle();
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", main.getPackageName(), null), settings.getData());

        grant();
        // The result code passed back is 0, RESULT_CANCELED; the videos are still expected to
        // appear now that the permission is granted.
        shadowOf(main).receiveResult(settings, 0, null);
        TestMedia.idle();
        assertTrue(Screen.texts(main.findViewById(R.id.frameLayout)).containsAll(List.of("Movies", "Clips", "2 videos")));

        // After a fresh denial, the negative button on a new screen's dialog must finish that
        // activity.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        MainScreenActivity closed = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        TestMedia.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestMedia.idle();
        assertTrue(closed.isFinishing());
    }

    @Test
    public void secondBackPressLeavesTheMainScreen() {
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        // The first press only shows a toast; a second one finishes.
        main.onBackPressed();
        assertEquals("Tap back button in order to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsButtonsOpenPolicyStoreShareAndFeedback() {
        ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        // Rows are located by their label anywhere under the content view.
        ViewGroup buttons = setting.findViewById(android.R.id.content);
        TestMedia.withText(buttons, "Privacy Policy").performClick();
        // Privacy Policy and Rate Us each start a view intent; Rate Us targets the store page for
        // this app's package.
        assertEquals(Uri.parse("https://policy.example/home"), shadowOf(setting).getNextStartedActivity().getData());
        TestMedia.withText(buttons, "Rate Us").performClick();
        assertEquals(Uri.parse("market://details?id=com.lanronia.xplayer.hdplayer.music"), shadowOf(setting).getNextStartedActivity().getData());
        TestMedia.withText(buttons, "Share App").performClick();
        // Share App starts a chooser, so the share text sits in the wrapped EXTRA_INTENT.
        Intent share = shadowOf(setting).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Let me recommend you this application"));

        TestMedia.withText(buttons, "Feedback").performClick();
        // With no app handling mailto, Feedback shows a toast instead of starting anything.
        assertEquals("Email app not found in the device", ShadowToast.getTextOfLatestToast());
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        shadowOf(setting.getPackageManager()).addActivityIfNotPresent(new ComponentName("mail.app", "mail.app.Compose"));
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("mailto");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(setting.getPackageManager()).addIntentFilterForActivity(new ComponentName("mail.app", "mail.app.Compose"), filter);
        TestMedia.withText(buttons, "Feedback").performClick();
        // The started intent is checked against a bare mailto Uri, then for its recipient and
        // subject.
        Intent sent = shadowOf(setting).getNextStartedActivity();
        assertEquals(mail.getData(), sent.getData());
        assertEquals("feedback@developer.example", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback & Suggestions!", sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void folderListLoadsOnItsThreadOrAsksForPermission() throws Exception {
        ActivityFolderList asking = Robolectric.buildActivity(ActivityFolderList.class).setup().get();
        // The folder list asks for storage with request code 1; a denial shows a toast and
        // finishes the screen.
        assertEquals(1, shadowOf(asking).getLastRequestedPermission().requestCode);
        asking.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Not Permission Granted", ShadowToast.getTextOfLatestToast());
        assertTrue(asking.isFinishing());

        ActivityFolderList granted = Robolectric.buildActivity(ActivityFolderList.class).setup().get();
        grant();
        granted.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        ViewGroup list = granted.findViewById(R.id.VideorecyclerView);
        // The folders load off the main thread, so this polls up to 200 times with 10 ms sleeps,
        // about two seconds, until rows appear.
        for (int i = 0; i < 200 && list.getChildCount() == 0; i++) {
            Thread.sleep(10);
            TestMedia.idle();
        }
        List<String> shown = Screen.texts(list);
        assertTrue(shown.toString(), shown.containsAll(List.of("Movies", "Clips", "2 videos")));
        // Two folders, each shown as a name and a count, give four texts.
        assertEquals(4, shown.size());
    }

    @Test
    public void videoPlayerOpensFullScreenLayout() {
        ActivityVideoPlayer player = Robolectric.buildActivity(ActivityVideoPlayer.class).setup().get();
        ViewGroup content = player.findViewById(android.R.id.content);
        // The player's layout root, the first child of the content view, is a FrameLayout.
        assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
    }
}
