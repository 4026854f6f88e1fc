/*
 * Shows audio files with cover art, title, duration and details, and starts playback or a file
 * options sheet from each row. onBindViewHolder gets cover art from extractCoverArt, which reads
 * the embedded picture with MediaMetadataRetriever, and loads it with Glide or falls back to a
 * default icon. Tapping a row shares the song list through App.audioList and passes the row index
 * to ActivityMusicPlayer; the overflow button opens FileOptionsSheet on the stored
 * FragmentManager. removeItem drops a song from the same list the adapter was built with, while
 * moveFile and getLockerFolder work with files on disk.
 */
package com.lanronia.xplayer.hdplayer.music.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanronia.xplayer.hdplayer.music.Activities.ActivityMusicPlayer;
import com.lanronia.xplayer.hdplayer.music.App;
import com.lanronia.xplayer.hdplayer.music.R;
import com.lanronia.xplayer.hdplayer.music.b.FileOptionsSheet;
import com.lanronia.xplayer.hdplayer.music.model.AudioFile;

import java.io.File;
import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicViewHolder> {

    Context context;
    /**
     * Checked on each bind; cover art loading through Glide is skipped while this activity is
     * finishing.
     */
    Activity activity;
    /**
     * Used only to show FileOptionsSheet from the overflow button.
     */
    FragmentManager fragmentManager;
    /**
     * The caller's own list, so removeItem also shortens it, and after any row tap App.audioList
     * points at it.
     */
    List<AudioFile> songs;

    public MusicAdapter(Context context, List<AudioFile> list, Activity activity, FragmentManager Manager) {
        this.context = context;
        this.songs = list;
        this.activity = activity;
        this.fragmentManager = Manager;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.songs.size();
    }


    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(MusicViewHolder musicViewHolder, final int i) {

        // Each call opens and parses the file, so a bind with art reads it twice. Loading is
        // skipped while the activity is finishing, because Glide rejects a destroyed Activity.
        // Without art, the row shows the default music icon.
        if (extractCoverArt(songs.get(i).getPath()) != null && !activity.isFinishing()) {
            Glide.with(context).load(extractCoverArt(songs.get(i).getPath())).into(musicViewHolder.thumbnail);
        } else {
            musicViewHolder.thumbnail.setImageResource(R.drawable.ic_music);
        }

        Log.e("ALEXSMITH", "onBindViewHolder: "+songs.get(i).getPath() );
        musicViewHolder.titleView.setText(songs.get(i).getTitle());

        musicViewHolder.durationView.setText(this.songs.get(i).getDuration());
        musicViewHolder.resolutionView.setText(this.songs.get(i).getDetails());

        musicViewHolder.clickLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MusicAdapter.this.context, ActivityMusicPlayer.class);
                // The whole list is shared, and the extra named "path" holds the row index, not a
                // file path, so the index refers to a position in App.audioList.
                App.audioList = MusicAdapter.this.songs;
                intent.putExtra("path", i);
                // Lets the start succeed from a non-Activity context, as in the audio folder
                // adapter.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        musicViewHolder.overflowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet receives the position, title and path by direct field assignment
                // before show. Both get calls use the same captured index.
                FileOptionsSheet sheet = new FileOptionsSheet();
                sheet.position = i;
                sheet.fileName = MusicAdapter.this.songs.get(sheet.position).getTitle();
                sheet.fileLocation = MusicAdapter.this.songs.get(i).getPath();
                sheet.show(MusicAdapter.this.fragmentManager, "example Sheet");
            }
        });

    }


    /**
     * Returns the decoded embedded picture, or null when the file has none or its bytes can't be
     * decoded into a bitmap. A failing setDataSource is only logged, and the method still goes on
     * to ask for the picture. The retriever is released before decoding, because only the returned
     * byte array is needed from then on.
     */
    public Bitmap extractCoverArt(String audioFilePath) {
        Bitmap coverArt = null;
        MediaMetadataRetriever metadataRetriever;

        metadataRetriever = new MediaMetadataRetriever();


        try {
            metadataRetriever.setDataSource(audioFilePath);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ALEXSMTH", "coverpicture: " + e.getMessage());

        }

        // Extract the cover art (album art) if available
        byte[] coverArtBytes = metadataRetriever.getEmbeddedPicture();
        // release is declared to throw IOException, so it is caught here and only printed.
        try { metadataRetriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }

        if (coverArtBytes != null) {
            // Convert the byte array to a Bitmap
            coverArt = BitmapFactory.decodeByteArray(coverArtBytes, 0, coverArtBytes.length);
        }

        return coverArt;
    }


    /**
     * Returns the lockerFolder directory under the app's internal files directory, creating it and
     * any parents on first use.
     */
    private File getLockerFolder() {
        File folder = new File(context.getFilesDir(), "lockerFolder");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
    /**
     * Moves sourcePath to targetDir/fileName.mp3 with a single rename, and every outcome is only
     * logged. A rename works within one filesystem only, so a move across storage volumes reports
     * failure.
     */
    void moveFile(String sourcePath, String targetDir, String fileName) {
        String result;
        Environment.getExternalStorageDirectory().toString();

        File sourceLocation = new File(sourcePath);
        File targetLocation = new File(targetDir + "/" + fileName + ".mp3");

        Log.v("tag", "sourceLocation: " + sourceLocation);
        Log.v("tag", "targetLocation: " + targetLocation);

        try {
            // Rejects names that resolve outside targetDir. With targetDir /data/music and
            // fileName ../other/song, the target resolves to /data/other/song.mp3, which lacks the
            // /data/music/ prefix, so the method returns. The trailing separator keeps
            // /data/music2 from matching /data/music.
            String targetBase = new File(targetDir).getCanonicalPath() + File.separator;
            if (!targetLocation.getCanonicalPath().startsWith(targetBase)) {
                Log.v("tag", "Move file failed.");
                return;
            }
            boolean moved = sourceLocation.renameTo(targetLocation);
            if (moved) {
                Log.v("tag", "Move file successful.");
                // After a successful rename, the result of deleting the source path is logged as
                // well.
                result = sourceLocation.delete() ? "Deleted TOo." : "Not Deleted.";
            } else {
                result = "Move file failed.";
            }
            Log.v("tag", result);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public MusicViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent's context rather than the stored one.
        return new MusicViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_row, viewGroup, false));
    }

    /**
     * Removes the entry from the shared list and notifies the RecyclerView of just that position.
     * i must be a valid index in the list.
     */
    public void removeItem(int i) {
        this.songs.remove(i);
        notifyItemRemoved(i);
    }



    /**
     * Looks up the row views once when the holder is created, so each bind only sets their
     * content.
     */
    public class MusicViewHolder extends RecyclerView.ViewHolder {
        ImageView overflowButton,  thumbnail;
        TextView titleView, durationView, sizeView;
        TextView resolutionView;
        LinearLayout clickLayer;
        public MusicViewHolder(View itemView) {
            super(itemView);
            overflowButton = itemView.findViewById(R.id.overflow);
            clickLayer = itemView.findViewById(R.id.aclick);
            thumbnail = itemView.findViewById(R.id.thumb);
            titleView = itemView.findViewById(R.id.title);
            durationView = itemView.findViewById(R.id.time);
            sizeView = itemView.findViewById(R.id.videosize);
            resolutionView = itemView.findViewById(R.id.resulation);
        }
    }
}
