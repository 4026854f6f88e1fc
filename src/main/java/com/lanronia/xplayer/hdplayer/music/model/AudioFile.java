package com.lanronia.xplayer.hdplayer.music.model;

/**
 * One audio track as the MediaStore scans read it. The scans set no duration, so getDuration
 * returns null and the row's time label stays empty.
 */
public class AudioFile {
    public String path;
    public String title;
    public String artist;
    String album;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    /** Always null: no scan reads a track's length. */
    public String getDuration() {
        return null;
    }

    /**
     * The artist and album, as the scans set them.
     */
    public String getDetails() {
        return artist + " - " + album;
    }
}
