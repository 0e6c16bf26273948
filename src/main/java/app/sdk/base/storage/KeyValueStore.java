package app.sdk.base.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

/**
 * The app's key-value store: booleans, strings, longs, ints and objects (kept as JSON through
 * Gson), backed by one SharedPreferences file.
 * <p>
 * init(Context) must run once before any read or write (the application does it
 * first thing, and the startup initializers through StorageHttpSetup); later calls are ignored.
 */
public final class KeyValueStore {

    static final String FILE_NAME = "yolo_kv_store";

    private static final Gson GSON = new Gson();
    private static volatile SharedPreferences prefs;

    private KeyValueStore() {
    }

    /**
     * Opens the store; only the first call has an effect.
     */
    public static void init(Context context) {
        if (prefs == null) {
            synchronized (KeyValueStore.class) {
                if (prefs == null) {
                    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    prefs = app.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
                }
            }
        }
    }

    private static SharedPreferences prefs() {
        SharedPreferences p = prefs;
        if (p == null) {
            throw new IllegalStateException("KeyValueStore.init(context) has not run");
        }
        return p;
    }

    // ---- reads ----

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    /**
     * Reads the JSON stored under key as an object of type clazz; defValue when nothing is stored
     * or the stored text does not parse as that type.
     */
    public static <T> T getObject(String key, @Nullable T defValue, Class<T> clazz) {
        String json = prefs().getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return defValue;
        }
        T value = parse(json, clazz);
        return value != null ? value : defValue;
    }

    /**
     * Parses JSON text into an object of type clazz; null for empty or malformed text.
     */
    @Nullable
    public static Object fromJson(@Nullable String json, Class<?> clazz) {
        return parse(json, clazz);
    }

    @Nullable
    private static <T> T parse(@Nullable String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- writes ----

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void put(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void put(String key, @Nullable String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Stores a boxed primitive or String under its own type, any other object as JSON, and
     * removes the key for null.
     */
    public static void put(String key, @Nullable Object value) {
        put(key, value, false);
    }

    /**
     * Like put(String, Object); with commitNow the write reaches the file before
     * this returns, otherwise it is written in the background.
     */
    public static void put(String key, @Nullable Object value, boolean commitNow) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            // Text is kept as given, so JSON produced by the caller reads back as the same JSON.
            editor.putString(key, (String) value);
        } else {
            editor.putString(key, GSON.toJson(value));
        }
        if (commitNow) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
