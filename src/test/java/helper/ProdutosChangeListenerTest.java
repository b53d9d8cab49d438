/*
 * Checks that createTab builds a table tab and a delivery tab from its arguments plus the global
 * register, establishment and cashier values, reading each field back through the tab's getters.
 */
package helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.AppConfig;
import app.order.print.Tab;
import app.sales.AppState;

/** Every service opens its tab here: in the open register, by the logged-in employee, today. */
@RunWith(RobolectricTestRunner.class)
public class ProdutosChangeListenerTest {

    @Test
    public void opensTabsOfEachKindInTheOpenRegister() {
        // createTab is expected to copy these static values into each new tab, so they must be
        // assigned before either call.
        AppConfig.identificadorCaixa = "13122026214500-123456";
        AppState.establishmentId = "Ana";
        AppState.cashierId = "ana@bar.example";

        // The search id is the part of the tab id after the hyphen: "261213214600-654321" gives
        // "654321".
        Tab mesa = ProdutosChangeListener.createTab("261213214600-654321", "Mesa", 7, 4, 0.0, "", "");
        assertEquals("654321", mesa.getIdBusca());
        assertEquals(7, mesa.getNumeroMesa());
        assertEquals(4, mesa.getNumeroPessoas());
        assertEquals("13122026214500-123456", mesa.getIdCaixa());
        assertEquals("Ana", mesa.getFuncionarioAbertura());
        assertEquals("ana@bar.example", mesa.getIdFuncionarioAbertura());
        // The expected opening date is today's date in dd-MM-yyyy, formatted when the assertion
        // runs.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), mesa.getDataAbertura());
        // A fee of 0.0 leaves the delivery-fee flag off; the 6.5 fee below turns it on.
        assertFalse(mesa.isTemTaxaEntrega());

        Tab delivery = ProdutosChangeListener.createTab("261213214700-000042", "Delivery", AppState.deliveryTable, 0, 6.5, "Bia", "(11) 99999-0000");
        assertEquals("Delivery", delivery.getTipo());
        assertEquals("000042", delivery.getIdBusca());
        assertTrue(delivery.isTemTaxaEntrega());
        assertEquals(6.5, delivery.getTaxaEntrega(), 0.0);
        assertEquals("Bia", delivery.getNomeCliente());
        assertEquals("(11) 99999-0000", delivery.getCelular());
    }
}
