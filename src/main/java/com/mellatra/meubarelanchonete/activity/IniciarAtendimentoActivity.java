/*
 * Lets a user pick a table and a head count, then records the table as occupied and stores a new
 * tab under the establishment's "contas" node in Firebase, and asks whether to take the first
 * order. The spinner fills a text view with the chosen table, and the confirm click reads the
 * table number back from that text view. The tables listener is attached in onStart and removed in
 * onStop. When no establishment id is loaded, fetchUserSession reads the user's record and fills
 * the shared AppConstants and AppState fields, and the confirm path then shows a toast asking the
 * user to click again.
 */
package com.mellatra.meubarelanchonete.activity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import androidx.appcompat.app.AppCompatActivity;

import app.auth.WhatsAppSender;

import app.listeners.IniciarAtendimentoMesasCallback;
import app.listeners.NovaContaClickListener;
import app.listeners.FinishActivityClickListener;

import java.util.ArrayList;

import app.store.MesaRepository;

import app.order.print.Tab;
import app.order.print.UserAccount;

import app.sales.AppConstants;
import app.sales.AppUtils;
import app.sales.AppState;
import app.sales.PermissionHelper;

import app.data.FirebaseProvider;

import helper.ProdutosChangeListener;


/**
 * Screen that opens a table for service; most of its state is in public fields, and tablesListener
 * receives this activity in its constructor.
 */
public class IniciarAtendimentoActivity extends AppCompatActivity {

    /**
     * Zero, used both as the minimum head count (the count must be greater) and as the starting
     * total of the new tab.
     */
    public static final int DEFAULT_VALUE = 0x0;
    public TextView tableNumberView;
    public Spinner tableSpinner;
    public androidx.appcompat.app.AlertDialog.Builder firstOrderDialog;
    public Button confirmButton;
    public DatabaseReference tablesRef, userRef;

