/*
 * Subclass of z0.j_2 that makes every builder it hands out a GlideRequestBuilder: l constructs one
 * from the inherited fields a and b, and m and n both go through l. s wraps any option object that
 * is not already a GlideRequestOptions before handing it to the superclass.
 */
package app.sales;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class GlideRequestManager extends z0.j_2 {

    @Override
    public final z0.i_2 m() {
        return (GlideRequestBuilder) l(Bitmap.class).w_4(z0.j_2.l);
    }

    @Override
    public final z0.i_2 n() {
        return (GlideRequestBuilder) l(Drawable.class);
    }

    @Override
    public final void s(v1.e_2 toSet) {
        if (toSet instanceof GlideRequestOptions) {
            super.s(toSet);
        } else {
            super.s(new GlideRequestOptions().applyOptions(toSet));
        }
    }

    public GlideRequestManager(z0.e_2 imageLoader, s1.f_2 viewTargetFactory, s1.k_2 targetTracker, Context context) {
        super(imageLoader, viewTargetFactory, targetTracker, context);
    }

    @Override
    public final z0.i_2 l(Class resourceClass) {
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public final z0.i_2 p(Object model) {
        return (GlideRequestBuilder) super.p(model);
    }
}
