package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Store.idle;
import static testsupport.Store.read;

import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import app.order.print.OrderItem;
import app.sales.AppConstants;
import app.sales.ReceiptPrinter;
import testsupport.Store;

/** This device's printing settings: paper width and cut reach the next receipt; central printing is saved. */
@RunWith(RobolectricTestRunner.class)
public class OutrasConfiguracoesImpressaoTest {

    @Test
    public void paperWidthAndCutReachTheNextReceiptAndCentralPrintingIsSaved() throws Exception {
        Store.signUp("Bar Papel Impressora");
        OutrasConfiguracoesActivity screen = Robolectric.buildActivity(OutrasConfiguracoesActivity.class, new Intent()).setup().get();
        idle();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("preferencias.properties", 0);
        BluetoothSocket socket = Atendimento.impressora();

        screen.paper80mmRadioButton.performClick();
        assertEquals("Dimensão da impressora atualizado: 80mm", ShadowToast.getTextOfLatestToast());
        screen.paperCutSwitch.performClick();
        assertEquals("80mm", prefs.getString("Largura impressao", ""));
        assertTrue(prefs.getBoolean("Cortar papel", false));
        String ticket = printTicket(socket);
        assertTrue(ticket.contains("\u001Ba\u0000" + "-".repeat(48) + "\n"));
        assertTrue(ticket.endsWith("\u001DV\u0001\n"));

        screen.paper58mmRadioButton.performClick();
        screen.paperCutSwitch.performClick();
        assertFalse(prefs.getBoolean("Cortar papel", true));
        ticket = printTicket(socket);
        assertTrue(ticket.contains("\u001Ba\u0000" + "-".repeat(32) + "\n"));
        assertFalse(ticket.contains("\u001DV"));

        screen.centeredPrintSwitch.performClick();
        idle();
        assertEquals(true, read(AppConstants.establishmentId + "/configuracoes/impressoraCentralizada").getValue());
        screen.centeredPrintThisDeviceSwitch.performClick();
        assertTrue(prefs.getBoolean("Impressora centralizada", false));
        assertTrue(AppConfig.aparelhoCentral);
    }

    /** An order ticket as the order screens print it, read back from the printer's socket. */
    private static String printTicket(BluetoothSocket socket) throws Exception {
        OrderItem item = new OrderItem();
        item.setItem("Coxinha");
        item.setQuantidade(1);
        ArrayList<OrderItem> items = new ArrayList<>();
        items.add(item);
        ReceiptPrinter.printDeliveryOrder(items, "Ana", 3, "01-01-2026", "12:00", "Mesa", "conta-3", "000123", 2);
        return Atendimento.impresso(socket);
    }
}
