/*
 * Checks precedence between the two key sources: when both are set through the wrappers,
 * ConfigReader returns the system property.
 */
package com.zenlabex.connexive.thingpark.token.verifier;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class ConfigReaderTest {

    @Test
    void systemPropertyWinsOverEnvironment() {
        SystemEnvWrapper.setenv("THINGPARK_LRC_AS_KEY", "env-key");
        SystemPropertyWrapper.setprop("thingpark.lrc.as.key", "prop-key");
        assertEquals("prop-key", ConfigReader.getLrcAsKey());
    }
}
