// Stand-in for AndroidX appcompat's AlertController: only its AlertParams, the values a Builder
// collects before it makes the dialog.
package androidx.appcompat.app;

import android.content.DialogInterface;
import android.view.View;

public class AlertController {
    /** The builder's parameters. */
    public static class AlertParams {
        /** The icon's resource id. */
        public int mIconId;
        /** The title. */
        public CharSequence mTitle;
        /** The message. */
        public CharSequence mMessage;
        /** Whether back and outside touches cancel it. */
        public boolean mCancelable = true;
        /** The custom view. */
        public View mView;
        public CharSequence positiveText, negativeText, neutralText;
        public DialogInterface.OnClickListener positiveListener, negativeListener, neutralListener;
    }
}
