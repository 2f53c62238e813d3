/*
 * Implements DialogHost by holding the PhotoCollageFragment that the clear dialog's button
 * listeners receive.
 */
package app.collage.save;

import app.collage.dialog.DialogHost;

public class ConfirmCallback implements DialogHost {

    public final PhotoCollageFragment fragment;

    public ConfirmCallback(PhotoCollageFragment fragment) {
        this.fragment = fragment;
    }
}
