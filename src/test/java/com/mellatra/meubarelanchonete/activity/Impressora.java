package com.mellatra.meubarelanchonete.activity;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import app.sales.PrinterConnection;

/**
 * A connected Bluetooth printer, on Robolectric's socket shadow, that reads what the app prints as
 * it is written (the socket's pipe holds only 1 KB).
 */
final class Impressora {
    final BluetoothSocket socket;
    final ByteArrayOutputStream lido = new ByteArrayOutputStream();
    final Thread leitor;

    Impressora() throws IOException {
        socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
        socket.connect();
        PrinterConnection.socket = socket;
        PrinterConnection.outputStream = socket.getOutputStream();
        InputStream entrada = shadowOf(socket).getOutputStreamSink();
        leitor = new Thread(() -> {
            try {
                for (int b; (b = entrada.read()) != -1; ) {
                    lido.write(b);
                }
            } catch (IOException fechado) {
                // the socket was closed
            }
        });
        leitor.start();
    }

    /** Everything printed so far; the printer is disconnected. */
    String texto() throws Exception {
        socket.close();
        leitor.join(5000);
        return new String(lido.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
