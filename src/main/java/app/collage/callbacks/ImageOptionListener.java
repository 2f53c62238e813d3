/*
 * Handles a tap in the image options menu: the menu always closes, and only result 2 removes the
 * editor's currently selected entity from the photo view.
 */
package app.collage.callbacks;

import app.ui.editor.menu.ActionMenu;

public class ImageOptionListener implements ActionMenu.OnItemClickListener {

    public final CollageEditor activity;

    public ImageOptionListener(CollageEditor activity) {
        this.activity = activity;
    }

    @Override // app.ui.editor.menu.ActionMenu.OnItemClickListener
    public void onItemClick(ActionMenu source, int position, int result) {
        this.activity.imageMenu.popupWindow.dismiss();

        if (result == 2) {
            this.activity.photoView.removeEntity(this.activity.selectedEntity);
        }
    }
}
