/*
 * Dialog click handler that sends any button press, whichever button it was, to
 * ContaActivity.openPayment with the activity given at construction.
 */
package app.listeners;

import android.content.DialogInterface;

import com.mellatra.meubarelanchonete.activity.ContaActivity;

final public class ContaCloseListener implements DialogInterface.OnClickListener {

    /**
     * Activity passed to openPayment on every click; it is set once and never replaced.
     */
    public final ContaActivity activity;
    public ContaCloseListener(ContaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ContaActivity.openPayment(activity);
    }
}
