/*
 * Gives typed access to one private SharedPreferences file through a fixed set of keys. Every
 * public member goes through one of three private helper pairs, which fix the storage type and the
 * value read for a key that was never written: false for flags, 0 for counts, and an empty string
 * for text. Writes use apply, so a new value is visible to reads at once while the disk write
 * happens in the background.
 */
package com.v2.sharedPref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, one key per member. Each member is read by x() and written by x(value);
 * the boolean readers named isX() also read as the Kotlin property x.isX.
 */
public class SharedPref {

    private final SharedPreferences pref;

    public SharedPref(Context context) {
        // MODE_PRIVATE keeps the file to this app, and every SharedPref built from any of the
        // app's contexts reads and writes the same file.
        pref = context.getSharedPreferences("app_shared_pref", Context.MODE_PRIVATE);
    }

    private boolean bool(String key) {
        return pref.getBoolean(key, false);
    }

    /**
     * Each write is its own edit, so two setters called one after the other make two separate
     * commits with no atomic grouping.
     */
    private void bool(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    private long number(String key) {
        return pref.getLong(key, 0L);
    }

    private void number(String key, long value) {
        pref.edit().putLong(key, value).apply();
    }

    private String text(String key) {
        // A key cleared by writing null through text(key, value) reads back as the empty string.
        return pref.getString(key, "");
    }

    private void text(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    /**
     * A fresh install reads as not premium, since the key starts absent.
     */
    public boolean isPremium() { return bool("is_premium"); }
    public void isPremium(boolean value) { bool("is_premium", value); }

    public String productID() { return text("product_id"); }
    public void productID(String value) { text("product_id", value); }

    /**
     * The three daily counts are separate keys; writing one leaves the others as they were, so
     * this class keeps no relation between them.
     */
    public long dailyCountLimit() { return number("daily_count_limit"); }
    public void dailyCountLimit(long value) { number("daily_count_limit", value); }

    public long dailyUsedCount() { return number("daily_used_count"); }
    public void dailyUsedCount(long value) { number("daily_used_count", value); }

    public long dailyAvailableCount() { return number("daily_available_count"); }
    public void dailyAvailableCount(long value) { number("daily_available_count", value); }

    public boolean isDailyLimitUsed() { return bool("is_daily_limit_used"); }
    public void isDailyLimitUsed(boolean value) { bool("is_daily_limit_used", value); }

    public String firebaseUID() { return text("firebase_uid"); }
    public void firebaseUID(String value) { text("firebase_uid", value); }

    public boolean isUserSignIn() { return bool("is_user_sign_in"); }
    public void isUserSignIn(boolean value) { bool("is_user_sign_in", value); }

    public String userEmail() { return text("user_email"); }
    public void userEmail(String value) { text("user_email", value); }

    public String userFullName() { return text("user_full_name"); }
    public void userFullName(String value) { text("user_full_name", value); }

    public String userPhotoURL() { return text("user_photo_url"); }
    public void userPhotoURL(String value) { text("user_photo_url", value); }

    public boolean isOnBoardingShown() { return bool("is_on_boarding_shown"); }
    public void isOnBoardingShown(boolean value) { bool("is_on_boarding_shown", value); }

    public boolean isStorageDecline() { return bool("is_storage_decline"); }
    public void isStorageDecline(boolean value) { bool("is_storage_decline", value); }

    public boolean isCameraDecline() { return bool("is_camera_decline"); }
    public void isCameraDecline(boolean value) { bool("is_camera_decline", value); }

    public void isHistorySync(boolean value) { bool("is_history_sync", value); }

    public String savedDate() { return text("saved_date"); }
    public void savedDate(String value) { text("saved_date", value); }

    /** The remote-config JSON, or the bundled app_values.json when the fetch failed. */
    public String remoteConfigValues() { return text("remote_config_values"); }
    public void remoteConfigValues(String value) { text("remote_config_values", value); }

    /** Gson of this device's UserDetail row, written by UserService.getUserByID. */
    public String userDetails() { return text("user_details"); }
    public void userDetails(String value) { text("user_details", value); }
}
