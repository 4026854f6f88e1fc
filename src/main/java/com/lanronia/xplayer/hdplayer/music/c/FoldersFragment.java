/*
 * Shows the audio folder list given by its creator in a single-column recycler view through
 * AudioFolderAdapter. When no list was given, it shows a short "No Audio files" toast instead.
 */
package com.lanronia.xplayer.hdplayer.music.c;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.xplayer.hdplayer.music.R;
import com.lanronia.xplayer.hdplayer.music.adapter.AudioFolderAdapter;
import com.lanronia.xplayer.hdplayer.music.model.AudioFolder;

import java.util.ArrayList;

public class FoldersFragment extends Fragment {
    Context context;
    ArrayList<AudioFolder> folders;
    RecyclerView folderRecyclerView;
    AudioFolderAdapter folderAdapter;
    RecyclerView.LayoutManager layoutManager;

    public FoldersFragment() {
    }

    public FoldersFragment(Context context, ArrayList<AudioFolder> folders) {
        this.context = context;
        // The empty list is immediately replaced by the argument, so a null argument leaves
        // folders null and onCreateView shows the toast.
        this.folders = new ArrayList<>();
        this.folders = folders;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root_layout = inflater.inflate(R.layout.fragment_audio, container, false);
        folderRecyclerView = root_layout.findViewById(R.id.FragmentAudioRecyclerView);
        // One span makes the grid behave as a vertical list.
        layoutManager = new GridLayoutManager(context, 1);
        folderRecyclerView.setLayoutManager(layoutManager);

        // Only null is checked; an empty list still gets an adapter and shows an empty view with
        // no toast.
        if (folders != null) {
            folderAdapter = new AudioFolderAdapter(context, folders);
            folderRecyclerView.setAdapter(folderAdapter);
        } else {
            Toast.makeText(context, "No Audio files ", Toast.LENGTH_SHORT).show();
        }

        return root_layout;
    }

}
