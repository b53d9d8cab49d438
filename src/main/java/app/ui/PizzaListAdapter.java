/*
 * Binds the pizza menu to list rows. For each row, getView shows the flavor, description, position
 * and dietary icons, plus the price of every size the pizza offers, and it loads the pizza's photo
 * from Firebase Storage when it has one. The edit icon opens CadastrarPizzaActivity with the pizza
 * passed along. The remove icon is shown only to the administrator user name. It opens a
 * confirmation dialog that asks for a random code kept in deleteCode and hands the typed text to
 * RemovePizzaFlavorListener.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import com.mellatra.meubarelanchonete.R;
import com.mellatra.meubarelanchonete.activity.CadastrarPizzaActivity;

import app.store.FlavorStore;
import app.data.FirebaseProvider;
import app.order.print.Pizza;
import app.sales.AppConstants;
import app.sales.AppState;
import app.sales.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public final class PizzaListAdapter extends ArrayAdapter<Pizza> {

    public Activity activity;
    public Context context;
    public FlavorStore flavorStore;
    public ArrayList<Pizza> pizzas;
    /**
     * Holds the pizza bound by the latest getView call and changes as other rows bind, so the
     * click handlers look the pizza up again by position instead of reading this field.
     */
    public Pizza current;
    /**
     * Holds the code shown in the most recent removal dialog; since one field serves every row,
     * opening another dialog replaces it.
     */
    public String deleteCode;

    public PizzaListAdapter(Context context, ArrayList<Pizza> pizzas, Activity activity) {
        super(context, 0, pizzas);
        this.activity = activity;
        this.context = context;
        this.pizzas = pizzas;
        this.flavorStore = new FlavorStore();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, so the visibility and colours set for one pizza
        // never carry over into another row's views.
        convertView = inflater.inflate(R.layout.lista_pizza, parent, false);
        PizzaViewHolder v = new PizzaViewHolder();

        v.flavorText = convertView.findViewById(R.id.tv_sabor_pizza);
        v.descriptionText = convertView.findViewById(R.id.tv_descricao_pizza);
        v.positionText = convertView.findViewById(R.id.tv_posicao_pizza);
        v.sweetSaltyIcon = convertView.findViewById(R.id.iv_pizza_doce_salgada);
        v.glutenFreeIcon = convertView.findViewById(R.id.iv_sem_gluten);
        v.lactoseFreeIcon = convertView.findViewById(R.id.iv_sem_lactose);
        v.veganIcon = convertView.findViewById(R.id.iv_vegana);
        v.miniPriceLabel = convertView.findViewById(R.id.tv_desc_valor_pizza_mini);
        v.miniIcon = convertView.findViewById(R.id.iv_pizza_mini);
        v.miniPriceText = convertView.findViewById(R.id.tv_valor_pizza_mini);
        v.smallPriceLabel = convertView.findViewById(R.id.tv_desc_valor_pizza_pequena);
        v.smallIcon = convertView.findViewById(R.id.iv_pizza_pequena);
        v.smallPriceText = convertView.findViewById(R.id.tv_valor_pizza_pequena);
        v.mediumPriceLabel = convertView.findViewById(R.id.tv_desc_valor_pizza_media);
        v.mediumIcon = convertView.findViewById(R.id.iv_pizza_media);
        v.mediumPriceText = convertView.findViewById(R.id.tv_valor_pizza_media);
        v.largePriceLabel = convertView.findViewById(R.id.tv_desc_valor_pizza_grande);
        v.largeIcon = convertView.findViewById(R.id.iv_pizza_grande);
        v.largePriceText = convertView.findViewById(R.id.tv_valor_pizza_grande);
        v.familyPriceLabel = convertView.findViewById(R.id.tv_desc_valor_pizza_familia);
        v.familyIcon = convertView.findViewById(R.id.iv_pizza_familia);
        v.familyPriceText = convertView.findViewById(R.id.tv_valor_pizza_familia);
        v.giganticPriceLabel = convertView.findViewById(R.id.tv_desc_valor_pizza_gigante);
        v.giganticIcon = convertView.findViewById(R.id.iv_pizza_gigante);
        v.giganticPriceText = convertView.findViewById(R.id.tv_valor_pizza_gigante);
        v.photoIcon = convertView.findViewById(R.id.iv_foto_pizza);

        v.editIcon = convertView.findViewById(R.id.iv_editar_pizza);
        v.removeIcon = convertView.findViewById(R.id.iv_remover_pizza);

        // Prices use pt-BR formatting, so a value of 39.9 is shown as "R$ 39,90".
        Locale locale = new Locale("pt", "BR");

        current = pizzas.get(position);

        // A disabled pizza still gets its row, but " (Desativado)" is appended to the flavor and
        // the flavor and position text are coloured with corPadraoBotaoClicado.
        if (current.isDesativado()) {
            v.flavorText.setText(current.getSabor().concat(" (Desativado)"));
            v.flavorText.setTextColor(ContextCompat.getColor(context,R.color.corPadraoBotaoClicado));
            v.positionText.setTextColor(ContextCompat.getColor(context,R.color.corPadraoBotaoClicado));
        } else {
            v.flavorText.setText(current.getSabor());
        }

        v.descriptionText.setText(current.getDescricao());
        // The empty-string concatenation sends text to setText instead of an int, which would be
        // taken as a resource id.
        v.positionText.setText("" + current.getPosicao());

        if (current.getTipoPizza().equals("doce")) {
            v.sweetSaltyIcon.setVisibility(View.VISIBLE);
        }

        // The remove icon becomes visible only when the current user name is exactly
        // "administrador"; the edit icon gets no such check here.
        if (AppState.userName.equals("administrador")) {
            v.removeIcon.setVisibility(View.VISIBLE);
        }

        if (current.isSemGluten()) {
            v.glutenFreeIcon.setVisibility(View.VISIBLE);
        }

        if (current.isSemLactose()) {
            v.lactoseFreeIcon.setVisibility(View.VISIBLE);
        }

        if (current.isVegana()) {
            v.veganIcon.setVisibility(View.VISIBLE);
        }

        // Each of the six sizes follows the same pattern. When the pizza offers that size, its
        // label, icon and price become visible and the price is written with the "R$ " prefix.
        if (current.isTemTamanhoMini()) {
            v.miniPriceLabel.setVisibility(View.VISIBLE);
            v.miniIcon.setVisibility(View.VISIBLE);
            v.miniPriceText.setVisibility(View.VISIBLE);
            v.miniPriceText.setText("R$ " + String.format(locale, "%.2f", current.getValorTamanhoMini()));
        }

        if (current.isTemTamanhoPequeno()) {
            v.smallPriceLabel.setVisibility(View.VISIBLE);
            v.smallIcon.setVisibility(View.VISIBLE);
            v.smallPriceText.setVisibility(View.VISIBLE);
            v.smallPriceText.setText("R$ " + String.format(locale, "%.2f", current.getValorTamanhoPequeno()));
        }

        if (current.isTemTamanhoMedio()) {
            v.mediumPriceLabel.setVisibility(View.VISIBLE);
            v.mediumIcon.setVisibility(View.VISIBLE);
            v.mediumPriceText.setVisibility(View.VISIBLE);
            v.mediumPriceText.setText("R$ " + String.format(locale, "%.2f", current.getValorTamanhoMedio()));
        }

        if (current.isTemTamanhoGrande()) {
            v.largePriceLabel.setVisibility(View.VISIBLE);
            v.largeIcon.setVisibility(View.VISIBLE);
            v.largePriceText.setVisibility(View.VISIBLE);
            v.largePriceText.setText("R$ " + String.format(locale, "%.2f", current.getValorTamanhoGrande()));
        }

        if (current.isTemTamanhoFamilia()) {
            v.familyPriceLabel.setVisibility(View.VISIBLE);
            v.familyIcon.setVisibility(View.VISIBLE);
            v.familyPriceText.setVisibility(View.VISIBLE);
            v.familyPriceText.setText("R$ " + String.format(locale, "%.2f", current.getValorTamanhoFamilia()));
        }

        if (current.isTemTamanhoGigante()) {
            v.giganticPriceLabel.setVisibility(View.VISIBLE);
            v.giganticIcon.setVisibility(View.VISIBLE);
            v.giganticPriceText.setVisibility(View.VISIBLE);
            v.giganticPriceText.setText("R$ " + String.format(locale, "%.2f", current.getValorTamanhoGigante()));
        }

        if (current.isFoto()) {
            // Photos are read from barelanchonete/<establishmentId>/fotosProdutos/<pizza id>, so
            // the stored file name must equal the pizza's id for the image to load.
            com.google.firebase.storage.StorageReference pathReference = FirebaseProvider.getStorageRoot().child("barelanchonete").child(AppConstants.establishmentId).child("fotosProdutos").child(current.getId());
            Glide.with(activity).load(pathReference).into(v.photoIcon);
        }

        v.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Pizza clickedConta = pizzas.get(position); // position is a parameter of the calling method, a final value
                // The pizza is fetched again at click time by the row's position and sent to the
                // edit screen as the "pizzaEmEdicao" extra.
                Intent editPizza = new Intent(activity, CadastrarPizzaActivity.class);
                editPizza.putExtra("pizzaEmEdicao", clickedConta);
                activity.startActivity(editPizza);
            }
        });

        v.removeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                final Pizza title = pizzas.get(position); // position is a parameter of the calling method, a final value
                // the user has to type this code to confirm the removal
                deleteCode = "" + AppUtils.generateRandomCode();
                final EditText input = new EditText(activity);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Confirmar exclusão");
                builder.setMessage("Deseja remover a pizza de sabor " + title.getSabor() + "?\n\n" + "Para confirmar, informe o código " + deleteCode + " na linha abaixo e clique em 'Sim'.");
                // MATCH_PARENT in both directions makes the text field fill the space the dialog
                // gives its custom view.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                input.setLayoutParams(lp);
                builder.setView(input);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                // Nothing here compares the typed text with deleteCode. The positive-button
                // listener receives this adapter, the input field and the pizza, and it acts on
                // them only when "Sim" is pressed.
                builder.setPositiveButton("Sim", new RemovePizzaFlavorListener(PizzaListAdapter.this, input, title));
                builder.setNegativeButton("Não", new NoOpCancelListener());
                builder.show();
            }
        });

        // The holder is stored as the tag, though each call builds a new one rather than reading
        // it back from a recycled view.
        convertView.setTag(v);

        return convertView;

    }

}
