// Stand-in for androidx.media's notification styles: a_2 is the media style, over the platform's.
package androidx.media;

import android.app.Notification;

public class e {
    public static class a_2 {
        public final Notification.MediaStyle style = new Notification.MediaStyle();

        /** The actions shown in the compact view. */
        public a_2 a(int... actions) {
            style.setShowActionsInCompactView(actions);
            return this;
        }
    }
}
