/*
 * Checked exception base that carries an error code string and a description, both set by the
 * constructor and kept in public fields.
 */
package app.error;

public abstract class AppException extends Exception {

    public AppException(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String code;

    public String description;

    public String getCode() {
        return code;
    }


    public String getDescription() {
        return description;
    }
}
