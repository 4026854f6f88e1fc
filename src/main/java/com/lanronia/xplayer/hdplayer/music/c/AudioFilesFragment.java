/*
 * Builds the audio track list from the shared MainScreenActivity.audioTracks list. Only when that
 * list is null does it query MediaStore for external audio through loadAudioFiles. Each query row
 * becomes an AudioFile with path, title, album and artist. The resulting list goes to a
 * MusicAdapter together with the hosting activity and its support fragment manager.
 */
package com.lanronia.xplayer.hdplayer.music.c;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.xplayer.hdplayer.music.Activities.MainScreenActivity;
import com.lanronia.xplayer.hdplayer.music.R;
import com.lanronia.xplayer.hdplayer.music.adapter.MusicAdapter;
import com.lanronia.xplayer.hdplayer.music.model.AudioFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Lists every audio track in a single-column grid. Each new view replaces the recycler view and
 * adapter held before.
 */
public class AudioFilesFragment extends Fragment {
    public RecyclerView audioRecyclerView;
    public MusicAdapter audioAdapter;

    /**
     * Set only by the two-argument constructor; the no-argument one leaves context null. Both the
     * layout manager and the MediaStore query use it.
     */
    Context context;
    /**
     * Used only when the shared list is null, and then overwritten by the query result, so the
     * list passed to the constructor is not the one displayed.
     */
    List<AudioFile> audioFiles;

    RecyclerView.LayoutManager layoutManager;

    public AudioFilesFragment() {
    }

    public AudioFilesFragment(Context context, List<AudioFile> files) {
        this.context = context;
        this.audioFiles = files;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root_layout = inflater.inflate(R.layout.fragment_audio_file, container, false);
        return root_layout;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        audioRecyclerView = view.findViewById(R.id.FragmentAudioRecyclerView);
        layoutManager = new GridLayoutManager(context, 1);
        audioRecyclerView.setLayoutManager(layoutManager);

        if (MainScreenActivity.audioTracks != null) {

            // A non-null but empty shared list leaves the recycler view without an adapter and
            // does not fall back to the query.
            if (MainScreenActivity.audioTracks.size() > 0) {
                // Objects.requireNonNull throws NullPointerException if getActivity() returns null,
                // so this runs only while getActivity() yields a value.
                audioAdapter = new MusicAdapter(context, MainScreenActivity.audioTracks,
                        getActivity(),
                        Objects.requireNonNull(getActivity()).getSupportFragmentManager());
                audioRecyclerView.setAdapter(audioAdapter);
            }
        } else {
            // The query runs on the calling thread, which is the main thread during view creation.
            audioFiles = loadAudioFiles(context);
            if (audioFiles.size() > 0) {
                audioAdapter = new MusicAdapter(context, audioFiles, getActivity(), Objects.requireNonNull(getActivity()).getSupportFragmentManager());
                audioRecyclerView.setAdapter(audioAdapter);
            }

        }
    }


    public List<AudioFile> loadAudioFiles(Context context) {
        List<AudioFile> audioList = new ArrayList<>();

        Uri contentResolver = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST
        };

        ContentResolver contentResolver1 = context.getContentResolver();
        // With no selection, arguments or sort order, every row of the external audio table comes
        // back in the provider's default order.
        Cursor cursor = contentResolver1.query(contentResolver, projection, null, null, null);

        // A null cursor yields an empty list, which onViewCreated treats as nothing to show.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AudioFile audioFile = new AudioFile();

                // Column indexes follow the projection order: 0 DATA, 1 TITLE, 2 ALBUM, 3 ARTIST.
                // Reordering the projection without changing these reads would swap the fields.
                String path = cursor.getString(0);
                String name = cursor.getString(1);
                String album = cursor.getString(2);
                String artist = cursor.getString(3);

                audioFile.setTitle(name);
                audioFile.setAlbum(album);
                audioFile.setArtist(artist);
                audioFile.setPath(path);

                Log.e("Name :" + name, " Album :" + album);
                Log.e("Path :" + path, " Artist :" + artist);

                audioList.add(audioFile);
            }
            cursor.close();
        }

        return audioList;
    }


}
