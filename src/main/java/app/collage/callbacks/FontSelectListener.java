/*
 * Records the font picked from a list on the text-adding screen and redraws that screen's preview
 * in the matching typeface. It reads the static CollageEditor.isEditingText flag, which
 * TextOptionListener sets before opening the screen to edit an existing text.
 */
package app.collage.callbacks;

import android.view.View;
import android.widget.AdapterView;

import app.collage.dialog.FontLoader;

import instagram.status.hd.images.video.downloader.collage.ui.AddTextItemActivity;

public class FontSelectListener implements AdapterView.OnItemSelectedListener {
    public final AddTextItemActivity.FontListHolder owner;
    public FontSelectListener(AddTextItemActivity.FontListHolder owner) {
        this.owner = owner;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The path is stored even on the editing pass, so selectedFont always follows the list
        // position.
        this.owner.activity.selectedFont = this.owner.activity.fonts.get(position).fontPath;
        if (CollageEditor.isEditingText) {
            // Opened for editing an existing text: show its original font once
            this.owner.activity.previewText.setTypeface(FontLoader.loadTypeface(this.owner.activity, this.owner.fontName));
            // Clearing the flag makes every later selection preview the chosen font instead.
            CollageEditor.isEditingText = false;
            return;
        }
        this.owner.activity.previewText.setTypeface(FontLoader.loadTypeface(this.owner.activity, this.owner.activity.selectedFont));
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> parentView) {
    }
}
