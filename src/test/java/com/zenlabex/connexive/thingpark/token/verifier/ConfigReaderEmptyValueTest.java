/*
 * Checks that a system property holding an empty string does not hide the environment variable:
 * ConfigReader falls through to the environment value.
 */
package com.zenlabex.connexive.thingpark.token.verifier;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class ConfigReaderEmptyValueTest {

    @Test
    void emptySystemPropertyOverridesNothing() {
        // set before SystemPropertyWrapper takes its snapshot
        System.setProperty("thingpark.lrc.as.key", "");
        SystemEnvWrapper.setenv("THINGPARK_LRC_AS_KEY", "env-key");
        assertEquals("env-key", ConfigReader.getLrcAsKey());
    }
}
