/*
 * Adapter over the carros list held by PagamentoConvenioPorCarroActivity, so its context must be
 * that activity or the constructor's cast throws. Each row shows a 1-based row number, the search
 * id, items, entry and exit date-time and the charged value. Tapping the pay button writes null
 * under that car's id in the activity's convenioQuery and shows a toast.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellatra.meubarelanchonete.R;
import com.mellatra.meubarelanchonete.activity.PagamentoConvenioPorCarroActivity;

import app.order.print.Tab;
import app.pagamento.PagamentoConvenioViewHolder;

import java.util.List;
import java.util.Locale;

/**
 * The charges of one agreement, a row a car, over the activity's list; the row's button pays that
 * car's charge.
 */
public final class PagamentoConvenioAdapter extends ArrayAdapter<Tab> {

    public Context context;

    public PagamentoConvenioAdapter(Context context) {

        // ArrayAdapter keeps this list itself as its data, so the activity's later changes to
        // carros show here after notifyDataSetChanged.
        super(context, 0 , ((PagamentoConvenioPorCarroActivity) context).carros);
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

        new Locale("pt", "BR");

        // Final so the click listener captures this row's own item instead of depending on shared
        // state at click time.
        final Tab carro = getItem(position);
        // Row numbers count from 1, e.g. position 0 shows "1".
        numero.setText("" + (position + 1));
        placa.setText(carro.getIdBusca());
        servico.setText(carro.getItens());
        dataEntrada.setText(carro.getDataAbertura() + " - " + carro.getHoraAbertura());
        dataSaida.setText(carro.getDataFechamento() + " - " + carro.getHoraFechamento());
        // Formatted with a pt-BR comma, e.g. 12.5 shows "R$ 12,50".
        valor.setText("R$ " + String.format(new Locale("pt", "BR"), "%.2f", carro.getValorCobrado()));
        btPagamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PagamentoConvenioPorCarroActivity) context).convenioQuery.child(carro.getId()).setValue(null);
                Toast.makeText(context, "Pagamento efetuado", Toast.LENGTH_SHORT).show();
            }
        });

        // The holder is left empty and only attached as a tag.
        view.setTag(holder);
        return view;

    }
}
