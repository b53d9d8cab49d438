package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of a pizza flavour row (the flavour list and the flavour picker use different fields).
 */
public final class PizzaViewHolder {
    /**
     * First of two field sets. A row binds only the set of its layout.
     */
    public TextView flavorText, positionText, descriptionText, miniPriceText, smallPriceText, mediumPriceText, largePriceText, familyPriceText, giganticPriceText;
    public View miniPriceLabel, smallPriceLabel, mediumPriceLabel, largePriceLabel, familyPriceLabel, giganticPriceLabel, miniIcon, smallIcon, mediumIcon, largeIcon, familyIcon, giganticIcon, removeIcon, sweetSaltyIcon, glutenFreeIcon, lactoseFreeIcon, veganIcon, editIcon;
    /**
     * Second field set. Fields a layout never assigns stay null, so check before use.
     */
    public TextView saborPizza, descricaoPizza, posicaoPizza, valorPizza;
    public ImageView iconePizzaDoceSalgada, iconeSemGluten, iconeSemLactose, iconeVegana, fotoPizza, photoIcon;
}
