// Stand-in for androidx.core's NotificationManagerCompat over the platform's manager.
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Unlike androidx's NotificationManagerCompat, this offers no notify or cancel methods.
 */
public class NotificationManagerCompat {
    final NotificationManager manager;

    private NotificationManagerCompat(Context context) {
        manager = context.getSystemService(NotificationManager.class);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }
}
