package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences. One plain SharedPreferences does the storing; its getters and its
 * Editor serve every caller, whichever form of a value they ask for.
 */
public class SharedPrefs {
    public final SharedPreferences sharedPreferences;

    public SharedPrefs(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public String getStringValue(String key, String defValue) {
        return getString(key, defValue);
    }

    /** The stored value of the given type, or null when the key holds none. */
    public <T> T a(Class<T> type, String key, boolean encrypted) {
        Object value = sharedPreferences.getAll().get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public class Editor {
        public final SharedPreferences.Editor b = sharedPreferences.edit();

        public Editor() {
        }

        public Editor(boolean encrypted) {
        }

        public Editor putString(String key, String value) {
            b.putString(key, value);
            return this;
        }

        public Editor putInt(String key, int value) {
            b.putInt(key, value);
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            b.putBoolean(key, value);
            return this;
        }

        public void apply() {
            b.apply();
        }
    }
}
