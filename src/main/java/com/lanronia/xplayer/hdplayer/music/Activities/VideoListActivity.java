/*
 * Shows App.videoList in a RecyclerView whose GridLayoutManager toggles between one column and
 * three, and handles the file option sheet's actions for those videos. The list must already be
 * filled, since onCreate reads its first entry to title the screen with the parent directory name.
 * Option callbacks receive a decimal index into App.videoList; sharing scans the file to get a
 * content Uri, and deleting opens a confirmation dialog with size, duration and resolution
 * formatted here.
 */
package com.lanronia.xplayer.hdplayer.music.Activities;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.xplayer.hdplayer.music.App;
import com.lanronia.xplayer.hdplayer.music.R;
import com.lanronia.xplayer.hdplayer.music.adapter.VideoAdapter;
import com.lanronia.xplayer.hdplayer.music.b.DeleteConfirmDialog;
import com.lanronia.xplayer.hdplayer.music.b.FileOptionsSheet;

import java.text.DecimalFormat;

public class VideoListActivity extends AppCompatActivity implements FileOptionsSheet.OptionListener {

    ImageView layoutChangerIcon;
    VideoAdapter videoAdapter;
    GridLayoutManager layoutManager;
    RecyclerView recyclerView;
    TextView folderTitle;

    /**
     * Scales bytes by powers of 1024, choosing the unit from the base-1024 logarithm. Example:
     * 1536 gives a ratio of about 1.06, so the unit is KB and 1536 / 1024 = 1.5 prints as 1.5 KB.
     * Zero or negative sizes return 0 with no unit.
     */
    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int digitGroups = (int) (Math.log10(value) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(value / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    private void handleItemAction(String path, int i) {
    }

    /**
     * Switches between a one-column list and a three-column grid; App.flagSetting is true for the
     * grid and the icon shows the mode now active. Rebinding every item lets the adapter, which
     * holds this same layout manager, redraw its rows for the new span count.
     */
    private void toggleLayout() {
        if (layoutManager.getSpanCount() == 1) {
            layoutManager.setSpanCount(3);
            App.flagSetting = true;
            layoutChangerIcon.setImageResource(R.drawable.icon_grid_view);
        } else {
            App.flagSetting = false;
            layoutManager.setSpanCount(1);
            layoutChangerIcon.setImageResource(R.drawable.icon_list_view);
        }
        videoAdapter.notifyItemRangeChanged(0, videoAdapter.getItemCount());
    }

    public void OpenSettingActivity(View view) {
        startActivity(new Intent(this, ActivitySetting.class));
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, pads only the seconds to two digits and
     * drops the hours when zero. Example: 65000 gives 1:05 and 3725000 gives 1:2:05.
     */
    public String formatDuration(long duration) {
        int hours = (int) (duration / (1000 * 60 * 60));
        int minutes = (int) ((duration % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((duration % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        String time = "";
        if (hours > 0)
            time = hours + ":";
        time += minutes + ":";

        if (seconds < 10)
            time += "0" + seconds;
        else
            time += seconds + "";
        return time;
    }

    /**
     * position is a decimal index into App.videoList. duration is stored as a string, so Long.valueOf
     * throws if it is null or not numeric.
     */
    @Override
    public void onOptionSelected(String position, int i) {
        if (i == 1) {
            Toast.makeText(this, "Not Implemented Yet", Toast.LENGTH_SHORT).show();
        } else if (i == 2) {
            handleItemAction(position, i);
        } else if (i == 3) {
            shareVideo(App.videoList.get(Integer.valueOf(position)).title, App.videoList.get(Integer.valueOf(position)).path);
        } else if (i == 4) {
            // Every value comes from the same App.videoList entry: size in bytes, duration in
            // milliseconds and resolution as stored.
            DeleteConfirmDialog deleteDialog = new DeleteConfirmDialog(this, App.videoList.get(Integer.valueOf(position)).title, App.videoList.get(Integer.valueOf(position)).path, formatFileSize(App.videoList.get(Integer.valueOf(position)).size), formatDuration(Long.valueOf(App.videoList.get(Integer.valueOf(position)).duration)), App.videoList.get(Integer.valueOf(position)).resolution);
            deleteDialog.show();
        }
    }

    /**
     * Scans the file first so the share intent can carry the content Uri the scanner returns; the
     * subject and title extras both carry the video title.
     */
    public void shareVideo(final String title, String path) {
        MediaScannerConnection.scanFile(
                VideoListActivity.this,
                new String[] { path },
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
                        shareIntent.putExtra(Intent.EXTRA_TITLE, title);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        startActivity(Intent.createChooser(shareIntent, "Share Video"));
                    }
                });

    }

    public void changeLayout(View view) {
        // Without the list set up in onCreate there is no layout to change.
        if (layoutManager == null) return;
        toggleLayout();
        layoutManager.getSpanCount();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_video_list);
        recyclerView = findViewById(R.id.VideoListRecycler);

        {
            folderTitle = findViewById(R.id.folderTitle);
            // An empty first path skips all setup and leaves layoutManager null, which is why
            // changeLayout checks for it.
            if (!App.videoList.get(0).path.equals("")) {
                if (App.videoList.get(0).path != null) {
                    String args[] = App.videoList.get(0).path.split("/");
                    // The title is the second-to-last path segment, the folder holding the first
                    // video.
                    folderTitle.setText(args[args.length - 2]);
                    layoutChangerIcon = findViewById(R.id.recycler_layout_changer);
                    // Starts as a one-column grid, the list mode that toggleLayout switches away
                    // from.
                    layoutManager = new GridLayoutManager(this, 1);

                    videoAdapter = new VideoAdapter(this, App.videoList, layoutManager, getSupportFragmentManager());
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(videoAdapter);
                }
            } else Toast.makeText(VideoListActivity.this, "No files detected", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
