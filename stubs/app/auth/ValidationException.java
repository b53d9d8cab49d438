// Stand-in for the unchecked exception that a library's internal check throws (its real name is not known; this is
// the name that app.util.DateFormatter uses).
package app.auth;

public class ValidationException extends RuntimeException {
}
