package app.list;

/**
 * Marker for the row holders that ItemAdapter keeps in each row view's tag.
 */
public interface ViewHolder {
}
