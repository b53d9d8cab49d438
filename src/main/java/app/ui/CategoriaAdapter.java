/*
 * Lists product categories, each row with a switch that flips the category's "habilitado" flag in
 * the database. getView builds each row from the backing list and wires the switch. On a tap it
 * writes the negation of the in-memory flag under the category's id in categoriaRepo.mesaRef, then
 * shows a toast. The last row built leaves its holder and category in shared fields, so the click
 * handler rereads the list by position instead of trusting them.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.mellatra.meubarelanchonete.R;

import app.holder.CategoriaViewHolder;
import app.order.print.Category;
import app.store.MesaRepository;

import java.util.ArrayList;

public final class CategoriaAdapter extends ArrayAdapter<Category> {

    public Context context;
    public Activity activity;
    public ArrayList<Category> categorias;
    public Category categoriaSelecionada;
    public CategoriaViewHolder holder;
    public Category categoriaAtual;
    public MesaRepository categoriaRepo;

    public CategoriaAdapter(Context context,
                     ArrayList<Category> categorias, Activity activity) {

        super(context, 0 , categorias);
        this.activity = activity;
        this.context = context;
        this.categorias = categorias;
        // Repository whose mesaRef is used below as the parent node of the category entries.
        categoriaRepo = new MesaRepository(0);

    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh row, and convertView is not reused.
        View view = layoutInflater.inflate(R.layout.lista_categoria, parent, false);

        holder = new CategoriaViewHolder();

        holder.nomeText = view.findViewById(R.id.tv_nome_categoria_listagem);
        holder.disponivelSwitch = view.findViewById(R.id.st_categoria_disponivel);

        categoriaAtual = categorias.get(position);

        ((TextView) holder.nomeText).setText(categoriaAtual.getNome());
        ((Switch) holder.disponivelSwitch).setChecked(categoriaAtual.isHabilitado());
        // The switch is hidden for this one category id, so that category cannot be toggled from
        // this list.
        if(categoriaAtual.getId().equals("2021082214000010")) {
            ((Switch) holder.disponivelSwitch).setVisibility(View.INVISIBLE);
        }

        ((Switch) holder.disponivelSwitch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reread at click time because categoriaAtual is overwritten by every later
                // getView call.
                categoriaSelecionada = categorias.get(position);
                // The written value is the opposite of the flag as loaded, and the Category object
                // itself is not changed here. For example, a category loaded as enabled writes
                // false on each tap for as long as that object still reports true.
                if(categoriaSelecionada.isHabilitado()) {
                    String idCategoria = categoriaSelecionada.getId();
                    categoriaRepo.mesaRef.child(idCategoria).child("habilitado").setValue(false);
                    Toast.makeText(activity, "Categoria desabilitada", Toast.LENGTH_SHORT).show();
                } else {
                    String idCategoria = categoriaSelecionada.getId();
                    categoriaRepo.mesaRef.child(idCategoria).child("habilitado").setValue(true);
                    Toast.makeText(activity, "Categoria habilitada", Toast.LENGTH_SHORT).show();
                }
            }
        });

        view.setTag(holder);
        return view;
    }
}
