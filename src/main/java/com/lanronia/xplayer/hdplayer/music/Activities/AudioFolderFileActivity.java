/*
 * Lists the audio files of one folder, taken from App.filteredAudioList, in a single-column grid
 * and acts on the option chosen for a row. The toolbar shows the "foldername" extra, or "Audio"
 * when it is empty. The activity passes itself to MusicAdapter and receives onOptionSelected with
 * the row position as a string plus a key. Delete asks for confirmation and then calls
 * deleteAudioFile. Share scans the file and sends its content Uri. Properties reads the duration
 * and size into a DeleteConfirmDialog.
 */
package com.lanronia.xplayer.hdplayer.music.Activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.xplayer.hdplayer.music.App;
import com.lanronia.xplayer.hdplayer.music.R;
import com.lanronia.xplayer.hdplayer.music.adapter.MusicAdapter;
import com.lanronia.xplayer.hdplayer.music.b.DeleteConfirmDialog;
import com.lanronia.xplayer.hdplayer.music.b.FileOptionsSheet;
import com.lanronia.xplayer.hdplayer.music.model.AudioFile;
import com.lanronia.xplayer.hdplayer.music.utils.FormatUtils;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.io.File;
import java.util.List;

public class AudioFolderFileActivity extends AppCompatActivity implements FileOptionsSheet.OptionListener {
    /**
     * Refers to the same list object as App.filteredAudioList, and row positions index into it.
     */
    List<AudioFile> songs;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    Context context;
    MusicAdapter adapter;
    String folderName;

    private void confirmDelete(final String pos, int option) {

        LovelyStandardDialog dialog = new LovelyStandardDialog(this, LovelyStandardDialog.ButtonLayout.VERTICAL);
        dialog.setTitle("Delete this file permanantely?");
        dialog.setMessage("Are you sure you want to delete this file.");
        dialog.setPositiveButton(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The file is deleted first. Only when that succeeds is the row at the same
                // position removed and the adapter refreshed.
                if (deleteAudioFile(songs.get(Integer.valueOf(pos)).path)) {
                    adapter.removeItem(Integer.valueOf(pos));
                    adapter.notifyDataSetChanged();
                }
            }
        });
        dialog.setNegativeButton(android.R.string.no, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        dialog.show();

    }

    public void OpenSetting(View view) {
        startActivity(new Intent(AudioFolderFileActivity.this, ActivitySetting.class));
    }

    public void showAds(View view) {
    }

    /**
     * Uses File.delete. On success it broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE for the
     * now-missing path so the media store can drop the entry, and returns true. On failure it
     * logs, shows a toast and returns false, so the caller keeps the row.
     */
    public boolean deleteAudioFile(String path) {
        File f = new File(path);
        if (f.delete()) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
            return true;
        } else {
            Log.e("FileNot Delete", "Not Deleted");
            Toast.makeText(this, "Unable to Delete", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * pos is parsed with Integer.valueOf at each use, so a non-numeric string throws
     * NumberFormatException. Keys other than 2, 3 and 4 are ignored.
     */
    @Override
    public void onOptionSelected(String pos, int key) {
        // 2 = delete, 3 = share, 4 = properties
        if (key == 2) {

            confirmDelete(pos, key);

        } else if (key == 3) {
            shareAudio(songs.get(Integer.valueOf(pos)).getTitle(), songs.get(Integer.valueOf(pos)).getPath()
            );

        } else if (key == 4) {
            // The duration metadata is a millisecond string; parseInt throws if the file has no
            // duration entry.
            Uri uri = Uri.parse(songs.get(Integer.valueOf(pos)).getPath());
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(getApplicationContext(), uri);
            int durationInmilli = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
            File file = new File(songs.get(Integer.valueOf(pos)).getPath());
            // File.length is the size in bytes, or 0 when the file does not exist. Both values go
            // through FormatUtils, and " min" is appended to the formatted duration.
            long fileSize = file.length();
            DeleteConfirmDialog dialog = new DeleteConfirmDialog(AudioFolderFileActivity.this, songs.get(Integer.valueOf(pos)).getTitle(),
                    songs.get(Integer.valueOf(pos)).getPath(), FormatUtils.formatFileSize(fileSize), FormatUtils.formatDuration(durationInmilli) + " min", "1234");
            dialog.show();
        }


    }

    void shareAudio(final String fileName, String title) {
        // The parameter named title carries the file path. It is scanned first, so the shared
        // stream is the file's content Uri, readable by the receiving app.
        MediaScannerConnection.scanFile(this, new String[]{title}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("audio/*");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // fileName, which callers pass the song title, becomes the chooser's title.
                startActivity(Intent.createChooser(share, fileName));
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_folder_file);
        folderName = "";
        folderName = getIntent().getStringExtra("foldername");
        // An empty extra falls back to the "Audio" title.
        if (folderName.equals(""))
            folderName = "Audio";
        TextView title = (TextView) findViewById(R.id.Toolbartitle);
        title.setText(folderName);
        songs = App.filteredAudioList;
        recyclerView=findViewById(R.id.FragmentAudioRecyclerView);
        // A grid with a span of 1 lays the rows out as a single vertical list.
        layoutManager=new GridLayoutManager(context, 1);

        recyclerView.setLayoutManager(layoutManager);
        // With no list at all, only a toast is shown and the RecyclerView gets no adapter.
        if (songs != null) {

            adapter = new MusicAdapter(AudioFolderFileActivity.this, songs,this, getSupportFragmentManager());
            recyclerView.setAdapter(adapter);
        } else {
            Toast.makeText(getApplicationContext(), "No Audio files ", Toast.LENGTH_SHORT).show();
        }
    }
}
