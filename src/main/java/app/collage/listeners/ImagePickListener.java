package app.collage.listeners;

/**
 * Implemented by the picker that collects the images tapped in the grid.
 */
public interface ImagePickListener {
}
