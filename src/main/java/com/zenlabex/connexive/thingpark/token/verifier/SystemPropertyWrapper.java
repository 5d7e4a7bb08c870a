/*
 * Keeps a concurrent snapshot of the JVM system properties, taken at class load, with lookups and
 * updates that ignore null or empty keys.
 */
package com.zenlabex.connexive.thingpark.token.verifier;

import java.lang.management.ManagementFactory;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SystemPropertyWrapper {

    /**
     * Later System.setProperty calls are not reflected here; only setprop and removeprop change
     * this copy.
     */
    private static Map<String, String> prop = new ConcurrentHashMap<>(ManagementFactory.getRuntimeMXBean().getSystemProperties());

 // Private constructor prevents instantiation
    private SystemPropertyWrapper(){}
    
    public static boolean containsKey(String key) {
        return (key == null || key.isEmpty())?false:prop.containsKey(key);
    }

    public static String getprop(String key) {
        // Returns an empty string rather than null for a bad key or a missing property.
        String val = (key == null || key.isEmpty())?"":prop.get(key);
        val = val==null?"":val;
        return val;
    }
    
    public static void setprop(String key, String value) {
        // ConcurrentHashMap rejects null keys and values, so this check also keeps put from
        // throwing; empty values are skipped too.
        if (key != null && !key.isEmpty() && value != null && !value.isEmpty())
            prop.put(key, value);
    }
    
    public static void removeprop(String key) {
        if (key != null && !key.isEmpty())    
            prop.remove(key);
    }
}
