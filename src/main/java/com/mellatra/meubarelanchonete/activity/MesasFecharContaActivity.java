/*
 * Lists the establishment's open table and counter tabs from the Firebase contas node and opens
 * ContaActivity with the chosen tab's details. One ValueEventListener rebuilds the contas list in
 * place on each snapshot. It deletes incomplete tabs and frees their tables, skips Delivery tabs,
 * keeps only tabs whose table number contains the search text, then refreshes the adapter. onStart
 * attaches it ordered by numeroMesa and onStop detaches it. The sort spinner swaps the query
 * between orderings, and the search field attaches the listener again on each text change.
 */
package com.mellatra.meubarelanchonete.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import app.data.FirebaseProvider;

import app.listeners.EmptyFieldCheck;

import java.util.ArrayList;

import app.ui.AccountListAdapter;

import app.order.print.Tab;

import app.sales.AppConstants;
import app.sales.AppUtils;
import app.sales.AppState;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class MesasFecharContaActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public ListView listView;

    /**
     * The same list object is handed to the adapter, so it is only cleared and refilled, never
     * reassigned.
     */
    public ArrayList<Tab> contas;
    /**
     * This initializer reads AppConstants.establishmentId when the activity is constructed. If the id is
     * empty at that point, onCreate rebuilds the reference.
     */
    public DatabaseReference contasQuery = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("contas");
    /**
     * Spinner labels; onItemSelected compares the selected text against these exact strings, so a
     * renamed label must be renamed there too.
     */
    public ArrayList<String> opcoesOrdenacao;
    public AccountListAdapter contasAdapter;
    public ValueEventListener contasListener;
    public EditText buscaMesaInput;
    public Spinner ordenacaoSpinner;
    public ImageButton buscaButton;
    public TextView mesaDescricaoText;
    /**
     * False until the name, people-count or counter ordering is chosen, and never set back to
     * false here; the table-number ordering reattaches the listener only once it is true.
     */
    public boolean filtroAtivo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mesas_fechar_conta);

        toolbar = findViewById(R.id.toolbar_pedidos_por_mesa);
        listView = findViewById(R.id.lv_mesas_fechar_conta);
        buscaMesaInput = findViewById(R.id.et_busca_numero_mesa);
        buscaButton = findViewById(R.id.ib_informar_numero_mesa_fechar_conta);
        ordenacaoSpinner = findViewById(R.id.sp_opcoes_para_ordenacao);
        mesaDescricaoText = findViewById(R.id.tv_desc_numero_mesa);

        toolbar.setTitle("Fechar conta");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(getApplicationContext());
            contasQuery = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("contas");
        }

        //Cria o spinner para a ordenação
        opcoesOrdenacao = new ArrayList<>();
        // The adapter is built over the list before the labels are added and sees them because it
        // keeps that same list; the first label is position 0.
        ArrayAdapter<String> adapterOrdenacao = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, opcoesOrdenacao);
        adapterOrdenacao.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        opcoesOrdenacao.add("Número da mesa");
        opcoesOrdenacao.add("Nome do cliente");
        opcoesOrdenacao.add("Número de clientes");
        opcoesOrdenacao.add("Apenas balcão");

        ordenacaoSpinner.setAdapter(adapterOrdenacao);
        //Fim da listagem do spinner

        buscaMesaInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

        contas = new ArrayList<>();

        // Shared by every ordering choice; it is detached before another ordering is attached.
        contasListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each snapshot holds the whole contas node, so the list is rebuilt from scratch
                // rather than patched.
                contas.clear();

                for(DataSnapshot dado: dataSnapshot.getChildren()){

                    DatabaseReference pedidoRef = dado.getRef();

                    // A tab whose getId or getIdCaixa is null counts as incomplete and is deleted
                    // below instead of listed. For example, such a tab for table 5 marks mesas/5
                    // available with an empty idConta before its contas entry is removed, while
                    // one on table 0 or on AppState.counterSaleTable only loses its entry.
                    Tab conta = dado.getValue(Tab.class);

                    // Conta incompleta: libera a mesa ocupada e apaga a conta
                    if(conta.getId() == null || conta.getIdCaixa() == null){
                        // The table record is freed only when the table number is non-zero and
                        // differs from AppState.counterSaleTable.
                        if(conta.getNumeroMesa() != 0 && conta.getNumeroMesa() != AppState.counterSaleTable) {
                            DatabaseReference f = FirebaseProvider.getReference();
                            DatabaseReference mesasref = f.child(AppConstants.establishmentId).child("mesas");
                            // The table record's key is the table number as text, e.g. 5 becomes
                            // "5".
                            String key_mesa = conta.getNumeroMesa() + "";
                            mesasref.child(key_mesa).child("disponivel").setValue(true);
                            mesasref.child(key_mesa).child("idConta").setValue("");
                        }

                        // Deletes by the snapshot key because getId may be null here; the write
                        // changes the watched node, so this listener is called again without the
                        // tab.
                        FirebaseProvider.getReference().child(AppConstants.establishmentId).child("contas").child(pedidoRef.getKey()).setValue(null);
                        continue;
                    }

                    // Delivery tabs never appear in this list.
                    if(conta.getTipo().equals("Delivery")){
                        continue;
                    }

                    // The search is a substring match on the table number's text: "1" keeps tables
                    // 1, 10 and 21, and when EmptyFieldCheck reports the field empty every
                    // remaining tab is kept.
                    if(!EmptyFieldCheck.isEmpty(buscaMesaInput)){
                        if((conta.getNumeroMesa()+"").contains(buscaMesaInput.getText().toString())){
                            contas.add(conta);
                        }
                    }else{
                        contas.add(conta);
                    }
                }
                // Avisa ao adapter que os dados foram mudados
                contasAdapter.notifyDataSetChanged();


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };

        // The adapter receives contas and this activity; contasListener calls notifyDataSetChanged
        // on it, so it must exist before onStart attaches the listener.
        contasAdapter = new AccountListAdapter(this, contas, this);
        listView.setAdapter(contasAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes contas, the list the adapter was built over.
                Tab contaSelecionada = contas.get(position);

                Context context = MesasFecharContaActivity.this;
                Intent intent = new Intent(context, ContaActivity.class);

                // ContaActivity receives the tab as separate extras under these keys rather than
                // as a Tab object.
                intent.putExtra("identificadorConta", contaSelecionada.getId());
                intent.putExtra("nomeCliente", contaSelecionada.getNomeCliente());
                intent.putExtra("celularCliente", contaSelecionada.getCelular());
                intent.putExtra("horaAbertura", contaSelecionada.getHoraAbertura());
                intent.putExtra("numeroMesa", contaSelecionada.getNumeroMesa());
                intent.putExtra("numeroPessoas", contaSelecionada.getNumeroPessoas());
                intent.putExtra("tipoAtendimento", contaSelecionada.getTipo());

                context.startActivity(intent);
            }
        });

        buscaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search field is revealed and focused here; choosing the counter-only
                // ordering hides it again.
                buscaMesaInput.setVisibility(View.VISIBLE);
                buscaMesaInput.requestFocus();
            }
        });

        buscaMesaInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit attaches contasListener with the numeroMesa ordering; attaching
                // delivers the current data, so the list is refiltered with the new text.
                contasQuery.orderByChild("numeroMesa").addValueEventListener(contasListener);

            }
        });

        ordenacaoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // When "Número da mesa" is chosen while filtroAtivo is still false, the else
                // branch matches no label and nothing is reattached, so the onStart ordering
                // remains.
                if(ordenacaoSpinner.getSelectedItem().toString().equals("Número da mesa") && filtroAtivo){
                    contasQuery.removeEventListener(contasListener);
                    contasQuery.orderByChild("numeroMesa").addValueEventListener(contasListener);
                    buscaButton.setVisibility(View.VISIBLE);
                    // buscaMesaInput is not made visible here; after the counter-only ordering hid
                    // it, it comes back only through buscaButton.
                    mesaDescricaoText.setVisibility(View.VISIBLE);
                }else{
                    if(ordenacaoSpinner.getSelectedItem().toString().equals("Nome do cliente")){
                        filtroAtivo = true;
                        contasQuery.removeEventListener(contasListener);
                        contasQuery.orderByChild("nomeCliente").addValueEventListener(contasListener);
                        buscaButton.setVisibility(View.VISIBLE);
                        mesaDescricaoText.setVisibility(View.VISIBLE);
                    }else if(ordenacaoSpinner.getSelectedItem().toString().equals("Número de clientes")){
                        filtroAtivo = true;
                        contasQuery.removeEventListener(contasListener);
                        contasQuery.orderByChild("numeroPessoas").addValueEventListener(contasListener);
                        buscaButton.setVisibility(View.VISIBLE);
                        mesaDescricaoText.setVisibility(View.VISIBLE);
                    }else if(ordenacaoSpinner.getSelectedItem().toString().equals("Apenas balcão")){
                        filtroAtivo = true;
                        contasQuery.removeEventListener(contasListener);
                        // This query also filters on the server, keeping only tabs whose tipo
                        // equals "Venda balcão", and the search views are hidden.
                        contasQuery.orderByChild("tipo").equalTo("Venda balcão").addValueEventListener(contasListener);
                        buscaButton.setVisibility(View.INVISIBLE);
                        buscaMesaInput.setVisibility(View.INVISIBLE);
                        mesaDescricaoText.setVisibility(View.INVISIBLE);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public final void onStart() {
        super.onStart();
        //Adiciona o listener ao firebase database
        contasQuery.orderByChild("numeroMesa").addValueEventListener(contasListener);
    }

    @Override
    public final void onStop() {
        super.onStop();

        contasQuery.removeEventListener(contasListener);
    }
}
