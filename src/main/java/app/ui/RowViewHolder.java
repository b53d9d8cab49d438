/*
 * Plain holder of public view fields for one list row; it has no logic, and callers assign every
 * field.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder das views de uma linha: oito textos e três ícones.
 */
public final class RowViewHolder {

    public TextView firstLabel;
    public TextView secondLabel;
    public TextView thirdLabel;
    public TextView fourthLabel;
    public TextView fifthLabel;
    public TextView sixthLabel;
    public ImageView firstIcon;
    public ImageView secondIcon;
    public TextView seventhLabel;
    public ImageView thirdIcon;
    public TextView eighthLabel;

    /**
     * Named fields for an order row: item, confirm and cancel controls, observations, quantity,
     * total, time, phone and employee.
     */
    public TextView itemText;
    public ImageView confirmIcon;
    public ImageView confirmLabel;
    public TextView cancelIcon;
    public ImageView cancelLabel;
    public TextView observationsText;
    public TextView quantityText;
    public TextView totalText;
    public TextView timeText;
    public TextView phoneText;
    public TextView employeeText;
}
