/*
 * Hosts the main screen: once storage read permission is granted, it queries MediaStore for videos
 * and audio, groups each list into folders by parent directory, and shows them in fragments
 * switched by a bottom navigation bar. Results are shared through App.videoList, App.audioList and
 * the static audioTracks and audioFolders fields, which the option sheet callbacks index into. The
 * video pass fills videoList, then a posted runnable groups it and replaces the frame with a
 * VideoFragment, while the audio pass groups synchronously. A denied permission leads to a dialog
 * that opens app settings, and cancelling back from there asks again.
 */
package com.lanronia.xplayer.hdplayer.music.Activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.lanronia.xplayer.hdplayer.music.App;
import com.lanronia.xplayer.hdplayer.music.R;
import com.lanronia.xplayer.hdplayer.music.b.DeleteConfirmDialog;
import com.lanronia.xplayer.hdplayer.music.b.FileOptionsSheet;
import com.lanronia.xplayer.hdplayer.music.c.AudioTabsFragment;
import com.lanronia.xplayer.hdplayer.music.c.VideoFragment;
import com.lanronia.xplayer.hdplayer.music.model.AudioFile;
import com.lanronia.xplayer.hdplayer.music.model.AudioFolder;
import com.lanronia.xplayer.hdplayer.music.model.VideoFile;
import com.lanronia.xplayer.hdplayer.music.model.VideoFolder;
import com.lanronia.xplayer.hdplayer.music.utils.FormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainScreenActivity extends AppCompatActivity implements FileOptionsSheet.OptionListener {

    /**
     * Static, so it holds the last scan across activity instances; onOptionSelected reads it by
     * decimal index, so the indices handed to the option sheet must refer to this same list.
     */
    public static List<AudioFile> audioTracks;
    /**
     * Replaced by a new list on each groupAudioByFolder call and null until the first non-empty
     * audio scan.
     */
    public static ArrayList<AudioFolder> audioFolders;
    /**
     * Filled by loadVideos, which only appends, so callers assign a fresh list before each scan.
     */
    ArrayList<VideoFile> videoList;
    FrameLayout frameLayout;
    /**
     * Null until groupVideosByFolder runs; the home tab passes whatever it holds at that moment to
     * VideoFragment.
     */
    ArrayList<VideoFolder> videoFolders;
    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that builds the
     * activity, and loadVideos posts its grouping step there.
     */
    Handler handler = new Handler();
    /**
     * Layout params of the fragment container, kept so the navigation listener can reset its
     * margins without looking them up again.
     */
    ViewGroup.MarginLayoutParams frameLayoutParams;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press never exits.
     */
    private long lastBackPressTime;
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        // Both tabs zero the container margins and replace the fragment in frameLayout; returning
        // true marks the tapped item as selected, while any other item id returns false so the bar
        // leaves the selection unchanged.
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            FragmentTransaction transaction;
            Fragment fragment;
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    frameLayoutParams.setMargins(0, 0, 0, 0);
                    transaction = getSupportFragmentManager().beginTransaction();
                    fragment = VideoFragment.newInstance(MainScreenActivity.this, videoFolders);
                    transaction.replace(R.id.frameLayout, fragment);
                    transaction.commit();
                    return true;
                case R.id.navigation_dashboard:
                    frameLayoutParams.setMargins(0, 0, 0, 0);
                    transaction = getSupportFragmentManager().beginTransaction();
                    fragment = AudioTabsFragment.newInstance(MainScreenActivity.this);
                    transaction.replace(R.id.frameLayout, fragment);
                    transaction.commit();
                    return true;

            }
            return false;
        }
    };
    /**
     * Request code for the app-details settings screen; onActivityResult matches on it to ask for
     * the permission again.
     */
    int settingsRequestCode = 1011;

    private void handleItemAction(String path, int i) {
    }

    private void loadVideos() {


        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED};
        // Sorted newest first by DATE_TAKEN, so videoList, and the folder order built from it,
        // begin with the most recent video.
        Cursor val = getApplicationContext().getContentResolver().query(uri, projection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");

        // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent from the
        // cursor, so every column read below must appear in the projection.
        int column_index_data = val.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int column_index_folder_name = val.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        int column_index_file_name = val.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
        int column_index_duration = val.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        int column_index_size = val.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        int column_index_resolution = val.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION);

        while (val.moveToNext()) {

            String absolutePathOfImage = val.getString(column_index_data);


            VideoFile videoFile = new VideoFile();
            videoFile.setSelected(false);
            videoFile.setPath(absolutePathOfImage);
            videoFile.setFolderName(val.getString(column_index_folder_name));
            videoFile.setTitle(val.getString(column_index_file_name));
            // Duration is kept as the provider's millisecond string; VideoListActivity parses it
            // with Long.valueOf when building the delete dialog.
            videoFile.duration = val.getString(column_index_duration);
            videoFile.size = val.getLong(column_index_size);
            videoFile.resolution = val.getString(column_index_resolution);

            videoList.add(videoFile);
        }
        val.close();
        // Grouping and publishing to App.videoList run later as a message on handler's thread, so
        // the fragment transaction inside groupVideosByFolder happens after this method returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                groupVideosByFolder(videoList);
                App.videoList = videoList;

            }
        });


    }

    /**
     * Opens the system app-details page for this package; using startActivityForResult lets
     * onActivityResult re-run the permission request when the user comes back.
     */
    private void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, settingsRequestCode);
    }

    private void requestStoragePermission() {


        // Dexter drives the runtime request for READ_EXTERNAL_STORAGE and reports the outcome to
        // the listener below.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // loadVideos only appends, so a fresh list here keeps a repeated grant
                        // from duplicating entries or appending to a null list.
                        videoList = new ArrayList<>();
                        loadVideos();
                        audioTracks = scanAudioFiles(getApplicationContext());
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // Every denial, permanent or not, ends in the settings dialog.
                        response.isPermanentlyDenied();
                        // navigate user to app settings
                        showPermissionDialog();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues straight to the system prompt without showing a separate
                        // rationale first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void showPermissionDialog() {
        // The builder is themed through a ContextThemeWrapper with R.style.myDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        builder.setTitle("Need Storage Permissions ");
        builder.setMessage("Music.ly need to access storage permission in order to show media files to you!\n \n Please Allow permission from settings or Close the app?");
        builder.setPositiveButton("Open Setting", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Close App", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Close App finishes only this activity.
                finish();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
        // Replaces the themed window background with R.color.mdialogColor once the dialog is
        // showing.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mdialogColor)));
    }

    public void ChangeLayout(View view) {
    }

    public void OpenSettingActivity(View view) {
        startActivity(new Intent(this, ActivitySetting.class));
    }

    /**
     * Queries every audio row with no selection and the provider's default order, builds one
     * AudioFile per row, groups them into audioFolders and publishes the list to App.audioList
     * before returning it.
     */
    public List<AudioFile> scanAudioFiles(Context context) {
        // the list that will hold our songs
        List<AudioFile> audioFiles = new ArrayList<>();

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST

        };

        Cursor cursor = context
                .getContentResolver()
                .query(uri, projection, null, null, null);

        // extract path, title, album and artist from the cursor
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AudioFile audioFile = new AudioFile();
                // Columns are read by position, so indices 0 to 3 must follow the projection
                // order: path, title, album, artist.
                String audio = cursor.getString(0);
                String title = cursor.getString(1);
                String album = cursor.getString(2);
                String artist = cursor.getString(3);

                audioFile.setTitle(title);
                audioFile.setAlbum(album);
                audioFile.setArtist(artist);
                audioFile.setPath(audio);
                Log.e("Name :" + title, " Album :" + album);
                Log.e("Path :" + audio, " Artist :" + artist);
                audioFiles.add(audioFile);
            }

            cursor.close();
        }
        // groupAudioByFolder reads element 0 unconditionally, so it runs only for a non-empty
        // list; with a null cursor or no rows, audioFolders keeps its earlier value and
        // App.audioList becomes an empty list.
        if (audioFiles.size() > 0)
            groupAudioByFolder(audioFiles);
        App.audioList = audioFiles;
        return audioFiles;
    }

    @Override
    public void onOptionSelected(String path, int i) {
        if (i == 1) {
            Toast.makeText(this, "Not Implemented Yet", Toast.LENGTH_SHORT).show();
        } else if (i == 2) {
            handleItemAction(path, i);
        } else if (i == 3) {
            shareAudio(audioTracks.get(Integer.valueOf(path)).getTitle(), audioTracks.get(Integer.valueOf(path)).getPath());
        } else if (i == 4) {
            // The stored path is parsed as a Uri so MediaMetadataRetriever can report the duration
            // in milliseconds; Integer.parseInt throws if no duration can be extracted.
            Uri videoUri = Uri.parse(audioTracks.get(Integer.valueOf(path)).getPath());

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(getApplicationContext(), videoUri);
            int videoDurationInMillis = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
            // Size comes from the file on disk in bytes; FormatUtils formats it and the duration
            // for the dialog.
            File file = new File(audioTracks.get(Integer.valueOf(path)).getPath());
            long video_size = file.length();
            {
                DeleteConfirmDialog deleteDialog = new DeleteConfirmDialog(this, audioTracks.get(Integer.valueOf(path)).getTitle(), audioTracks.get(Integer.valueOf(path)).getPath(),
                        FormatUtils.formatFileSize(video_size), FormatUtils.formatDuration(videoDurationInMillis) + " min", "1234");
                deleteDialog.show();
            }

        }
    }

    /**
     * Sends the track through a chooser titled with the song name. The file is scanned first, so
     * the stream extra is its content Uri, readable by the receiving app.
     */
    void shareAudio(final String songName, String path) {
        MediaScannerConnection.scanFile(this, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            // uri is the content Uri the scanner assigned, or null if the scan failed, and the
            // chooser starts only from this callback, after scanning finishes.
            public void onScanCompleted(String path, Uri uri) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("audio/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, songName));
            }
        });


    }

    /**
     * Groups videos by parent directory in order of first appearance. Example:
     * /storage/emulated/0/Movies/a.mp4 splits into six parts with an empty first one, giving
     * folderPath /storage/emulated/0/Movies/ and the name Movies from index length minus 2.
     */
    void groupVideosByFolder(ArrayList<VideoFile> videoFiles) {
        videoFolders = new ArrayList<>();
        if (videoFiles.size() > 0) {


            // The first video always opens a folder at index 0, so the loop below starts from the
            // second video.
            String demoPath = videoFiles.get(0).path;
            String args[] = demoPath.split("/");
            String folderName = "";
            for (int l = 0; l < args.length - 1; l++) {
                folderName += args[l] + "/";
            }

            int lastFolderIndex = args.length - 2;
            ArrayList<VideoFile> items = new ArrayList<>();
            items.add(videoFiles.get(0));
            videoFolders.add(0, new VideoFolder(items, args[lastFolderIndex], folderName));

            for (int i = 1; i < videoFiles.size(); i++) {
                String path = videoFiles.get(i).path;
                String videoArray[] = path.split("/");
                String folderPath = "";
                for (int l = 0; l < videoArray.length - 1; l++) {
                    folderPath += videoArray[l] + "/";
                }
                boolean flag = false;
                // Linear search over the folders found so far, matched by FormatUtils.isSamePath
                // on the split paths; the file joins the first matching folder and the search
                // stops.
                for (int j = 0; j < videoFolders.size(); j++) {
                    if (FormatUtils.isSamePath(folderPath.split("/"), (videoFolders.get(j).folderPath).split("/"))) {
                        flag = true;
                        videoFolders.get(j).addItem(videoFiles.get(i));
                    }
                    if (flag == true)
                        break;
                }
                // No match means a new folder, appended after the existing ones and named by its
                // last directory segment.
                if (flag == false) {
                    items = new ArrayList<>();
                    items.add(videoFiles.get(i));
                    int lastIndex = videoArray.length - 2;
                    if (videoArray.length > 0) {
                        videoFolders.add(new VideoFolder(items, videoArray[lastIndex], folderPath));
                    } else
                        return;
                }
            }

        }
        // Only when at least one folder exists is the home frame replaced with a VideoFragment
        // holding the new groups.
        if (!videoFolders.isEmpty()) {
            FragmentTransaction childTransaction = getSupportFragmentManager().beginTransaction();
            childTransaction.replace(R.id.frameLayout, VideoFragment.newInstance(this, videoFolders));
            childTransaction.commit();
        }
    }

    /**
     * Same grouping as groupVideosByFolder, into the static audioFolders, but with no UI change;
     * it needs a non-empty list because element 0 seeds the first folder.
     */
    void groupAudioByFolder(List<AudioFile> audioFiles) {
        audioFolders = new ArrayList<>();


        String demoPath = audioFiles.get(0).getPath();
        String args[] = demoPath.split("/");
        String folderName = "";
        for (int l = 0; l < args.length - 1; l++) {
            folderName += args[l] + "/";
        }

        int lastFolderIndex = args.length - 2;
        ArrayList<AudioFile> items = new ArrayList<>();
        items.add(audioFiles.get(0));
        audioFolders.add(0, new AudioFolder(items, args[lastFolderIndex], folderName));

        for (int i = 1; i < audioFiles.size(); i++) {
            String path = audioFiles.get(i).getPath();
            String videoArray[] = path.split("/");
            String folderPath = "";
            for (int l = 0; l < videoArray.length - 1; l++) {
                folderPath += videoArray[l] + "/";
            }
            boolean flag = false;
            for (int j = 0; j < audioFolders.size(); j++) {
                if (FormatUtils.isSamePath(folderPath.split("/"), (audioFolders.get(j).folderPath).split("/"))) {
                    flag = true;
                    audioFolders.get(j).addItem(audioFiles.get(i));
                }
                if (flag == true)
                    break;
            }
            if (flag == false) {
                items = new ArrayList<>();
                items.add(audioFiles.get(i));
                int lastIndex = videoArray.length - 2;
                audioFolders.add(new AudioFolder(items, videoArray[lastIndex], folderPath));
            }
        }

    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    void setFullscreen() {
        // requestWindowFeature must run before any content is set, which is why onCreate calls
        // this before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is Activity.RESULT_CANCELED; only that result from the settings request triggers
        // another permission check, whose listener then loads media or shows the dialog again.
        if (resultCode == 0) {
            if (requestCode == settingsRequestCode) {
                requestStoragePermission();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Exits only if the previous toast-showing press was under 2000 ms ago. Example: presses
        // at 10000 and 11500 ms exit, but a second press at 12500 ms shows the toast again and
        // restarts the window.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getBaseContext(), "Tap back button in order to exit", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as setFullscreen requires.
        setFullscreen();
        setContentView(R.layout.activity_main_screen);

        frameLayout = findViewById(R.id.frameLayout);
        // The cast needs the container's parent layout to supply margin-capable params, otherwise
        // it throws ClassCastException.
        frameLayoutParams = (ViewGroup.MarginLayoutParams) frameLayout.getLayoutParams();

        TextView myTextView = findViewById(R.id.Toolbartitle);

        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(navigationListener);

        getSupportFragmentManager().beginTransaction();

        // Media loading starts only from the permission listener, so nothing is listed until the
        // request resolves.
        requestStoragePermission();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // A denial or an empty result finishes the activity; a grant is checked again with
                // ContextCompat before both media lists are reloaded.
                if (permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
                        // Unlike the Dexter path, the audio list returned here is not stored in
                        // audioTracks, though scanAudioFiles still sets App.audioList and
                        // audioFolders.
                        videoList = new ArrayList<>();
                        loadVideos();
                        scanAudioFiles(this);
                    }

                } else {
                    Toast.makeText(this, "Not Permission Granted", Toast.LENGTH_SHORT).show();
                    finish();
                }
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
