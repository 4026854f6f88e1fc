/*
 * Application subclass that, at startup, opens the "xplayer" shared preferences into a static
 * field and, on API 26 and later, registers a notification channel for foreground services. It
 * also declares public static audio, video and flag fields that this class never assigns.
 */
package com.lanronia.xplayer.hdplayer.music;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Build;

import com.lanronia.xplayer.hdplayer.music.model.AudioFile;
import com.lanronia.xplayer.hdplayer.music.model.VideoFile;

import java.util.ArrayList;
import java.util.List;

public class App
  extends Application
{
  public static List<AudioFile> audioList;
  public static List<AudioFile> filteredAudioList;
  public static Boolean flagSetting;
  public static SharedPreferences preferences;
  public static ArrayList<VideoFile> videoList;
  
  private void createNotificationChannel2()
  {
    if (Build.VERSION.SDK_INT >= 26)
    {
      // Importance 2 is NotificationManager.IMPORTANCE_LOW. Channels exist only on API 26 and
      // later, which is why this step is guarded.
      NotificationChannel localNotificationChannel = new NotificationChannel("ForegroundServiceChannel", "Foreground Service Channel", 2);
      ((NotificationManager)getSystemService(NotificationManager.class)).createNotificationChannel(localNotificationChannel);
    }
  }
  
  void initPreferences()
  {
    // Mode 0 is MODE_PRIVATE, which limits the file to this app.
    preferences = super.getSharedPreferences("xplayer", 0);
    preferences.getInt("current", 2);
    preferences.edit();
  }
  
  public void onCreate()
  {
    super.onCreate();
    // Runs at process start, so the static preferences field is set before any activity is
    // created.
    initPreferences();
    createNotificationChannel2();
  }
}
