package app.collage.dialog;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads fonts from their asset paths (e.g. "fonts/DejaVuSerif.ttf"), once each. No path, or one
 * that cannot be read, gives the default font.
 */
public class FontLoader {
    public static final HashMap<String, Typeface> cache = new HashMap<>();

    public static Typeface loadTypeface(Context context, String fontPath) {
        if (fontPath == null || fontPath.length() == 0) return Typeface.DEFAULT;
        Typeface typeface = cache.get(fontPath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            } catch (Exception e) {
                e.printStackTrace();
                return Typeface.DEFAULT;
            }
            cache.put(fontPath, typeface);
        }
        return typeface;
    }
}
