/*
 * Holds the views of one delivery row. DeliveryOrderAdapter.getView fills every field from its
 * layout and attaches the holder as the row's tag.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class OrderItemViewHolder {
    public TextView itemName;
    public TextView quantity;
    public TextView time;
    public TextView employeeName;
    public TextView observationText;
    public TextView tableText;
    public ImageView statusIcon;
    public ImageView confirmIcon;
    public TextView confirmText;
    public ImageView cancelIcon;
    public TextView cancelText;
    public ImageView observationIcon;
}
