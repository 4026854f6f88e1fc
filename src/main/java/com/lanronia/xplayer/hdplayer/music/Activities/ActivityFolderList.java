/*
 * Lists the device's videos grouped by parent directory in a one-column RecyclerView. onCreate
 * checks the storage read permission, and onRequestPermissionsResult handles the user's answer;
 * once it is held, startLoading runs loadVideos on a new thread. loadVideos queries MediaStore
 * into the videoFiles field, newest taken first, and posts showFolders through the handler so that
 * grouping and adapter setup run on the handler's thread. loadAudioSongs queries audio metadata
 * into a list that onCreate does not keep.
 */
package com.lanronia.xplayer.hdplayer.music.Activities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.xplayer.hdplayer.music.R;
import com.lanronia.xplayer.hdplayer.music.adapter.FolderAdapter;
import com.lanronia.xplayer.hdplayer.music.model.AudioFile;
import com.lanronia.xplayer.hdplayer.music.model.VideoFile;
import com.lanronia.xplayer.hdplayer.music.model.VideoFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that asks for storage read access, then loads and shows video folders.
 */
public class ActivityFolderList extends AppCompatActivity {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Created in the constructor, so it is bound to the thread that builds the activity;
     * loadVideos posts its result through it.
     */
    Handler handler;
    /**
     * Replaced with a new list by each startLoading call, filled by the loader thread, then read
     * by showFolders after the post.
     */
    ArrayList<VideoFile> videoFiles;

    /**
     * Returns true for the same reference, including both null; otherwise lengths must match and
     * each element pair must pass equals in order, so ["", "a"] and ["", "a"] match while ["a"]
     * and ["a", "b"] do not.
     */
    public static boolean arraysEqual(String[] array1, String[] array2)
    {
        // check if both are same array or not
        if (array1 == array2)
            return true;

        if (array1 == null || array2 == null)
            return false;

        int length = array1.length;
        if (length != array2.length)
            return false;

        for (int i = 0; i < length; i++)
            if (!array1[i].equals(array2[i]))
                return false;

        return true;
    }


    public ActivityFolderList() {
        this.handler = new Handler();
    }

    /**
     * Runnable body for the background thread started in startLoading.
     */
    public class VideoLoader implements Runnable {
        @Override
        public void run() {
            loadVideos();
        }
    }

    /**
     * Resets videoFiles before the loader thread starts, so rows from an earlier load are not
     * kept.
     */
    private void startLoading() {
        this.videoFiles = new ArrayList<VideoFile>();
        ActivityFolderList.VideoLoader loader = new ActivityFolderList.VideoLoader();
        Thread thread = new Thread(loader);
        thread.start();


    }

    private void loadVideos() {
        // DATA and DURATION appear more than once; getColumnIndexOrThrow below resolves each name
        // to one index.
        String[] videoProjection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED};
        Uri videoURI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // DATE_TAKEN DESC puts the newest videos first, which also sets the order in which
        // showFolders creates folders.
        Cursor videoCursor = getApplicationContext().getContentResolver().query(videoURI, videoProjection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");

        // rowData and titleColumn both resolve to DATA, so setPath and setData receive the same
        // string.
        int rowData = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int titleColumn = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int nameColumn = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
        int durationColumn = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        int sizeColumn = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        int Resolution_Column = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION);

        while (videoCursor.moveToNext()) {
            String title = videoCursor.getString(rowData);

            VideoFile video = new VideoFile();
            video.setSelected(false);
            video.setPath(title);
            video.setData(videoCursor.getString(titleColumn));
            video.setTitle(videoCursor.getString(nameColumn));
            video.duration = (videoCursor.getString(durationColumn));
            video.size = (videoCursor.getLong(sizeColumn));
            video.resolution = (videoCursor.getString(Resolution_Column));
            videoFiles.add(video);
        }
        videoCursor.close();

        // The cursor is read on the loader thread, but showFolders touches views, so it is posted
        // to the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {

