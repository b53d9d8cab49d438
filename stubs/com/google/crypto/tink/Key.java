// Stand-in for Tink's Key: a key with its parameters.
package com.google.crypto.tink;

public abstract class Key {
    public abstract Parameters getParameters();
}
