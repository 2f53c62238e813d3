/*
 * Switches the collage editor to the clicked template while carrying over images already placed.
 * It first syncs editor.selectedPaths with the current template's filled slots, then fills empty
 * slots of the clicked template from that list, and finally marks the new template selected,
 * refreshes the template list and applies it.
 */
package app.collage.picker.adapters;

import android.view.View;

import instagram.status.hd.images.video.downloader.collage.model.ItemInfo;
import instagram.status.hd.images.video.downloader.collage.model.TemplateItem;

import app.collage.callbacks.CollageEditor;
import app.collage.template.ImageSlot;

public class TemplateClickListener implements View.OnClickListener {
        public final TemplateAdapter adapter;
        public final int position;

        public TemplateClickListener(TemplateAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
        }

        @Override
        public void onClick(View view) {
                TemplateAdapter.SelectionListener listener = adapter.callback;
                if (listener != null) {
                        TemplateItem templateItem = adapter.templates.get(position);
                        CollageEditor editor = (CollageEditor) listener;
                        ItemInfo current = editor.currentTemplate;
                        // The old template loses its selected flag before the new one gains it, so
                        // only one preview shows the marker after the refresh.
                        current.isSelected = false;
                        // keep the images already placed in the current template
                        for (int i = 0; i < editor.currentTemplate.slots.size(); i++) {
                                ImageSlot slot = editor.currentTemplate.slots.get(i);
                                String path = slot.imagePath;
                                if (path != null && path.length() > 0) {
                                        // The path moves to i and pushes later paths back. For
                                        // example, paths [a, b] with slot 0 holding x become
                                        // [x, a, b]; with slot 1 holding a they stay [x, a, b].
                                        editor.selectedPaths.remove(path);
                                        // If i is past the end, the path is appended instead,
                                        // which avoids an IndexOutOfBoundsException from add(i,
                                        // ...).
                                        if (i < editor.selectedPaths.size()) {
                                                editor.selectedPaths.add(i, slot.imagePath);
                                        } else {
                                                editor.selectedPaths.add(slot.imagePath);
                                        }
                                }
                        }
                        // fill the empty slots of the new template with those images
                        int count = Math.min(editor.selectedPaths.size(), templateItem.slots.size());
                        for (int i = 0; i < count; i++) {
                                ImageSlot slot = templateItem.slots.get(i);
                                String path = slot.imagePath;
                                if (path == null || path.length() < 1) {
                                        slot.imagePath = editor.selectedPaths.get(i);
                                }
                        }
                        editor.currentTemplate = templateItem;
                        templateItem.isSelected = true;
                        // Redraws every preview so the old and new selection markers update.
                        editor.templateAdapter.notifyDataSetChanged();
                        editor.applyTemplate(templateItem);
                }
        }
}
