/*
 * Checked exception that carries either a message or a wrapped cause.
 */
package unnamed;

public final class DataException extends Exception {
  public DataException(String message) {
    super(message);
  }
  public DataException(Throwable cause) {
    super(cause);
  }
}
