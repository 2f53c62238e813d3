/*
 * Filters the template list by the frame count chosen in a popup menu and rebuilds the adapter's
 * rows with section headers. The chosen item's actionId is the required number of slots, with 0
 * meaning all templates. The filtered list replaces allTemplates before the headers are inserted.
 */
package app.collage.callbacks;

import android.text.TextUtils;

import app.collage.picker.adapters.TemplateListAdapter;
import app.ui.editor.menu.ActionMenu;
import app.ui.editor.menu.ActionItem;

import instagram.status.hd.images.video.downloader.collage.model.TemplateItem;
import instagram.status.hd.images.video.downloader.collage.ui.TemplateActivity;

import java.util.ArrayList;

public class TemplateFilterListener implements ActionMenu.OnItemClickListener {

    public final TemplateActivity activity;

    public TemplateFilterListener(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override // app.ui.editor.menu.ActionMenu.OnItemClickListener
    public void onItemClick(ActionMenu source, int position, int result) {
        ActionItem item = this.activity.frameCountPopup.items.get(position);
        this.activity.frameCountPopup.popupWindow.dismiss();

        activity.frameCountView.setText(item.title);

        if(item.actionId == 0){
            activity.allTemplates.clear();
            activity.allTemplates.addAll(activity.templates);
            // frameCount records the active filter, with 0 for none.
            activity.frameCount = 0;
        }else{
            activity.allTemplates.clear();
            activity.frameCount = item.actionId;
            for (TemplateItem templateItem : activity.templates) {
                // Only templates whose slot count equals actionId are kept, so actionId 3 keeps
                // the three-slot templates.
                if(templateItem.slots.size() == item.actionId){
                    activity.allTemplates.add(templateItem);
                }
            }
        }
        TemplateListAdapter adapter = activity.adapter;
        ArrayList<TemplateItem> filteredItems = activity.allTemplates;

        // Rebuild the list with a header item before each group of equal frame count
        adapter.items.clear();
        // Starting from an empty string guarantees the first template opens a section, since its
        // header is a number string.
        String lastHeader = "";
        int sectionManager = -1;
        int headerCount = 0;
        int sectionFirstPosition = 0;
        for (int index = 0; index < filteredItems.size(); index++) {
            TemplateItem current = filteredItems.get(index);
            String header = "" + current.slots.size();
            // A header is added only when the slot count differs from the previous item's, so
            // equal counts must be adjacent to share one section.
            if (!TextUtils.equals(lastHeader, header)) {
                TemplateItem headerItem = new TemplateItem();
                // This is the header's adapter position: the item index plus the headers already
                // added. For slot counts 2, 2, 3 the headers land at 0 and 3 and the templates at
                // 1, 2 and 4.
                sectionFirstPosition = index + headerCount;
                headerCount++;
                headerItem.isHeader = true;
                headerItem.headerText = header;
                headerItem.sectionManager = 1;
                headerItem.sectionFirstPosition = sectionFirstPosition;
                adapter.items.add(headerItem);
                sectionManager = 1;
            }
            current.sectionFirstPosition = sectionFirstPosition;
            current.sectionManager = sectionManager;
            current.isHeader = false;
            adapter.items.add(current);
            lastHeader = header;
        }
        adapter.notifyDataSetChanged();
    }
}
