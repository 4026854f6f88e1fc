package com.lanronia.xplayer.hdplayer.music.utils;

/**
 * A message from the player screen to MediaPlayerService, sent over the event bus.
 */
public class PlayerEvent {
    public final String message;

    public PlayerEvent(String message) {
        this.message = message;
    }
}
