/*
 * Shows video files with thumbnail, title, size and duration, and starts VideoPlayActivity or a
 * file options sheet from each row. getItemViewType reads the GridLayoutManager's span count, and
 * onCreateViewHolder picks the row layout from that type. onBindViewHolder loads the thumbnail
 * with Glide from the file path, formats size and duration through formatFileSize and
 * formatDuration, and wires the click handlers. Both play handlers share the list through
 * App.videoList and pass the path, title and position in the intent.
 */
package com.lanronia.xplayer.hdplayer.music.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lanronia.xplayer.hdplayer.music.Activities.VideoPlayActivity;
import com.lanronia.xplayer.hdplayer.music.App;
import com.lanronia.xplayer.hdplayer.music.R;
import com.lanronia.xplayer.hdplayer.music.b.FileOptionsSheet;
import com.lanronia.xplayer.hdplayer.music.model.VideoFile;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Binds video rows in either a list or a grid layout. Whether titles are shortened depends on each
 * row's view type.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    ArrayList<VideoFile> videos;
    Context context;
    /**
     * Only its span count is read, to choose between list and grid rows.
     */
    GridLayoutManager layoutManager;
    FragmentManager fragmentManager;

    public VideoAdapter(Context context, ArrayList<VideoFile> videos, GridLayoutManager gridLayoutManager, FragmentManager Manager) {
        this.context = context;
        this.videos = videos;
        this.fragmentManager = Manager;
        this.layoutManager = gridLayoutManager;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.videos.size();
    }

    /**
     * Splits millis into hours, minutes and seconds by integer division; hours appear only when
     * non-zero, and only seconds are zero-padded. 3725000 ms gives 1 hour, a remainder of 125000,
     * 2 minutes and 5 seconds, so "1:2:05", while 65000 ms gives "1:05".
     */
    public String formatDuration(long millis) {
        int hours = (int) (millis / 3600000);
        int remainder = (int) (millis % 3600000);
        int minutes = remainder / 60000;
        int seconds = (remainder % 60000) / 1000;
        String hourPart = hours > 0 ? "" + hours + ":" : "";
        if (seconds < 10) {
            return hourPart + minutes + ":0" + seconds;
        }
        return hourPart + minutes + ":" + seconds;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(VideoViewHolder videoViewHolder, int i) {
        ((RequestBuilder) Glide.with(this.context)
                .load("file://" + this.videos.get(i).getPath())
                .skipMemoryCache(false))
                .into(videoViewHolder.thumbnail);
        Log.e("AdapterRecyclerView", "onBindViewHolder: " + this.videos.get(i).title);
        // Type 2 means a single span, and those list rows show the full title. Grid rows cut
        // titles longer than 14 characters, so "My summer holiday video" becomes "My summer
        // holi..".
        if (getItemViewType(i) == 2) {
            videoViewHolder.titleView.setText(this.videos.get(i).title);
        } else {
            String title = this.videos.get(i).title;
            videoViewHolder.titleView.setText(title.length() > 14 ? title.substring(0, 14) + ".." : title);
        }
        videoViewHolder.sizeView.setText("" + formatFileSize(this.videos.get(i).size));
        // Duration is stored as a string. A non-numeric value makes Long.valueOf throw. A null
        // clears the recycled holder's previous text.
        if (this.videos.get(i).duration != null) {
            videoViewHolder.durationView.setText(formatDuration(Long.valueOf(this.videos.get(i).duration).longValue()));
        } else {
            videoViewHolder.durationView.setText("");
        }
        // The thumbnail and the whole row start playback the same way, using the position captured
        // at this bind.
        videoViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VideoAdapter.this.context, VideoPlayActivity.class);
                intent.putExtra("URL", VideoAdapter.this.videos.get(i).path);
                intent.putExtra("TITLE", VideoAdapter.this.videos.get(i).title);
                intent.putExtra("position", i);
                // Set before startActivity so the shared list is in place when the player starts.
                App.videoList = VideoAdapter.this.videos;
                VideoAdapter.this.context.startActivity(intent);
            }
        });
        videoViewHolder.clickLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VideoAdapter.this.context, VideoPlayActivity.class);
                intent.putExtra("URL", VideoAdapter.this.videos.get(i).path);
                intent.putExtra("TITLE", VideoAdapter.this.videos.get(i).title);
                intent.putExtra("position", i);
                App.videoList = VideoAdapter.this.videos;
                VideoAdapter.this.context.startActivity(intent);
            }
        });
        // Opens the options sheet, filling its position, title and path fields before show.
        videoViewHolder.overflowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileOptionsSheet sheet = new FileOptionsSheet();
                sheet.position = i;
                sheet.fileName = VideoAdapter.this.videos.get(sheet.position).title;
                sheet.fileLocation = VideoAdapter.this.videos.get(i).path;
                sheet.show(VideoAdapter.this.fragmentManager, "example Sheet");
            }
        });
    }

    /**
     * Every position gets the same type: 2 when the layout manager has one span, otherwise 1.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        return this.layoutManager.getSpanCount() == 1 ? 2 : 1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 2 inflates recycler_row_list, and any other type inflates recycler_view_video.
        return new VideoViewHolder(i == 2 ? LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_row_list, viewGroup, false)
                : LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_view_video, viewGroup, false));
    }

    /**
     * Picks the unit from the base-1024 logarithm of size and prints at most one decimal. For
     * 1536, the log ratio is about 1.06, giving group 1, and 1536/1024 = 1.5, so "1.5 KB". Zero or
     * negative sizes return "0" with no unit.
     */
    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        DecimalFormat formatter = new DecimalFormat("#,##0.#");
        return formatter.format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * The same lookups run against whichever layout was inflated, so both row layouts need these
     * view ids for binding to work.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView overflowButton, thumbnail;
        TextView titleView, durationView, sizeView;
        TextView resolution;
        LinearLayout clickLayer;

        public VideoViewHolder(View itemView) {
            super(itemView);
            overflowButton = itemView.findViewById(R.id.overflow);
            thumbnail = itemView.findViewById(R.id.thumb);
            titleView = itemView.findViewById(R.id.title);
            durationView = itemView.findViewById(R.id.time);
            sizeView = itemView.findViewById(R.id.videosize);
            resolution = itemView.findViewById(R.id.resulation);
            clickLayer = itemView.findViewById(R.id.clicker);
        }
    }
}
