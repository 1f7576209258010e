/*
 * Builds SAS protocol requests from values held in the static ProvisionManager, parses reply XML
 * into response objects with an XmlPullParser, and copies those objects back into
 * ProvisionManager. A typical path is: build a request, pass the reply string to the matching
 * parse method, then hand the parsed object to the matching apply method. ProvisionManager is the
 * state both sides share. For example, the provision id that applyProvisionResponse stores is what
 * buildSecurityStringsRequest and the push answer parameters later send. Security strings move
 * between three forms: a semicolon list, a JSON array of SasEntry objects and a List<SasEntry>,
 * with Gson handling the last two.
 */
package app.provision;

import android.net.Uri;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import com.google.gson.Gson;
import lombok.SneakyThrows;
import model.PolicySettings;
import model.ProvisionResponse;
import model.ResponseXmlCodec;
import model.ServerDetailsResponse;
import model.BasicResponse;
import app.push.PushDataStore;
import app.exceptions.AuthException;
import com.google.gson.reflect.TypeToken;

/**
 * Builds SAS protocol requests, parses the XML responses and stores their values in ProvisionManager.
 */
public class SasXmlProtocol {

    /**
     * Writes a minimal SASRequest with a fixed Version of 3.6 and the ping Action. It reads no
     * ProvisionManager state, so its output is the same on every call.
     */
    public String buildPingRequest() {
        // Each call builds into its own serializer and StringWriter, so the returned string holds
        // exactly one document.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            // Declares UTF-8 with standalone set, which the serializer writes in the XML
            // declaration before the root element.
            serializer.startDocument("UTF-8", Boolean.TRUE);
            serializer.startTag("", "SASRequest");

            serializer.startTag("", "Version");
            serializer.text("3.6");
            serializer.endTag("", "Version");

            serializer.startTag("", "Action");
            serializer.text("ping");
            serializer.endTag("", "Action");

            serializer.endTag("", "SASRequest");
            // endDocument closes any open tags and flushes the serializer, so the writer is read
            // only after it.
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes the Provision action with the user name, provision code and push id taken from
     * ProvisionManager, plus a fixed DeviceOS of ANDROID. Elements appear in call order: Version,
     * Action, Username, ProvisionCode, PushId, DeviceOS.
     */
    public String buildProvisionRequest() {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.TRUE);
            serializer.startTag("", "SASRequest");

            serializer.startTag("", "Version");
            serializer.text("3.6");
            serializer.endTag("", "Version");

            serializer.startTag("", "Action");
            serializer.text("Provision");
            serializer.endTag("", "Action");

            // The serializer's text call escapes markup characters, so a & or < in a user name
            // becomes an entity rather than breaking the XML.
            serializer.startTag("", "Username");
            serializer.text(ProvisionManager.getUserName());
            serializer.endTag("", "Username");

            serializer.startTag("", "ProvisionCode");
            serializer.text(ProvisionManager.getProvisionCode());
            serializer.endTag("", "ProvisionCode");

            serializer.startTag("", "PushId");
            serializer.text(ProvisionManager.getPushId());
            serializer.endTag("", "PushId");

            serializer.startTag("", "DeviceOS");
            serializer.text("ANDROID");
            serializer.endTag("", "DeviceOS");

            serializer.endTag("", "SASRequest");
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a query fragment that starts with '&', so it is appended to an existing query
     * string. Values are URL-encoded. Only the approve answer carries the code from
     * PushDataStore.
     */
    public String buildApproveParams() {
        return "&answer=yes&pushId=" + Uri.encode(ProvisionManager.getPushId())
                + "&code=" + Uri.encode(PushDataStore.getInstance().getCode())
                + "&username=" + Uri.encode(ProvisionManager.getUserName())
                + "&userId=" + Uri.encode(ProvisionManager.getProvisionId());
    }

    /**
     * Builds the same fragment as the approve answer, but with answer=no and no code parameter.
     * For example, a user name of j doe is sent as username=j%20doe.
     */
    public String buildDenyParams() {
        return "&answer=no&pushId=" + Uri.encode(ProvisionManager.getPushId())
                + "&username=" + Uri.encode(ProvisionManager.getUserName())
                + "&userId=" + Uri.encode(ProvisionManager.getProvisionId());
    }

    /**
     * Requests the security strings of the provisioned device, identifying it only by the
     * provision id held in ProvisionManager.
     */
    public String buildSecurityStringsRequest() {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.TRUE);
            serializer.startTag("", "SASRequest");

            serializer.startTag("", "Version");
            serializer.text("3.6");
            serializer.endTag("", "Version");

            serializer.startTag("", "Action");
            serializer.text("SecurityStrings");
            serializer.endTag("", "Action");

            serializer.startTag("", "Id");
            serializer.text(ProvisionManager.getProvisionId());
            serializer.endTag("", "Id");

            serializer.endTag("", "SASRequest");
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The anonymous TypeToken subclass keeps the generic List<SasEntry> type, which a plain
     * class literal would lose.
     */
    public List<SasEntry> parseEntryList(String json) {
        // The JSON must be an array of objects with a value field, which is the shape
        // encodeEntries and toJson produce.
        Type type = new TypeToken<List<SasEntry>>() {}.getType();
        return new Gson().fromJson(json, type);
    }

    /**
     * Copies a parsed provision reply into ProvisionManager. Header fields are written every time,
     * even when null. Each policy field is written only when the reply carried it, so a setting
     * absent from this reply keeps its earlier value.
     */
    public void applyProvisionResponse(ProvisionResponse response) {
        ProvisionManager.setVersion(response.getVersion());
        ProvisionManager.setRequestId(response.getRequestId());
        ProvisionManager.setResult(response.getResult());
        ProvisionManager.setError(response.getError());
        ProvisionManager.setProvisionId(response.getProvisionId());
        // A flag becomes 0 only for the exact, case-sensitive string YES and -1 for anything else,
        // so YES gives 0 while yes or NO give -1. The provision reply uses YES here, whereas
        // applySecurityStringsResponse tests for ON.
        if (response.getPolicy().getPromptForPinOtc() != null) {
            ProvisionManager.setPromptForPinOTC(
                    response.getPolicy().getPromptForPinOtc().equals("YES") ? 0 : -1);
        }
        if (response.getPolicy().getAllowUserToBrowseStrings() != null) {
            ProvisionManager.setAllowUserToBrowseStrings(
                    response.getPolicy().getAllowUserToBrowseStrings().equals("YES") ? 0 : -1);
        }
        // Text settings are copied as they are, again only when present.
        if (response.getPolicy().getSupportEmailAddress() != null) {
            ProvisionManager.setSupportEmailAddress(response.getPolicy().getSupportEmailAddress());
        }
        if (response.getPolicy().getSupportPhoneNumber() != null) {
            ProvisionManager.setSupportPhoneNumber(response.getPolicy().getSupportPhoneNumber());
        }
        if (response.getPolicy().getShowSettings() != null) {
            ProvisionManager.setShowSettings(
                    response.getPolicy().getShowSettings().equals("YES") ? 0 : -1);
        }
        if (response.getPolicy().getSyncIndex() != null) {
            ProvisionManager.setSyncIndex(
                    response.getPolicy().getSyncIndex().equals("YES") ? 0 : -1);
        }
    }

    /**
     * Header fields are always stored. Strings and policy are stored only when the result is
     * exactly PASS, so any other result leaves the previous strings and policy in place.
     */
    public void applySecurityStringsResponse(ResponseXmlCodec response) {
        ProvisionManager.setVersion(response.getVersion());
        ProvisionManager.setRequestId(response.getRequestId());
        ProvisionManager.setResult(response.getResult());
        ProvisionManager.setError(response.getError());
        if (ProvisionManager.getResult().equals("PASS")) {
            // The semicolon list is stored as JSON first, and the list is then parsed back from
            // that stored JSON, so both ProvisionManager forms come from one value. This order is
            // required because the next line reads what this one writes. For example, a;b becomes
            // [{"value":"a"},{"value":"b"}] and then two SasEntry objects.
            ProvisionManager.setJsonSecurityStrings(encodeEntries(response.getSecurityStrings()));
            ProvisionManager.setSecurityStrings(
                    parseEntryList(ProvisionManager.getJsonSecurityStrings()));
            if (response.getPolicy().getPromptForPinOtc() != null) {
                // In this reply a flag is on only for the exact string ON, so ON gives 0 while YES
                // or OFF give -1.
                ProvisionManager.setPromptForPinOTC(
                        response.getPolicy().getPromptForPinOtc().equals("ON") ? 0 : -1);
            }
            if (response.getPolicy().getAllowUserToBrowseStrings() != null) {
                ProvisionManager.setAllowUserToBrowseStrings(
                        response.getPolicy().getAllowUserToBrowseStrings().equals("ON") ? 0 : -1);
            }
            if (response.getPolicy().getSupportEmailAddress() != null) {
                ProvisionManager.setSupportEmailAddress(
                        response.getPolicy().getSupportEmailAddress());
            }
            if (response.getPolicy().getSupportPhoneNumber() != null) {
                ProvisionManager.setSupportPhoneNumber(
                        response.getPolicy().getSupportPhoneNumber());
            }
            if (response.getPolicy().getShowSettings() != null) {
                ProvisionManager.setShowSettings(
                        response.getPolicy().getShowSettings().equals("ON") ? 0 : -1);
            }
            if (response.getPolicy().getSyncIndex() != null) {
                ProvisionManager.setSyncIndex(
                        response.getPolicy().getSyncIndex().equals("ON") ? 0 : -1);
            }
        }
    }

    /**
     * Converts the server details strings into ProvisionManager values, mapping each yes/no flag
     * to 0 for exactly YES and -1 otherwise. Any exception ends in an AuthException carrying the
     * original message, and setters that ran before the failure keep their values. For example, a
     * responseCode of 200 is stored as 200, while abc fails at the first setter, so nothing is
     * stored.
     */
    public void applyServerDetailsResponse(ServerDetailsResponse details) throws AuthException {
        try {
            ProvisionManager.setResponseCode(Integer.parseInt(details.getResponseCode()));
            ProvisionManager.setErrorDescription(details.getErrorDescription());
            ProvisionManager.setServer(details.getServer());
            ProvisionManager.setConnectionType(details.getConnectionType());
            // The port is already an int here, because it was parsed while the XML was read.
            ProvisionManager.setPort(details.getPort());
            ProvisionManager.setSsl(details.getUsingSsl().equals("YES") ? 0 : -1);
            ProvisionManager.setLocal(details.getLocal().equals("YES") ? 0 : -1);
            ProvisionManager.setOath(details.getOath().equals("YES") ? 0 : -1);
            ProvisionManager.setPin(details.getPin().equals("YES") ? 0 : -1);
            ProvisionManager.setPush(details.getPushSupport().equals("YES") ? 0 : -1);
        } catch (Exception e) {
            e.printStackTrace();
            throw AuthException.withMessage(e.getMessage());
        }
    }

    /**
     * Splits on each semicolon, wraps every piece in a SasEntry and serializes the list as a JSON
     * array. String.split drops trailing empty pieces but keeps inner ones, so a;;b; gives three
     * entries: a, an empty value and b. An empty input gives a single entry with an empty value.
     */
    public String encodeEntries(String semicolonSeparated) {
        Gson mapper = new Gson();
        String[] strings = semicolonSeparated.split(";");
        List<SasEntry> entries = new ArrayList<>();
        for (String value : strings) {
            SasEntry entry = new SasEntry();
            entry.setValue(value);
            entries.add(entry);
        }
        return mapper.toJson(entries);
    }

    /**
     * Produces the same JSON array shape as encodeEntries, so its output can be read back with
     * parseEntryList.
     */
    public String toJson(List<SasEntry> entries) {
        return new Gson().toJson(entries);
    }

    /**
     * Reads a SASResponse reply into a BasicResponse by walking pull events until END_DOCUMENT.
     * Child elements count only after the SASResponse start tag has been seen, so a reply without
     * that root yields null. Lombok's SneakyThrows lets the AuthException built in the catch block
     * leave the method without a throws clause.
     */
    @SneakyThrows
    public BasicResponse parseBasicResponse(String xml) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
            // The loop acts on the current event, then advances with next at the bottom. The
            // START_DOCUMENT event the parser starts on therefore passes without any work.
            int eventType = parser.getEventType();
            Boolean bool = true;
            // Starts empty rather than null, so the equals check before Error works even before
            // any Result element has been read.
            String result = "";
            BasicResponse response = null;
            while (bool) {
                parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if (tag.equals("SASResponse")) {
                            response = new BasicResponse();
                        } else if (response != null) {
                            if (tag.equals("Version")) {
                                // nextText returns the element's text and leaves the parser on
                                // that element's end tag, so the next call at the bottom of the
                                // loop moves past the element.
                                response.setVersion(parser.nextText());
                            }
                            if (tag.equals("RequestID")) {
                                response.setRequestId(parser.nextText());
                            }
                            if (tag.equals("Result")) {
                                response.setResult(parser.nextText());
                                result = response.getResult();
                            }
                            // An Error is kept only when a Result of exactly FAIL appeared earlier
                            // in the document. An Error placed before the Result, or under any
                            // other result, is skipped.
                            if (result.equals("FAIL") && tag.equals("Error")) {
                                response.setError(parser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        parser.getName();
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        // Reaching END_DOCUMENT is the normal way out of the loop. Malformed XML
                        // instead raises XmlPullParserException from next or nextText.
                        bool = false;
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            return response;
        } catch (XmlPullParserException | IOException e) {
            // Parser and reader errors are printed, then rethrown as AuthException with the same
            // message.
            e.printStackTrace();
            throw AuthException.withMessage(e.getMessage());
        }
    }

    /**
     * Reads a provision reply into a ProvisionResponse together with its PolicySettings. Id and
     * Policy elements are read only after a Result of exactly PASS has appeared earlier in the
     * document, so element order matters. While the result is anything else, or not yet read, only
     * an Error element is recorded.
     */
    @SneakyThrows
    public ProvisionResponse parseProvisionResponse(String xml) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            Boolean bool = true;
            // Stays empty until the Result element is read, so elements before it fall to the
            // Error branch rather than the PASS branch.
            String result = "";
            ProvisionResponse provisionResponse = null;
            PolicySettings policy = null;
            while (bool) {
                parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if (tag.equals("SASResponse")) {
                            provisionResponse = new ProvisionResponse();
                            policy = new PolicySettings();
                        } else if (provisionResponse != null) {
                            if (tag.equals("Version")) {
                                provisionResponse.setVersion(parser.nextText());
                            }
                            if (tag.equals("RequestID")) {
                                provisionResponse.setRequestId(parser.nextText());
                            }
                            if (tag.equals("Result")) {
                                provisionResponse.setResult(parser.nextText());
                                result = provisionResponse.getResult();
                            }
                            if (result.equals("PASS")) {
                                if (tag.equals("Id")) {
                                    provisionResponse.setProvisionId(parser.nextText());
                                }
                                // Each Policy element names its setting in its first attribute,
                                // which must be called id. The attribute value picks the field and
                                // the element text becomes its value, so id=showSettings with text
                                // YES sets showSettings to YES. Unknown ids are ignored, and a
                                // repeated id keeps the last value read.
                                if (tag.equals("Policy")) {
                                    if (parser.getAttributeName(0).equals("id")) {
                                        if (parser.getAttributeValue(0).equals("promptForPinOTCExtraction")) {
                                            policy.setPromptForPinOtc(parser.nextText());
                                        } else if (parser.getAttributeValue(0).equals("allowUserToBrowseStrings")) {
                                            policy.setAllowUserToBrowseStrings(parser.nextText());
                                        } else if (parser.getAttributeValue(0).equals("supportEmailAddress")) {
                                            policy.setSupportEmailAddress(parser.nextText());
                                        } else if (parser.getAttributeValue(0).equals("supportPhoneNumber")) {
                                            policy.setSupportPhoneNumber(parser.nextText());
                                        } else if (parser.getAttributeValue(0).equals("showSettings")) {
                                            policy.setShowSettings(parser.nextText());
                                        } else if (parser.getAttributeValue(0).equals("syncIndex")) {
                                            policy.setSyncIndex(parser.nextText());
                                        }
                                    }
                                }
                            } else if (tag.equals("Error")) {
                                provisionResponse.setError(parser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        parser.getName();
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        bool = false;
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            // The policy object is created together with the SASResponse element. It is attached
            // even when no Policy element was read, and all its fields are then null. Without a
            // SASResponse element the reply is unparsable and null is returned.
            if (provisionResponse != null) {
                provisionResponse.setPolicy(policy);
            }
            return provisionResponse;
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            throw AuthException.withMessage(e.getMessage());
        }
    }

    /**
     * Walks the reply the same way as parseProvisionResponse, but under a PASS result it keeps the
     * SecurityStrings text instead of an Id. applySecurityStringsResponse later splits that text
     * on semicolons. A reply without a SASResponse root returns null, and the policy object is
     * attached whenever the root was seen.
     */
    @SneakyThrows
    public ResponseXmlCodec parseSecurityStringsResponse(String xml) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            Boolean bool = true;
            String result = "";
            ResponseXmlCodec responseXmlCodec = null;
            PolicySettings policy = null;
            while (bool) {
                parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if (tag.equals("SASResponse")) {
                            responseXmlCodec = new ResponseXmlCodec();
                            policy = new PolicySettings();
                        } else if (responseXmlCodec != null) {
                            if (tag.equals("Version")) {
                                responseXmlCodec.setVersion(parser.nextText());
                            }
                            if (tag.equals("RequestID")) {
                                responseXmlCodec.setRequestId(parser.nextText());
                            }
                            if (tag.equals("Result")) {
                                responseXmlCodec.setResult(parser.nextText());
                                result = responseXmlCodec.getResult();
                            }
                            // Result must come before SecurityStrings and Policy in the document.
                            // If they come first, the result is still empty and they are skipped.
                            if (result.equals("PASS")) {
                                if (tag.equals("SecurityStrings")) {
                                    responseXmlCodec.setSecurityStrings(parser.nextText());
                                }
                                if (tag.equals("Policy")) {
                                    if (parser.getAttributeName(0).equals("id")) {
                                        if (parser.getAttributeValue(0).equals("promptForPinOTCExtraction")) {
                                            policy.setPromptForPinOtc(parser.nextText());
                                        } else if (parser.getAttributeValue(0).equals("allowUserToBrowseStrings")) {
                                            policy.setAllowUserToBrowseStrings(parser.nextText());
                                        } else if (parser.getAttributeValue(0).equals("supportEmailAddress")) {
                                            policy.setSupportEmailAddress(parser.nextText());
                                        } else if (parser.getAttributeValue(0).equals("supportPhoneNumber")) {
                                            policy.setSupportPhoneNumber(parser.nextText());
                                        } else if (parser.getAttributeValue(0).equals("showSettings")) {
                                            policy.setShowSettings(parser.nextText());
                                        } else if (parser.getAttributeValue(0).equals("syncIndex")) {
                                            policy.setSyncIndex(parser.nextText());
                                        }
                                    }
                                }
                            } else if (tag.equals("Error")) {
                                responseXmlCodec.setError(parser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        parser.getName();
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        bool = false;
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            if (responseXmlCodec != null) {
                responseXmlCodec.setPolicy(policy);
            }
            return responseXmlCodec;
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            throw AuthException.withMessage(e.getMessage());
        }
    }

    /**
     * Reads a getServerDetailsResponse reply, whose children use lower-case element names. Unlike
     * the SAS parsers it has no result check, so every known element under the root is stored
     * until errorDescription is met.
     */
    @SneakyThrows
    public ServerDetailsResponse parseServerDetailsResponse(String xml) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            Boolean bool = true;
            ServerDetailsResponse serverDetailsResponse = null;
            while (bool) {
                parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if (tag.equals("getServerDetailsResponse")) {
                            serverDetailsResponse = new ServerDetailsResponse();
                        } else if (serverDetailsResponse != null) {
                            if (tag.equals("responseCode")) {
                                serverDetailsResponse.setResponseCode(parser.nextText());
                            }
                            if (tag.equals("errorDescription")) {
                                serverDetailsResponse.setErrorDescription(parser.nextText());
                                // Clearing the flag ends the loop after this pass, so elements
                                // after errorDescription are never read, while values read before
                                // it stay in the response. For example, a responseCode of 500
                                // followed by errorDescription leaves server and port unset.
                                bool = false;
                            } else {
                                if (tag.equals("hostname")) {
                                    serverDetailsResponse.setServer(parser.nextText());
                                }
                                if (tag.equals("usingSSL")) {
                                    serverDetailsResponse.setUsingSsl(parser.nextText());
                                }
                                if (tag.equals("pushSupport")) {
                                    serverDetailsResponse.setPushSupport(parser.nextText());
                                }
                                if (tag.equals("local")) {
                                    serverDetailsResponse.setLocal(parser.nextText());
                                }
                                if (tag.equals("pin")) {
                                    serverDetailsResponse.setPin(parser.nextText());
                                }
                                if (tag.equals("oath")) {
                                    serverDetailsResponse.setOath(parser.nextText());
                                }
                                if (tag.equals("port")) {
                                    // A port of 443 is stored as the int 443. Text that is not a
                                    // number makes Integer.parseInt throw NumberFormatException,
                                    // which is not among the exceptions caught below, so it
                                    // propagates unchanged.
                                    serverDetailsResponse.setPort(Integer.parseInt(parser.nextText()));
                                }
                                if (tag.equals("connectionType")) {
                                    serverDetailsResponse.setConnectionType(parser.nextText());
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        parser.getName();
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        bool = false;
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            // This is null when no getServerDetailsResponse start tag appeared.
            return serverDetailsResponse;
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            throw AuthException.withMessage(e.getMessage());
        }
    }
}
