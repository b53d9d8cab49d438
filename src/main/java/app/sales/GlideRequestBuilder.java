/*
 * Subclass of z0.i_2 whose overrides call the superclass method and cast the result back to
 * GlideRequestBuilder, so a chain of calls keeps this type. GlideRequestManager.l creates it from
 * the manager's own fields, and apply is the typed public entry to w_4. B and v return this same
 * builder instead of a cast superclass result.
 */
package app.sales;

import android.content.Context;

public final class GlideRequestBuilder<TranscodeType> extends z0.i_2 {

    @Override
    public final z0.i_2 B(Object model) {
        I = model;
        K = true;
        return this;
    }

    public GlideRequestBuilder(z0.e_2 imageLoader, z0.j_2 baseRequestManager, Class type, Context context) {
        super(imageLoader, baseRequestManager, type, context);
    }

    /**
     * Typed alias for callers: passes the options to the superclass w_4 and returns the result as
     * GlideRequestBuilder.
     */
    public final GlideRequestBuilder<TranscodeType> apply(v1.a_2<?> requestOptions) {
        return (GlideRequestBuilder) super.w_4(requestOptions);
    }

    @Override
    public final GlideRequestBuilder<TranscodeType> c_4() {
        return (GlideRequestBuilder) super.c_4();
    }

    @Override
    public final v1.a_2 a(v1.a_2 requestOptions) {
        // Routes a to the superclass w_4 rather than to a, so both names reach the same code.
        return (GlideRequestBuilder) super.w_4(requestOptions);
    }

    @Override
    public final Object clone() {
        // Cloning goes through c_4, so the copy comes back as this subclass type.
        return c_4();
    }

    @Override
    public final v1.a_2 d(Class resourceClass) {
        return (GlideRequestBuilder) super.d(resourceClass);
    }

    @Override
    public final v1.a_2 e(f1.n_2 setting) {
        return (GlideRequestBuilder) super.e(setting);
    }

    @Override
    public final v1.a_2 f(m1.j_2 setting) {
        return (GlideRequestBuilder) super.f(setting);
    }

    @Override
    public final v1.a_2 i() {
        return (GlideRequestBuilder) super.i();
    }

    @Override
    public final v1.a_2 j() {
        return (GlideRequestBuilder) super.j();
    }

    @Override
    public final v1.a_2 k() {
        return (GlideRequestBuilder) super.k();
    }

    @Override
    public final v1.a_2 m(int width, int height) {
        return (GlideRequestBuilder) super.m(width, height);
    }

    @Override
    public final v1.a_2 n() {
        return (GlideRequestBuilder) super.n();
    }

    @Override
    public final v1.a_2 p(c1.g_2 option, Object value) {
        return (GlideRequestBuilder) super.p(option, value);
    }

    @Override
    public final v1.a_2 q(c1.f_2 key) {
        return (GlideRequestBuilder) super.q(key);
    }

    @Override
    public final v1.a_2 r(boolean enabled) {
        return (GlideRequestBuilder) super.r(true);
    }

    @Override
    public final v1.a_2 u() {
        return (GlideRequestBuilder) super.u();
    }

    @Override
    public final z0.i_2 v(v1.d_2 listener) {
        // The superclass result is dropped and this builder is returned, keeping the chain on this
        // type.
        super.v(listener);
        return this;
    }

    @Override
    public final z0.i_2 w_4(v1.a_2 requestOptions) {
        return (GlideRequestBuilder) super.w_4(requestOptions);
    }
}
