/*
 * Configures a Bluetooth receipt printer: it asks for the needed permissions and for Bluetooth to
 * be turned on, lets the user pick a paired or newly discovered device, pairs and connects it,
 * prints test text and can disconnect it. Activity results are told apart by request code: 1 is
 * the Bluetooth enable prompt, 2 is the paired-device list (which connects) and 3 is the discovery
 * list (which starts bonding). The connection itself and the chosen device live in static fields
 * of PrinterConnection, and the configured flag is kept both in AppConfig and in
 * PrinterPreferences, so this screen and the rest of the app share one printer state. A broadcast
 * receiver registered in onCreate and unregistered in onDestroy reports pairing progress as
 * toasts.
 */
package com.mellatra.meubarelanchonete.activity;

import android.Manifest;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.mellatra.meubarelanchonete.R;

import app.config.AppConfig;

import app.sales.PermissionHelper;
import app.sales.PrinterConnection;
import app.sales.PrinterPreferences;

public class ImpressoraActivity extends AppCompatActivity {

    public static final int FLAG_NONE = 0;

    public Toolbar toolbar;

    public TextView statusText;

    public EditText textToPrint;

    public Button testButton;

    public Button disconnectButton;

    public Button selectButton;

    public Button buyButton;

    /**
     * Persists the printer name, address and configured flag; it is created at the start of
     * onCreate, before anything that may call resetConnection.
     */
    public PrinterPreferences printerSettings;

