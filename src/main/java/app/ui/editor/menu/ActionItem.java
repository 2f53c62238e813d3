package app.ui.editor.menu;

import android.graphics.drawable.Drawable;

/**
 * One entry of an ActionMenu. The id is handed to the click listener as the action id.
 */
public class ActionItem {
    public int actionId;
    public String title;
    public Drawable icon;

    public ActionItem(int actionId, String title) {
        this(actionId, title, null);
    }

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }
}
