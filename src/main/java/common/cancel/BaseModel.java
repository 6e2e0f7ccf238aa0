package common.cancel;

/**
 * Marker of a screen's data model.
 */
public interface BaseModel {
}
