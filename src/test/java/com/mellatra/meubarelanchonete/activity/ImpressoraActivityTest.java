/*
 * Drives the Bluetooth printer setup screen through Robolectric's Bluetooth shadows. Each test
 * resets the static printer state in PrinterConnection and grants the Bluetooth permissions first.
 * The first test picks a printer from the bonded list, checks the saved preferences and a test
 * print, then disconnects and opens the shop page. The second starts with Bluetooth off, answers
 * the enable request, then discovers a new printer and completes pairing through system
 * broadcasts. Results of the list screens are fed back to the setup screen by hand with
 * receiveResult.
 */
package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Store.idle;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import app.sales.PrinterConnection;

/** The Bluetooth printer set-up: enable Bluetooth, choose a paired printer or pair a new one, test print, disconnect. */
@RunWith(RobolectricTestRunner.class)
public class ImpressoraActivityTest {
    /**
     * The shadow of this application is used to grant permissions and to send the discovery and
     * bond broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default adapter's shadow controls whether Bluetooth is on, which devices are bonded and
     * whether discovery runs.
     */
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    /** A new process: no printer held in memory; the user granted the Bluetooth permissions. */
    @Before
    public void freshStart() {
        // PrinterConnection keeps its state in static fields that live on between tests in the
        // same JVM, so they are cleared to start as if after a new launch.
        PrinterConnection.prefs = null;
        PrinterConnection.address = null;
        PrinterConnection.printerName = null;
        PrinterConnection.device = null;
        PrinterConnection.adapter = null;
        PrinterConnection.socket = null;
        AppConfig.printerConfigured = false;
        // Granted up front so the screen can use Bluetooth without a permission request getting in
        // the way of the flows under test.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void pairedPrinterIsChosenTestPrintedAndDisconnected() throws IOException {
        // Bluetooth is already on here, so the screen opens without asking to enable it.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("MPT-II");
        // This bonded set is what the paired-devices list shows, so its first row is this printer.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        ImpressoraActivity screen = Robolectric.buildActivity(ImpressoraActivity.class, new Intent()).setup().get();
        // Before any printer is chosen the status asks for one, and the test-print button is
        // hidden.
        assertEquals("Configure a impressora", screen.statusText.getText().toString());
        assertEquals(View.INVISIBLE, screen.testButton.getVisibility());

        screen.selectButton.performClick();
        Intent paired = shadowOf(screen).getNextStartedActivity();
        ListaDispositivosPareadosBluetooth list = Robolectric.buildActivity(ListaDispositivosPareadosBluetooth.class, paired).setup().get();
        pickFirstRow(list.getListView());
        // The list screen's result code and intent are delivered to the setup screen as if the
        // user came back from it.
        shadowOf(screen).receiveResult(paired, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("Impressora conectada", ShadowToast.getTextOfLatestToast());
        assertEquals("MPT-II", screen.statusText.getText().toString());
        assertTrue(AppConfig.printerConfigured);
        SharedPreferences prefs = app.getSharedPreferences("preferencias.properties", 0);
        // The chosen address is stored in the "preferencias.properties" file under "MAC
        // impressora", with the configured flag next to it.
        assertEquals("00:11:22:33:44:55", prefs.getString("MAC impressora", ""));
        assertTrue(prefs.getBoolean("IMPRESSORA_CONFIGURADA", false));

        screen.textToPrint.setText("Teste de impressão");
        screen.testButton.performClick();
        // Whatever the app wrote to the printer socket can be read from the shadow socket's sink;
        // available() gives the whole length written so far.
        InputStream printed = shadowOf(PrinterConnection.socket).getOutputStreamSink();
        byte[] bytes = new byte[printed.available()];
        printed.read(bytes);
        // The test print sends the typed text followed by four line feeds.
        assertEquals("Teste de impressão\n\n\n\n", new String(bytes, StandardCharsets.UTF_8));

        screen.disconnectButton.performClick();
        assertEquals("Impressora desconectada", ShadowToast.getTextOfLatestToast());
        assertEquals("Configure a impressora", screen.statusText.getText().toString());
        assertFalse(AppConfig.printerConfigured);
        // Disconnecting clears the stored address to an empty string, so the default null is not
        // returned.
        assertEquals("", prefs.getString("MAC impressora", null));
        assertFalse(PrinterConnection.socket.isConnected());

        // The buy button starts ComprarImpressoraActivity, built from the started intent to check
        // its toolbar title.
        screen.buyButton.performClick();
        Activity buy = Robolectric.buildActivity(ComprarImpressoraActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("Onde comprar", ((ComprarImpressoraActivity) buy).toolbarOndeComprar.getTitle().toString());
    }

    @Test
    public void bluetoothIsAskedForThenANewPrinterIsFoundAndPaired() {
        // Bluetooth is off at this point, so on setup the screen starts the system request to
        // enable it.
        ImpressoraActivity screen = Robolectric.buildActivity(ImpressoraActivity.class, new Intent()).setup().get();
        Intent enable = shadowOf(screen).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        // The adapter is switched on before the result comes back, as the system would do when the
        // user accepts.
        shadowOf(adapter).setEnabled(true);
        shadowOf(screen).receiveResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Activity.RESULT_OK, null);
        assertEquals("Bluetooth ativado", ShadowToast.getTextOfLatestToast());
        // a printer chosen earlier in this run is still held
        PrinterConnection.address = "00:11:22:33:44:55";
        // Re-run with an address already held in memory, as after a printer chosen earlier in the
        // same run.
        PrinterConnection.init(screen, screen);

        ArrayList<View> found = new ArrayList<>();
        // The scan button is found by its label and not by an id.
        screen.getWindow().getDecorView().findViewsWithText(found, "Procurar impressoras", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent scan = shadowOf(screen).getNextStartedActivity();
        ListaNovosDispositivosBluetooth list = Robolectric.buildActivity(ListaNovosDispositivosBluetooth.class, scan).setup().get();
        // Opening the new-devices list starts discovery.
        assertTrue(adapter.isDiscovering());
        BluetoothDevice printer = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(printer).setName("Nova");
        // Lets the pairing request made on this device succeed.
        shadowOf(printer).setCreatedBond(true);
        // A discovery broadcast for the device adds it to the list; idle delivers it before the
        // first row is picked.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        idle();
        pickFirstRow(list.getListView());
        shadowOf(screen).receiveResult(scan, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // Picking the found device makes it the device PrinterConnection works with.
        assertEquals("66:77:88:99:AA:BB", PrinterConnection.device.getAddress());

        // the system reports the bond as it completes
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        // The bond-state broadcast with BOND_BONDED is what produces the "Impressora pareada"
        // toast.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        idle();
        assertEquals("Impressora pareada", ShadowToast.getTextOfLatestToast());
    }

    private static void pickFirstRow(ListView list) {
        // Clicks position 0 with a newly built row view and id 0, the same path a tap on the first
        // row takes.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }
}