                showFolders(videoFiles);
            }
        });
    }

    /**
     * Reads path, title, album and artist by position (0 to 3, in projection order) for every
     * audio row. A null cursor yields an empty list.
     */
    public List<AudioFile> loadAudioSongs(Context context) {
        List<AudioFile> songList = new ArrayList<>();

        Uri externalUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        String[] projection = new String[]{
                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.TITLE,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.ArtistColumns.ARTIST
        };

        Cursor audioCursor = context.getContentResolver().query(externalUri, projection, null, null, null);

        if (audioCursor != null) {
            while (audioCursor.moveToNext()) {
                AudioFile optionData = new AudioFile();
                String path = audioCursor.getString(0);
                String name = audioCursor.getString(1);
                String album = audioCursor.getString(2);
                String artist = audioCursor.getString(3);

                optionData.setTitle(name);
                optionData.setAlbum(album);
                optionData.setArtist(artist);
                optionData.setPath(path);

                Log.e("Name :" + name, " Album :" + album);
                Log.e("Path :" + path, " Artist :" + artist);

                songList.add(optionData);
            }
            audioCursor.close();
        }

        return songList;
    }

    /**
     * Sets up the layout manager even for an empty list; it then returns early, so no adapter is
     * attached.
     */
    void showFolders(ArrayList<VideoFile> videoFiles) {

        recyclerView = findViewById(R.id.VideorecyclerView);
        layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(layoutManager);

        if (videoFiles.isEmpty()) {
            return;
        }

        // Group the videos by their parent directory
        String[] s = videoFiles.get(0).path.split("/");
        // For "/storage/emulated/0/Movies/a.mp4", split gives ["", "storage", "emulated", "0",
        // "Movies", "a.mp4"]; p rebuilds every part except the file name as
        // "/storage/emulated/0/Movies/", and s[t] with t = 4 is "Movies".
        String p = "";
        for (int i=0; i<s.length-1; i++){
            p+=s[i]+"/";
        }
        int t=s.length-2;
        ArrayList<VideoFolder> folders = new ArrayList<>();
        ArrayList<VideoFile> arrayList1 = new ArrayList<VideoFile>();
        arrayList1.add(videoFiles.get(0));
        folders.add(0,new VideoFolder(arrayList1,s[t],p));

        // Each later video is put into the first folder whose path matches, or it starts a new
        // folder at the end. Folders therefore appear in the order their first video appears.
        for (int i=1; i<videoFiles.size();i++){
            String[] s2=videoFiles.get(i).path.split("/");

            String p2="";
            for (int j=0; j<s2.length-1; j++){
                p2+=s2[j]+"/";
            }
            boolean b=false;
            for (int k=0; k<folders.size();k++){
                // Paths are compared part by part after splitting. split drops trailing empty
                // strings, so "/a/b/" becomes ["", "a", "b"].
                if(arraysEqual(p2.split("/"),folders.get(k).folderPath.split("/"))){
                    folders.get(k).addItem(videoFiles.get(i));
                    b=true;
                }
                if(b==true){
                    break;
                }
            }
            if(b==false){
                ArrayList<VideoFile> arrayList2 = new ArrayList<VideoFile>();
                arrayList2.add(videoFiles.get(i));
                // The folder name is the path part just before the file name, as for the first
                // video.
                folders.add(new VideoFolder(arrayList2,s2[s2.length-2],p2));
            }
        }

        FolderAdapter mAdapter = new FolderAdapter(ActivityFolderList.this, folders);


        recyclerView.setAdapter(mAdapter);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_list);
        // Both branches below make the same request with code 1, which onRequestPermissionsResult
        // checks.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

            }
        } else {
            // Runs only when access was already granted; otherwise loading waits for
            // onRequestPermissionsResult.
            startLoading();
            loadAudioSongs(this);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
                        startLoading();

                    }

                } else {
                    Toast.makeText(this, "Not Permission Granted", Toast.LENGTH_SHORT).show();
                    finish();

                }

            }

        }
    }


}
