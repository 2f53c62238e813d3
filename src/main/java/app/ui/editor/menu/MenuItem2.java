package app.ui.editor.menu;

import android.graphics.drawable.Drawable;

/**
 * One entry of an ActionMenu. The id is handed to the click listener as the action id.
 */
public class MenuItem2 {
    public int actionId;
    public String title;
    public Drawable icon;

    public MenuItem2(int actionId, String title) {
        this(actionId, title, null);
    }

    public MenuItem2(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }
}