    /**
     * Requested on Android 6 through 11, where Bluetooth scanning needs location permission.
     */
    public final String[] locationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Requested on Android 12 and later, which need the runtime connect and scan permissions as
     * well as location.
     */
    public final String[] bluetoothPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN};

    // Cria o BroadcastReceiver para ouvir os eventos
    public final BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only bond-state broadcasts are handled, which are what createBond in the code-3
            // result produces.
            if (intent.getAction().equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // verifica permissões
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    // On Android 12 and later, reading the device's bond state needs
                    // BLUETOOTH_CONNECT, so without it the permissions are requested again and the
                    // event is dropped.
                    if (ActivityCompat.checkSelfPermission(context,
                       android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        PermissionHelper.requestMissingPermissions(bluetoothPermissions, ImpressoraActivity.this);
                        return;
                    }
                } else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
                    PermissionHelper.requestMissingPermissions(locationPermissions, ImpressoraActivity.this);
                }
                // Verifica o estado do pareamento
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    Toast.makeText(ImpressoraActivity.this, "Impressora pareada", Toast.LENGTH_SHORT).show();
                }
                if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                    Toast.makeText(ImpressoraActivity.this, "Pareando impressora", Toast.LENGTH_SHORT).show();
                }
                if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                    Toast.makeText(ImpressoraActivity.this, "Não foi possível parear a impressora", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Returns the screen and all shared printer state to "not configured": controls are disabled
     * and hidden, the static name and address are cleared, an empty printer is saved and the
     * configured flag is set false in memory and in preferences.
     */
    public final void resetConnection() {
        testButton.setEnabled(false);
        textToPrint.setEnabled(false);
        disconnectButton.setEnabled(false);
        testButton.setVisibility(View.INVISIBLE);
        textToPrint.setVisibility(View.INVISIBLE);
        disconnectButton.setVisibility(View.INVISIBLE);
        statusText.setText("Configure a impressora");
        PrinterConnection.printerName = "";
        PrinterConnection.address = "";
        printerSettings.savePrinter("", "");
        AppConfig.printerConfigured = false;
        printerSettings.savePrinterConfigured(false);
        // fecha a conexão
        try {
            // Closing may throw, for example when no connection was ever opened; any exception is
            // printed and swallowed, so the reset above still stands.
            PrinterConnection.outputStream.close();
            PrinterConnection.socket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the screen for discovering new devices under request code 3; on Android 6 and later it
     * does so only when requestMissingPermissions returns true for that version's permission set.
     */
    public void discoverDevices(View v) {
        // Rotina para pedir permissões em versões modernas do Android
        // a) Android 6 (inclusive) até o 12 (exclusive): localização
        // b) a partir do Android 12 (inclusive): abaixo
        // A página inicial dessa activity também pede (reforçando as permissões) ao abrir
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)) {
            if (PermissionHelper.requestMissingPermissions(locationPermissions,this)) {
                Intent scanbt = new Intent(ImpressoraActivity.this, ListaNovosDispositivosBluetooth.class);
                startActivityForResult(scanbt, 3);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (PermissionHelper.requestMissingPermissions(bluetoothPermissions, this)) {
                    Intent scanbt = new Intent(ImpressoraActivity.this, ListaNovosDispositivosBluetooth.class);
                    startActivityForResult(scanbt, 3);
                }
            } else {
                Intent scanbt = new Intent(ImpressoraActivity.this, ListaNovosDispositivosBluetooth.class);
                startActivityForResult(scanbt, 3);
            }
        }
    }

    /**
     * Routes each child activity's result by request code; a cancelled or failed result only shows
     * a toast and changes no state.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the system Bluetooth enable prompt; only a toast is shown, and no
            // connection is attempted.
            case 1:
                if (resultCode == RESULT_OK) {
                    Toast.makeText(ImpressoraActivity.this, "Bluetooth ativado", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ImpressoraActivity.this, "Ative o bluetooth para conseguir conectar a impressora", Toast.LENGTH_SHORT).show();
                }
                break;
            // A device was chosen from the paired list. After init, connect() decides the outcome:
            // only a true result saves the name and address, shows the controls and marks the
            // printer as configured, and a false result is silent.
            case 2:
                if (resultCode == RESULT_OK) {
                    PrinterConnection.init(ImpressoraActivity.this, ImpressoraActivity.this);
                    if (PrinterConnection.connect()) {
                        Toast.makeText(ImpressoraActivity.this, "Impressora conectada", Toast.LENGTH_SHORT).show();
                        // Salva o nome e o MAC da impressora
                        printerSettings.savePrinter(PrinterConnection.printerName, PrinterConnection.address);
                        // Atualiza o status
                        statusText.setText(PrinterConnection.printerName);
                        // Libera os controles da impressora
                        disconnectButton.setEnabled(true);
                        testButton.setEnabled(true);
                        textToPrint.setEnabled(true);
                        testButton.setVisibility(View.VISIBLE);
                        textToPrint.setVisibility(View.VISIBLE);
                        disconnectButton.setVisibility(View.VISIBLE);
                        // Salva a configuração da impressora
                        AppConfig.printerConfigured = true;
                        printerSettings.savePrinterConfigured(true);
                    }
                } else {
                    Toast.makeText(ImpressoraActivity.this, "Escolha a impressora para conectar", Toast.LENGTH_SHORT).show();
                }
                break;
            // A device was chosen from the discovery list. Its address is stored in
            // PrinterConnection before init, so init can use it.
            case 3:
                if (resultCode == RESULT_OK) {
                    Bundle b = data.getExtras();
                    String mac = b.getString(null);
                    String name = data.getStringExtra("nome");
                    PrinterConnection.address = mac;
                    PrinterConnection.init(ImpressoraActivity.this, ImpressoraActivity.this);
                    // On Android 12 and later, createBond needs BLUETOOTH_CONNECT, so without it a
                    // denial dialog may be shown and the pairing is not started. Once pairing is
                    // started, its outcome reaches the user through bondReceiver, and connecting
                    // still needs a pick from the paired list.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (ActivityCompat.checkSelfPermission(PrinterConnection.context, android.Manifest.permission.BLUETOOTH_CONNECT)
                                != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.checkSelfPermission(PrinterConnection.context, android.Manifest.permission.BLUETOOTH_CONNECT)
                                    == PackageManager.PERMISSION_DENIED) {
                                PermissionHelper.showPermissionDeniedDialog(PrinterConnection.activity);
                            }
                            return;
                        }
                    }
                    // Pareia a impressora no android
                    PrinterConnection.device.createBond();
                } else {
                    Toast.makeText(ImpressoraActivity.this, "Escolha a impressora para conectar", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Shows the denial dialog once for each denied entry, so denying two of three requested
     * permissions shows it twice.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int tipo : grantResults) {
            if (tipo == PackageManager.PERMISSION_DENIED) {
                PermissionHelper.showPermissionDeniedDialog(this);
            }
        }
    }

    /**
     * Builds the screen, asks for permissions and for Bluetooth to be enabled, registers the bond
     * receiver and shows the current printer state before wiring the buttons. Nothing here
     * connects to the printer.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impressora);
        printerSettings = new PrinterPreferences(getApplicationContext());
        toolbar = (Toolbar) findViewById(R.id.toolbar_impressora);
        disconnectButton = (Button) findViewById(R.id.bt_desconectar_impressora);
        selectButton = (Button) findViewById(R.id.bt_selecionar_impressora);
        testButton = (Button) findViewById(R.id.bt_testar_impressora);
        buyButton = (Button) findViewById(R.id.bt_onde_comprar);
        statusText = (TextView) findViewById(R.id.tv_nome_impressora);
        textToPrint = (EditText) findViewById(R.id.et_texto_imprimir);
        // Toolbar
        toolbar.setTitle("Configurar impressora");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);
        // Solicitando permissões em versões do android superiores a 5.1
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)) {
            // The permission request is made on open, so the later button taps usually find the
            // permissions already granted.
            PermissionHelper.requestMissingPermissions(locationPermissions, this);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PermissionHelper.requestMissingPermissions(bluetoothPermissions, this);
            }
        }
        // On a device without Bluetooth the adapter is null, and this whole block is skipped; the
        // check further down then finishes the activity.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Rotina que pede pelo acesso ao bluetooth
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Verifica se o usuário já concedeu a permissão necessária
                    if (ActivityCompat.checkSelfPermission(ImpressoraActivity.this,
                            android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        // O usuário não concedeu a permissão necessária
                        // Solicitação das permissões (bluetooth, scan e localização para bluetooth)
                        PermissionHelper.requestMissingPermissions(bluetoothPermissions, this);
                    } else {
                        // O usuário já concedeu a permissão necessária
                        startActivityForResult(intent, 1);
                    }
                } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)) {
                    // Solicitação da permissão de localização
                    if (ActivityCompat.checkSelfPermission(ImpressoraActivity.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        PermissionHelper.requestMissingPermissions(locationPermissions, this);
                    } else {
                        // Enabling is started under code 1, so its result goes through the
                        // Bluetooth-enabled branch.
                        startActivityForResult(intent, 1);
                    }
                } else {
                    // Em versões inferiores a 6.0 pede direto para ativar o bluetooth
                    startActivityForResult(intent, 1);
                }
            } else {
                // When Bluetooth is already on, this is recorded in the shared flag without
                // starting the enable prompt.
                PrinterConnection.bluetoothAtivado = true;
            }
        }
        // Atualiza o status de pareamento
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Registered before the possible finish() below, so onDestroy always has a receiver to
        // unregister.
        registerReceiver(bondReceiver, filter);
        // Mostra a impressora conectada
        if (!AppConfig.printerConfigured) {
            // Three display cases: not configured hides the controls; configured with a non-empty
            // name shows that name and the controls; configured with an empty name hides them; a
            // null name resets all persisted state.
            statusText.setText("Configure a impressora");
            disconnectButton.setEnabled(false);
            disconnectButton.setVisibility(View.INVISIBLE);
            testButton.setEnabled(false);
            testButton.setVisibility(View.INVISIBLE);
            textToPrint.setEnabled(false);
            textToPrint.setVisibility(View.INVISIBLE);
        } else {
            if (PrinterConnection.printerName != null) {
                if (!PrinterConnection.printerName.equals("")) {
                    statusText.setText(PrinterConnection.printerName);
                    // Ativa conectividade da impressora
                    testButton.setEnabled(true);
                    textToPrint.setEnabled(true);
                    disconnectButton.setEnabled(true);
                    disconnectButton.setVisibility(View.VISIBLE);
                    testButton.setVisibility(View.VISIBLE);
                    textToPrint.setEnabled(true);
                    textToPrint.setVisibility(View.VISIBLE);
                } else {
                    statusText.setText("Configure a impressora");
                    disconnectButton.setEnabled(false);
                    disconnectButton.setVisibility(View.INVISIBLE);
                    testButton.setEnabled(false);
                    testButton.setVisibility(View.INVISIBLE);
                    textToPrint.setEnabled(false);
                    textToPrint.setVisibility(View.INVISIBLE);
                }
            } else {
                resetConnection();
            }
        }
        // Pedindo permissão para ligar o bluetooth do dispositivo
        BluetoothAdapter bAdapter = BluetoothAdapter.getDefaultAdapter();
        // This second check repeats the enable request. With Bluetooth off and the permission held
        // on Android 12 and later, both blocks start an enable prompt under code 1.
        if (bAdapter == null) {
            Toast.makeText(ImpressoraActivity.this, "Este dispositivo não possui Bluetooth", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            if (!bAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Starts true so Android versions below 6 always prompt; the version branches
                // clear it when they ask for permissions instead.
                boolean askEnable = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Solicita a permissão para BLUETOOTH_CONNECT (verificar permissões no manifest)
                    if (ActivityCompat.checkSelfPermission(ImpressoraActivity.this,
                            android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        PermissionHelper.requestMissingPermissions(bluetoothPermissions, this);
                        // The enable request is skipped here, but the button listeners below
                        // are still set.
                        askEnable = false;
                    }
                } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)) {
                    PermissionHelper.requestMissingPermissions(locationPermissions, this);
                    // On Android 6 to 11 the enable request is skipped here while Bluetooth is
                    // off; the buttons are still wired.
                    askEnable = false;
                }
                if (askEnable) {
                    startActivityForResult(enableBtIntent, 1);
                }
            }
        }
        // DESCONECTA A IMPRESSORA
        disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disconnecting goes through the same full reset, so the printer must be picked
                // again afterwards.
                resetConnection();
                Toast.makeText(ImpressoraActivity.this, "Impressora desconectada", Toast.LENGTH_SHORT).show();
            }
        });
        // SELECIONA A IMPRESSORA PAREADA
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same version split as in discoverDevices, but it opens the paired-device
                // list under request code 2.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)) {
                    if (PermissionHelper.requestMissingPermissions(locationPermissions,ImpressoraActivity.this)) {
                        Intent paired = new Intent (ImpressoraActivity.this, ListaDispositivosPareadosBluetooth.class);
                        startActivityForResult(paired, 2);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (PermissionHelper.requestMissingPermissions(bluetoothPermissions, ImpressoraActivity.this)) {
                            Intent paired = new Intent (ImpressoraActivity.this, ListaDispositivosPareadosBluetooth.class);
                            startActivityForResult(paired, 2);
                        }
                    } else {
                        Intent paired = new Intent (ImpressoraActivity.this, ListaDispositivosPareadosBluetooth.class);
                        startActivityForResult(paired, 2);
                    }
                }
            }
        });
        // BOTÃO QUE IMPRIME O TESTE
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Conecta se já não estiver
                try {
                    // A connection is opened on demand if none is active; a failure is caught by
                    // the outer handler and nothing is printed.
                    if (!PrinterConnection.isConnected()) {
                        PrinterConnection.init(ImpressoraActivity.this, ImpressoraActivity.this);
                        PrinterConnection.connect();
                    }
                    // Recebe o texto para ser enviado
                    String print = textToPrint.getText().toString();
                    // Verifica se a impressora está conectada
                    try {
                        // The socket is checked again, because the earlier connect() result is not
                        // used.
                        if (!PrinterConnection.socket.isConnected()) {
                            PrinterConnection.connect();
                        }
                        // Print
                        print = print + "\n\n\n\n";
                        // Four trailing newlines are added to feed the paper past the tear bar;
                        // the text is sent with the platform's default charset.
                        PrinterConnection.outputStream.write(print.getBytes());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // ABRE NOVA ACTIVITY PARA COMPRA DE IMPRESSORA
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a screen about buying a printer; no printer state is involved.
                startActivity(new Intent(ImpressoraActivity.this, ComprarImpressoraActivity.class));
            }
        });
    }

    @Override
    public final void onDestroy() {
        // Pairs with the registerReceiver call in onCreate, which always runs, even when onCreate
        // finishes early.
        super.onDestroy();
        // Remover o receptor ao destruir a activity
        unregisterReceiver(bondReceiver);
    }

}
