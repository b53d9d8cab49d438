// Stand-in for AndroidX appcompat's AlertDialog and its Builder: the framework AlertDialog, so
// Robolectric's dialog shadows see it; the Builder keeps its values in AlertParams.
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
        private final AlertController.AlertParams P = new AlertController.AlertParams();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            P.mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            P.mMessage = message;
            return this;
        }

        public Builder setIcon(int iconId) {
            P.mIconId = iconId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            P.mCancelable = cancelable;
            return this;
        }

        public Builder setView(View view) {
            P.mView = view;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.positiveText = text;
            P.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.negativeText = text;
            P.negativeListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.neutralText = text;
            P.neutralListener = listener;
            return this;
        }

        public AlertDialog create() {
            // The dialog is built on the context as given; the AndroidX builder resolves an alert
            // dialog theme first, which this stub does not.
            AlertDialog dialog = new AlertDialog(context);
            dialog.setTitle(P.mTitle);
            dialog.setMessage(P.mMessage);
            if (P.mIconId != 0) {
                dialog.setIcon(P.mIconId);
            }
            if (P.mView != null) {
                dialog.setView(P.mView);
            }
            // Only setCancelable is applied here; the AndroidX builder also makes a cancelable
            // dialog close on an outside touch.
            dialog.setCancelable(P.mCancelable);
            if (P.positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, P.positiveText, P.positiveListener);
            }
            if (P.negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, P.negativeText, P.negativeListener);
            }
            if (P.neutralText != null) {
                dialog.setButton(BUTTON_NEUTRAL, P.neutralText, P.neutralListener);
            }
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }    }
}
