/*
 * Produces a stable device UUID. The first call reads a stored value from private preferences or,
 * failing that, derives one from ANDROID_ID (or a random UUID if that is unavailable) and stores
 * it. Later calls reuse a static field, so all instances in the process share one value.
 */
package com.bravoza.app.hesiling.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备唯一标识：第一次由 ANDROID_ID 生成（取不到时随机生成），保存后每次都相同
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    /**
     * Static, so only the first construction in a process touches preferences.
     */
    private static UUID uuid;

    public DeviceUuidFactory(Context context) {
        if (uuid == null) {
            synchronized (DeviceUuidFactory.class) {
                SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                String id = prefs.getString(PREFS_DEVICE_ID, null);
                if (id != null) {
                    uuid = UUID.fromString(id);
                } else {
                    String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    // nameUUIDFromBytes is MD5-based (version 3), so the same ANDROID_ID always
                    // yields the same UUID.
                    uuid = androidId != null
                            ? UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8))
                            : UUID.randomUUID();
                    // apply writes asynchronously, and the in-memory uuid is used right away.
                    prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
                }
            }
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
