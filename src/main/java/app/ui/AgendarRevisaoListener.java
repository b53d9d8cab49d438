/*
 * Dialog button handler that reschedules the revision currently selected in the owning
 * ScheduledRevisionAdapter. It parses the stored review date, writes it back as the scheduling
 * date, moves it forward by the number of days that DateFormatter derives from the revision's
 * scheduling period, and stores the new date in three formats under the revision's id. A toast
 * then confirms the update.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.Date;

import app.util.DateFormatter;
import app.store.RevisaoRepository;
import app.order.print.ScheduledReview;

public final class AgendarRevisaoListener implements DialogInterface.OnClickListener {

    /**
     * The selected revision is read when the button is clicked, so the handler acts on whatever
     * revision the adapter holds at that moment.
     */
    public final void onClick(DialogInterface d, int w) {
        RevisaoRepository repository = this.owner.formatter;
        ScheduledReview revision = this.owner.selectedRevision;
        // The stored review date must follow this exact pattern, because the parsed value feeds
        // both the scheduling date and the day offset below.
        Date dataRevisao = DateFormatter.parse("dd/MM/yyyy - HH:mm:ss", revision.getDataRevisao());
        // The old review date, cut to day precision, is written first as the scheduling date,
        // before the review date itself is replaced.
        repository.reference.child(revision.getId()).child("dataDoAgendamento").setValue(DateFormatter.format("dd/MM/yyyy", dataRevisao));
        // nova data calculada a partir do período de agendamento
        Date novaData = DateFormatter.addDays(dataRevisao, DateFormatter.daysFromPhrase(revision.getPeriodoAgendamento()));
        repository.reference.child(revision.getId()).child("dataRevisao").setValue(DateFormatter.format("dd/MM/yyyy - HH:mm:ss", novaData));
        repository.reference.child(revision.getId()).child("dataAgendada").setValue(DateFormatter.format("dd/MM/yyyy", novaData));
        // The yyyyMMddHHmmss form sorts as text in date order, which makes it usable as an
        // ordering key.
        repository.reference.child(revision.getId()).child("dataOrdenacao").setValue(DateFormatter.format("yyyyMMddHHmmss", novaData));
        Toast.makeText(this.owner.activity, "Data da revisão programada atualizada", Toast.LENGTH_SHORT).show();
    }

    public AgendarRevisaoListener(ScheduledRevisionAdapter p) {
        this.owner = p;
    }

    public final ScheduledRevisionAdapter owner;
}
