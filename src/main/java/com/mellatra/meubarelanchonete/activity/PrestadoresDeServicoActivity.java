package com.mellatra.meubarelanchonete.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import text.pattern.PhoneMask;
import com.github.rtoshiro.util.format.text.MaskTextWatcher;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.R;

import app.ui.ServiceProviderAdapter;
import app.data.FirebaseProvider;
import app.util.DateFormatter;
import app.listeners.TextFieldUtils;
import app.order.print.ServiceProvider;
import app.store.PrestadorRepository;
import app.config.AppConfig;
import text.TextLengthCounter;
import app.sales.AppConstants;
import app.sales.AppState;
import app.sales.AppUtils;
import app.sales.SpreadsheetReport;

import java.util.ArrayList;
import java.util.Date;

public class PrestadoresDeServicoActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public ListView lvPrestadoresDeServicos;
    public EditText etNomePrestador;
    public EditText etDescricaoPrestador;
    public EditText etTelefonePrestador;
    public EditText etTelefoneDoisPrestador;
    public Button btCadastrarPrestador;
    public Button btLimparFormPrestador;
    public CheckBox cbPesquisarNome;
    public ImageView ivPesquisarNome;
    /**
     * The path is built from AppConstants.establishmentId when the field initialises, before
     * onCreate runs; if that id is still null or empty here, onCreate rebuilds the reference after
     * loading it.
     */
    public DatabaseReference prestadoresReference = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("prestadoresDeServico");
    public ServiceProviderAdapter arrayAdapterPrestadoresDeServico;
    public ArrayList<ServiceProvider> arrayListPrestadoresDeServico;
    public ValueEventListener valueEventListenerPrestadoresDeServicos;
    public PrestadorRepository prestadorRepository;
    public ServiceProvider prestador;
    public String idPrestadorSelecionado;
    public ProgressDialog progressDialog = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prestadores_de_servico);

        toolbar = findViewById(R.id.toolbar_prestadores_de_servico);
        lvPrestadoresDeServicos = findViewById(R.id.lv_lista_prestadores_de_servico);
        etNomePrestador = findViewById(R.id.et_nome_prestador_de_servico);
        etDescricaoPrestador = findViewById(R.id.et_descricao_prestador_de_servico);
        etTelefonePrestador = findViewById(R.id.et_telefone_prestador_de_servico);
        etTelefoneDoisPrestador = findViewById(R.id.et_telefone_dois_prestador_de_servico);
        btCadastrarPrestador = findViewById(R.id.bt_cadastrar_prestador_de_servico);
        btLimparFormPrestador = findViewById(R.id.bt_limpar_form_prestador_de_servico);
        cbPesquisarNome = findViewById(R.id.cb_pesquisar_nome);
        ivPesquisarNome = findViewById(R.id.iv_pesquisar_nome);

        toolbar.setTitle("Prestadores de serviço");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        // Reloads the establishment id and rebuilds the reference so reads and writes go under the
        // right establishment node instead of one built from an empty id.
        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(getApplicationContext());
            prestadoresReference = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("prestadoresDeServico");
        }

        // Both phone fields share one mask; a typed mobile number fills 15 characters, "(11)
        // 98765-4321", and the save check also accepts 14.
        PhoneMask maskPhone = new PhoneMask("(NN) NNNNN-NNNN");
        MaskTextWatcher maskPhoneOne = new MaskTextWatcher(etTelefonePrestador, maskPhone);
        MaskTextWatcher maskPhoneTwo = new MaskTextWatcher(etTelefoneDoisPrestador, maskPhone);
        etTelefonePrestador.addTextChangedListener(maskPhoneOne);
        etTelefoneDoisPrestador.addTextChangedListener(maskPhoneTwo);

        prestadorRepository = new PrestadorRepository();
        arrayListPrestadoresDeServico = new ArrayList<>();

        /*Configurando o eventListener que ficará atento a qualquer alteração na lista de prestadores de serviço*/
        valueEventListenerPrestadoresDeServicos = new ValueEventListener(){

            //Toda vez que houver uma alteração, o método onDataChange será executado com um dataSnapshot livre com todos os dados
            //presentes novamente
            @Override
            public void onDataChange(DataSnapshot dataSnapshot){
                //limpando a lista para receber os prestadores de serviço atualizados
                arrayListPrestadoresDeServico.clear();
                // Every change delivers the whole filtered set, so the list is rebuilt from
                // scratch instead of merged.
                for (DataSnapshot filho : dataSnapshot.getChildren()) {
                    ServiceProvider prestadorDeServico = null;
                    // A child that cannot be mapped to ServiceProvider may still be added here;
                    // nothing filters out null entries.
                    prestadorDeServico = filho.getValue(ServiceProvider.class);
                    arrayListPrestadoresDeServico.add(prestadorDeServico);
                }

                //atualizando o adapter do ListView para exibir os prestadores de serviços
                arrayAdapterPrestadoresDeServico.notifyDataSetChanged();
            }//Fim onDataChange

            @Override
            public void onCancelled(DatabaseError error) {}
        };//Fim Configurando o eventListener que ficará atento a qualquer alteração na lista de prestadores de serviço


        //passando a lista de prestadores de serviço para o adapter que cuida de sua exibição na ListView
        arrayAdapterPrestadoresDeServico = new ServiceProviderAdapter(this, arrayListPrestadoresDeServico, this);
        lvPrestadoresDeServicos.setAdapter(arrayAdapterPrestadoresDeServico);

        //Configurando evento de click na linha do ListView
        lvPrestadoresDeServicos.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                //mudando o nome do botão para Atualizar
                btCadastrarPrestador.setText("Atualizar");
                // The item comes from the adapter's current contents, which may be a name-filtered
                // subset, so position is only valid against what is on screen.
                prestador = (ServiceProvider) lvPrestadoresDeServicos.getItemAtPosition(position);
                etNomePrestador.setText(prestador.getNome());
                etDescricaoPrestador.setText(prestador.getDescricao());
                etTelefonePrestador.setText(prestador.getTelefone());
                etTelefoneDoisPrestador.setText(prestador.getTelefoneDois());
                // This id is what the "Atualizar" branch writes to; it stays set until the search
                // checkbox is toggled.
                idPrestadorSelecionado = prestador.getId();

                //se houver um filtro na pesquisa pelo nome, exibindo a lista completa novamente
                if(cbPesquisarNome.isChecked()){
                    //atualizando a lista com todos os prestadores de serviço novamente
                    prestadoresReference.orderByChild("nome").addValueEventListener(valueEventListenerPrestadoresDeServicos);
                    //desmarcando o checkbox de pesquisar nome
                    cbPesquisarNome.setChecked(false);
                    //mudando o fundo da imagem
                    ivPesquisarNome.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon));
                }

            }
        });

        //Configurando o evento de click no botão de cadastrar
        btCadastrarPrestador.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The name is read twice, here through TextFieldUtils and again directly below;
                // either being empty rejects the save.
                String nomePrestador = TextFieldUtils.getTrimmedText(etNomePrestador);

                //verificando se o nome do prestador de serviço foi preenchido
                boolean estaOK = true;
                // Checks run in order and only the first failure shows a message; the second phone
                // is never validated and may be blank.
                if (etNomePrestador.getText().toString().trim().isEmpty() || nomePrestador.equals("")) {
                    Toast.makeText(PrestadoresDeServicoActivity.this, "Informe o nome do prestador de serviço", Toast.LENGTH_LONG).show();
                    estaOK = false;
                } else if (etDescricaoPrestador.getText().toString().trim().isEmpty()) { //verificando se a descrição foi preenchida
                    Toast.makeText(PrestadoresDeServicoActivity.this, "Informe uma descrição para o prestador de serviço", Toast.LENGTH_LONG).show();
                    estaOK = false;
                } else if(TextLengthCounter.getLength(etTelefonePrestador) != 15 && //verificando se o 1° telefone foi digitado
                        TextLengthCounter.getLength(etTelefonePrestador) != 14) {
                    Toast.makeText(PrestadoresDeServicoActivity.this, "Informe um número de telefone para contato com o prestador de serviço", Toast.LENGTH_LONG).show();
                    estaOK = false;
                }

                // The branch is chosen by the button's visible text, so "Cadastrar" and
                // "Atualizar" must stay exactly as set elsewhere in this class.
                if(estaOK){
                    //se estiver tudo OK e o botão tem o texto Cadastrar então salva o prestador de serviço ------------------------------------//
                    if(btCadastrarPrestador.getText().toString().equals("Cadastrar")){
                        //criando uma instância de PrestadorDeServico e setando os seus atributos
                        ServiceProvider novoPrestadorDeServico = new ServiceProvider();
                        novoPrestadorDeServico.setNome(etNomePrestador.getText().toString().trim());
                        novoPrestadorDeServico.setDescricao(etDescricaoPrestador.getText().toString().trim());
                        novoPrestadorDeServico.setTelefone(etTelefonePrestador.getText().toString());
                        novoPrestadorDeServico.setTelefoneDois(etTelefoneDoisPrestador.getText().toString());
                        // A new id comes from AppUtils.generateRandomNumber; setValue on an
                        // existing child would overwrite that record.
                        novoPrestadorDeServico.setId(""+ AppUtils.generateRandomNumber());

                        //atualizando a lista de prestadores de serviço no Firebase
                        prestadorRepository.databaseReference.child(novoPrestadorDeServico.getId()).setValue(novoPrestadorDeServico);

                        //informando sucesso ao usuário
                        Toast.makeText(PrestadoresDeServicoActivity.this, "Prestador de serviço cadastrado", Toast.LENGTH_SHORT).show();

                        //se estiver tudo OK e o botão tem o texto Atualizar então atualiza o prestador de serviço--------------//
                    }else if(btCadastrarPrestador.getText().toString().equals("Atualizar")){
                        //criando uma instância de PrestadorDeServico e setando os seus atributos
                        ServiceProvider newServiceProvider = new ServiceProvider();
                        newServiceProvider.setNome(etNomePrestador.getText().toString().trim());
                        newServiceProvider.setDescricao(etDescricaoPrestador.getText().toString().trim());
                        newServiceProvider.setTelefone(etTelefonePrestador.getText().toString());
                        newServiceProvider.setTelefoneDois(etTelefoneDoisPrestador.getText().toString());
                        // Toggling the search checkbox returns the button to "Cadastrar", so this
                        // id is the one of the selected row.
                        newServiceProvider.setId(idPrestadorSelecionado);

                        //atualizando a lista de prestadores de serviço no Firebase
                        prestadorRepository.databaseReference.child(newServiceProvider.getId()).setValue(newServiceProvider);

                        //informando sucesso ao usuário
                        Toast.makeText(PrestadoresDeServicoActivity.this, "Prestador de serviço atualizado", Toast.LENGTH_SHORT).show();

                        //mudando o nome do botão para cadastrar
                        btCadastrarPrestador.setText("Cadastrar");
                    }

                    //limpando o formulário
                    etNomePrestador.setText("");
                    // The form is cleared only after a successful save; a failed validation keeps
                    // the typed values.
                    etDescricaoPrestador.setText("");
                    etTelefonePrestador.setText("");
                    etTelefoneDoisPrestador.setText("");
                    //setando o foco no campo nome
                    etNomePrestador.requestFocus();
                }//fim if estaOK

                //se o checkbox estiver marcado então desmarca o checkbox da pesquisa
                if(cbPesquisarNome.isChecked()){
                    //desmarcando o checkbox da pesquisa pelo nome
                    cbPesquisarNome.setChecked(false);
                    //mudando o fundo da imagem
                    ivPesquisarNome.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon));
                }
            }
        });


        //Configurando o evento de click no botão de limpar o formulário
        btLimparFormPrestador.setOnClickListener(new View.OnClickListener(){
            // Resets to create mode but leaves idPrestadorSelecionado unchanged; it is only used
            // when the button reads "Atualizar".
            @Override
            public void onClick(View v){
                //mudando a imagem da lupa
                ivPesquisarNome.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon));
                //desmarcando o checkbox da pesquisa pelo nome
                cbPesquisarNome.setChecked(false);
                //Limpando o formulário
                etNomePrestador.setText("");
                etDescricaoPrestador.setText("");
                etTelefonePrestador.setText("");
                etTelefoneDoisPrestador.setText("");
                //setando o foco no campo nome
                etNomePrestador.requestFocus();
                //mudando o nome do botão para cadastrar
                btCadastrarPrestador.setText("Cadastrar");
            }
        });

        //Configurando o evento de click no checkbox para pesquisar
        cbPesquisarNome.setOnClickListener(new View.OnClickListener() {
            // Checking clears the form so the name field becomes a search box; unchecking restores
            // the full, name-ordered list.
            @Override
            public void onClick(View v) {
                //se o checkbox estiver marcado então executa a ação, se não executa outra
                if(cbPesquisarNome.isChecked()){
                    //limpando o idPrestadorSelecionado para n editar nenhum prestador de serviço
                    idPrestadorSelecionado = "";
                    //limpando o campo nome
                    etNomePrestador.setText("");
                    //setando o foco no campo nome
                    etNomePrestador.requestFocus();
                    //limpando o campo de descrição
                    etDescricaoPrestador.setText("");
                    //limpando o campo de telefone
                    etTelefonePrestador.setText("");
                    //limpando o campo de telefone dois
                    etTelefoneDoisPrestador.setText("");
                    //mudando o fundo da lupa
                    ivPesquisarNome.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon_selected));
                }else{
                    //limpando o campo de nome
                    etNomePrestador.setText("");
                    //limpando o idPrestadorSelecionado para n editar nenhum prestador de serviço
                    idPrestadorSelecionado = "";
                    //mudando o fundo da lupa
                    ivPesquisarNome.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon));
                    //adicionando o eventListener novamente para expor a lista completa
                    prestadoresReference.orderByChild("nome").addValueEventListener(valueEventListenerPrestadoresDeServicos);
                }//fim else
                //mudando o nome do botão para cadastrar
                btCadastrarPrestador.setText("Cadastrar");
            }//fim OnClick
        });

        //Configurando o evento de alteração do texto do campo nome
        etNomePrestador.addTextChangedListener(new TextWatcher() {
            // Only afterTextChanged is used; the other two callbacks are required by TextWatcher.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {   }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
            @Override
            public void afterTextChanged(Editable s) {
                //se a caixa de pesquisa estiver selecionada então realiza uma pesquisa por nome do prestador
                if(cbPesquisarNome.isChecked()){
                    // Each keystroke replaces the previous listener with one on a new prefix
                    // query.
                    final String nomePrestadorDeServicoDigitado = TextFieldUtils.getTrimmedText(etNomePrestador);
                    prestadoresReference.removeEventListener(valueEventListenerPrestadoresDeServicos);
                    //realizando a pesquisa no firebase
                    prestadoresReference.orderByChild("nome").startAt(nomePrestadorDeServicoDigitado).endAt(nomePrestadorDeServicoDigitado + "\uf8ff").addValueEventListener(valueEventListenerPrestadoresDeServicos);
                }
            }
        });
    }//Fim onCreate

    /**
     * Menu item 1 exists only for the "administrador" user, see onPrepareOptionsMenu.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case 1:
                //Cria instância da data atual
                Date date = new Date();

                //Cria instância do ProgressDialog
                progressDialog = null;
                // The dialog is shown and dismissed in the same synchronous call on the UI thread.
                progressDialog = new ProgressDialog(this);
                progressDialog.setTitle("Gerando planilha...");
                progressDialog.show();

                //setando o nome da planilha com o nome do estabelecimento e a data atual
                String nomeDaPlanilha = "Prestadores de servico - " + AppConfig.nomeFantasia + " - "
                        + DateFormatter.format("dd-MM-yy", date);

                //criando o objeto arquivo a ser exportado
                SpreadsheetReport sheet = new SpreadsheetReport(nomeDaPlanilha, this);
                sheet.openWriter();

                //criando aba do excel
                sheet.addSheet("Lista de prestadores de serviço", 0);

                //Criando linha de descrição das colunas
                sheet.writeHeader(0, 0,"PRESTADORES DE SERVIÇO");
                // Row 0 holds the title, row 1 the column headers, so data starts at row 2.
                sheet.writeHeader(0, 1, "NOME");
                sheet.writeHeader(1, 1, "TELEFONE");
                sheet.writeHeader(2, 1, "TELEFONE 2");
                sheet.writeHeader(3, 1, "DESCRIÇÃO");

                progressDialog.setMessage("Processando...");

                //linha que os dados dos prestadores de serviço começaram a ser preenchidos
                int linha = 2;
                //preenchendo os dados de cada prestador de serviço
                for(ServiceProvider ps: arrayListPrestadoresDeServico){
                    // Exports whatever the list currently holds, so an active name filter exports
                    // only the matching providers.
                    sheet.writeCell(0, linha, ps.getNome());
                    sheet.writeCell(1, linha, ps.getTelefone());
                    sheet.writeCell(2, linha, ps.getTelefoneDois());
                    sheet.writeCell(3, linha, ps.getDescricao());
                    //passando para a próxima linha
                    linha++;
                }

                //fecha a caixa de diálogo do progress
                progressDialog.dismiss();
                sheet.loadSheet(0);
                //autoajustando o tamanho das colunas da planilha
                sheet.hideRows(sheet.sheet.getColumns());

                //exportando o arquivo
                sheet.saveAndNotify();

                return true;
        }
        return false;
    }//fim onOptionsItemSelected

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        // Rebuilt on each preparation so the admin-only entry follows the current
        // AppState.userName.
        if(AppState.userName.equals("administrador")){
            menu.add(0,1,0,"Gerar planilha de prestadores de serviço");
        }
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public final void onStart(){
        // Listening from onStart and removing in onStop keeps updates off while the screen is
        // hidden.
        super.onStart();
        //adicionando o eventListener dos prestadores de serviço ordenados pelo nome
        prestadoresReference.orderByChild("nome").addValueEventListener(valueEventListenerPrestadoresDeServicos);
    }//fim onStart

    @Override
    public final void onStop(){
        // Removing from the base reference also detaches the listener from the query registrations
        // made on it.
        super.onStop();
        //removendo o eventListener dos prestadores de serviço
        prestadoresReference.removeEventListener(valueEventListenerPrestadoresDeServicos);
    }//fim onStop

}//Fim PrestadoresDeServicoActivity
