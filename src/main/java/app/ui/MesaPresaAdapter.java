/*
 * List adapter for locked tables. Each row shows the table number and a release button. A click
 * passes the table number, as a string, to the MesaRepository created in the constructor, then
 * shows a toast. The adapter neither removes the row nor calls notifyDataSetChanged, so the list
 * only changes when its contents are updated elsewhere.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mellatra.meubarelanchonete.R;

import app.auth.MesaPresaViewHolder;
import app.store.MesaRepository;
import app.order.print.RestaurantTable;

import java.util.ArrayList;

public final class MesaPresaAdapter extends ArrayAdapter<RestaurantTable> {
    public Activity activity;
    public ArrayList<RestaurantTable> mesas;
    public Context context;
    public RestaurantTable currentMesa;
    public MesaRepository database;

    public MesaPresaAdapter(Context context, ArrayList<RestaurantTable> mesas, Activity activity) {
        super(context, 0, mesas);
        this.activity = activity;
        this.context = context;
        this.mesas = mesas;
        // Built once with the argument 1, then shared by every row's release button.
        database = new MesaRepository(1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.lista_mesa_presa, parent, false);
        MesaPresaViewHolder holder = new MesaPresaViewHolder();
        holder.mesaText = (TextView) view.findViewById(R.id.tv_mesa_presa);
        holder.liberarButton = (Button) view.findViewById(R.id.bt_liberar_mesa);
        // currentMesa is overwritten on each call, so the click handler does not rely on it.
        currentMesa = mesas.get(position);
        ((TextView) holder.mesaText).setText("" + currentMesa.getNumero());

        ((Button) holder.liberarButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The table is read by position at click time. Its number becomes a String key, so
                // 12 becomes "12".
                RestaurantTable mesa = mesas.get(position);
                database.releaseTable(""+mesa.getNumero());
                // The toast is shown as soon as the release call returns.
                Toast.makeText(activity, "Mesa liberada", Toast.LENGTH_SHORT).show();
            }
        });

        view.setTag(holder);
        return view;
    }
}
