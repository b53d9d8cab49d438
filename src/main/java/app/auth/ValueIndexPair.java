package app.auth;

/** Pair of a value and an index. */
public final class ValueIndexPair<T> {
  public final T value;
  public final int index;

  public ValueIndexPair(T t, int index) {
    this.value = t;
    this.index = index;
  }
}
