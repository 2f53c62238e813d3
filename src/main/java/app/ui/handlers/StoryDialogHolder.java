/*
 * Holds the story screen, the account dialog, the browser screen and a list for the account-switch
 * handlers. AccountRemoveClickListener reads story, dialog and browser from it, and
 * DialogButtonColorListener reads story.
 */
package app.ui.handlers;

import android.app.Dialog;

import app.adapter.SwitchAccountAdapter;

import instagram.status.hd.images.video.downloader.fragment.BrowserScreen;
import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

import java.util.List;

public class StoryDialogHolder implements SwitchAccountAdapter.AccountListener{

    public final StoryScreen story;

    public final Dialog dialog;

    public final BrowserScreen browser;

    /**
     * The list is stored as given, with no element type.
     */
    public final List list;

    public StoryDialogHolder(StoryScreen story, Dialog dialog, BrowserScreen browser, List list) {
        this.story = story;
        this.dialog = dialog;
        this.browser = browser;
        this.list = list;
    }
}
