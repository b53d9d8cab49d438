package app.sales;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.config.AppConfig;

import escpos.EscPosCommands;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Static holder for one shared Bluetooth printer connection; init must run before connect2 or any
 * print method, which read context, activity and device.
 */
public final class PrinterConnection {

    public static PrinterPreferences prefs;
    public static Context context;
    public static String address;
    public static BluetoothAdapter adapter;
    public static BluetoothDevice device;
    public static UUID uuid;
    public static BluetoothSocket socket;
    public static Activity activity;
    public static OutputStream outputStream;
    public static boolean retryPending = false;
    public static String printerName;
    // Método para inicializar o contexto e o endereço
    public static void init(Context ctx, Activity act) {
        // Context and activity are replaced on every call, while prefs is created only once.
        context = ctx;
        activity = act;
        if (prefs == null) {
            prefs = new PrinterPreferences(context);
        }
        // A null or empty address reloads the MAC from prefs; if none is saved, only a toast is
        // shown and device stays unset.
        if(address == null){//processa o salvo no prefs
            if(prefs.getPrinterMac().equals("")){
                Toast.makeText(activity, "Impressora bluetooth não configurada", Toast.LENGTH_SHORT).show();
            }else{
                address = prefs.getPrinterMac();
                printerName = prefs.prefs.getString("Nome impressora", "");
                adapter = BluetoothAdapter.getDefaultAdapter();
                device = adapter.getRemoteDevice(address);
            }
        }else {//redefine tudo na variável
            if(address.equals("")){
                if (prefs.getPrinterMac().equals("")) {
                    Toast.makeText(activity, "Impressora bluetooth não configurada", Toast.LENGTH_SHORT).show();
                }else{
                    address = prefs.getPrinterMac();
                    printerName = prefs.prefs.getString("Nome impressora", "");
                    adapter = BluetoothAdapter.getDefaultAdapter();
                    device = adapter.getRemoteDevice(address);
                }
            }else{
                // Adapter and device are rebuilt when no device is held or the address names another one.
                if(device == null || !device.getAddress().equals(address)){
                    adapter = BluetoothAdapter.getDefaultAdapter();
                    device = adapter.getRemoteDevice(address);
                }
            }
        }
    }
    /**
     * Returns true only when a new socket was opened; an existing connection also yields false, so
     * false does not mean disconnected.
     */
    public static boolean connect2(){
        if (!isConnected()) {
            try {
                uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");

                int sdkVersion = Build.VERSION.SDK_INT;
                if (sdkVersion >= Build.VERSION_CODES.S) { // Android 12+
                    // Android 12 and later check BLUETOOTH_CONNECT, while versions 6 to 11 check
                    // coarse location.
                    if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        // Permissão não concedida
                        if(ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) == -1){
                            PermissionHelper.showPermissionDeniedDialog(activity);
                        }
                        Toast.makeText(activity, "Não foi possível conectar a impressora", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }else{
                    if (sdkVersion >= Build.VERSION_CODES.M) { // Android 6+ até Android 11
                        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            // Permissão não concedida
                            if(ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) == -1){
                                PermissionHelper.showPermissionDeniedDialog(activity);
                            }
                            Toast.makeText(activity, "Não foi possível conectar a impressora", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                }

                // If init found no saved MAC, device is null and the exception lands in the catch
                // below.
                socket = device.createRfcommSocketToServiceRecord(uuid);

                // Conectar ao socket
                socket.connect();

                outputStream = socket.getOutputStream();
                return true;
            } catch (Exception e) {
                // Any failure erases the saved printer and marks it unconfigured, but the
                // in-memory address is kept.
                if (printerName != null) {
                    if(printerName.equals("")){
                        Toast.makeText(activity, "Erro ao conectar com a impressora.\nVerifique se ela está ligada", Toast.LENGTH_LONG).show();
                    }else{
                        String message = "Erro ao conectar com: " + printerName + ".\nVerifique se a impressora está ligada";
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    }
                }
                prefs.savePrinter("", "");//Limpa
                AppConfig.printerConfigured = false;
                prefs.savePrinterConfigured(false);
                Toast.makeText(activity, "Impressora desconectada", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return false;
    }

    public static void printBold(String message) {
        try {
            // A null socket counts as disconnected, so a connection is attempted first.
            if (!isConnected()) {
                connect2();
            }

            byte[] printFormat = {0x1B, 0x21, 0x08};
            try {
                outputStream.write(printFormat);
            } catch (IOException e) {
                // Se o envio falhar, assume que o socket desconectou e tenta reconectar
                socket.close();
                connect2(); // Reconecta
                outputStream = socket.getOutputStream(); // Atualiza o OutputStream após a reconexão
                outputStream.write(printFormat);
            }

            // Enviar o comando para resetar
            outputStream.write(EscPosCommands.RESET);
            outputStream.write(printFormat);
            // Enviar a mensagem
            outputStream.write(message.getBytes());
        } catch (Exception e) {
            // Erro ao enviar dados para impressão
            e.printStackTrace();
        }
    }
    public static void printLarge(String message) {
        try {
            if (!isConnected()) {
                connect2();
            }

            byte[] printFormat = {0x1B, 0x21, 0x30};
            try {
                outputStream.write(printFormat);
            } catch (IOException e) {
                // Se o envio falhar, assume que o socket desconectou e tenta reconectar
                socket.close();
                connect2(); // Reconecta
                outputStream = socket.getOutputStream(); // Atualiza o OutputStream após a reconexão
                outputStream.write(printFormat);
            }

            // Enviar o comando para resetar
            outputStream.write(EscPosCommands.RESET);
            outputStream.write(printFormat);
            // Enviar a mensagem
            outputStream.write(message.getBytes());
        } catch (Exception e) {
            // Erro ao enviar dados para impressão
            e.printStackTrace();
        }
    }

    // Método para imprimir uma string formatada
    public static void printLine(String message) {
        try {
            if (!isConnected()) {
                connect2();
            }

            // Adiciona linhas em branco ao final da mensagem
            String messageWithSpaces = message + "\n\n\n\n";

            // Formato de impressão
            byte[] printFormat = {0x1B, 0x21, 0x08};

            // Enviar o formato de impressão com tentativa de reconexão em caso de falha
            try {
                outputStream.write(printFormat);
            } catch (IOException e) {
                // Se o envio falhar, assume que o socket desconectou e tenta reconectar
                socket.close();
                connect2(); // Reconecta
                outputStream = socket.getOutputStream(); // Atualiza o OutputStream após a reconexão
                outputStream.write(printFormat);
            }

            // Enviar o comando para resetar
            outputStream.write(EscPosCommands.RESET);
            // Enviar a mensagem com as linhas em branco
            outputStream.write(messageWithSpaces.getBytes());
        } catch (Exception e) {
            // Erro ao enviar dados para impressão
            e.printStackTrace();
        }
    }

    public static boolean isConnected() {
        if(socket != null){
            return socket.isConnected();//boolean
        }else{
            return false;
        }
    }

    public static BluetoothSocket getSocket(){
        return socket;
    }

    /** Set once Bluetooth is known to be on, so the screens start the connection. */
    public static boolean bluetoothAtivado;

    /** Same as connect2: opens the socket unless it is already connected. */
    public static boolean connect() {
        return connect2();
    }

    /**
     * Prints the text as it is (a report's printer copy), connecting first when needed. Unlike
     * printLine, a failed write is left to the caller.
     */
    public static void printText(String text) throws IOException {
        if (!isConnected()) {
            connect2();
        }
        outputStream.write(EscPosCommands.RESET);
        outputStream.write(text.getBytes());
        outputStream.write(EscPosCommands.LINE_FEED);
    }
}
