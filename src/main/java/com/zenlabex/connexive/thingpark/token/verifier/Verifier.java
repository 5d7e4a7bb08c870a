/*
 * Handles GET /verifyToken by rebuilding a token from copies of the original request, which arrive
 * in two headers, and comparing it with that request's Token query parameter. The input string is
 * built from selected uplink fields of the JSON body header, then the non-Token query parameters
 * in their original order, then the key from ConfigReader. Only a SHA-256 hex digest of that
 * string equal to the supplied token yields 200; every other outcome, including a missing key or
 * token, yields 401.
 */
package com.zenlabex.connexive.thingpark.token.verifier;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Produces;

@WebServlet(name = "verifyToken", urlPatterns = {"/verifyToken"})
public class Verifier extends HttpServlet{

    protected final static ObjectMapper mapper = new ObjectMapper();
    // request header name
    private static final String QUERY_PARAMETER_HEADER = "X-Original-QP";
    private static final String BODY_HEADER = "X-Original-BODY";
    
    @Produces("application/json")
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        StringBuilder sb = new StringBuilder();
        //body
        String bodyString = request.getHeader(BODY_HEADER);
        if (bodyString != null && !bodyString.isEmpty()) {
            JsonNode json = mapper.readTree(bodyString);
            // Only a body with a DevEUI_uplink member contributes anything; any other JSON adds
            // nothing to the string.
            if (json != null && json.get("DevEUI_uplink") != null) {
                json = json.get("DevEUI_uplink");
                // Values are joined with no separator, in this fixed order, and absent fields are
                // skipped; for example CustomerID "100", DevEUI "AB" and FPort 2 give "100AB2".
                String[] targetFields = { "CustomerID", "DevEUI", "FPort", "FCntUp", "payload_hex" };
                for (String targetField : targetFields) {
                    if (json.get(targetField) != null) {
                        sb.append(json.get(targetField).asText());
                    }
                }
            }
        }
        
        System.out.println("<body-elements>:"+sb.toString());
        
        //query parameter
        String queryHeader = request.getHeader(QUERY_PARAMETER_HEADER);
        // The whole header is decoded before splitting, so an encoded "&" in a value also becomes
        // a separator.
        String queryString = queryHeader == null ? null : URLDecoder.decode(queryHeader, "UTF-8");
        String queryParamToken = null;
        boolean isFirst = true;
        if(queryString != null && !queryString.isEmpty()) {
            String[] queryStringArray = queryString.split("&");
            for(String qs : queryStringArray) {
                // If Token appears more than once, the last value wins. For "a=1&Token=abc&b=2",
                // the string gets "a=1&b=2" and the token is "abc".
                if (qs.startsWith("Token=")) {
                    queryParamToken = qs.substring(6);   
                } else if (isFirst) {
                    sb.append(qs);
                    isFirst =false;
                } else {
                    sb.append("&");
                    sb.append(qs);
                }
            }
        }
        System.out.println("<body-elements><query-parameters>:"+sb.toString());
        
        String lrcAsKey = ConfigReader.getLrcAsKey();
        sb.append(lrcAsKey);
        
        //hashing
        String token = null;        
        try {
            MessageDigest digest;
            digest = MessageDigest.getInstance("SHA-256");
            digest.reset();
            digest.update(sb.toString().getBytes(StandardCharsets.UTF_8));
            // The signum 1 makes the digest read as positive, and the zero padding keeps the
            // output at 64 lowercase hex digits even when the digest starts with zero bytes.
            token = String.format("%064x", new BigInteger(1, digest.digest()));
        } catch (NoSuchAlgorithmException ex) {
            // If the algorithm is missing, token stays null and the request is rejected below.
            Logger.getLogger(Verifier.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        // The comparison is case-sensitive, so a token sent in uppercase hex fails. An empty
        // configured key rejects every request.
        if (token != null && queryParamToken != null && lrcAsKey != null && !lrcAsKey.isEmpty()
                && MessageDigest.isEqual(token.getBytes(StandardCharsets.UTF_8),
                        queryParamToken.getBytes(StandardCharsets.UTF_8))) {
            //OK: return status code 200
            response.setStatus(HttpServletResponse.SC_OK);
        } else {
            //ERROR: return status code 401
            response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
        }
    }
}
