/*
 * Dialog button handler that calls ControleConveniosActivity.loadReportData with the owning
 * activity, the enabled flag fixed at construction, and true as its third argument.
 */
package app.listeners;

import android.content.DialogInterface;

import com.mellatra.meubarelanchonete.activity.ControleConveniosActivity;

public final class ConveniosToggleListener implements DialogInterface.OnClickListener {
    public final ControleConveniosActivity activity;
    public final boolean enabled;

    public ConveniosToggleListener(ControleConveniosActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ControleConveniosActivity.loadReportData(activity, enabled, true);
    }
}
