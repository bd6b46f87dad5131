// Stand-in: the name under which the activity takes the support library's LocalBroadcastManager.
package android.support.v4.content;

import android.content.Context;
import android.content.Intent;

public final class c_2 {
    private final LocalBroadcastManager manager;

    private c_2(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    /** LocalBroadcastManager.getInstance. */
    public static c_2 a(Context context) {
        return new c_2(LocalBroadcastManager.getInstance(context));
    }

    /** LocalBroadcastManager.sendBroadcast. */
    public boolean a(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
