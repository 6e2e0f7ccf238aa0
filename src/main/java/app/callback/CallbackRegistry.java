package app.callback;

/**
 * The registry ActivityHelper shares between its callers; nothing registers into it yet.
 */
public class CallbackRegistry {
}
