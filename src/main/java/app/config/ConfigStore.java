/*
 * Lazily created, process-wide holder of one Gson instance, so every configuration export shares
 * the same serializer.
 */
package app.config;

import com.google.gson.Gson;

/**
 * Holds the JSON serializer used for configuration exports.
 */
public class ConfigStore {

    private static ConfigStore instance;

    private final Gson serializer = new Gson();

    /**
     * Synchronized so two threads calling first at once cannot create two instances.
     */
    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public Gson getSerializer() {
        return serializer;
    }
}
