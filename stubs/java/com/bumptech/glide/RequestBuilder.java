// Stand-in for Glide's RequestBuilder: a Bitmap is shown as it is; a path or file:// URI is
// decoded as a picture, else as a video frame; what can't be decoded leaves the placeholder.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

public class RequestBuilder {
    private final Object model;

    RequestBuilder(Object model) {
        this.model = model;
    }

    /** Whether to skip the memory cache; this stand-in keeps no cache, so it has no effect. */
    public RequestBuilder skipMemoryCache(boolean skipMemoryCache) {
        return this;
    }

    public void into(ImageView view) {
        Bitmap bitmap = model instanceof Bitmap ? (Bitmap) model : decode(String.valueOf(model));
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }

    private static Bitmap decode(String path) {
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        Bitmap picture = BitmapFactory.decodeFile(path);
        if (picture != null) {
            return picture;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }
}
