// Stand-in for Glide: loads a Bitmap, or a picture or video frame from a path, into an ImageView.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    final Context context;

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    public RequestBuilder load(Object model) {
        return new RequestBuilder(model);
    }
}
