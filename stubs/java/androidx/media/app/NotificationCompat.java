// Stand-in for androidx.media's NotificationCompat: its MediaStyle hands on to the platform's.
package androidx.media.app;

import android.app.Notification;

public class NotificationCompat {
    public static class MediaStyle {
        public final Notification.MediaStyle style = new Notification.MediaStyle();

        /** The actions shown in the compact view. */
        public MediaStyle setShowActionsInCompactView(int... actions) {
            style.setShowActionsInCompactView(actions);
            return this;
        }
    }
}
