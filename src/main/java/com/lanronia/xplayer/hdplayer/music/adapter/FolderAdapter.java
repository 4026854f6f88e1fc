/*
 * Lists video folders, one row each with the folder name and number of videos, and opens
 * VideoListActivity for the tapped folder. Rows are inflated from the folderrow layout into a
 * FolderViewHolder, and onBindViewHolder fills them. The chosen folder's videos are handed over by
 * assigning the static App.videoList before startActivity; the intent itself carries no extras.
 */
package com.lanronia.xplayer.hdplayer.music.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.xplayer.hdplayer.music.Activities.VideoListActivity;
import com.lanronia.xplayer.hdplayer.music.App;
import com.lanronia.xplayer.hdplayer.music.R;
import com.lanronia.xplayer.hdplayer.music.model.VideoFolder;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    ArrayList<VideoFolder> folders;
    Context context;

    public FolderAdapter(Context context, ArrayList<VideoFolder> folders) {
        this.folders = folders;
        this.context = context;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.folders.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(FolderViewHolder folderViewHolder, final int i) {
        folderViewHolder.folderNameView.setText(this.folders.get(i).name);
        // A folder whose list holds 3 entries shows "3 videos".
        folderViewHolder.folderVideosView.setText(this.folders.get(i).videos.size() + " videos");
        folderViewHolder.folderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FolderAdapter.this.context, VideoListActivity.class);
                // The same list object, not a copy. VideoAdapter also writes this field when a
                // video is played.
                App.videoList = FolderAdapter.this.folders.get(i).videos;
                // Unlike the audio folder adapter, no FLAG_ACTIVITY_NEW_TASK is added. The context
                // passed to the constructor therefore has to be able to start an activity without
                // it, such as an Activity.
                FolderAdapter.this.context.startActivity(intent);
            }
        });
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FolderViewHolder(LayoutInflater.from(this.context).inflate(R.layout.folderrow, viewGroup, false));
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout folderLayout;
        TextView folderNameView, folderVideosView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            folderNameView = itemView.findViewById(R.id.folderName);
            folderVideosView = itemView.findViewById(R.id.folderTotalVideos);
            folderLayout = itemView.findViewById(R.id.folderclick);
        }
    }
}
