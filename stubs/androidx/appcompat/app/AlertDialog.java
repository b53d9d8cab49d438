// Stand-in for AndroidX appcompat's AlertDialog and its Builder: the framework AlertDialog, so
// Robolectric's dialog shadows see it; the Builder keeps its values in AlertParams (field a).
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        public final AlertController.AlertParams a = new AlertController.AlertParams();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            a.e = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            a.g = message;
            return this;
        }

        public Builder setIcon(int iconId) {
            a.c = iconId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            a.n = cancelable;
            return this;
        }

        public Builder setView(View view) {
            a.r = view;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            a.positiveText = text;
            a.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            a.negativeText = text;
            a.negativeListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            a.neutralText = text;
            a.neutralListener = listener;
            return this;
        }

        /** The obfuscated name of {@link #setPositiveButton}. */
        public Builder c(CharSequence text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(text, listener);
        }

        /** The obfuscated name of {@link #setNegativeButton}. */
        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(text, listener);
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            dialog.setTitle(a.e);
            dialog.setMessage(a.g);
            if (a.c != 0) {
                dialog.setIcon(a.c);
            }
            if (a.r != null) {
                dialog.setView(a.r);
            }
            dialog.setCancelable(a.n);
            if (a.positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, a.positiveText, a.positiveListener);
            }
            if (a.negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, a.negativeText, a.negativeListener);
            }
            if (a.neutralText != null) {
                dialog.setButton(BUTTON_NEUTRAL, a.neutralText, a.neutralListener);
            }
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /** The obfuscated name of {@link #show}. */
        public AlertDialog d() {
            return show();
        }
    }
}
