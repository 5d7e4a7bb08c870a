/*
 * Resolves the LRC key once, when the class loads, from the environment and then from the JVM
 * system properties, read through the two wrapper classes. Each source replaces the current value
 * only when it holds a non-empty string. Because system properties are applied last, they win over
 * the environment, and the empty-string default remains if neither source is set.
 */
package com.zenlabex.connexive.thingpark.token.verifier;

import java.util.HashMap;
import java.util.Map;

public class ConfigReader {
    private final static Map<String, String> envMap = new HashMap<>();
    private final static Map<String, String> sysMap = new HashMap<>();
    private static String lrcAsKey = "";

    /*
     * priority
     *  1.SystemPropertyWrapper
     *  2.SystemEnvWrapper
     *  3.default setting in class file
     */
    static {
        //Initial setting
        for (ConfigAttribute config: ConfigAttribute.values()) {
            envMap.put(config.name(), SystemEnvWrapper.getenv(config.getEnvName()));
            sysMap.put(config.name(), SystemPropertyWrapper.getprop(config.getSysPropName()));
        }
        //override only if valid value was found
        overwriteEnv();
        // The order matters: swapping these two calls would let the environment override a system
        // property.
        overwriteSysProp();
    }

    private ConfigReader(){}

    public static String getLrcAsKey() {
        return lrcAsKey;
    }

    private static void overwriteEnv() {
        lrcAsKey = getValue(envMap.get(ConfigAttribute.THINGPARK_LRC_AS_KEY.name()), lrcAsKey);
    }

    private static void overwriteSysProp() {
        lrcAsKey = getValue(sysMap.get(ConfigAttribute.THINGPARK_LRC_AS_KEY.name()), lrcAsKey);
    }

    private static String getValue(String value, String defaultValue) {
        // A missing environment variable arrives here as null and a missing property as an empty
        // string; both keep the previous value.
        if(value != null && !value.isEmpty()) {
            return value;
        }
        return defaultValue;
    }



}
