// Stand-in for AndroidX appcompat's AlertController: only its AlertParams, the values a Builder
// collects before it makes the dialog.
package androidx.appcompat.app;

import android.content.DialogInterface;
import android.view.View;

public class AlertController {
    /** The builder's parameters, under the field names the app's code uses. */
    public static class AlertParams {
        /** The icon's resource id (mIconId). */
        public int c;
        /** The title (mTitle). */
        public CharSequence e;
        /** The message (mMessage). */
        public CharSequence g;
        /** Whether back and outside touches cancel it (mCancelable). */
        public boolean n = true;
        /** The custom view (mView). */
        public View r;
        public CharSequence positiveText, negativeText, neutralText;
        public DialogInterface.OnClickListener positiveListener, negativeListener, neutralListener;
    }
}
