// Stand-in for the device's media stack under Robolectric (the host, not the app): a MediaStore
// provider for authority "media" over the files of one folder, with their tags, lengths and
// sizes read by jaudiotagger and metadata-extractor. It also gives those lengths to Robolectric's
// MediaPlayer and MediaMetadataRetriever.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.drew.imaging.mp4.Mp4MetadataReader;
import com.drew.metadata.Metadata;
import com.drew.metadata.mp4.Mp4Directory;
import com.drew.metadata.mp4.media.Mp4VideoDirectory;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MediaLibrary extends ContentProvider {
    private static final String[] VIDEO = {".mp4", ".m4v", ".3gp", ".mkv", ".webm"};
    private static final String[] AUDIO = {".mp3", ".m4a", ".ogg", ".wav", ".flac"};
    private static File root;
    private static final List<String> ids = new ArrayList<>();

    /** Serves the media of folder from now on, for the running Robolectric application. */
    public static void install(File folder) {
        root = folder;
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        Robolectric.setupContentProvider(MediaLibrary.class, "media");
        scan(true);
        scan(false);
    }

    /** The content URI of a file, as the scanner hands it back. */
    public static Uri contentUri(String path) {
        boolean video = kind(new File(path).getName(), VIDEO);
        Uri base = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        return Uri.withAppendedPath(base, String.valueOf(id(path)));
    }

    private static synchronized int id(String path) {
        if (!ids.contains(path)) {
            ids.add(path);
        }
        return ids.indexOf(path) + 1;
    }

    private static boolean kind(String name, String[] endings) {
        for (String ending : endings) {
            if (name.toLowerCase().endsWith(ending)) {
                return true;
            }
        }
        return false;
    }

    /** Every file of the wanted kind under the folder, each with its columns. */
    static List<Map<String, Object>> scan(boolean video) {
        List<File> files = new ArrayList<>();
        collect(root, video ? VIDEO : AUDIO, files);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (File file : files) {
            Map<String, Object> row = new HashMap<>();
            String name = file.getName();
            row.put(MediaStore.MediaColumns._ID, id(file.getPath()));
            row.put(MediaStore.MediaColumns.DATA, file.getPath());
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            row.put(MediaStore.MediaColumns.TITLE, name.substring(0, name.lastIndexOf('.')));
            row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
            row.put(MediaStore.MediaColumns.SIZE, file.length());
            row.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
            row.put(MediaStore.MediaColumns.DATE_TAKEN, file.lastModified());
            long duration = video ? readVideo(file, row) : readAudio(file, row);
            row.put(MediaStore.MediaColumns.DURATION, duration);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                    new ShadowMediaPlayer.MediaInfo((int) duration, 0));
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
            rows.add(row);
        }
        return rows;
    }

    private static void collect(File folder, String[] endings, List<File> into) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        java.util.Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, endings, into);
            } else if (kind(child.getName(), endings)) {
                into.add(child);
            }
        }
    }

    private static long readAudio(File file, Map<String, Object> row) {
        try {
            org.jaudiotagger.audio.AudioFile audio = AudioFileIO.read(file);
            Tag tag = audio.getTag();
            if (tag != null) {
                putIfSet(row, MediaStore.MediaColumns.TITLE, tag.getFirst(FieldKey.TITLE));
                putIfSet(row, MediaStore.MediaColumns.ARTIST, tag.getFirst(FieldKey.ARTIST));
                putIfSet(row, MediaStore.MediaColumns.ALBUM, tag.getFirst(FieldKey.ALBUM));
            }
            return Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    private static void putIfSet(Map<String, Object> row, String column, String value) {
        if (value != null && !value.isEmpty()) {
            row.put(column, value);
        }
    }

    private static long readVideo(File file, Map<String, Object> row) {
        try {
            Metadata metadata = Mp4MetadataReader.readMetadata(file);
            Mp4VideoDirectory picture = metadata.getFirstDirectoryOfType(Mp4VideoDirectory.class);
            if (picture != null) {
                row.put(MediaStore.MediaColumns.RESOLUTION,
                        picture.getInt(Mp4VideoDirectory.TAG_WIDTH) + "x" + picture.getInt(Mp4VideoDirectory.TAG_HEIGHT));
            }
            Mp4Directory movie = metadata.getFirstDirectoryOfType(Mp4Directory.class);
            return movie.getLong(Mp4Directory.TAG_DURATION) * 1000 / movie.getLong(Mp4Directory.TAG_TIME_SCALE);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Video or audio rows by the URI, with the asked columns; any sort order puts the newest first. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> rows = scan(uri.getPath().contains("/video/"));
        if (sortOrder != null) {
            rows.sort(Comparator.comparing(row -> -(Long) row.get(MediaStore.MediaColumns.DATE_TAKEN)));
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Gives null, where MediaStore returns a MIME type for its media URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Adds no row and gives null, where MediaStore returns the new row's URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes nothing and reports zero rows, unlike MediaStore, which deletes the matching
        // rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and reports zero rows, unlike MediaStore, which updates the matching
        // rows.
        return 0;
    }
}
