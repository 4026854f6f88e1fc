/*
 * Lists video folders in a recycler view through FolderAdapter and lets the user switch between
 * one and two columns. A single GridLayoutManager is kept, so the toggle only changes its span
 * count. layoutMode records which of the two states is active. A settings button opens
 * ActivitySetting.
 */
package com.lanronia.xplayer.hdplayer.music.c;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.xplayer.hdplayer.music.Activities.ActivitySetting;
import com.lanronia.xplayer.hdplayer.music.R;
import com.lanronia.xplayer.hdplayer.music.adapter.FolderAdapter;
import com.lanronia.xplayer.hdplayer.music.model.VideoFolder;

import java.util.ArrayList;

public class VideoFragment extends Fragment {
    Context context;

    RecyclerView recyclerView;
    FolderAdapter videoAdapter;
    ImageView layoutIconView;
    ArrayList<VideoFolder> videos;
    /**
     * 0 means one column and 1 means two columns. It must move together with the span count, since
     * the click handler picks the next state from it.
     */
    int layoutMode = 0;
    GridLayoutManager gridLayoutManager;

    /**
     * newInstance stores each fragment it creates here, replacing any earlier one.
     */
    static VideoFragment instance;

    public static VideoFragment newInstance(Context context, ArrayList<VideoFolder> videos) {
        instance = new VideoFragment(context, videos);
        return instance;
    }

    public VideoFragment() {
    }

    public VideoFragment(Context context, ArrayList<VideoFolder> videos) {
        this.context = context;
        this.videos = videos;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root_layout = inflater.inflate(R.layout.fragment_video, container, false);


        layoutIconView = root_layout.findViewById(R.id.f_changeLayoutIcon);
        recyclerView = root_layout.findViewById(R.id.FragmentVideoRecyclerView);
        gridLayoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(gridLayoutManager);

        videoAdapter = new FolderAdapter(context, videos);
        recyclerView.setAdapter(videoAdapter);

        root_layout.findViewById(R.id.f_Opensetting).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(context, ActivitySetting.class));
            }
        });


        root_layout.findViewById(R.id.f_changeLayoutIcon).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Example: on the first click layoutMode is 0, so the span goes from 1 to 2, the
                // icon becomes icon_grid_view and layoutMode becomes 1. The next click restores
                // span 1 and icon_list_view.
                if (layoutMode == 0) {
                    gridLayoutManager.setSpanCount(2);
                    layoutIconView.setImageResource(R.drawable.icon_grid_view);
                    layoutMode = 1;

                } else if (layoutMode == 1) {
                    layoutIconView.setImageResource(R.drawable.icon_list_view);
                    gridLayoutManager.setSpanCount(1);
                    layoutMode = 0;
                }
                // Marks every item as changed, so the adapter rebinds each row after the span
                // change.
                videoAdapter.notifyItemRangeChanged(0, videoAdapter.getItemCount());

            }
        });

        return root_layout;
    }

}
