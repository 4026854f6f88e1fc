// Stand-in for androidx.core's notification manager compat over the platform's manager.
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

public class k {
    final NotificationManager manager;

    private k(Context context) {
        manager = context.getSystemService(NotificationManager.class);
    }

    public static k a(Context context) {
        return new k(context);
    }
}
