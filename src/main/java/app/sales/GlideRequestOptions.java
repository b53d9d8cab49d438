/*
 * Subclass of v1.e_2 whose overrides call the superclass and cast the result to
 * GlideRequestOptions, so chained option calls keep this type. GlideRequestManager.s uses
 * applyOptions to convert other option objects into one.
 */
package app.sales;

public final class GlideRequestOptions extends v1.e_2 {

    @Override
    public final v1.a_2 a(v1.a_2 options) {
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    public final v1.a_2 b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public final v1.a_2 c_4() {
        return (GlideRequestOptions) super.c_4();
    }

    @Override
    public final Object clone() {
        // Calls the superclass c_4 directly, the same path as c_4 above, so a clone keeps this
        // type.
        return (GlideRequestOptions) super.c_4();
    }

    @Override
    public final v1.a_2 d(Class resourceClass) {
        return (GlideRequestOptions) super.d(resourceClass);
    }

    @Override
    public final v1.a_2 e(f1.n_2 setting) {
        return (GlideRequestOptions) super.e(setting);
    }

    @Override
    public final v1.a_2 f(m1.j_2 setting) {
        return (GlideRequestOptions) super.f(setting);
    }

    @Override
    public final v1.a_2 h() {
        // Sets the inherited flag w directly and returns this, without calling the superclass h.
        w = true;
        return this;
    }

    @Override
    public final v1.a_2 i() {
        return (GlideRequestOptions) super.i();
    }

    @Override
    public final v1.a_2 j() {
        return (GlideRequestOptions) super.j();
    }

    @Override
    public final v1.a_2 k() {
        return (GlideRequestOptions) super.k();
    }

    @Override
    public final v1.a_2 m(int width, int height) {
        return (GlideRequestOptions) super.m(width, height);
    }

    @Override
    public final v1.a_2 n() {
        return (GlideRequestOptions) super.n();
    }

    @Override
    public final v1.a_2 p(c1.g_2 option, Object value) {
        return (GlideRequestOptions) super.p(option, value);
    }

    @Override
    public final v1.a_2 q(c1.f_2 key) {
        return (GlideRequestOptions) super.q(key);
    }

    @Override
    public final v1.a_2 r(boolean enabled) {
        return (GlideRequestOptions) super.r(true);
    }

    @Override
    public final v1.a_2 u() {
        return (GlideRequestOptions) super.u();
    }

    /**
     * Passes the other options to the superclass a on this instance and returns the result as
     * GlideRequestOptions; the manager calls it on a new instance.
     */
    public final GlideRequestOptions applyOptions(v1.a_2<?> other) {
        return (GlideRequestOptions) super.a(other);
    }
}
