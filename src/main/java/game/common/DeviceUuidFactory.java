/*
 * Provides a random device identifier that is created once and then read back from private
 * preferences. It also provides a manufacturer-and-model label for the device.
 */
package game.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

public class DeviceUuidFactory {
    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_id";
    private final UUID uuid;

    public DeviceUuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        // On first use a random UUID is stored, so later instances return the same value until the
        // app's data is cleared.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(PREFS_DEVICE_ID, id).apply();
        }
        // UUID.fromString throws IllegalArgumentException if the stored text is not in UUID form.
        uuid = UUID.fromString(id);
    }

    public UUID getDeviceUuid() {
        return uuid;
    }

    public String getMachineName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
