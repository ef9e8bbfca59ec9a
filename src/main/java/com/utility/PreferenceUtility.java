/*
 * Reads and writes one private SharedPreferences file, storing objects as Java-serialized bytes
 * encoded to single-line Base64 text. Save and load must use the same key and Base64 flags;
 * readers get null, "" or false when a value is absent.
 */
package com.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * App preferences. Objects are stored Java-serialized, as Base64 strings.
 */
public class PreferenceUtility {

    private static final String APP_PREFERENCE = "garvorio_app_pref";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(APP_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static void saveObjectInAppPreference(Context context, Object object, String key) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // writeObject fails for an object that is not Serializable; the exception is printed
            // and nothing is stored.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            preferences(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object getObjectInAppPreference(Context context, String key) {
        String value = preferences(context).getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            return in.readObject();
        } catch (Exception e) {
            // A corrupt value or a class that can't be found also gives null, the same as a
            // missing key.
            return null;
        }
    }

    public static String getStringFromPreference(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void saveBooleanInPreference(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanFromPreference(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }
}
