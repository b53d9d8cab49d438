/*
 * Pairs an object compared by reference with an int, so two keys match only for the same instance
 * and number; hashCode uses the identity hash to agree with equals.
 */
package app.auth;

public final class IdentityKey {
    public final Object object;
    public final int number;

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof IdentityKey)) {
            return false;
        }
        IdentityKey other = (IdentityKey) obj;
        if (this.object != other.object || this.number != other.number) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return (System.identityHashCode(this.object) * 65535) + this.number;
    }

    public IdentityKey(Object object, int number) {
        this.object = object;
        this.number = number;
    }
}
