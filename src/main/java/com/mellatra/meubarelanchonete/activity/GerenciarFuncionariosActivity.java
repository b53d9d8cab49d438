/*
 * Lets a user browse employee accounts in a spinner and edit the selected one's name, access level
 * and restriction, delete it, or open screens to change its password or register a new account. An
 * EmployeeListListener watches the establishment's "funcionarios" node; it gets this activity and
 * the logged-in email, is attached in onCreate, detached in onStop and reattached in onRestart.
 * Picking a spinner entry stores it in funcionarioSelecionado and turns each control on or off
 * depending on whether the entry is the owner, an administrator, or the logged-in user. The save
 * and delete handlers act on that stored entry, and save copies restricaoSelecionada onto it.
 */
package com.mellatra.meubarelanchonete.activity;

import com.google.firebase.database.DatabaseReference;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.auth.FirebaseAuth;
import com.mellatra.meubarelanchonete.R;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.DismissClickListener2;
import app.listeners.EmployeeListListener;
import app.listeners.RemoverFuncionarioListener;

import app.data.FirebaseProvider;
import app.store.CashRegisterStore;

import java.util.ArrayList;

import app.order.print.UserAccount;

import app.sales.AppConstants;
import app.sales.AppState;
import app.sales.AppUtils;

import com.google.firebase.auth.FirebaseUser;


public class GerenciarFuncionariosActivity extends AppCompatActivity {

    public Toolbar toolbar;

    public RadioButton garcomRadio, supervisorRadio, administradorRadio, ambosRadio, fecharContaRadio,
    registrarPedidosRadio;

    public EditText nomeEditText, emailEditText;

    public Spinner usuariosSpinner;

    public Button alterarSenhaButton, salvarEdicaoButton, excluirButton, cadastrarButton;

    public TextView restricoesTextView;

    public RadioGroup restricaoRadioGroup;

    public AlertDialog.Builder dialogBuilder;

    /**
     * Set only when a spinner entry above position 0 is picked. The save and delete buttons that
     * act on it are disabled by the position-0 branch, and onRestart returns the spinner to that
     * position.
     */
    public UserAccount funcionarioSelecionado;

    /**
     * Spinner position i maps to listaUsuarios.get(i - 1). For the names shown to match the
     * accounts, nomesUsuarios must hold one extra leading entry.
     */
    public ArrayList<UserAccount> listaUsuarios = new ArrayList<UserAccount>();
    public ArrayList<String> nomesUsuarios = new ArrayList<String>();
    public ArrayAdapter<String> usuariosAdapter;

    /**
     * Built when the activity object is created. If the id is null or empty at that point,
     * onCreate rebuilds it after loading the id.
     */
    public DatabaseReference funcionariosReference = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("funcionarios");

    public EmployeeListListener funcionariosListener;

    public FirebaseAuth firebaseAuth;

    /**
     * Holds one of three restriction strings. The spinner handler sets it for non-supervisor
     * employees and definirRestricaoNaEmpresa sets it when a radio is tapped. The value carries
     * over between selections, and save writes it onto whichever employee is selected.
     */
    public String restricaoSelecionada;

