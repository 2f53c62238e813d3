/*
 * Callbacks for toggling or opening the item at a position.
 */
package app.util;

public interface PageEventListener {
    boolean onItemToggled(int position);

    void onItemOpened(int position);
}
