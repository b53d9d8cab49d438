/*
 * Dialog button handler that deletes the revision currently selected in the owning
 * ScheduledRevisionAdapter by writing null at the node keyed by its id under the adapter's
 * formatter reference. The selection is read at click time.
 */
package app.ui;

import android.content.DialogInterface;

public final class RemoverAgendamentoListener implements DialogInterface.OnClickListener {

    public final void onClick(DialogInterface d, int w) {
        // remove o registro da revisão
        this.owner.formatter.reference.child(this.owner.selectedRevision.getId()).setValue(null);
    }

    public RemoverAgendamentoListener(ScheduledRevisionAdapter p) {
        this.owner = p;
    }

    public final ScheduledRevisionAdapter owner;
}
