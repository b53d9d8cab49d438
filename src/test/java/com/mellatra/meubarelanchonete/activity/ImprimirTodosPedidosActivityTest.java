/*
 * Checks that a queued print job is printed and removed only when this device is the central one.
 * The test signs up a bar, takes the test printer socket, saves one order item and puts a job for
 * that order in the impressaoPedidos queue. It opens the print screen once as a non-central device
 * and once as the central device, comparing what reached the socket and whether the job is still
 * queued.
 */
package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Store.idle;
import static testsupport.Store.read;

import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.config.AppConfig;
import app.order.print.OrderItem;
import app.order.print.OrderPrint;
import app.sales.AppConstants;
import app.store.OrderRepository;
import app.store.OrderStatusService;
import testsupport.Store;

/** The orders queued in impressaoPedidos are printed by the central device and taken off the queue. */
@RunWith(RobolectricTestRunner.class)
public class ImprimirTodosPedidosActivityTest {

    @Test
    public void queuedOrderIsPrintedOnlyByTheCentralDeviceAndThenLeavesTheQueue() throws Exception {
        Store.signUp("Bar Fila Impressao");
        BluetoothSocket socket = Atendimento.impressora();
        // Starts as a non-central device, so the first screen must leave the job alone.
        AppConfig.aparelhoCentral = false;
        OrderItem item = new OrderItem();
        item.setIdConta("conta-7");
        item.setId("260101120000123");
        item.setIdItem("item-1");
        item.setItem("Coxinha");
        item.setQuantidade(2);
        item.setNomeCliente("Ana");
        item.setDataPedido("01-01-2026");
        item.setHoraPedido("12:00");
        // The order item is saved first so the job below has an order to print, with client, time,
        // date and quantity shown on the slip.
        new OrderStatusService().saveItem(item);
        OrderPrint job = new OrderPrint("conta-7", "260101120000123", "Mesa");
        // The job is written under its own id in impressaoPedidos, and queued below is the same
        // node's path, read back to check whether it is still there.
        new OrderRepository().printedOrdersRef.child(job.getId()).setValue(job);
        String queued = AppConstants.establishmentId + "/impressaoPedidos/" + job.getId();

        ActivityController<ImprimirTodosPedidosActivity> screen =
                Robolectric.buildActivity(ImprimirTodosPedidosActivity.class, new Intent()).setup();
        idle();
        InputStream printed = shadowOf(socket).getOutputStreamSink();
        // The first screen printed nothing and the job is still queued.
        assertEquals(0, printed.available());
        assertTrue(read(queued).exists());
        // The first screen is stopped before the flag is switched and a second screen is opened.
        screen.pause().stop();

        AppConfig.aparelhoCentral = true;
        Robolectric.buildActivity(ImprimirTodosPedidosActivity.class, new Intent()).setup();
        idle();
        byte[] bytes = new byte[printed.available()];
        printed.read(bytes);
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        // The order's date "01-01-2026" is printed with slashes, after the time.
        assertTrue(text.contains("Hora: 12:00 - 01/01/2026"));
        assertTrue(text.contains("Cliente: Ana"));
        // Order id "260101120000123" is printed as "000123", its last six characters.
        assertTrue(text.contains("Pedido: 000123"));
        assertTrue(text.contains("2 - Coxinha"));
        // Once printed, the job's node is removed from the queue.
        assertFalse(read(queued).exists());
    }
}
