/*
 * Moves an open account (conta) to another table for the signed-in establishment, working against
 * the Firebase Realtime Database tree stored under the establishment id. onCreate reads the
 * account, current table, party size and service type from the launching Intent, and fills the
 * table spinner through a listener on the "mesas" node. Choosing a spinner item other than
 * position 0 enables the confirm button. Confirming occupies the new table, releases the old one
 * unless the account was a counter sale, and rewrites the account's table number. It also starts
 * an order listener and asks whether to place a new order. The listeners are removed in onStop,
 * and only the table listener is re-attached in onRestart.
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import app.data.FirebaseProvider;
import app.store.MesaRepository;
import app.listeners.AlterarMesaCancelListener;
import app.listeners.AlterarMesaConfirmListener;
import app.listeners.OrderTableUpdateCallback;
import app.listeners.TableSpinnerCallback;
import app.order.print.UserAccount;
import app.sales.AppConstants;
import app.sales.AppState;
import app.sales.AppUtils;
import app.sales.PermissionHelper;
import androidx.appcompat.app.AppCompatActivity;
import app.auth.WhatsAppSender;

import java.util.ArrayList;

public class AlterarMesaActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public Button confirmButton, cancelButton;
    public TextView mesaAtualText, novaMesaText;
    public Spinner mesasSpinner;
    public ArrayList<String> mesasList;
    public ArrayAdapter<String> mesasAdapter;
    public int numeroMesaAtual, numeroPessoas, novaMesa;
    public String contaId, tipoAtendimento;
    public EditText numeroPessoasField;

    /**
     * Kept as fields so onStop can detach the listener each one carries.
     */
    public DatabaseReference mesasRef, userRef, pedidosRef;
    public TableSpinnerCallback mesasListener;
    public ValueEventListener userListener;
    public AlertDialog.Builder dialogBuilder;
    public UserAccount currentUser;
    public OrderTableUpdateCallback pedidosListener;
    public final static int defaultIndex = 0;

    /**
     * Registers a persistent listener on usuarios/<current user key> that copies the profile into
     * the shared AppConstants and AppState fields; with printMessage true it also asks the user to
     * press the button again, because that first click found no establishment id to work with.
     */
    public final void loadUserData(boolean printMessage) {
        // Recuperar dados do usuário no banco de dados
        userListener = new ValueEventListener() {
            @Override
            public final void onDataChange(DataSnapshot snapshot) {
                currentUser = snapshot.getValue(UserAccount.class);
                // The establishment id is built from name and number, e.g. name "Bar Central" and
                // number 12 give "Bar Central-12", and later database paths hang under that key.
                AppConstants.establishmentName = currentUser.getNomeBarLanchonete();
                AppConstants.establishmentNumber = currentUser.getIdEstabelecimento();
                AppConstants.establishmentId = AppConstants.establishmentName + "-" + AppConstants.establishmentNumber;
                // AppState.userName receives the access level, and it is this value the confirm
                // handler compares against "administrador" and "garçom".
                AppState.userName = currentUser.getNivelAcesso();
                AppState.establishmentId = currentUser.getNome();

                if (printMessage) {
                    Toast.makeText(
                            AlterarMesaActivity.this,
                            "Clique novamente em: Alterar mesa",
                            Toast.LENGTH_LONG
                    ).show();
                }
            }

            @Override
            public final void onCancelled(DatabaseError error) {
            }
        };

        String userId = WhatsAppSender.getUserKey(FirebaseProvider.getAuth());
        userRef = FirebaseProvider.getDatabase()
                .child("usuarios")
                .child(userId);

        userRef.addValueEventListener(userListener);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alterar_mesa);

        toolbar = (Toolbar) findViewById(R.id.toolbar_alterar_mesa);
        confirmButton = (Button) findViewById(R.id.bt_alterar_mesa);
        cancelButton = (Button) findViewById(R.id.bt_cancelar_mudanca_mesa);
        mesaAtualText = (TextView) findViewById(R.id.tv_numero_mesa_atual);
        novaMesaText = (TextView) findViewById(R.id.tv_numero_nova_mesa);
        mesasSpinner = (Spinner) findViewById(R.id.sp_mesas_disponiveis);
        numeroPessoasField = (EditText) findViewById(R.id.et_numero_pessoas);

        toolbar.setTitle("Alterar número da mesa");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        // Verificar se a chave do estabelecimento está preenchida
        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(this.getApplicationContext());
        }

        contaId = getIntent().getStringExtra("identificadorConta");
        numeroMesaAtual = getIntent().getIntExtra("numeroMesa", 0);
        numeroPessoas = getIntent().getIntExtra("numeroPessoas", 1);
        // tipoAtendimento is dereferenced right away with equals, so callers must always pass this
        // extra.
        tipoAtendimento = getIntent().getStringExtra("tipoAtendimento");
        numeroPessoasField.setText("" + numeroPessoas);

        // A counter sale has no table yet, so the current table is shown as "Balcão" instead of a
        // number.
        if(tipoAtendimento.equals("Venda balcão")){
            mesaAtualText.setText("Balcão");
        }else {
            mesaAtualText.setText("" + numeroMesaAtual);
        }

        // Recuperar as mesas para o spinner
        mesasRef = FirebaseProvider.getDatabase()
                .child(AppConstants.establishmentId)
                .child("mesas");
        mesasListener = new TableSpinnerCallback(this);
        mesasRef.addValueEventListener(mesasListener);

        mesasSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                // Position 0 counts as no table chosen, so the confirm button stays disabled until
                // a real table is picked.
                if (mesasSpinner.getSelectedItemPosition() != 0) {
                    novaMesaText.setText(mesasSpinner.getSelectedItem().toString());
                    confirmButton.setEnabled(true);

                    // Além disso, relacionar o número da mesa à variável que será utilizada para guaradá-la
                    novaMesa = Integer.parseInt(mesasSpinner.getSelectedItem().toString());
                }else {
                    Toast.makeText(AlterarMesaActivity.this, "Informe o número da mesa", Toast.LENGTH_SHORT);
                    novaMesaText.setText("");
                    confirmButton.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Teste lógico para definir quais usuários podem realizar determinadas atividades
                if (AppState.userName.equals("administrador") ||
                        AppState.userName.equals("garçom") && AppState.userPassword == null ||
                        AppState.userName.equals("garçom") && AppState.userPassword.isEmpty() ||
                        AppState.userName.equals("garçom") && AppState.userPassword.equals("apenas registrar pedidos") ||
                        AppState.userName.equals("garçom") && AppState.userPassword.equals("registrar pedidos e fechar conta")) {
                    // Without an establishment id no database path can be built, so this click
                    // only loads the profile and the user must click again.
                    if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
                        loadUserData(true);
                    }else{
                        String numeroPessoasInformado = numeroPessoasField.getText().toString();
                        // An empty field leaves the count at 0, so empty, "0" and negative input
                        // all fail the check below, while "4" passes with 4.
                        int numeroPessoasInformadoValor = 0;

                        if (!numeroPessoasInformado.isEmpty()) {
                            numeroPessoasInformadoValor = Integer.parseInt(numeroPessoasInformado);
                        }

                        if(numeroPessoasInformadoValor <= 0){
                            Toast.makeText(AlterarMesaActivity.this, "Informe o número de pessoas na mesa", Toast.LENGTH_SHORT).show();
                        }else{
                            // The label was set from the same spinner item as novaMesa, so both
                            // hold the same number; this copy is the one handed to the new-order
                            // dialog.
                            int numeroNovaMesa = Integer.parseInt(novaMesaText.getText().toString());

                            MesaRepository mesaRepo = new MesaRepository(1);
                            // The new table is occupied before the old one is released, with the
                            // party size taken from the field rather than from the Intent.
                            mesaRepo.occupyTable(novaMesa, contaId, numeroPessoasInformadoValor);

                            // A counter sale held no table, so there is nothing to release.
                            if(!tipoAtendimento.equals("Venda balcão")){
                                mesaRepo.releaseTable("" + numeroMesaAtual);
                            }

                            // Recuperar a referência para a conta em questão
                            DatabaseReference contaRef = FirebaseProvider.getDatabase()
                                    .child(AppConstants.establishmentId)
                                    .child("contas");
                            contaRef.child(contaId).child("numeroMesa").setValue(novaMesa);

                            if(tipoAtendimento.equals("Venda balcão")){
                                // After a move, a former counter sale is stored as a table
                                // account.
                                contaRef.child(contaId).child("tipo").setValue("Mesa");
                            }

                            // Recuperar os pedidos da conta e alterar o número da mesa
                            pedidosListener = new OrderTableUpdateCallback(AlterarMesaActivity.this);
                            pedidosRef = FirebaseProvider.getDatabase()
                                    .child(AppConstants.establishmentId)
                                    .child("pedidos")
                                    .child(contaId);
                            // The listener is stored in pedidosListener so onStop can remove it.
                            pedidosRef.addValueEventListener(pedidosListener);

                            Toast.makeText(AlterarMesaActivity.this, "Número da mesa atualizado", Toast.LENGTH_SHORT).show();

                            String idConta = contaId;
                            dialogBuilder = new AlertDialog.Builder(AlterarMesaActivity.this);
                            dialogBuilder.setTitle("Novo pedido");
                            dialogBuilder.setMessage("Deseja realizar algum pedido?");
                            dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                            dialogBuilder.setPositiveButton("Sim", new AlterarMesaConfirmListener(AlterarMesaActivity.this, idConta, numeroNovaMesa));
                            dialogBuilder.setNegativeButton("Não", new AlterarMesaCancelListener(AlterarMesaActivity.this));
                            // The dialog can't be dismissed without choosing, so one of the two
                            // listeners always decides what happens next.
                            dialogBuilder.setCancelable(false);
                            dialogBuilder.show();

                        }
                    }
                }
            }
        });
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Verifica se alguma permissão foi negada
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                // Uma permissão foi negada
                PermissionHelper.showPermissionDeniedDialog(this);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            // Loads the profile silently on start, so a later confirm usually finds the
            // establishment id already set.
            loadUserData(false);
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Re-attaches the table listener that onStop removed, so the spinner refreshes after the
        // activity returns to the foreground.
        if (mesasListener != null) {
            mesasRef.addValueEventListener(mesasListener);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (mesasListener != null) {
            mesasRef.removeEventListener(mesasListener);
        }

        if (userListener != null) {
            userRef.removeEventListener(userListener);
        }

        if (pedidosListener != null) {
            pedidosRef.removeEventListener(pedidosListener);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
