/*
 * Shows each service provider in a list as a row with name, description and two phone numbers,
 * plus a delete button. The delete button opens a confirmation dialog. That dialog's "SIM" button
 * passes this adapter and the provider to RemoveProviderListener.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.mellatra.meubarelanchonete.R;

import app.order.print.ServiceProvider;
import app.store.PrestadorRepository;

import java.util.ArrayList;

public final class ServiceProviderAdapter extends ArrayAdapter<ServiceProvider> {

    public Activity activity;
    public AlertDialog.Builder dialog;
    /**
     * Created once in the constructor; nothing in this adapter calls it.
     */
    public PrestadorRepository helper;
    public Context context;
    public ArrayList<ServiceProvider> servicesList;
    /**
     * Overwritten with the row being bound on each getView call, so after binding it holds the
     * last bound provider.
     */
    public ServiceProvider servicosBinder;

    public ServiceProviderAdapter(Context context, ArrayList<ServiceProvider> preco, Activity activity) {
        // getView inflates its own layout, so the resource id 0 is not used for these rows.
        super(context, 0, preco);
        this.activity = activity;//current activity
        this.context = context;
        this.servicesList = preco;
        helper = new PrestadorRepository();
    }

    @Override
    @NonNull
    public View getView(final int pos, View convertView, @NonNull ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call; convertView is never reused.
        @SuppressLint("ViewHolder") View rowView = inflater.inflate(R.layout.lista_prestador_de_servico, parent, false);
        ServiceProviderViewHolder viewHolder = new ServiceProviderViewHolder();

        viewHolder.itemName = rowView.findViewById(R.id.tv_nome);
        viewHolder.itemDescription = rowView.findViewById(R.id.tv_descricao);
        viewHolder.itemPhone = rowView.findViewById(R.id.tv_telefone);
        viewHolder.itemPhone2 = rowView.findViewById(R.id.tv_telefone_dois);
        viewHolder.iconDelete = rowView.findViewById(R.id.bt_apagar_prestador_de_servico);

        servicosBinder = servicesList.get(pos);

        viewHolder.itemName.setText(servicosBinder.getNome());
        viewHolder.itemDescription.setText(servicosBinder.getDescricao());
        viewHolder.itemPhone.setText(servicosBinder.getTelefone());
        viewHolder.itemPhone2.setText(servicosBinder.getTelefoneDois());
        viewHolder.iconDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The provider is looked up by position at tap time rather than taken from
                // servicosBinder, which by then may hold another row.
                final ServiceProvider service = servicesList.get(pos);
                dialog = new AlertDialog.Builder(activity);
                dialog.setTitle( "Confirmar exclusão");
                String msg = "Deseja remover este prestador de serviço?";
                dialog.setMessage(msg);
                dialog.setIcon(android.R.drawable.ic_dialog_alert);


                // "SIM" hands the adapter and the chosen provider to RemoveProviderListener.
                dialog.setPositiveButton("SIM",
                        new RemoveProviderListener(ServiceProviderAdapter.this, service));

                dialog.setNegativeButton("NÃO", new SkipDialogListener());

                // Back or outside taps do not close the dialog; the user must pick SIM or NÃO.
                dialog.setCancelable(false);
                dialog.show();
            }
        });

        // Rows are never reused, so this tag is not read back in getView.
        rowView.setTag(viewHolder);
        return rowView;
    }
}
