/*
 * Checked exception that carries either a message or a wrapped cause.
 */
package http.exception;

public class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }

    public RequestException(Exception e){
        super(e);
    }
}
