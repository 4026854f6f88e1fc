// Stand-in for androidx.core's notification compat: its builder c_2 hands on to the platform's
// Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

public class h {
    public static class c_2 {
        private final Context context;
        private final Notification.Builder builder;

        public c_2(Context context, String channelId) {
            this.context = context;
            builder = new Notification.Builder(context, channelId);
        }

        /** The small icon. */
        public c_2 a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** The title. */
        public c_2 b(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** The text. */
        public c_2 a(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Whether the notification is ongoing. */
        public c_2 a(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        /** The intent sent when the notification is tapped. */
        public c_2 a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** The large icon. */
        public c_2 a(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        /** Adds an action button. */
        public c_2 a(int icon, CharSequence title, PendingIntent intent) {
            builder.addAction(new Notification.Action.Builder(
                    Icon.createWithResource(context, icon), title, intent).build());
            return this;
        }

        /** The media style. */
        public c_2 a(androidx.media.e.a_2 style) {
            builder.setStyle(style.style);
            return this;
        }

        /** Builds the notification. */
        public Notification a() {
            return builder.build();
        }
    }
}
