/*
 * Runs a Bluetooth discovery scan and lists each found device as name, newline, address. A
 * broadcast receiver adds a row for every ACTION_FOUND event, and a tap returns that row's address
 * and name as result extras. Discovery and receiver registration run only below Android 12 or when
 * BLUETOOTH_SCAN is granted; rows are added only below Android 12 or when BLUETOOTH_CONNECT is
 * granted.
 */
package com.mellatra.meubarelanchonete.activity;

import android.Manifest;
import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

public class ListaNovosDispositivosBluetooth extends ListActivity {
    public ArrayAdapter<String> devicesAdapter;
    /**
     * Appends one row per found device; ArrayAdapter doesn't drop duplicates, so a device reported
     * twice appears twice.
     */
    public BroadcastReceiver foundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Checked on each broadcast because getName needs BLUETOOTH_CONNECT on Android 12
                // and later; without it the found device is ignored.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(context,
                        Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)
                    devicesAdapter.add(bluetoothDevice.getName() + "\n" + bluetoothDevice.getAddress());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        devicesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        //ARRAY ADAPTER
        setListAdapter(devicesAdapter);
        //bluetooth
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
            // A scan already in progress is cancelled first so that startDiscovery begins a fresh
            // one.
            if (bluetoothAdapter.isDiscovering())
                bluetoothAdapter.cancelDiscovery();
            bluetoothAdapter.startDiscovery();
            // The filter takes only ACTION_FOUND, which is why the receiver's action check always
            // matches in practice.
            IntentFilter discoveryFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            //register receiver ao encontrar dispositivo: broadcast receiver
            registerReceiver(foundReceiver, discoveryFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(foundReceiver);
        } catch (IllegalArgumentException e) {
            // the receiver is only registered when the scan permission was granted
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The row text is read from the adapter by position, then split at its first newline into
        // name and address.
        String informacaoGeral = getListAdapter().getItem(position).toString();
        String nomeDeviceBluetooth = informacaoGeral.substring(0, informacaoGeral.indexOf("\n"));
        String enderecoMAC = informacaoGeral.substring(informacaoGeral.indexOf("\n") + 0x1, informacaoGeral.length());
        Intent dataReturn = new Intent();
        // The address goes under a null key, so the caller must read it with that same null key;
        // "nome" holds the name and "numero" is set to -1.
        dataReturn.putExtra(null, enderecoMAC);
        dataReturn.putExtra("nome", nomeDeviceBluetooth);
        dataReturn.putExtra("numero", -0x1);
        setResult(RESULT_OK, dataReturn);
        finish();
    }
}
