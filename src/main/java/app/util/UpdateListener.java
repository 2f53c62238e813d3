/*
 * Callback interface with a single no-argument method, onUpdate.
 */
package app.util;

public interface UpdateListener {
    void onUpdate();
}
