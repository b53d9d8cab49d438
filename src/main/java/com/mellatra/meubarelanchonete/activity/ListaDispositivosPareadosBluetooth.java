/*
 * Lists the bonded Bluetooth devices, one row per device as name, newline, address. Tapping a row
 * stores that name and address in PrinterConnection's static fields and finishes with RESULT_OK.
 * On Android 12 and later the list is filled only when BLUETOOTH_CONNECT is granted; otherwise no
 * adapter is set and the list stays empty.
 */
package com.mellatra.meubarelanchonete.activity;

import android.Manifest;
import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Set;

import app.sales.PrinterConnection;

import androidx.core.content.ContextCompat;

public class ListaDispositivosPareadosBluetooth extends ListActivity {
    public BluetoothAdapter bluetoothAdapter = null;
    public static final int DEFAULT_VALUE = 0x0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayAdapter<String> arrayBluetoothDevices = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Below Android 12 no runtime permission is needed, so the short-circuit skips the check
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(ListaDispositivosPareadosBluetooth.this,
                Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            if (pairedDevices.size() > DEFAULT_VALUE) {
                for (BluetoothDevice device : pairedDevices) {
                    arrayBluetoothDevices.add(device.getName() + "\n" + device.getAddress());
                }
            }
            setListAdapter(arrayBluetoothDevices);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        String informacaoGeral = ((TextView) v).getText().toString();
        // Each row is split at its first newline, e.g. "Printer\n00:11:22:33:44:55" gives the name
        // "Printer" and the address "00:11:22:33:44:55".
        String nomeDeviceBluetooth = informacaoGeral.substring(DEFAULT_VALUE, informacaoGeral.indexOf("\n"));
        String enderecoMAC = informacaoGeral.substring(informacaoGeral.indexOf("\n") + 0x1, informacaoGeral.length());
        PrinterConnection.printerName = nomeDeviceBluetooth;
        PrinterConnection.address = enderecoMAC;
        // The result intent carries no extras; the caller reads the selection from
        // PrinterConnection's static fields.
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