    public CashRegisterStore funcionariosManager;



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gerenciar_funcionarios);

        toolbar = findViewById(R.id.toolbar_gerenciar_funcionarios);

        alterarSenhaButton = findViewById(R.id.bt_alterar_senha_funcionario);

        salvarEdicaoButton = findViewById(R.id.bt_salvar_edicao_funcionario);

        excluirButton = findViewById(R.id.bt_excluir_funcionario);

        nomeEditText = findViewById(R.id.et_editar_nome_funcionario);

        emailEditText = findViewById(R.id.et_editar_email_funcionario);

        garcomRadio = findViewById(R.id.rb_nivel_garcom);

        supervisorRadio = findViewById(R.id.rb_nivel_supervisor);

        administradorRadio = findViewById(R.id.rb_nivel_administrador);

        usuariosSpinner = findViewById(R.id.sp_usuarios);

        cadastrarButton = findViewById(R.id.bt_cadastrar_funcionario);

        restricoesTextView = findViewById(R.id.tv_descricao_restricoes);

        restricaoRadioGroup = findViewById(R.id.rg_restricao_na_empresa);

        ambosRadio = findViewById(R.id.rb_ambos);

        registrarPedidosRadio = findViewById(R.id.rb_registrar_pedidos);

        fecharContaRadio = findViewById(R.id.rb_fechar_conta);

        toolbar.setTitle("Gerenciar funcionários");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);


        // Falls back to loading the id from storage, then rebuilds the reference so the listener
        // attaches under the right establishment.
        if(AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty())
        {
            AppUtils.loadEstablishmentId(getApplicationContext());
            funcionariosReference = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("funcionarios");
        }


        funcionariosManager = new CashRegisterStore(1);

        // The adapter wraps nomesUsuarios itself, so whatever fills that list decides what the
        // spinner shows.
        usuariosAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, nomesUsuarios);

        usuariosAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        usuariosSpinner.setAdapter(usuariosAdapter);

        firebaseAuth = FirebaseProvider.getAuth();

        // Needs a signed-in user: getCurrentUser() is dereferenced right away. The same holds in
        // the spinner and save handlers.
        funcionariosListener = new EmployeeListListener(this, firebaseAuth.getCurrentUser().getEmail());

        // Attached here and detached in onStop. It is reattached in onRestart, so the list keeps
        // updating after the activity comes back to the foreground.
        funcionariosReference.addValueEventListener(funcionariosListener);

        alterarSenhaButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               Intent iAlterarSenhaFuncionario = new Intent(GerenciarFuncionariosActivity.this, LoginActivity.class);

               // LoginActivity gets mode 2 and the name currently in the field, not the login
               // e-mail.
               iAlterarSenhaFuncionario.putExtra("controleLogin", 2);
               iAlterarSenhaFuncionario.putExtra("nomeUsuario", nomeEditText.getText().toString());

               startActivity(iAlterarSenhaFuncionario);

           }
        });

        usuariosSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 resets the form: fields are cleared, garçom is checked, level changes
                // and all three action buttons are locked, and the restriction group is hidden.
                if (i == 0)
                {
                    nomeEditText.setText("");
                    emailEditText.setText("");

                    nomeEditText.setEnabled(false);

                    garcomRadio.setChecked(true);

                    supervisorRadio.setEnabled(false);
                    administradorRadio.setEnabled(false);

                    alterarSenhaButton.setEnabled(false);
                    salvarEdicaoButton.setEnabled(false);
                    excluirButton.setEnabled(false);

                    restricoesTextView.setVisibility(View.INVISIBLE);
                    restricaoRadioGroup.setVisibility(View.INVISIBLE);
                    restricaoRadioGroup.setEnabled(false);

                }
                else
                {
                    // A posição 0 do spinner não corresponde a nenhum funcionário
                    funcionarioSelecionado = listaUsuarios.get(i - 1);

                    FirebaseUser usuarioLogado = firebaseAuth.getCurrentUser();

                    // The owner looking at their own account may change the password and name but
                    // can never delete it.
                    if(funcionarioSelecionado.isProprietario() && usuarioLogado.getEmail().equals(funcionarioSelecionado.getLogin()))
                    {
                        alterarSenhaButton.setEnabled(true);
                        salvarEdicaoButton.setEnabled(true);
                        excluirButton.setEnabled(false);

                        nomeEditText.setEnabled(true);

                        restricoesTextView.setVisibility(View.INVISIBLE);
                        restricaoRadioGroup.setVisibility(View.INVISIBLE);
                        restricaoRadioGroup.setEnabled(false);

                    }
                    else if(funcionarioSelecionado.isProprietario() && !usuarioLogado.getEmail().equals(funcionarioSelecionado.getLogin()))
                    {
                        // Another user looking at the owner gets every control locked.
                        alterarSenhaButton.setEnabled(false);
                        salvarEdicaoButton.setEnabled(false);
                        excluirButton.setEnabled(false);

                        nomeEditText.setEnabled(false);

                        restricoesTextView.setVisibility(View.INVISIBLE);
                        restricaoRadioGroup.setVisibility(View.INVISIBLE);
                        restricaoRadioGroup.setEnabled(false);
                    }
                    else if(!funcionarioSelecionado.isProprietario() && funcionarioSelecionado.getNivelAcesso().equals("administrador") && usuarioLogado.getEmail().equals(funcionarioSelecionado.getLogin()))
                    {
                        // A non-owner administrator looking at their own account gets the same
                        // rights as the owner on itself: no delete.
                        alterarSenhaButton.setEnabled(true);
                        salvarEdicaoButton.setEnabled(true);
                        excluirButton.setEnabled(false);

                        nomeEditText.setEnabled(true);

                        restricoesTextView.setVisibility(View.INVISIBLE);
                        restricaoRadioGroup.setVisibility(View.INVISIBLE);
                        restricaoRadioGroup.setEnabled(false);
                    }

                    else if(!funcionarioSelecionado.isProprietario() && funcionarioSelecionado.getNivelAcesso().equals("administrador") && !usuarioLogado.getEmail().equals(funcionarioSelecionado.getLogin()))
                    {
                        // Another administrator can be saved, deleted or have the password
                        // changed, but the name field stays locked.
                        alterarSenhaButton.setEnabled(true);
                        salvarEdicaoButton.setEnabled(true);
                        excluirButton.setEnabled(true);

                        nomeEditText.setEnabled(false);

                        restricoesTextView.setVisibility(View.INVISIBLE);
                        restricaoRadioGroup.setVisibility(View.INVISIBLE);
                        restricaoRadioGroup.setEnabled(false);
                    }
                    else
                    {
                        // Every other account (supervisor or any other level) is fully editable.
                        // Only non-supervisors show the restriction group.
                        alterarSenhaButton.setEnabled(true);
                        salvarEdicaoButton.setEnabled(true);
                        excluirButton.setEnabled(true);

                        nomeEditText.setEnabled(true);

                        if(funcionarioSelecionado.getNivelAcesso().equals("supervisor"))
                        {
                            restricoesTextView.setVisibility(View.INVISIBLE);
                            restricaoRadioGroup.setVisibility(View.INVISIBLE);
                            restricaoRadioGroup.setEnabled(false);
                        }
                        else
                        {
                            restricoesTextView.setVisibility(View.VISIBLE);
                            restricaoRadioGroup.setVisibility(View.VISIBLE);
                            restricaoRadioGroup.setEnabled(true);

                            // A missing restriction counts as both tasks allowed. A value matching
                            // none of the three strings leaves restricaoSelecionada and the radios
                            // as they were.
                            if(funcionarioSelecionado.getRestricaoNaEmpresa() == null || funcionarioSelecionado.getRestricaoNaEmpresa().equals("registrar pedidos e fechar conta"))
                            {
                                restricaoSelecionada = "registrar pedidos e fechar conta";
                                ambosRadio.setChecked(true);
                            }
                            else if(funcionarioSelecionado.getRestricaoNaEmpresa().equals("apenas registrar pedidos"))
                            {
                                restricaoSelecionada = "apenas registrar pedidos";
                                registrarPedidosRadio.setChecked(true);
                            }
                            else if(funcionarioSelecionado.getRestricaoNaEmpresa().equals("apenas fechar conta"))
                            {
                                restricaoSelecionada = "apenas fechar conta";
                                fecharContaRadio.setChecked(true);
                            }


                        }
                    }

                    // The fields are filled after the permission branches, for every
                    // non-placeholder entry.
                    nomeEditText.setText(funcionarioSelecionado.getNome());

                    emailEditText.setText(funcionarioSelecionado.getLogin());

                    if(funcionarioSelecionado.isProprietario())
                    {
                        // The owner's level can only show as administrator, because the garçom and
                        // supervisor radios are disabled.
                        garcomRadio.setEnabled(false);
                        supervisorRadio.setEnabled(false);
                        administradorRadio.setEnabled(true);
                    }
                    else
                    {
                        garcomRadio.setEnabled(true);
                        supervisorRadio.setEnabled(true);
                        administradorRadio.setEnabled(true);
                    }


                    // Any level other than "administrador" or "supervisor" checks garçom.
                    // setChecked does not fire the radios' click listeners, so restriction
                    // visibility here comes only from the branches above.
                    if(funcionarioSelecionado.getNivelAcesso().equals("administrador"))
                    {
                        administradorRadio.setChecked(true);
                    }
                    else if(funcionarioSelecionado.getNivelAcesso().equals("supervisor"))
                    {
                        supervisorRadio.setChecked(true);
                    }
                    else
                    {
                        garcomRadio.setChecked(true);
                    }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        salvarEdicaoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty name is rejected; a name of spaces passes.
                if(!nomeEditText.getText().toString().equals(""))
                {
                    funcionarioSelecionado.setNome(nomeEditText.getText().toString());
                    // The level comes from the radios. Anything not administrator or supervisor is
                    // saved as "garçom".
                    if(administradorRadio.isChecked())
                    {
                        funcionarioSelecionado.setNivelAcesso("administrador");
                    }
                    else if(supervisorRadio.isChecked())
                    {
                        funcionarioSelecionado.setNivelAcesso("supervisor");
                    }
                    else
                    {
                        funcionarioSelecionado.setNivelAcesso("garçom");
                    }

                    funcionarioSelecionado.setRestricaoNaEmpresa(restricaoSelecionada);

                    funcionariosManager.saveUser(funcionarioSelecionado);

                    // A chave do funcionário é o login com "@" e "." trocados por "-"
                    FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("funcionarios")
                            .child(funcionarioSelecionado.getLogin().replace("@", "-")
                                    .replaceAll("\\.","-"))
                            .setValue(funcionarioSelecionado);

                    Toast.makeText(GerenciarFuncionariosActivity.this, "Dados do funcionário "+ funcionarioSelecionado.getNome() +" atualizados", Toast.LENGTH_LONG).show();

                    FirebaseUser usuarioLogado = firebaseAuth.getCurrentUser();

                    // If the logged-in user just set themselves to garçom, this screen closes and
                    // ActivityPrincipal is opened again. finish only schedules the close, so the
                    // startActivity after it still runs.
                    if(funcionarioSelecionado.getLogin().equals(usuarioLogado.getEmail()) && funcionarioSelecionado.getNivelAcesso().equals("garçom"))
                    {
                        GerenciarFuncionariosActivity.this.finish();

                        Intent iAtualizarTelaPrincipal = new Intent(GerenciarFuncionariosActivity.this, ActivityPrincipal.class);

                        startActivity(iAtualizarTelaPrincipal);
                    }

                }
                else
                {
                    Toast.makeText(GerenciarFuncionariosActivity.this, "Preencha os dados corretamente", Toast.LENGTH_SHORT).show();
                }
            }
        });

        excluirButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!nomeEditText.equals("") )
                {
                    // Checks run in order: the owner is refused first, then removal is blocked
                    // while AppState.scanning is set, and only then is confirmation asked.
                    if(funcionarioSelecionado.isProprietario())
                    {
                        Toast.makeText(GerenciarFuncionariosActivity.this, "O proprietário não pode ser removido", Toast.LENGTH_SHORT).show();
                    }
                    else if(AppState.scanning)
                    {
                        Toast.makeText(GerenciarFuncionariosActivity.this, "Não é possível remover um funcionário com contas em aberto", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        dialogBuilder = new AlertDialog.Builder(GerenciarFuncionariosActivity.this);
                        dialogBuilder.setTitle("Confirmar exclusão");
                        dialogBuilder.setMessage("Deseja realmente remover este funcionário?");
                        dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                        // RemoverFuncionarioListener gets the activity, so it can reach
                        // funcionarioSelecionado and the other public fields when SIM is pressed.
                        dialogBuilder.setPositiveButton("SIM", new RemoverFuncionarioListener(GerenciarFuncionariosActivity.this));
                        dialogBuilder.setNegativeButton("NÃO", new DismissClickListener2());
                        // The dialog can't be dismissed by tapping outside or pressing back; one
                        // of the two buttons must be pressed.
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.show();
                    }
                }
                else
                {
                    Toast.makeText(GerenciarFuncionariosActivity.this, "Selecione o funcionário a ter o acesso removido", Toast.LENGTH_SHORT).show();
                }

            }
        });

        cadastrarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the user returns, onRestart resets the spinner to its placeholder.
                Intent iCadastrarFuncionario = new Intent(GerenciarFuncionariosActivity.this, CadastrarUsuarioActivity.class);

                startActivity(iCadastrarFuncionario);
            }
        });

        // The three level radios only show or hide the restriction group when tapped by the user.
        // Administrator and supervisor hide it, garçom shows it.
        administradorRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restricaoRadioGroup.setVisibility(View.INVISIBLE);
                restricoesTextView.setVisibility(View.INVISIBLE);
            }
        });

        supervisorRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restricaoRadioGroup.setVisibility(View.INVISIBLE);
                restricoesTextView.setVisibility(View.INVISIBLE);
            }
        });

        garcomRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restricaoRadioGroup.setVisibility(View.VISIBLE);
                restricoesTextView.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Takes the tapped view, which must be a RadioButton because of the cast. Only a checked
     * button changes restricaoSelecionada; any other id leaves it unchanged.
     */
    public void definirRestricaoNaEmpresa(View view) {
        boolean isChecked = ((RadioButton) view).isChecked();

        switch (view.getId()) {
            case R.id.rb_registrar_pedidos:
                if (isChecked)
                {
                    // Usuário poderá registrar os pedidos dos clientes
                    restricaoSelecionada = "apenas registrar pedidos";
                }
                break;
            case R.id.rb_fechar_conta:
                if (isChecked)
                {
                    // Usuário poderá fechar a conta dos clientes
                    restricaoSelecionada = "apenas fechar conta";
                }
                break;

            case R.id.rb_ambos:
                if(isChecked)
                {
                    // Usuário poderá registrar os pedidos e fechar a conta dos clientes
                    restricaoSelecionada = "registrar pedidos e fechar conta";
                }
        }
    }


    /**
     * Stops database updates while the screen is hidden; onRestart attaches the same listener
     * again.
     */
    @Override
    public final void onStop() {
        super.onStop();
        funcionariosReference.removeEventListener(funcionariosListener);
    }

    @Override
    public final void onRestart() {
        super.onRestart();

        funcionariosReference.addValueEventListener(funcionariosListener);

        // Returning to position 0 clears the form and locks the actions, so no stale
        // funcionarioSelecionado can be saved or deleted right away.
        usuariosSpinner.setSelection(0);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

}
