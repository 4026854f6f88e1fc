package com.lanronia.xplayer.hdplayer.music.model;

import java.util.ArrayList;

/**
 * The videos of one directory. folderPath ends with '/', name is the directory's own name.
 */
public class VideoFolder {
    public ArrayList<VideoFile> videos;
    public String name;
    public String folderPath;

    public VideoFolder(ArrayList<VideoFile> items, String name, String folderPath) {
        this.videos = items;
        this.name = name;
        this.folderPath = folderPath;
    }

    public void addItem(VideoFile item) {
        videos.add(item);
    }
}
