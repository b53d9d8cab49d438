package com.mellatra.meubarelanchonete.activity;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.config.AppConfig;
import app.sales.PrinterConnection;

/**
 * The printer of Atendimento.impressora, read as the app writes to it: the socket's pipe holds only
 * 1 KB, and a report is longer.
 */
final class Impressora {
    /**
     * The socket's output becomes PrinterConnection.outputStream, so everything the app prints
     * reaches this socket's sink.
     */
    final BluetoothSocket socket;
    final ByteArrayOutputStream lido = new ByteArrayOutputStream();
    final Thread leitor;

    Impressora() throws Exception {
        socket = Atendimento.impressora();
        PrinterConnection.outputStream = socket.getOutputStream();
        InputStream entrada = shadowOf(socket).getOutputStreamSink();
        // Drains the sink as it fills, so a write longer than the 1 KB pipe does not block the
        // app.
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

    /** Everything printed so far; the printer is disconnected and given back. */
    String texto() throws Exception {
        // Closing the socket ends the reader, either with -1 or with an IOException.
        socket.close();
        // Waits at most 5 seconds for the reader to finish.
        leitor.join(5000);
        PrinterConnection.socket = null;
        AppConfig.printerConfigured = false;
        // ISO-8859-1 maps each byte to exactly one char, so no byte is lost whatever the printer
        // commands contain.
        return new String(lido.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
