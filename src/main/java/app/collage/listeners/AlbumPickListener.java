package app.collage.listeners;

/**
 * Implemented by the picker that opens an album tapped in the album list.
 */
public interface AlbumPickListener {
}
