/*
 * Keeps app settings as strings in one private SharedPreferences file named after the package. Any
 * setting that was never stored falls back to a properties resource, which is read once into a
 * static field. The other helpers check connectivity, show short toasts and store today's date,
 * which the watch timer copies into last_date_watch.
 */
package app.core.main.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.galremex.diario.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

public class AppUtils {

    /** The shipped defaults of res/raw/defaults.properties, read on first use. */
    private static Properties defaults;

    /**
     * Returns the stored setting, else its shipped default, else "".
     */
    public static String getPreference(Context context, String key) {
        // Loaded only once per process; later calls reuse the static Properties whatever context
        // they pass.
        if (defaults == null) {
            Properties shipped = new Properties();
            try (InputStream in = context.getResources().openRawResource(R.raw.defaults)) {
                shipped.load(in);
            } catch (IOException e) {
                // A failed read is rethrown unchecked, and defaults stays null, so the next call
                // tries to read the file again.
                throw new IllegalStateException(e);
            }
            defaults = shipped;
        }
        // A stored value always wins over the shipped default, even a stored empty string.
        return preferences(context).getString(key, defaults.getProperty(key, ""));
    }

    public static void setPreference(Context context, String key, String value) {
        // apply writes to disk in the background but updates the in-memory map at once, so a
        // getPreference right after it sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * Stores today's date from the device clock as "today_date".
     */
    public static void initialize(Context context) {
        // Locale.US keeps the digits ASCII; the date uses the device's default time zone, so the
        // day turns over at local midnight.
        setPreference(context, "today_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
    }

    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo returns null when there is no network, hence the null check before
        // isConnected.
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void onActivityCreated(Context context) {
    }

    public static void onActivityPaused(Context context) {
    }

    private static SharedPreferences preferences(Context context) {
        // Every caller gets the same file because its name is the package name.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
