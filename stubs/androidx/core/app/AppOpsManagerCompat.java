// Stand-in for androidx.core's AppOpsManagerCompat (androidx.core is not served as a plain jar): hands on to the
// framework's AppOpsManager.
package androidx.core.app;

import android.app.AppOpsManager;
import android.content.Context;

public final class AppOpsManagerCompat {
    /** The app op that guards a permission, or null when none does. */
    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    /** Notes the op on behalf of another package; returns the mode (0 when allowed). */
    public static int noteProxyOpNoThrow(Context context, String op, String proxiedPackageName) {
        return context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, proxiedPackageName);
    }
}
