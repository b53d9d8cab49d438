/*
 * Plain holder for the text and image views of one list row; OrderListAdapter fills its fields by
 * view ID and stores the holder as the row's tag. Each field's role follows the ID it is bound to
 * there, not its name; for example, priceText holds the status icon.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemRowViews {
    public TextView nameText;
    public TextView quantityText;
    public TextView timeText;
    public TextView employeeText;
    public ImageView statusImage;
    public ImageView confirmImage;
    public ImageView confirmText;
    public ImageView cancelImage;
    public TextView cancelText;
    public TextView valueText;
    public ImageView actionImage;
    public TextView currencyText;
    public TextView itemName;
    public TextView confirmIcon;
    public ImageView currencySymbol;
    public TextView extraText;
    public ImageView priceText;
    public TextView statusIcon;
}
