/*
 * Opens a register, saves a paid tab tied to it through HistoricoSaver, then reads the database
 * back under historicoContas, keyed by the year, month and day of the register's opening date and
 * then the register id. The read is asynchronous, so the main looper is drained before the
 * assertions check that exactly this one tab was stored.
 */
package history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.data.FirebaseProvider;
import app.order.print.CashRegister;
import app.order.print.Tab;
import app.sales.AppConstants;
import app.store.CashRegisterStore;

/** A paid tab is filed where the register's history screens look for it. */
@RunWith(RobolectricTestRunner.class)
public class HistoricoSaverTest {

    @Test
    public void aPaidTabIsFiledUnderTheDayAndRegisterItWasPaidIn() {
        AppConstants.establishmentId = "Bar do Historico-202";
        // The register supplies both the identifier the tab points to and the opening date that
        // picks the history path.
        CashRegister caixa = new CashRegisterStore(0).openRegister(100.0, "Ana", RuntimeEnvironment.getApplication());
        Tab tab = new Tab();
        tab.setId("261213220000-000007");
        tab.setIdCaixa(caixa.getIdentificador());
        tab.setIdCaixaPagamento(caixa.getIdentificador());
        tab.setValorCobrado(42.0);
        tab.setPaga(true);

        new HistoricoSaver().save(tab);

        // The path the history screens build from the register: its opening date "dd-MM-yyyy".
        String abertura = caixa.getDataAbertura();
        List<Tab> lidas = new ArrayList<>();
        // With an opening date of "13-12-2026" the keys are "26" (the last two year digits), "12"
        // (the month) and "13" (the day), followed by the register id.
        FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("historicoContas")
                .child(abertura.substring(abertura.length() - 2)).child(abertura.substring(3, 5))
                .child(abertura.substring(0, 2)).child(caixa.getIdentificador())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        for (DataSnapshot conta : snapshot.getChildren()) {
                            lidas.add(conta.getValue(Tab.class));
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // The single-value listener only fires when the main looper runs; without this idle the
        // list would still be empty at the assertions.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // If the read is cancelled, onCancelled adds nothing and this size check fails.
        assertEquals(1, lidas.size());
        assertEquals("261213220000-000007", lidas.get(0).getId());
        assertEquals(42.0, lidas.get(0).getValorCobrado(), 0.0);
        assertTrue(lidas.get(0).isPaga());
    }
}
