/*
 * Holds one video's fields for the screens. duration, size and resolution have no setter, so they
 * are read and written as public fields. selected, folderName and data are package-private and
 * have setters but no getters.
 */
package com.lanronia.xplayer.hdplayer.music.model;

/**
 * One video as the MediaStore scans read it. duration holds milliseconds as text.
 */
public class VideoFile {
    public String path;
    public String title;
    public String duration;
    public long size;
    public String resolution;
    boolean selected;
    String folderName;
    String data;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setData(String data) {
        this.data = data;
    }
}
