package app.list;

/**
 * The item model marker interface, and this interface without method.
 * If you need to customize the list item first you should create
 * your model objects which implement this interface.
 *
 */
public interface ItemModel
{

}
