/*
 * Handles a tap in the text options menu: result 2 deletes the selected entity, and result 1 opens
 * AddTextItemActivity to edit it.
 */
package app.collage.callbacks;

import android.content.Intent;

import app.ui.editor.menu.ActionMenu;

import instagram.status.hd.images.video.downloader.collage.multitouch.controller.TextEntity;
import instagram.status.hd.images.video.downloader.collage.ui.AddTextItemActivity;

public class TextOptionListener implements ActionMenu.OnItemClickListener {

    public final CollageEditor activity;
    public TextOptionListener(CollageEditor activity) {
        this.activity = activity;
    }

    @Override // app.ui.editor.menu.ActionMenu.OnItemClickListener
    public void onItemClick(ActionMenu source, int position, int result) {
        this.activity.textMenu.popupWindow.dismiss();
        if (result == 2) {
            this.activity.photoView.removeEntity(this.activity.selectedEntity);
        }
        if (result == 1) {
            // Read by FontSelectListener, which then previews the text's own font on its first
            // selection.
            CollageEditor.isEditingText = true;
            // The cast requires the selected entity to be a TextEntity, otherwise it throws
            // ClassCastException.
            this.activity.textEntity = (TextEntity) this.activity.selectedEntity;
            this.activity.currentText = this.activity.textEntity.getText();
            this.activity.currentTextColor = this.activity.textEntity.getColor();
            this.activity.currentTypeface = this.activity.textEntity.getFont();
            // The text, color and font go both into editor fields and into the intent extras; the
            // result comes back under request code 101.
            Intent i = new Intent(this.activity, AddTextItemActivity.class);
            i.putExtra("text", this.activity.currentText);
            i.putExtra("textcolor", this.activity.currentTextColor);
            i.putExtra("typeface", this.activity.currentTypeface);
            this.activity.startActivityForResult(i, 101);
        }
    }
}
