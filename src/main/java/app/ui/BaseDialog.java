package app.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's own dialogs.
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context, int themeResId) {
        // The theme id goes straight to Dialog; 0 picks the context's default dialog theme.
        super(context, themeResId);
    }
}
