/*
 * Holds a row's four text views and one icon so an adapter can fill them.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder2 {

    public TextView titleText;
    public TextView subtitleText;
    public TextView priceText;
    public TextView detailText;
    public ImageView itemIcon;
}
