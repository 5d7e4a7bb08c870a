/*
 * Checks the fallback when neither the environment variable nor the system property is set: the
 * key reads as empty, and a token derived from that empty key is still refused.
 */
package com.zenlabex.connexive.thingpark.token.verifier;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class ConfigReaderDefaultTest {

    @Test
    void withNoKeyEveryRequestIsRefused() throws Exception {
        // Both sources are cleared, so any value left by another test class cannot decide the
        // outcome.
        SystemEnvWrapper.clearenv("THINGPARK_LRC_AS_KEY");
        SystemPropertyWrapper.removeprop("thingpark.lrc.as.key");
        assertEquals("", ConfigReader.getLrcAsKey());
        // sha256("100A127ffa=1"), the token worked out with the empty key
        assertEquals(401, VerifierTest.status(VerifierTest.BODY,
                "a=1&Token=97d4a05019b1245ab5505768c1eb68faa18c605017e773b583ec5589bb2b4c74"));
    }
}
