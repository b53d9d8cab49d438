package history;

import app.data.FirebaseProvider;
import app.order.print.Tab;
import app.sales.AppConstants;

/**
 * Files a paid tab in the history that the register screens read:
 * historicoContas/<yy>/<MM>/<dd>/<register id>/<tab id>, where the date is the register's opening
 * date, the first characters of its id ("ddMMyyyyHHmmss-NNNNNN").
 */
public final class HistoricoSaver {

    /** The register is the one the tab was paid in, or the one it was opened in. */
    public final void save(Tab tab) {
        // A tab paid in a later register is filed under that register's date, not the opening
        // register's.
        String idCaixa = tab.getIdCaixaPagamento() != null ? tab.getIdCaixaPagamento() : tab.getIdCaixa();
        // Chars 6-8 are the year's last two digits, 2-4 the month and 0-2 the day. An id shorter
        // than 8 chars throws.
        FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("historicoContas")
                .child(idCaixa.substring(6, 8)).child(idCaixa.substring(2, 4)).child(idCaixa.substring(0, 2))
                .child(idCaixa).child(tab.getId()).setValue(tab);
    }
}
