/*
 * Parses SAS and SSD XML replies with a SasXmlProtocol and applies the resulting responses to
 * ProvisionManager's static state. Each test first clears that state through Device.resetAppState.
 * A parse method returns a response object, and the matching apply method copies its fields into
 * ProvisionManager, where the tests read them back. The tests cover PASS and FAIL provisioning
 * replies, security-string lists, server details with and without an error, and malformed XML.
 */
package app.provision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.fail;

import com.cylalor.authcontrolmobile.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.exceptions.AuthException;
import model.ProvisionResponse;
import model.ResponseXmlCodec;
import model.ServerDetailsResponse;

/**
 * The SAS and SSD replies as the protocol parses them and maps them into ProvisionManager.
 */
@RunWith(RobolectricTestRunner.class)
public class SasXmlProtocolTest {

    /**
     * JUnit builds a new test object for each test method, so each test gets its own protocol.
     */
    private final SasXmlProtocol protocol = new SasXmlProtocol();

    @Before
    public void reset() {
        // ProvisionManager holds its values in static fields, so without this one test's applied
        // replies would be seen by the next test.
        Device.resetAppState();
    }

    @Test
    public void provisionReplyReadsIdAndPoliciesOnlyAfterAPassResult() {
        // The syncIndex policy comes before Result and the test expects it not to be recorded; the
        // policies after a PASS Result are kept, and the unknown id matches no getter.
        ProvisionResponse pass = protocol.parseProvisionResponse("<SASResponse><Policy id=\"syncIndex\">YES</Policy>"
                + "<Result>PASS</Result><Id>42</Id><Policy id=\"promptForPinOTCExtraction\">YES</Policy>"
                + "<Policy id=\"allowUserToBrowseStrings\">NO</Policy><Policy id=\"unknown\">YES</Policy></SASResponse>");
        assertEquals("42", pass.getProvisionId());
        assertNull(pass.getPolicy().getSyncIndex());
        protocol.applyProvisionResponse(pass);
        // promptForPinOTCExtraction YES is stored as 0, and allowUserToBrowseStrings NO as -1.
        assertEquals(Integer.valueOf(0), ProvisionManager.getPromptForPinOTC());
        assertEquals(Integer.valueOf(-1), ProvisionManager.getAllowUserToBrowseStrings());
        assertNull(ProvisionManager.getSyncIndex());

        // With a FAIL result the Error text is kept, but the Id that follows is not.
        ProvisionResponse fail = protocol.parseProvisionResponse("<SASResponse><Result>FAIL</Result><Id>7</Id><Error>bad code</Error></SASResponse>");
        assertEquals("bad code", fail.getError());
        assertNull(fail.getProvisionId());
    }

    @Test
    public void securityStringsReplyMapsOnPoliciesAndKeepsStringsOnFailure() {
        // The strings are split on semicolons: 0123456789;;9876543210; gives three entries with an
        // empty one in the middle and none after the trailing separator.
        ResponseXmlCodec pass = protocol.parseSecurityStringsResponse("<SASResponse><Result>PASS</Result>"
                + "<SecurityStrings>0123456789;;9876543210;</SecurityStrings><Policy id=\"syncIndex\">ON</Policy>"
                + "<Policy id=\"allowUserToBrowseStrings\">YES</Policy></SASResponse>");
        protocol.applySecurityStringsResponse(pass);
        assertEquals(3, ProvisionManager.getSecurityStrings().size());
        assertEquals("", ProvisionManager.getSecurityStrings().get(1).getValue());
        assertEquals(Integer.valueOf(0), ProvisionManager.getSyncIndex());
        assertEquals(Integer.valueOf(-1), ProvisionManager.getAllowUserToBrowseStrings());

        // A FAIL reply records its result but leaves the three strings from the earlier PASS in
        // place; its own single string is not applied.
        protocol.applySecurityStringsResponse(protocol.parseSecurityStringsResponse(
                "<SASResponse><Result>FAIL</Result><SecurityStrings>1</SecurityStrings></SASResponse>"));
        assertEquals("FAIL", ProvisionManager.getResult());
        assertEquals(3, ProvisionManager.getSecurityStrings().size());
    }

    @Test
    public void serverDetailsStopAtAnErrorAndNeedEveryFlag() {
        // responseCode 1 with an errorDescription ends the parse there, so the hostname after it
        // yields no server, and applying the reply throws AuthException.
        ServerDetailsResponse unknown = protocol.parseServerDetailsResponse("<getServerDetailsResponse><responseCode>1</responseCode>"
                + "<errorDescription>Unknown site</errorDescription><hostname>h</hostname></getServerDetailsResponse>");
        assertEquals("Unknown site", unknown.getErrorDescription());
        assertNull(unknown.getServer());
        assertThrows(AuthException.class, () -> protocol.applyServerDetailsResponse(unknown));

        // A responseCode 0 reply that carries the hostname, the port and each flag.
        ServerDetailsResponse known = protocol.parseServerDetailsResponse("<getServerDetailsResponse><responseCode>0</responseCode>"
                + "<hostname>h</hostname><port>8080</port><usingSSL>YES</usingSSL><local>NO</local><oath>NO</oath><pin>YES</pin>"
                + "<pushSupport>NO</pushSupport><connectionType>HTTP</connectionType></getServerDetailsResponse>");
        protocol.applyServerDetailsResponse(known);
        // The port text becomes an Integer; usingSSL YES and pin YES are stored as 0, and local NO
        // as -1.
        assertEquals(Integer.valueOf(8080), ProvisionManager.getPort());
        assertEquals(Integer.valueOf(0), ProvisionManager.getSsl());
        assertEquals(Integer.valueOf(-1), ProvisionManager.getLocal());
        assertEquals(Integer.valueOf(0), ProvisionManager.getPin());
    }

    @Test
    public void malformedRepliesRaiseAuthException() {
        try {
            // The closing tag is cut off mid-name, so the XML is malformed; fail() is reached only
            // if no AuthException is thrown.
            protocol.parseBasicResponse("<SASResponse><Result>PASS</Res");
            fail();
        } catch (AuthException expected) {
            // the parser's error becomes the message
        }
        // The same reply, well formed, parses and gives its Result text.
        assertEquals("PASS", protocol.parseBasicResponse("<SASResponse><Result>PASS</Result></SASResponse>").getResult());
    }
}
