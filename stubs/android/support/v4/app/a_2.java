// Stand-in: the name under which the activity takes the support library's ActivityCompat.
package android.support.v4.app;

import android.app.Activity;

public final class a_2 {
    private a_2() {
    }

    /** ActivityCompat.shouldShowRequestPermissionRationale. */
    public static boolean a(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /** ActivityCompat.requestPermissions. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
