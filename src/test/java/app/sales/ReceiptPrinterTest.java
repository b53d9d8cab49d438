package app.sales;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.AppConfig;

/** What the Bluetooth printer receives for a printed report. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptPrinterTest {

    @Test
    public void aReceiptStartsByResettingThePrinterThenHeadsWithTheLogoAndTheBarsName() throws Exception {
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
        socket.connect();
        PrinterConnection.socket = socket;
        AppConfig.imprimirMarca = "Imprimir nome e logotipo";
        Bitmap logo = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.WHITE);
        logo.setPixel(0, 0, Color.BLACK);
        logo.setPixel(9, 1, Color.BLACK);
        AppConfig.logoBitmap = logo;
        AppConfig.nomeFantasia = "Bar do Zé";
        AppConfig.cutPaperEnabled = true;

        ReceiptPrinter.printPlainText("Total: 10,00");

        InputStream printed = shadowOf(socket).getOutputStreamSink();
        byte[] bytes = new byte[printed.available()];
        printed.read(bytes);
        // ESC @ (initialize), ESC a 0 (left), ESC ! 0 (normal size)
        assertArrayEquals(new byte[]{0x1B, 0x40, 0x1B, 0x61, 0x00, 0x1B, 0x21, 0x00}, Arrays.copyOf(bytes, 8));
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        // The logo, centred (ESC a 1), as a raster image (GS v 0) of 2 bytes a row, 2 rows, dark pixels set
        assertTrue(text.contains("\u001Ba\u0001\u001Dv0\u0000\u0002\u0000\u0002\u0000\u0080\u0000\u0000\u0040"));
        assertTrue(text.contains(">> Bar do Ze <<"));
        assertTrue(text.contains("Total: 10,00"));
        // GS V 1: the paper is cut at the end
        assertTrue(text.contains("\u001DV\u0001"));
    }
}
