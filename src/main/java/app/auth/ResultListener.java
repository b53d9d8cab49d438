package app.auth;

/**
 * Listener for success and error callbacks.
 */
public interface ResultListener {
  /**
   * Success callback.
   *
   * @param status The result.
   */
  void onSuccess(Object status);

  /**
   * Error callback.
   *
   * @param errorMessage Error message describing the cause of the failure.
   */
  void onError(String errorMessage);
}
