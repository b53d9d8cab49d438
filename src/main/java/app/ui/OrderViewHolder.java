/*
 * Holds references to the text and image views of one order row, so an adapter can look them up
 * once and then fill them. It has no logic and no constructor: every field is public and stays
 * null until an adapter assigns it. Fields an adapter never assigns simply stay null.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class OrderViewHolder {

    public TextView itemText;
    public TextView clientName;
    public ImageView primaryIcon;
    public TextView headerText;
    public TextView clientPhone;
    public TextView clientAddress;
    public TextView timeText;
    public TextView subtitleText;
    public ImageView secondaryIcon;
    public TextView detailText;
    public ImageView leadingIcon;
    public ImageView trailingIcon;
    public ImageView badgeIcon;
    public ImageView actionIcon;
    public ImageView indicatorIcon;
    public ImageView markerIcon;
    public ImageView statusIcon;
    public ImageView confirmIcon;
    public TextView confirmText;
    public ImageView manageIcon;
    public TextView manageText;
    public TextView totalText;
    public TextView noteText;
    public TextView captionText;
    public TextView infoText;
    public TextView footerText;
    public ImageView flagIcon;
    public ImageView extraIcon;
    /**
     * The item-named fields from itemName to iconPrint sit beside the generic ones above; which
     * set a row uses depends on the adapter that fills it.
     */
    public TextView itemName;
    public TextView itemQtd;
    public ImageView iconConfirm;
    public TextView lblConfirm;
    public ImageView iconCancel;
    public TextView lblCancel;
    public TextView itemHour;
    public TextView itemNomeFuncionario;
    public TextView itemOrderNumber;
    public ImageView itemStatus;
    public TextView itemObservations;
    public ImageView iconObservations;
    public ImageView iconPrint;
}
