package app.collage.dialog;

/**
 * Host held by the dialog click listeners.
 */
public interface DialogHost {
}
