/*
 * Concrete AppException that only forwards the code and description to the base constructor.
 */
package app.error;

public class GeneralException extends AppException {

    public GeneralException(String code, String description) {
        super(code, description);
    }
}