    public ValueEventListener sessionListener;
    public ArrayList<String> tableNames;
    public ArrayAdapter<String> tableAdapter;
    public EditText peopleCountInput;
    public String tableName = "";
    public UserAccount user;
    /**
     * Value listener on the establishment's "mesas" node; it is attached on every start and
     * detached on every stop.
     */
    public IniciarAtendimentoMesasCallback tablesListener;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iniciar_atendimento);
        toolbar = (Toolbar) findViewById(R.id.toolbar_cadastro);
        confirmButton = findViewById(R.id.bt_confirmar_pedido);
        tableNumberView = findViewById(R.id.tv_numero_mesa);
        tableSpinner = findViewById(R.id.sp_mesas);
        peopleCountInput = findViewById(R.id.et_numero_pessoas);
        toolbar.setTitle("Iniciar atendimento");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);
        // The establishment id must be loaded before tablesRef is built, because the path's first
        // child is AppConstants.establishmentId.
        AppUtils.loadEstablishmentId(this.getApplicationContext());
        tablesRef = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("mesas");
        tablesListener = new IniciarAtendimentoMesasCallback(this);
        tableSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is treated as "no table": it clears the table text and disables
                // confirm, so the click handler only runs after a real table is chosen.
                if(tableSpinner.getSelectedItemPosition() != 0) {
                    tableNumberView.setText(tableSpinner.getSelectedItem().toString());
                    confirmButton.setEnabled(true);
                } else {
                    Toast.makeText(IniciarAtendimentoActivity.this, "Informe o número da mesa", Toast.LENGTH_SHORT);
                    tableNumberView.setText("");
                    confirmButton.setEnabled(false);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Access check on AppState.userName, which fetchUserSession fills with the access
                // level: "administrador" and "supervisor" always pass, while "garçom" passes only
                // when userPassword is null, empty or one of the two listed strings. Any other
                // combination shows the no-permission toast.
                if (AppState.userName.equals("administrador")
                        || AppState.userName.equals("supervisor")
                        || (AppState.userName.equals("garçom") && AppState.userPassword == null)
                        || (AppState.userName.equals("garçom") && AppState.userPassword.isEmpty())
                        || (AppState.userName.equals("garçom") && AppState.userPassword.equals("apenas registrar pedidos"))
                        || (AppState.userName.equals("garçom") && AppState.userPassword.equals("registrar pedidos e fechar conta"))) {
                    // Without an establishment id the tab path can't be built, so the session is
                    // fetched instead and the user has to press confirm again.
                    if(!AppConstants.establishmentId.isEmpty() && AppConstants.establishmentId != null) {
                        int numberOfPeople = 0;
                        String valueFromField = peopleCountInput.getText().toString();
                        // An empty field leaves the count at 0, which the next check rejects; text
                        // that isn't an integer makes parseInt throw NumberFormatException.
                        if (!valueFromField.isEmpty()) {
                            numberOfPeople = Integer.parseInt(valueFromField);
                        }
                        if (numberOfPeople > DEFAULT_VALUE) {
                            // The table number comes from the text the spinner handler copied, so
                            // a selected item "5" gives 5.
                            int tableNumber = Integer.parseInt(tableNumberView.getText().toString());
                            // One receipt id ties together the table occupation, the stored tab
                            // and the first-order listener.
                            String receiptNumber = AppUtils.generateReceiptId();
                            AppUtils.loadEstablishmentId(getApplicationContext());
                            MesaRepository mesaRepository = new MesaRepository(0x1);
                            mesaRepository.occupyTable(tableNumber, receiptNumber, numberOfPeople);
                            DatabaseReference accountsRef = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("contas");
                            // The new tab has type "Mesa", the chosen table and head count, a 0.0
                            // total and two empty strings; it is written under contas/<tab id>,
                            // replacing any value at that key.
                            Tab companyBillModel = ProdutosChangeListener.createTab(receiptNumber, "Mesa", tableNumber, numberOfPeople, (double) DEFAULT_VALUE, "", "");
                            accountsRef.child(companyBillModel.getId()).setValue(companyBillModel);
                            Toast.makeText(IniciarAtendimentoActivity.this, "Entrada registrada", Toast.LENGTH_SHORT).show();
                            IniciarAtendimentoActivity aCtx = IniciarAtendimentoActivity.this;
                            firstOrderDialog = new androidx.appcompat.app.AlertDialog.Builder(aCtx);
                            firstOrderDialog.setTitle("Primeiro pedido");
                            firstOrderDialog.setMessage("Deseja fazer o primeiro pedido?");
                            firstOrderDialog.setIcon(android.R.drawable.ic_dialog_alert);
                            // "Sim" passes the same receipt, table and count to
                            // NovaContaClickListener; "Não" finishes through
                            // FinishActivityClickListener. The dialog can't be cancelled, so one
                            // of the two buttons must be pressed.
                            firstOrderDialog.setPositiveButton("Sim", new NovaContaClickListener(aCtx, receiptNumber, tableNumber, numberOfPeople));
                            firstOrderDialog.setNegativeButton("Não", new FinishActivityClickListener(aCtx));
                            firstOrderDialog.setCancelable(false);
                            firstOrderDialog.show();
                        } else {
                            Toast.makeText(IniciarAtendimentoActivity.this,
                                    "Informe o número de pessoas na mesa",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        fetchUserSession(true);
                    }
                } else {
                    Toast.makeText(IniciarAtendimentoActivity.this,
                            "Usuário sem permissão para iniciar atendimento",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Attaches a lasting value listener to usuarios/<user key>, so onDataChange runs on every
     * change to that record until onStop removes it; b only controls whether the "click again"
     * toast is shown.
     */
    public void fetchUserSession(boolean b) {
        sessionListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                user = dataSnapshot.getValue(UserAccount.class);
                AppConstants.establishmentName = user.getNomeBarLanchonete();
                AppConstants.establishmentNumber = user.getIdEstabelecimento();
                // The id joins name and number with a dash, e.g. name "Bar" and number 12 give
                // "Bar-12"; it is the root of every path this screen uses.
                AppConstants.establishmentId = AppConstants.establishmentName + "-" + AppConstants.establishmentNumber;
                // userName receives the access level, which is the value the confirm check
                // compares; establishmentId in AppState receives the user's name.
                AppState.userName = user.getNivelAcesso();
                AppState.establishmentId = user.getNome();
                if(b)
                    Toast.makeText(IniciarAtendimentoActivity.this, "Clique novamente em: Entrar", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        String userId = WhatsAppSender.getUserKey(FirebaseProvider.getAuth());
        userRef = FirebaseProvider.getReference().child("usuarios").child(userId);
        userRef.addValueEventListener(sessionListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each denied entry shows the dialog, so two denied permissions show it twice.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                PermissionHelper.showPermissionDeniedDialog(this);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reattached on each start because onStop detaches it; the session is fetched here only
        // when no establishment id is loaded yet.
        tablesRef.addValueEventListener(tablesListener);
        if (AppConstants.establishmentId.isEmpty() || AppConstants.establishmentId == null)
            fetchUserSession(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both listeners are removed on stop. The tables listener is attached again in onStart on
        // each later start.
        if(tablesListener != null)
            tablesRef.removeEventListener(tablesListener);
        if(sessionListener != null)
            userRef.removeEventListener(sessionListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
