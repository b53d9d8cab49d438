package app.auth;

import com.google.firebase.database.DatabaseReference;

import app.data.FirebaseProvider;
import app.order.print.ExpenseRecord;
import app.sales.AppConstants;
import app.sales.AppUtils;

/**
 * The expenses node: despesas/<register id>/<expense id>.
 */
public final class DespesaRepository {
    public DatabaseReference database = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("despesas");

    /** Gives the expense a new id and writes it under its register. */
    public final void create(ExpenseRecord despesa) {
        // parseLong throws if the short code is not all digits or does not fit in a long, and then
        // nothing is written.
        despesa.setId(Long.parseLong(AppUtils.generateShortCode()));
        // The child key is the id in decimal, so the key matches the stored id.
        database.child(despesa.getCaixa()).child("" + despesa.getId()).setValue(despesa);
    }
}
