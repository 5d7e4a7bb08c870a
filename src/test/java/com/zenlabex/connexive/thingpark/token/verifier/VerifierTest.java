/*
 * Drives Verifier.service with Mockito mocks, passing the uplink JSON and the query string through
 * the X-Original-BODY and X-Original-QP headers, and records the status the servlet sets or sends.
 * The key is set once in the environment before every test, and the property is removed so it
 * cannot override it. The tests cover a right token, a wrong token, a missing token and a request
 * without a body. They also check that the expected token never reaches standard output.
 */
package com.zenlabex.connexive.thingpark.token.verifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class VerifierTest {
    /**
     * The token comments show the hashed input is the values of CustomerID, DevEUI, FPort, FCntUp
     * and payload_hex, then the query without Token, then the key:
     * "100"+"A1"+"2"+"7"+"ff"+"a=1"+"secret".
     */
    static final String BODY = "{\"DevEUI_uplink\":{\"CustomerID\":\"100\",\"DevEUI\":\"A1\",\"FPort\":\"2\",\"FCntUp\":\"7\",\"payload_hex\":\"ff\"}}";

    @BeforeAll
    static void keyFromEnvironment() {
        SystemEnvWrapper.setenv("THINGPARK_LRC_AS_KEY", "secret");
        SystemPropertyWrapper.removeprop("thingpark.lrc.as.key");
    }

    /** Runs a GET through the servlet as the container does and returns the status it set. */
    static int status(String body, String queryHeader) throws Exception {
        HttpServletRequest request = mock(HttpServletRequest.class);
        HttpServletResponse response = mock(HttpServletResponse.class);
        when(request.getMethod()).thenReturn("GET");
        when(request.getHeader("X-Original-BODY")).thenReturn(body);
        when(request.getHeader("X-Original-QP")).thenReturn(queryHeader);
        // A one-element array lets both lambdas write the result; it stays 0 if the servlet never
        // sets a status.
        int[] status = {0};
        // Both setStatus and sendError are captured, and whichever the servlet calls last decides
        // the returned value.
        doAnswer(a -> status[0] = a.getArgument(0)).when(response).setStatus(anyInt());
        doAnswer(a -> status[0] = a.getArgument(0)).when(response).sendError(anyInt());
        new Verifier().service(request, response);
        return status[0];
    }

    @Test
    void rightTokenIsAccepted() throws Exception {
        // sha256("100A127ffa=1secret")
        assertEquals(200, status(BODY, "a=1&Token=9cc2673d1889e3569520d1b8f96db33e4a8854c81025b6072fe0fbaae9371ae8"));
    }

    @Test
    void wrongOrMissingTokenIsRefused() throws Exception {
        // This token is the one accepted for the body-less request below, so it fails here only
        // because the body takes part in the hash.
        assertEquals(401, status(BODY, "a=1&Token=b708853a6999828690609a0a1725c28aa158b95c2565d5e455eaf8c2097e4a74"));
        // The query has no Token parameter at all.
        assertEquals(401, status(BODY, "a=1"));
    }

    @Test
    void validTokenIsNotPrinted() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush sends every println into the buffer before it is inspected.
        System.setOut(new PrintStream(printed, true));
        try {
            assertEquals(401, status(BODY, "a=1&Token=0000"));
        } finally {
            // Restored in finally so a failing assertion does not leave System.out redirected for
            // later tests.
            System.setOut(out);
        }
        // The token that would be valid for this request must not appear in anything printed while
        // refusing the wrong one.
        assertFalse(printed.toString().contains("9cc2673d1889e3569520d1b8f96db33e4a8854c81025b6072fe0fbaae9371ae8"));
    }

    @Test
    void withoutBodyOnlyQueryIsHashed() throws Exception {
        // sha256("a=1secret")
        assertEquals(200, status(null, "a=1&Token=b708853a6999828690609a0a1725c28aa158b95c2565d5e455eaf8c2097e4a74"));
    }
}
