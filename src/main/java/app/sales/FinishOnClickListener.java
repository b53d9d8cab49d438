/*
 * Dialog button listener that finishes its stored activity on click only when finishOnClose is
 * true, a flag the constructor sets to false.
 */
package app.sales;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final boolean finishOnClose;
    public final Activity activity;

    public FinishOnClickListener(Activity ctx) {
        finishOnClose = false;
        activity = ctx;

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (finishOnClose) activity.finish();
    }
}
