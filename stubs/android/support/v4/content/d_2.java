// Stand-in: the name under which the activity takes the support library's PermissionChecker.
package android.support.v4.content;

import android.content.Context;

public final class d_2 {
    private d_2() {
    }

    /** PermissionChecker.checkSelfPermission. */
    public static int a(Context context, String permission) {
        return PermissionChecker.checkSelfPermission(context, permission);
    }
}
