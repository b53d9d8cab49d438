/*
 * Binds each agreement in the list to a lista_convenios row showing name, contact, phone and start
 * date. Unless deletion is hidden, it also wires a delete icon that opens a confirmation dialog.
 * The click handler stores the chosen agreement in the shared convenio field, and
 * RemoverConvenioListener reads that field, together with convenioRepository, when "SIM" is
 * pressed. Deletion is refused while AppState.scanning is set.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.order.print.Agreement;
import app.sales.AppState;
import app.util.DateFormatter;
import app.data.ConvenioRepository;

import com.mellatra.meubarelanchonete.R;

import java.util.ArrayList;

public final class ConvenioAdapter extends ArrayAdapter<Agreement> {
    public ArrayList<Agreement> convenios;
    public Activity activity;
    public Context context;
    /**
     * Holds the agreement bound last in getView, and then the one chosen for deletion;
     * RemoverConvenioListener deletes whatever this field holds when it runs.
     */
    public Agreement convenio;
    public ConvenioRepository convenioRepository;
    public androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
    /**
     * When true, the delete icon is hidden and no click listener is attached, so the activity
     * field is never needed.
     */
    public boolean ocultarExclusao;

    public ConvenioAdapter(Context context, ArrayList<Agreement> convenios, Activity activity) {
        super(context,0, convenios);
        this.activity = activity;
        this.context = context;
        this.convenios = convenios;
        this.convenioRepository = new ConvenioRepository();
    }

    /**
     * This constructor takes no activity and hides deletion, so the dialog code that needs an
     * activity is never reached.
     */
    public ConvenioAdapter(Context context, ArrayList convenios) {
        super(context,0, convenios);
        this.context = context;
        this.convenios = convenios;
        this.convenioRepository = new ConvenioRepository();
        this.ocultarExclusao = true;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent){
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated on every call and the view passed in is ignored, so the holder
        // is rebuilt each time.
        view = inflater.inflate(R.layout.lista_convenios, parent, false);
        ConvenioViewHolder convenioViewHolder = new ConvenioViewHolder();
        convenioViewHolder.nome = (TextView) view.findViewById(R.id.tv_lista_nome_convenio);
        convenioViewHolder.nomeContato = (TextView) view.findViewById(R.id.tv_lista_nome_contato_convenio);
        convenioViewHolder.telefone = (TextView) view.findViewById(R.id.tv_lista_telefone_convenio);
        convenioViewHolder.data = (TextView) view.findViewById(R.id.tv_lista_data_convenio);
        convenioViewHolder.apagar = (ImageView) view.findViewById(R.id.bt_apagar_convenio);

        this.convenio = convenios.get(position);
        convenioViewHolder.nome.setText(convenio.getNome());
        convenioViewHolder.nomeContato.setText(convenio.getNomeContato());
        convenioViewHolder.telefone.setText(convenio.getTelefoneContato());
        // The start date is shown in dd/MM/yyyy form.
        convenioViewHolder.data.setText(DateFormatter.formatDate("dd/MM/yyyy",
                convenio.getDataInicio()));

        if(ocultarExclusao){
            convenioViewHolder.apagar.setVisibility(View.INVISIBLE);
        }else {
            //Cria listeners do botão de apagar(imagem) para cada linha
            convenioViewHolder.apagar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppState.scanning) {
                        Toast.makeText(activity, "Não é possível excluir um convênio com veículos no pátio",
                                Toast.LENGTH_LONG).show();
                    } else {
                        // Re-reads the row's agreement because later getView calls overwrite
                        // convenio; the delete listener relies on this field being set right
                        // before the dialog opens.
                        convenio = convenios.get(position);

                        dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                        dialogBuilder.setTitle("Confirmar exclusão");
                        dialogBuilder.setMessage("Deseja remover este convênio?");
                        dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                        dialogBuilder.setPositiveButton("SIM", new RemoverConvenioListener(ConvenioAdapter.this));
                        dialogBuilder.setNegativeButton("NÃO", new NoOpDialogListener());
                        // Not cancelable, so the dialog closes only through SIM or NÃO.
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.show();
                    }
                }
            });
        }

        view.setTag(convenioViewHolder);
        return view;
    }
}
