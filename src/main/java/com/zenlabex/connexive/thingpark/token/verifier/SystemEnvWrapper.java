/*
 * Holds a mutable copy of the process environment, taken when the class loads, so that lookups can
 * be changed in memory without touching the real environment.
 */
package com.zenlabex.connexive.thingpark.token.verifier;

import java.util.HashMap;
import java.util.Map;

public class SystemEnvWrapper {
    
    private static Map<String, String> env = new HashMap<>();
    
    static {
        try {
            env = new HashMap<> (System.getenv());
        } catch (Exception e) {
            // If the read fails, the map stays empty and every lookup returns null.
            System.err.println("Failed to get environment variables.");
        }
    }
    
    private SystemEnvWrapper() {}
    
    public static String getenv(String key) {
        return env.get(key);
    }

    /**
     * ConfigReader reads its values only once, so a change made after it has loaded does not alter
     * a key it has already resolved.
     */
    public static void setenv(String key, String value) {
        env.put(key,value);
    }
    
    public static void clearenv(String key) {
        env.remove(key);
    }
    
    /**
     * Returns the live map, so changes made through it show up in later lookups.
     */
    public static Map<String, String> getenv() {
        return  env;
    }

    public static boolean containsKey(String key) {
        return env.containsKey(key);
    }
    
}
