package app.holder;

import android.widget.Switch;
import android.widget.TextView;

/**
 * Holds the views of a category row.
 */
public final class CategoriaViewHolder {
    public TextView nomeText;
    public Switch disponivelSwitch;
}
