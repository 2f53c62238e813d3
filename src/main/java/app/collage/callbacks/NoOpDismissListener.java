/*
 * Menu dismiss listener that takes the editor but keeps no reference to it and does nothing on
 * dismiss.
 */
package app.collage.callbacks;

import app.ui.editor.menu.ActionMenu;

public class NoOpDismissListener implements ActionMenu.DismissListener {
    public NoOpDismissListener(CollageEditor editor) {
    }

    @Override // app.ui.editor.menu.ActionMenu.DismissListener
    public void onDismiss() {
    }
}
