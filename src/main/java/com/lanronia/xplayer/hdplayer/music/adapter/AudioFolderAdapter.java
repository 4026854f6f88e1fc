/*
 * Shows one row per audio folder with its name and file count, and opens AudioFolderFileActivity
 * for the tapped folder. onCreateViewHolder inflates the audiofolderrow layout into an
 * AudioFolderViewHolder, which looks up the row views once. onBindViewHolder then fills those
 * views and attaches the click handler. The folder's file list reaches the next screen through the
 * static App.filteredAudioList field, which is set before the activity starts; only the folder
 * name travels in the intent.
 */
package com.lanronia.xplayer.hdplayer.music.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.xplayer.hdplayer.music.Activities.AudioFolderFileActivity;
import com.lanronia.xplayer.hdplayer.music.App;
import com.lanronia.xplayer.hdplayer.music.R;
import com.lanronia.xplayer.hdplayer.music.model.AudioFolder;

import java.util.ArrayList;

public class AudioFolderAdapter extends RecyclerView.Adapter<AudioFolderAdapter.AudioFolderViewHolder> {

    /**
     * Kept by reference. The item count and every bind read it directly, so the caller's later
     * edits to this list are seen on the next bind.
     */
    ArrayList<AudioFolder> folders;
    Context context;

    public AudioFolderAdapter(Context context, ArrayList<AudioFolder> folders) {
        this.folders = folders;
        this.context = context;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.folders.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(AudioFolderViewHolder audioFolderViewHolder, final int i) {
        audioFolderViewHolder.folderNameView.setText(this.folders.get(i).name);
        // The count is the size of the folder's file list, so a folder holding 12 entries shows
        // "12 files".
        audioFolderViewHolder.folderVideosView.setText(this.folders.get(i).files.size() + " files");
        // The listener captures the position i from this bind and looks the folder up again at
        // click time.
        audioFolderViewHolder.folderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AudioFolderAdapter.this.context, AudioFolderFileActivity.class);
                // Assigned before startActivity so the list is already in place when the new
                // screen starts. The same list object is shared rather than copied.
                App.filteredAudioList = AudioFolderAdapter.this.folders.get(i).files;
                intent.putExtra("foldername", AudioFolderAdapter.this.folders.get(i).name);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when
                // the stored context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AudioFolderAdapter.this.context.startActivity(intent);
            }
        });
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public AudioFolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AudioFolderViewHolder(LayoutInflater.from(this.context).inflate(R.layout.audiofolderrow, viewGroup, false));
    }

    /**
     * An inner, non-static class, so it can reach the adapter's context when built.
     */
    public class AudioFolderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout folderLayout;
        TextView folderNameView, folderVideosView;

        public AudioFolderViewHolder(View itemView) {
            super(itemView);

            folderNameView = itemView.findViewById(R.id.folderName);
            folderVideosView = itemView.findViewById(R.id.folderTotalVideos);
            folderLayout = itemView.findViewById(R.id.folderclick);

            TypedValue typedValue = new TypedValue();
            context.getTheme();
        }
    }
}
