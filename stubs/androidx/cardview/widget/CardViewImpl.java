// Stand-in for androidx.cardview's CardViewImpl (package-private there, and cardview is not served as a
// plain jar): the shadow operations that n.ShadowDelegateBase implements, with the signatures it gives them.
package androidx.cardview.widget;

import android.content.res.ColorStateList;

public interface CardViewImpl {
    ColorStateList getBackgroundTintList();

    float getElevation();

    float getMaxElevation();

    float getMinHeight();

    float getRadius();

    float getShadowInset();

    void refreshShadow();

    void setBackgroundTintList(ColorStateList colorStateList);

    void setElevation(float elevation);

    void setMaxElevation(float maxElevation);

    void setRadius(float radius);

    void updatePadding();
}
