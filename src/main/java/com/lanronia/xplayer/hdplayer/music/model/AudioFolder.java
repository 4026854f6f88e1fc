package com.lanronia.xplayer.hdplayer.music.model;

import java.util.ArrayList;

/**
 * The tracks of one directory. folderPath ends with '/', name is the directory's own name.
 */
public class AudioFolder {
    public ArrayList<AudioFile> files;
    public String name;
    public String folderPath;

    public AudioFolder(ArrayList<AudioFile> items, String name, String folderPath) {
        this.files = items;
        this.name = name;
        this.folderPath = folderPath;
    }

    public void addItem(AudioFile item) {
        files.add(item);
    }
}
