/*
 * Stores app settings and the saved account list through one SharedPrefs built on the application
 * context. Ints and booleans are written through a SharedPrefs editor. Reads look a key up first
 * with the flag true and then with false. The account list is kept as one Gson JSON string under
 * "CookiesArray", which putCookies overwrites whole and getCookies parses back into Account
 * objects.
 */
package app.util;

import app.storage.SharedPrefs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.model.Account;
import instagram.status.hd.images.video.downloader.AppController;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AppPreferences {
    public SharedPrefs preferences = new SharedPrefs(AppController.appContext);
    public SharedPrefs prefs = preferences;

    /**
     * Not a singleton: each call creates a new instance and a new SharedPrefs over the same
     * application context.
     */
    public static AppPreferences getInstance() {
        return new AppPreferences();
    }


    public void putInt2(String key, Integer value) {
        SharedPrefs.Editor editor = preferences.new Editor();
        editor.putInt(key, value);
        editor.b.apply();
    }


    /**
     * Both putInt and putValue only forward to putInt2, boxing the int.
     */
    public void putInt(String key, int value) {
        putInt2(key, value);
    }

    public void putValue(String key, int value) {
        putInt2(key, value);
    }

    public int getInt(String key) {
        SharedPrefs prefs = preferences;
        Integer value = prefs.a(Integer.class, key, true);
        int fallback = 0;
        if (value == null) {
            // Fall back to the other stored form and move the value over
            value = prefs.a(Integer.class, key, false);
            if (value != null) {
                int intValue = value;
                prefs.new Editor(true).putInt(key, intValue);
                prefs.sharedPreferences.edit().remove(key).commit();
            }
        }
        // A key found by neither lookup gives 0, so a stored 0 and a missing key look the same to
        // callers.
        return value != null ? value.intValue() : fallback;
    }


    public String getString(String key) {
        return preferences.getString(key, "");
    }


    public void putBoolean2(String key, Boolean value) {
        SharedPrefs.Editor editor = preferences.new Editor();
        editor.putBoolean(key, value);
        editor.b.apply();
    }


    public void putBoolean(String key, Boolean value) {
        putBoolean2(key, value);
    }

    public Boolean getBoolean(String key) {
        SharedPrefs prefs = preferences;
        Boolean value = prefs.a(Boolean.class, key, true);
        boolean fallback = false;
        if (value == null) {
            // Fall back to the other stored form and move the value over
            value = prefs.a(Boolean.class, key, false);
            if (value != null) {
                boolean booleanValue = value;
                prefs.new Editor(true).putBoolean(key, booleanValue);
                prefs.sharedPreferences.edit().remove(key).commit();
            }
        }
        // A key found by neither lookup gives false, the same as a stored false.
        return value != null ? value.booleanValue() : fallback;
    }

    public <T> void putCookies(List<T> cookies) {

        Gson gson = new Gson();

        // The whole list becomes one JSON array string, so each call replaces the previously saved
        // list rather than adding to it.
        String json_cookies = gson.toJson(cookies);

        SharedPrefs.Editor editor = preferences.new Editor();
        editor.putString("CookiesArray", json_cookies);
        editor.b.apply();
    }

    public List<Account> getCookies() {

        Gson gson = new Gson();

        List<Account> cookies = new ArrayList<>();

        String json_cookies = preferences.getString("CookiesArray", null);

        // A missing key keeps the empty ArrayList created above.
        if (json_cookies != null) {

            // The TypeToken keeps the generic element type, so Gson builds Account objects instead
            // of generic maps.
            Type type = new TypeToken<List<Account>>() {
            }.getType();

            cookies = gson.fromJson(json_cookies, type);
        }
        return cookies;
    }

    public List<Account> getAccounts() {
        return getCookies();
    }

    public void saveAccounts(List<Account> accounts) {
        putCookies(accounts);
    }
}
