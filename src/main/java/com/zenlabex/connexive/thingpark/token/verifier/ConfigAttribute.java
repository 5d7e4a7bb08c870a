/*
 * Names each setting both as an environment variable, THINGPARK_LRC_AS_KEY, and as a system
 * property, thingpark.lrc.as.key.
 */
package com.zenlabex.connexive.thingpark.token.verifier;

public enum ConfigAttribute {
    THINGPARK_LRC_AS_KEY;

    public String getEnvName() {
        return this.name().toUpperCase();
    }

    public String getSysPropName() {
        return this.name().replace('_', '.').toLowerCase();
    }
}
