package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellatra.meubarelanchonete.R;

import app.order.print.Tab;
import app.pagamento.PagamentoConvenioViewHolder;

import java.util.List;
import java.util.Locale;

/**
 * An adapter built over a null list. getView inflates a row and looks up its views, but fills in
 * no data and sets no listeners.
 */
public final class PagamentoConvenioAdapter extends ArrayAdapter<Tab> {

    public Context context;

    public PagamentoConvenioAdapter(Context context) {

        // The list is null, so the ArrayAdapter methods that read the list, such as getCount,
        // throw an exception until a list is provided.
        super(context, 0 , (List<Tab>) null);
        this.context = context;
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.lista_pagamento_convenio_por_carro, parent, false);

        PagamentoConvenioViewHolder holder = new PagamentoConvenioViewHolder();

        TextView numero = view.findViewById(R.id.tv_numero_convenio_pagamento);
        TextView placa = view.findViewById(R.id.tv_placa_convenio_pagamento);
        TextView modelo = view.findViewById(R.id.tv_modelo_carro_convenio_pagamento);
        TextView servico = view.findViewById(R.id.tv_servico_carro_convenio_pagamento);
        TextView dataEntrada = view.findViewById(R.id.tv_data_entrada_convenio_pagamento);
        TextView dataSaida = view.findViewById(R.id.tv_data_saida_convenio_pagamento);
        TextView valor = view.findViewById(R.id.tv_valor_convenio_pagamento);
        ImageView corCarro = view.findViewById(R.id.iv_cor_do_carro_convenio_pagamento);
        ImageView btPagamento = view.findViewById(R.id.bt_pagamento_convenio_por_carro);
        ImageView btRemover = view.findViewById(R.id.iv_remover_conta);

        // This Locale is created and then discarded.
        new Locale("pt", "BR");

        view.setTag(holder);
        return view;

    }
}
