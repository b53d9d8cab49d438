// Stand-in for Tink's Parameters: what a key is for, without its secret material.
package com.google.crypto.tink;

public abstract class Parameters {
}
