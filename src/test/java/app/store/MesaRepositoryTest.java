/*
 * Drives MesaRepository against the database the tests run on. A value listener on its table node
 * rebuilds a list of RestaurantTable from every child on each change. Idling the main looper after
 * each write lets that callback run before the assertions read the list.
 */
package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import app.order.print.RestaurantTable;
import app.sales.AppConstants;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Opening and closing a table reaches the tables screens' listeners, which read each table back as a RestaurantTable. */
@RunWith(RobolectricTestRunner.class)
public class MesaRepositoryTest {

    @Test
    public void occupiedThenReleasedTableReachesTheTablesListener() {
        AppConstants.establishmentId = "Bar do Teste-101";
        MesaRepository mesas = new MesaRepository(1);
        List<RestaurantTable> lidas = new ArrayList<>();
        mesas.mesaRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A value event delivers the whole node each time, not a delta, so the list is
                // rebuilt; without clearing it, rows would pile up across changes.
                lidas.clear();
                for (DataSnapshot mesa : snapshot.getChildren()) {
                    lidas.add(mesa.getValue(RestaurantTable.class));
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });

        mesas.occupyTable(7, "conta-7", 4);
        // Listener callbacks are posted to the main looper, and idling it delivers them before the
        // assertions.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, lidas.size());
        assertFalse(lidas.get(0).isDisponivel());
        assertEquals("conta-7", lidas.get(0).getIdConta());
        assertEquals(4, lidas.get(0).getNumeroClientes());

        // releaseTable takes the table number as a String, while occupyTable takes it as an int.
        mesas.releaseTable("7");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Releasing marks the table available and sets the account id to "", but the guest count
        // of 4 from the occupation is kept.
        assertTrue(lidas.get(0).isDisponivel());
        assertEquals("", lidas.get(0).getIdConta());
        assertEquals(4, lidas.get(0).getNumeroClientes());
    }
}
