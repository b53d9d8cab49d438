/*
 * Builds the rows of a pizza flavour picker for one chosen size. getView inflates a new row for
 * the Pizza at a position and fills in its flavour, description and position. It turns on
 * whichever of the sweet, gluten-free, lactose-free and vegan icons apply. It then prints the
 * price for the size given to the constructor. When the pizza has a photo, it loads the image with
 * Glide from a Firebase Storage path built from the establishment and pizza ids.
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

import com.mellatra.meubarelanchonete.R;

import app.data.FirebaseProvider;
import com.bumptech.glide.Glide;
import app.order.print.Pizza;
import app.sales.AppConstants;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.Locale;

public final class PizzaFlavorAdapter extends ArrayAdapter<Pizza> {
    /**
     * Prices are formatted with this locale, so the decimal separator is a comma.
     */
    public Locale ptBr = new Locale("pt", "BR");
    public Activity activity;
    public Context context;
    public ArrayList<Pizza> pizzas;
    public Pizza pizza;
    /**
     * Fixed for the adapter's life. A price appears only if it equals one of the six size names in
     * getView's switch.
     */
    public String size;

    public PizzaFlavorAdapter(Context context, ArrayList<Pizza> pizzas, String size,
                              Activity activity){
        super(context, 0, pizzas);
        this.activity = activity;
        this.context = context;
        this.pizzas = pizzas;
        this.size = size;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        PizzaViewHolder holder = new PizzaViewHolder();

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Because each row is inflated fresh, every icon starts with the layout's own visibility.
        // That is why the checks below only ever make icons visible.
        convertView = inflater.inflate(R.layout.lista_selecionar_sabor_pizza, parent, false);

        holder.saborPizza = convertView.findViewById(R.id.tv_sabor_pizza);
        holder.descricaoPizza = convertView.findViewById(R.id.tv_descricao_pizza);
        holder.posicaoPizza = convertView.findViewById(R.id.tv_posicao_pizza);
        holder.iconePizzaDoceSalgada = convertView.findViewById(R.id.iv_pizza_doce_salgada);
        holder.iconeSemGluten = convertView.findViewById(R.id.iv_sem_gluten);
        holder.iconeSemLactose = convertView.findViewById(R.id.iv_sem_lactose);
        holder.iconeVegana = convertView.findViewById(R.id.iv_vegana);

        TextView descValorPizzaView = convertView.findViewById(R.id.tv_desc_valor_pizza);
        ImageView pizzaImageView = convertView.findViewById(R.id.iv_pizza);
        holder.valorPizza = convertView.findViewById(R.id.tv_valor_pizza);
        holder.fotoPizza = convertView.findViewById(R.id.iv_foto_pizza);

        pizza = pizzas.get(position);

        holder.saborPizza.setText(pizza.getSabor());
        holder.descricaoPizza.setText(pizza.getDescricao());
        holder.posicaoPizza.setText("" + pizza.getPosicao());

        // The sweet icon shows only for a type of exactly "doce". Any other type, including a
        // differently cased one, leaves it as laid out.
        if(pizza.getTipoPizza().equals("doce")){
            holder.iconePizzaDoceSalgada.setVisibility(View.VISIBLE);
        }
        if(pizza.isSemGluten()){
            holder.iconeSemGluten.setVisibility(View.VISIBLE);
        }
        if(pizza.isSemLactose()){
            holder.iconeSemLactose.setVisibility(View.VISIBLE);
        }
        if(pizza.isVegana()){
            holder.iconeVegana.setVisibility(View.VISIBLE);
        }

        // For example, size "Grande" with getValorTamanhoGrande() returning 35.5 gives "R$ 35,50".
        // A size not listed leaves the price text untouched.
        switch (size) {
            case "Mini":
                holder.valorPizza.setText("R$ " + String.format(ptBr, "%.2f", pizza.getValorTamanhoMini()));
                break;
            case "Média":
                holder.valorPizza.setText("R$ " + String.format(ptBr, "%.2f", pizza.getValorTamanhoMedio()));
                break;
            case "Pequena":
                holder.valorPizza.setText("R$ " + String.format(ptBr, "%.2f", pizza.getValorTamanhoPequeno()));
                break;
            case "Grande":
                holder.valorPizza.setText("R$ " + String.format(ptBr, "%.2f", pizza.getValorTamanhoGrande()));
                break;
            case "Família":
                holder.valorPizza.setText("R$ " + String.format(ptBr, "%.2f", pizza.getValorTamanhoFamilia()));
                break;
            case "Gigante":
                holder.valorPizza.setText("R$ " + String.format(ptBr, "%.2f", pizza.getValorTamanhoGigante()));
                break;
        }

        // The path uses AppConstants.establishmentId as it stands when the row is bound, then the
        // pizza id under fotosProdutos. Without a photo, fotoPizza keeps its layout content.
        if(pizza.isFoto()){
            StorageReference pizzaReference = FirebaseProvider.storageRoot().child("barelanchonete")
                    .child(AppConstants.establishmentId)
                    .child("fotosProdutos").child(pizza.getId());
            Glide.with(activity)
                    .load(pizzaReference)
                    .into(holder.fotoPizza);
        }

        convertView.setTag(holder);
        return convertView;
    }

}
