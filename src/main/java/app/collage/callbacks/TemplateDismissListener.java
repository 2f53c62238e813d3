/*
 * Dismiss listener for the template screen's menu; it ignores the activity passed in and does
 * nothing.
 */
package app.collage.callbacks;

import app.ui.editor.menu.ActionMenu;

import instagram.status.hd.images.video.downloader.collage.ui.TemplateActivity;

public class TemplateDismissListener implements ActionMenu.DismissListener {

    public TemplateDismissListener(TemplateActivity activity) {
    }

    @Override
    public void onDismiss() {
    }
}
