/*
 * Hosts a two-tab pager, Files and Folders, with a settings button that opens ActivitySetting.
 * onCreateView reads the shared track and folder lists from MainScreenActivity and links the tab
 * layout to the pager. It then builds an AudioFilesFragment and a FoldersFragment as child pages
 * of this fragment.
 */
package com.lanronia.xplayer.hdplayer.music.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanronia.xplayer.hdplayer.music.Activities.ActivitySetting;
import com.lanronia.xplayer.hdplayer.music.Activities.MainScreenActivity;
import com.lanronia.xplayer.hdplayer.music.R;
import com.lanronia.xplayer.hdplayer.music.adapter.TabPagerAdapter;
import com.lanronia.xplayer.hdplayer.music.model.AudioFile;
import com.lanronia.xplayer.hdplayer.music.model.AudioFolder;

import java.util.ArrayList;
import java.util.List;

public class AudioTabsFragment extends Fragment {


    Context context;
    List<AudioFile> audioFiles;

    ArrayList<AudioFolder> folders;
    /**
     * newInstance stores each fragment it creates here, replacing any earlier one.
     */
    public static AudioTabsFragment instance;

    public static AudioTabsFragment newInstance(Context context) {
        instance = new AudioTabsFragment(context);
        return instance;
    }

    private ViewPager viewPager;
    private TabLayout tabLayout;

    public AudioTabsFragment() {
    }

    public AudioTabsFragment(Context con) {
        this.context = con;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.audioFiles = MainScreenActivity.audioTracks;
        this.folders = MainScreenActivity.audioFolders;

        View root_layout = inflater.inflate(R.layout.fragment_audio_main, container, false);
        // audioFiles is replaced with a new empty list before the pages are built. The Files page
        // therefore gets an empty list and relies on its own shared-list check or MediaStore
        // query.
        audioFiles = new ArrayList<>();


        root_layout.findViewById(R.id.f_Opensetting).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(context, ActivitySetting.class));
            }
        });


        viewPager = (ViewPager) root_layout.findViewById(R.id.ovieW_pager);

        tabLayout = (TabLayout) root_layout.findViewById(R.id.otabs);
        // setupWithViewPager runs before the pager has an adapter. By default the tab layout
        // follows later adapter changes, so the tabs are filled once setupViewPager sets the
        // adapter.
        tabLayout.setupWithViewPager(viewPager);

        setupViewPager();

        return root_layout;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the host activity is not a FragmentActivity.
        FragmentActivity newActivity = (FragmentActivity) activity;

        super.onAttach(activity);
    }

    void setupViewPager() {

        AudioFilesFragment fragment1 = new AudioFilesFragment(context,audioFiles);
        FoldersFragment fragment2 = new FoldersFragment(context,folders);

        // The child fragment manager ties both pages to this fragment's lifecycle rather than to
        // the activity's.
        FragmentManager fragmentManager = getChildFragmentManager();
        TabPagerAdapter adapter = new TabPagerAdapter(fragmentManager);
        adapter.addFragment(fragment1, "Files");
        adapter.addFragment(fragment2, "Folders");
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

}
