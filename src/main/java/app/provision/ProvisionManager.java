/*
 * Keeps one provisioning configuration in static fields and moves it between the server, a single
 * stored configuration row and the navigation menu state. The entry points checkAndProvision,
 * provisionFromSsd, resetProvisioning and updateServerSettings first ask ProvisioningChecker
 * whether the device is restricted, and if so they set restricted and skip the work.
 * provisionFromSsd fetches server details and then chooses provisionRemote, provisionLocal or
 * provisionWithServer from the oath and local flags. Those paths save the fields through
 * storeConfigParcel as row id 1; loadConfigParcel reads that row back, and persistConfig and
 * updateServerSettings rewrite it. refreshMenuState turns the flags into menu visibility and sets
 * provisioningState and targetState. Server calls use server:port/appSwivel/path, and an ssl value
 * of 0 selects the secure flag.
 */
package app.provision;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.cylalor.authcontrolmobile.MainActivity;
import com.cylalor.authcontrolmobile.R;
import com.cylalor.authcontrolmobile.service.FirebaseMsgService;
import com.cylalor.authcontrolmobile.to.ConfParcel;

import app.database.ConfParcelBuilder;
import appcode.AppCode;
import model.BasicResponse;
import model.ProvisionResponse;
import model.ResponseXmlCodec;
import model.ServerDetailsResponse;
import oath.OathCodeGenerator;
import security.ProvisionHelper;
import app.exceptions.AuthException;
import app.network.NetworkClient;
import app.network.ProvisionState;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

/**
 * Every configuration field is static, so the object from getInstance and any static caller share
 * the same values. Only sasXmlProtocol and networkClient belong to the instance, and the instance
 * methods use them to build, send and parse server messages.
 */
public class ProvisionManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ProvisionManager instance = null;

    private static String errorTag = "ERROR";

    /**
     * Each buildMenuFor method writes this field together with targetState, so after
     * refreshMenuState both hold the same ProvisionState value.
     */
    private static Integer provisioningState = ProvisionState.NOT_PROVISIONED.getValue();

    private static Integer targetState = ProvisionState.NOT_PROVISIONED.getValue();

    /**
     * Holds the string id that sendResponseRequest or sendDenyRequest last chose for its toast.
     */
    private static Integer resultMessageId = null;

    /**
     * Raw map from navigation ids to Boolean visibility. refreshMenuState sets it to null and then
     * to a freshly built map, so readers never get a map that is still being filled.
     */
    private static Map menuVisibility = new HashMap();

    private static String provisionKeyAlias = null;

    private static String agentName = null;

    /**
     * Set to true whenever a ProvisioningChecker check reports a restriction. refreshMenuState
     * tests it before provisioned, so the rooted menu wins even over a provisioned configuration.
     */
    private static Boolean restricted = false;

    /**
     * Stays null until setCheckPassed is called; nothing else in this class writes it.
     */
    private static Boolean checkPassed = null;

    private static Boolean provisioned = false;

    private static Boolean enabled = true;

    /**
     * Starts true. refreshMenuState clears it after each rebuild, and setConfigReady is the only
     * other writer.
     */
    private static Boolean configReady = true;

    /**
     * Both dates use the pattern yyyy-MM-dd HH:mm:ss. storeConfigParcel sets configDate on each
     * new save, while persistConfig and updateServerSettings refresh only modificationDate.
     */
    private static String configDate = null;

    private static String modificationDate = null;

    private static String server = null;

    private static String appSwivel = null;

    /**
     * port and ssl go straight into the request URL and the secure flag; ssl 0 means the secure
     * flag is passed as true.
     */
    private static Integer port = null;

    private static Integer ssl = null;

    private static String userName = null;

    private static String provisionCode = null;

    private static String siteId = null;

    private static String pushId = null;

    /**
     * provisionFromSsd goes on to provisioning only when this reads 0 after the server details
     * have been applied.
     */
    private static Integer responseCode = null;

    private static String errorDescription = null;

    /**
     * These integer flags are tested against 0 to choose provisioning paths and menus. For
     * example, oath 0 selects provisionRemote and the oath menu, and local 0 selects the
     * no-network branch and the OTC menu.
     */
    private static Integer local = null;

    private static Integer oath = null;

    private static Integer pin = null;

    private static Integer push = null;

    private static String version = null;

    private static String requestId = null;

    /**
     * Every server exchange is judged by comparing this value with "PASS" right after the matching
     * apply call.
     */
    private static String result = null;

    private static String error = null;

    private static String provisionId = null;

    /**
     * securityStringIndex and securityStringsRemains are kept as complements of the list size.
     * loadConfigParcel derives the index as size minus remains, and fetchTokenIndex derives
     * remains as size minus index.
     */
    private static Integer securityStringIndex = 0;

    /**
     * Holds the index most recently reported by the TokenIndex endpoint. It is 0 after any reset
     * and -1 after a failed fetch.
     */
    private static Integer securityStringIndexFromCore = 0;

    private static Integer tokenIndex = 0;

    /**
     * Provisioning paths that create new strings reset this to 99, the same value verifyIdentity
     * uses when it skips the token index fetch.
     */
    private static Integer securityStringsRemains = 0;

    /**
     * jsonSecurityStrings is the serialized form and securityStrings the parsed list.
     * loadSecurityStrings and loadConfigParcel build the list by passing the serialized form
     * through parseEntryList.
     */
    private static String jsonSecurityStrings = null;

    private static List<SasEntry> securityStrings = null;

    /**
     * provisionLocal and provisionFromLastSecurityString copy pin into this field.
     * buildMenuForSecurity branches on it to choose between the security code view and the OTC
     * view.
     */
    private static Integer promptForPinOTC = null;

    private static Integer allowUserToBrowseStrings = null;

    private static String supportEmailAddress = null;

    private static String supportPhoneNumber = null;

    /**
     * buildMenuForSecurity and buildMenuForOtc show manual configuration only when this is 0.
     * provisionRemote sets 0, while the local paths set -1 and so hide that entry.
     */
    private static Integer showSettings = null;

    /**
     * verifyIdentity fetches the token index from the server only when this is 0; the local paths
     * set it to -1.
     */
    private static Integer syncIndex = null;

    private static String cachedValue = null;

    private static String connectionType = null;

    /**
     * Builds requests, parses replies and converts the security string list to and from its stored
     * text for all instance methods.
     */
    private final SasXmlProtocol sasXmlProtocol = new SasXmlProtocol();

    private final NetworkClient networkClient = new NetworkClient();

    public static String getProvisionId() {
        return provisionId;
    }

    public static void setRequestId(String requestId) {
        ProvisionManager.requestId = requestId;
    }

    public static Boolean getProvisioned() {
        return provisioned;
    }

    public static void setResponseCode(Integer responseCode) {
        ProvisionManager.responseCode = responseCode;
    }

    public static String getPushId() {
        return pushId;
    }

    public static void setResult(String result) {
        ProvisionManager.result = result;
    }

    public static String getResult() {
        return result;
    }

    public static void setRestricted(Boolean restricted) {
        ProvisionManager.restricted = restricted;
    }

    public static Boolean getRestricted() {
        return restricted;
    }

    public static void setEnabled(Boolean enabled) {
        ProvisionManager.enabled = enabled;
    }

    public static Boolean getEnabled() {
        return enabled;
    }

    public static void setSecurityStringIndex(Integer securityStringIndex) {
        ProvisionManager.securityStringIndex = securityStringIndex;
    }

    public static Integer getSecurityStringIndex() {
        return securityStringIndex;
    }

    public static void setSecurityStrings(List<SasEntry> securityStrings) {
        ProvisionManager.securityStrings = securityStrings;
    }

    public static Integer getSecurityStringIndexFromCore() {
        return securityStringIndexFromCore;
    }

    public static void setSecurityStringsRemains(Integer securityStringsRemains) {
        ProvisionManager.securityStringsRemains = securityStringsRemains;
    }

    public static List<SasEntry> getSecurityStrings() {
        return securityStrings;
    }

    public static void setServer(String server) {
        ProvisionManager.server = server;
    }

    public static Integer getSecurityStringsRemains() {
        return securityStringsRemains;
    }

    public static void setShowSettings(Integer showSettings) {
        ProvisionManager.showSettings = showSettings;
    }

    public static String getServer() {
        return server;
    }

    public static void setSsl(Integer ssl) {
        ProvisionManager.ssl = ssl;
    }

    public static Integer getSsl() {
        return ssl;
    }

    public static void setSupportEmailAddress(String supportEmailAddress) {
        ProvisionManager.supportEmailAddress = supportEmailAddress;
    }

    public static String getSupportEmailAddress() {
        return supportEmailAddress;
    }

    public static void setSupportPhoneNumber(String supportPhoneNumber) {
        ProvisionManager.supportPhoneNumber = supportPhoneNumber;
    }

    public static String getSupportPhoneNumber() {
        return supportPhoneNumber;
    }

    public static void setSyncIndex(Integer syncIndex) {
        ProvisionManager.syncIndex = syncIndex;
    }

    public static Integer getSyncIndex() {
        return syncIndex;
    }

    public static void setAgentName(String agentName) {
        ProvisionManager.agentName = agentName;
    }

    public static String getAgentName() {
        return agentName;
    }

    public static void setConfigReady(Boolean configReady) {
        ProvisionManager.configReady = configReady;
    }

    public static void setVersion(String version) {
        ProvisionManager.version = version;
    }

    public static Boolean getConfigReady() {
        return configReady;
    }

    // Takes the stored push token; when none was stored yet, asks Firebase for one.
    private void fetchPushId() throws AuthException {
        // getFbToken is read from the application context that MainActivity exposes, so that
        // context must already exist.
        pushId = FirebaseMsgService.getFbToken(MainActivity.getAppContext());
        // The literal is on the left, so a null token fails the test without a
        // NullPointerException and pushId simply stays null.
        if ("empty".equals(pushId)) {
            try {
                // One request: its listener replaces pushId once the token is there. Waiting for
                // it here would hold the thread that the listener runs on.
                requestFirebaseToken();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception raised while starting the token request is rethrown as an
                // AuthException that carries the original message.
                throw AuthException.withMessage(e.getMessage());
            }
        }
    }

    public static String getUserName() {
        return userName;
    }

    /**
     * Rewrites the existing row 1 with every current field and a new modificationDate, keeping the
     * original configDate. It returns true only when updateConfiguration reports exactly one row,
     * so with no stored row it returns false and creates nothing.
     */
    private Boolean persistConfig(Context context) {
        ConfParcelBuilder dbHelper = new ConfParcelBuilder(context);
        ConfParcel configParcel = new ConfParcel();
        // A new formatter is built on every call, using the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        modificationDate = sdf.format(new Date());

        configParcel.setId(1);
        configParcel.setConfigurationDate(configDate);
        configParcel.setModificationDate(modificationDate);
        configParcel.setServer(server);
        configParcel.setAppSwivel(appSwivel);
        configParcel.setPort(port);
        configParcel.setSsl(ssl);
        configParcel.setUserName(userName);
        configParcel.setProvisionCode(provisionCode);
        configParcel.setSiteId(siteId);
        configParcel.setPushId(pushId);
        configParcel.setResponseCode(responseCode);
        configParcel.setErrorDescription(errorDescription);
        configParcel.setLocal(local);
        configParcel.setOath(oath);
        configParcel.setPin(pin);
        configParcel.setPush(push);
        configParcel.setVersion(version);
        configParcel.setRequestId(requestId);
        configParcel.setResult(result);
        configParcel.setError(error);
        configParcel.setProvisionId(provisionId);
        configParcel.setSecurityStringIndex(securityStringIndex);
        configParcel.setSecurityStringIndexFromCore(securityStringIndexFromCore);
        configParcel.setSecurityStringsRemains(securityStringsRemains);
        configParcel.setPromptForPinOTCExtraction(promptForPinOTC);
        configParcel.setAllowUserToBrowseStrings(allowUserToBrowseStrings);
        configParcel.setSupportEmailAddress(supportEmailAddress);
        configParcel.setSupportPhoneNumber(supportPhoneNumber);
        configParcel.setShowSettings(showSettings);
        configParcel.setSyncIndex(syncIndex);

        // The parsed list is serialized again here, so the stored text follows the current
        // securityStrings rather than the cached jsonSecurityStrings.
        configParcel.setJsonSecurityStrings(sasXmlProtocol.toJson(securityStrings));
        Long result = dbHelper.updateConfiguration(configParcel);
        return result == 1;
    }

    /**
     * Asks the package manager of MainActivity's application context whether the device declares a
     * camera.
     */
    public static boolean hasCameraFeature() {
        return MainActivity.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * True only when countConf reports exactly one stored row; zero rows or several rows both give
     * false.
     */
    public static Boolean isProvisionStored(Context context) {
        ConfParcelBuilder confDbHelper = new ConfParcelBuilder(context);
        Long result = confDbHelper.countConf();
        return result == 1;
    }

    /**
     * Menu for a provisioned configuration whose oath and local flags are both non-zero. The
     * promptForPinOTC and showSettings fields must not be null, because comparing them with 0
     * unboxes them.
     */
    private static Map buildMenuForSecurity() {
        Map menuVisibility = new HashMap();

        // 0 shows the security entry and sets both states to SECURITY_CODE; any other value shows
        // OTC and sets both states to OTC.
        if (promptForPinOTC == 0) {
            menuVisibility.put(R.id.nav_security, true);
            menuVisibility.put(R.id.nav_otc, false);
            setProvisioningState(ProvisionState.SECURITY_CODE.getValue());
            setTargetState(ProvisionState.SECURITY_CODE.getValue());
        } else {
            menuVisibility.put(R.id.nav_security, false);
            menuVisibility.put(R.id.nav_otc, true);
            setProvisioningState(ProvisionState.OTC.getValue());
            setTargetState(ProvisionState.OTC.getValue());
        }

        menuVisibility.put(R.id.nav_oath, false);
        menuVisibility.put(R.id.nav_not_provisioned, false);
        menuVisibility.put(R.id.nav_info, true);
        menuVisibility.put(R.id.nav_about, true);
        menuVisibility.put(R.id.nav_authrequest, false);
        menuVisibility.put(R.id.nav_resprequest, false);

        if (showSettings == 0) {
            menuVisibility.put(R.id.nav_manual_configuration, true);
        } else {
            menuVisibility.put(R.id.nav_manual_configuration, false);
        }

        menuVisibility.put(R.id.nav_manual_provisioning, false);
        menuVisibility.put(R.id.nav_rooted, false);
        menuVisibility.put(R.id.nav_auto_provisioning, false);
        menuVisibility.put(R.id.nav_delete_conf, false);
        // Unlike buildMenuForOtc, this menu also shows the update, mail and call entries.
        menuVisibility.put(R.id.nav_update, true);
        menuVisibility.put(R.id.nav_mail, true);
        menuVisibility.put(R.id.nav_call, true);
        return menuVisibility;
    }

    /**
     * Menu for a provisioned configuration with local 0. It branches on pin instead of
     * promptForPinOTC, and the comparison unboxes pin, so pin must be set.
     */
    private static Map buildMenuForOtc() {
        Map menuVisibility = new HashMap();

        // pin 0 leads to the security code view and any other value to the OTC view, as in
        // buildMenuForSecurity.
        if (pin == 0) {
            menuVisibility.put(R.id.nav_security, true);
            menuVisibility.put(R.id.nav_otc, false);
            setProvisioningState(ProvisionState.SECURITY_CODE.getValue());
            setTargetState(ProvisionState.SECURITY_CODE.getValue());
        } else {
            menuVisibility.put(R.id.nav_security, false);
            menuVisibility.put(R.id.nav_otc, true);
            setProvisioningState(ProvisionState.OTC.getValue());
            setTargetState(ProvisionState.OTC.getValue());
        }

        menuVisibility.put(R.id.nav_oath, false);
        menuVisibility.put(R.id.nav_not_provisioned, false);
        menuVisibility.put(R.id.nav_info, true);
        menuVisibility.put(R.id.nav_about, true);
        menuVisibility.put(R.id.nav_authrequest, false);
        menuVisibility.put(R.id.nav_resprequest, false);

        if (showSettings == 0) {
            menuVisibility.put(R.id.nav_manual_configuration, true);
        } else {
            menuVisibility.put(R.id.nav_manual_configuration, false);
        }

        menuVisibility.put(R.id.nav_manual_provisioning, false);
        menuVisibility.put(R.id.nav_rooted, false);
        menuVisibility.put(R.id.nav_auto_provisioning, false);
        menuVisibility.put(R.id.nav_delete_conf, false);
        // This menu hides update, mail and call, which buildMenuForSecurity shows.
        menuVisibility.put(R.id.nav_update, false);
        menuVisibility.put(R.id.nav_mail, false);
        menuVisibility.put(R.id.nav_call, false);
        return menuVisibility;
    }

    public static Boolean isInTargetState() {
        return (provisioningState == targetState);
    }

    /**
     * The manual provisioning entry is shown here and hidden by every other builder in this class.
     */
    private static Map buildMenuForNotProvisioned() {
        Map menuVisibility = new HashMap();

        menuVisibility.put(R.id.nav_security, false);
        menuVisibility.put(R.id.nav_otc, false);
        menuVisibility.put(R.id.nav_oath, false);
        menuVisibility.put(R.id.nav_not_provisioned, true);
        menuVisibility.put(R.id.nav_info, true);
        menuVisibility.put(R.id.nav_about, true);
        menuVisibility.put(R.id.nav_authrequest, false);
        menuVisibility.put(R.id.nav_resprequest, false);
        menuVisibility.put(R.id.nav_manual_configuration, false);
        menuVisibility.put(R.id.nav_manual_provisioning, true);
        menuVisibility.put(R.id.nav_rooted, false);
        menuVisibility.put(R.id.nav_auto_provisioning, false);
        menuVisibility.put(R.id.nav_delete_conf, false);
        menuVisibility.put(R.id.nav_update, false);
        menuVisibility.put(R.id.nav_mail, false);
        menuVisibility.put(R.id.nav_call, false);
        setProvisioningState(ProvisionState.NOT_PROVISIONED.getValue());
        setTargetState(ProvisionState.NOT_PROVISIONED.getValue());
        return menuVisibility;
    }

    /**
     * Menu used whenever oath is 0: it shows the oath entry together with info, about, mail and
     * call.
     */
    private static Map buildMenuForOath() {
        Map menuVisibility = new HashMap();

        menuVisibility.put(R.id.nav_security, false);
        menuVisibility.put(R.id.nav_otc, false);
        menuVisibility.put(R.id.nav_oath, true);
        menuVisibility.put(R.id.nav_not_provisioned, false);
        menuVisibility.put(R.id.nav_info, true);
        menuVisibility.put(R.id.nav_about, true);
        menuVisibility.put(R.id.nav_authrequest, false);
        menuVisibility.put(R.id.nav_resprequest, false);
        menuVisibility.put(R.id.nav_manual_configuration, false);
        menuVisibility.put(R.id.nav_manual_provisioning, false);
        menuVisibility.put(R.id.nav_rooted, false);
        menuVisibility.put(R.id.nav_auto_provisioning, false);
        menuVisibility.put(R.id.nav_delete_conf, false);
        menuVisibility.put(R.id.nav_update, false);
        menuVisibility.put(R.id.nav_mail, true);
        menuVisibility.put(R.id.nav_call, true);
        setProvisioningState(ProvisionState.OATH.getValue());
        setTargetState(ProvisionState.OATH.getValue());
        return menuVisibility;
    }

    /**
     * Chosen whenever restricted is true. It shows the rooted entry plus info, about, mail and
     * call, and it moves both states to ROOTED.
     */
    private static Map buildMenuForRooted() {
        Map menuVisibility = new HashMap();

        menuVisibility.put(R.id.nav_security, false);
        menuVisibility.put(R.id.nav_otc, false);
        menuVisibility.put(R.id.nav_oath, false);
        menuVisibility.put(R.id.nav_not_provisioned, false);
        menuVisibility.put(R.id.nav_info, true);
        menuVisibility.put(R.id.nav_about, true);
        menuVisibility.put(R.id.nav_authrequest, false);
        menuVisibility.put(R.id.nav_resprequest, false);
        menuVisibility.put(R.id.nav_manual_configuration, false);
        menuVisibility.put(R.id.nav_manual_provisioning, false);
        menuVisibility.put(R.id.nav_rooted, true);
        menuVisibility.put(R.id.nav_auto_provisioning, false);
        menuVisibility.put(R.id.nav_delete_conf, false);
        menuVisibility.put(R.id.nav_update, false);
        menuVisibility.put(R.id.nav_mail, true);
        menuVisibility.put(R.id.nav_call, true);
        setProvisioningState(ProvisionState.ROOTED.getValue());
        setTargetState(ProvisionState.ROOTED.getValue());
        return menuVisibility;
    }

    /**
     * Copies row 1 back into the static fields. pushId must be set first, because it is compared
     * with the stored value; checkAndProvision and resetProvisioning fetch it before calling this
     * method.
     */
    private Boolean loadConfigParcel(Context context) {
        ConfParcelBuilder dbHelper = new ConfParcelBuilder(context);
        ConfParcel configParcel = dbHelper.loadConfiguration();

        // Only accept a stored configuration that carries the current push id.
        if (configParcel == null || !pushId.equals(configParcel.getPushId())) {
            return false;
        }

        // pushId is not copied, since it already equals the stored value. securityStringIndex and
        // tokenIndex are not read from the row either.
        configDate = configParcel.getConfigurationDate();
        modificationDate = configParcel.getModificationDate();
        server = configParcel.getServer();
        appSwivel = configParcel.getAppSwivel();
        port = configParcel.getPort();
        ssl = configParcel.getSsl();
        userName = configParcel.getUserName();
        provisionCode = configParcel.getProvisionCode();
        siteId = configParcel.getSiteId();
        responseCode = configParcel.getResponseCode();
        errorDescription = configParcel.getErrorDescription();
        local = configParcel.getLocal();
        oath = configParcel.getOath();
        pin = configParcel.getPin();
        push = configParcel.getPush();
        version = configParcel.getVersion();
        requestId = configParcel.getRequestId();
        result = configParcel.getResult();
        error = configParcel.getError();
        provisionId = configParcel.getProvisionId();
        promptForPinOTC = configParcel.getPromptForPinOTCExtraction();
        allowUserToBrowseStrings = configParcel.getAllowUserToBrowseStrings();
        supportEmailAddress = configParcel.getSupportEmailAddress();
        supportPhoneNumber = configParcel.getSupportPhoneNumber();
        showSettings = configParcel.getShowSettings();
        syncIndex = configParcel.getSyncIndex();
        jsonSecurityStrings = configParcel.getJsonSecurityStrings();
        // The list is rebuilt from the stored text, so entries saved by storeConfigParcel or
        // persistConfig come back in the same order.
        securityStrings = sasXmlProtocol.parseEntryList(jsonSecurityStrings);
        securityStringIndexFromCore = configParcel.getSecurityStringIndexFromCore();
        securityStringsRemains = configParcel.getSecurityStringsRemains();
        if (securityStrings != null) {
            // The index is derived instead of loaded. For example, 100 stored entries with 99
            // remaining give index 1. securityStringsRemains must not be null here, since the
            // subtraction unboxes it.
            securityStringIndex = securityStrings.size() - securityStringsRemains;
        }

        return true;
    }

    /**
     * Picks one builder in priority order: restricted, then provisioned with oath 0, then
     * provisioned with local 0, then the security menu. Anything else gets the not-provisioned
     * menu. Each builder also sets provisioningState and targetState, so calling this method is
     * what moves the state.
     */
    public static void refreshMenuState() {
        Map menuVisibility = new HashMap();
        // The map is cleared before building, so a builder that throws while unboxing a null flag
        // leaves it null instead of stale.
        setMenuVisibility(null);
        if (restricted) {
            menuVisibility = buildMenuForRooted();
        } else if (provisioned) {
            if (oath == 0) {
                menuVisibility = buildMenuForOath();
            } else {
                if (local == 0) {
                    menuVisibility = buildMenuForOtc();
                } else {
                    menuVisibility = buildMenuForSecurity();
                }
            }
        } else {
            menuVisibility = buildMenuForNotProvisioned();
        }

        setMenuVisibility(menuVisibility);
        configReady = false;
    }

    /**
     * Provisions without contacting the server. It resets the counters, derives security strings
     * from provisionCode, copies pin into promptForPinOTC and sets the browse, settings and sync
     * values to -1. It then creates keys and saves a new row. provisioned becomes true only if the
     * save succeeds, and the menu is refreshed either way.
     */
    private Boolean provisionLocal(Context context) {
        Boolean provisionResult = false;
        securityStringIndex = 0;
        tokenIndex = 0;
        securityStringIndexFromCore = 0;
        securityStringsRemains = 99;
        jsonSecurityStrings = null;

        ProvisionHelper helper = new ProvisionHelper();
        // Must run after provisionCode is set, as provisionFromSsd does, because the strings are
        // derived from it; it replaces the jsonSecurityStrings that was just cleared.
        loadSecurityStrings();
        promptForPinOTC = pin;
        allowUserToBrowseStrings = -1;
        showSettings = -1;
        syncIndex = -1;
        provisionId = "1234567890";

        try {
            helper.generateKeys(context);
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }
        if (storeConfigParcel(context)) {
            provisionResult = true;
            provisioned = true;
        }
        refreshMenuState();
        return  provisionResult;
    }

    /**
     * Saves all current fields as a new row 1 with both dates set to now, and returns true when
     * saveConfiguration returns a positive value. If the restriction check fires, it sets
     * restricted, clears provisioned and returns false before writing anything.
     */
    private Boolean storeConfigParcel(Context context) {
        Boolean provisionResult = false;
        ProvisioningChecker checker = new ProvisioningChecker(context);
        if ( checker.isRestrictedBeforeStore() ) {
            restricted = true;
            provisioned = false;
            syncLock(context);
            return provisionResult;
        }

        // Persist on disk
        ConfParcel configParcel = new ConfParcel();
        ConfParcelBuilder writeable = new ConfParcelBuilder(context);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        configDate = sdf.format(new Date());

        configParcel.setId(1);
        configParcel.setConfigurationDate(configDate);
        configParcel.setModificationDate(configDate);
        configParcel.setServer(server);
        configParcel.setAppSwivel(appSwivel);
        configParcel.setPort(port);
        configParcel.setSsl(ssl);
        configParcel.setUserName(userName);
        configParcel.setProvisionCode(provisionCode);
        configParcel.setSiteId(siteId);
        configParcel.setPushId(pushId);
        configParcel.setResponseCode(responseCode);
        configParcel.setErrorDescription(errorDescription);
        configParcel.setLocal(local);
        configParcel.setOath(oath);
        configParcel.setPin(pin);
        configParcel.setPush(push);
        configParcel.setVersion(version);
        configParcel.setRequestId(requestId);
        configParcel.setResult(result);
        configParcel.setError(error);
        configParcel.setProvisionId(provisionId);
        configParcel.setSecurityStringIndex(securityStringIndex);
        configParcel.setSecurityStringIndexFromCore(securityStringIndexFromCore);
        configParcel.setSecurityStringsRemains(securityStringsRemains);
        configParcel.setPromptForPinOTCExtraction(promptForPinOTC);
        configParcel.setAllowUserToBrowseStrings(allowUserToBrowseStrings);
        configParcel.setSupportEmailAddress(supportEmailAddress);
        configParcel.setSupportPhoneNumber(supportPhoneNumber);
        configParcel.setShowSettings(showSettings);
        configParcel.setSyncIndex(syncIndex);
        configParcel.setJsonSecurityStrings(sasXmlProtocol.toJson(securityStrings));

        return writeable.saveConfiguration(configParcel) > 0;
    }

    /**
     * Used when oath is 0. With local 0, it saves a configuration without any network call and
     * without security strings, which stay null. Otherwise it sends a provision request and saves
     * only on a "PASS" result. Any other result returns false without an exception, unlike
     * provisionWithServer.
     */
    private Boolean provisionRemote(Context context) throws AuthException {
        Boolean provisionResult = false;
        // This local variable shadows the static field, so the field is read below as
        // ProvisionManager.ssl.
        boolean ssl = false;
        securityStringIndex = 0;
        securityStringsRemains = 0;
        securityStringIndexFromCore = 0;
        jsonSecurityStrings = null;
        securityStrings = null;
        // Setting 0 here makes the later menu show manual configuration, whereas the local paths
        // hide it with -1.
        showSettings = 0;

        ProvisionHelper helper = new ProvisionHelper();
        if (ProvisionManager.local == 0) {
            provisionId = "1234567890";
            try {
                helper.generateKeys(context);
            } catch (GeneralSecurityException | IOException e) {
                e.printStackTrace();
            }
            if (storeConfigParcel(context)) {
                provisionResult = true;
                provisioned = true;
            }
        } else {
            try {
                if (ProvisionManager.ssl == 0) {
                    ssl = true;
                }
                // The request goes to the AgentXML path on the stored server, port and appSwivel.
                String response = networkClient.send(context,
                        ssl,
                        server + ":" + port + "/" + appSwivel + "/AgentXML",
                        sasXmlProtocol.buildProvisionRequest());
                if (response != null) {
                    ProvisionResponse provisionResponse = sasXmlProtocol.parseProvisionResponse(response);
                    if (provisionResponse != null) {
                        sasXmlProtocol.applyProvisionResponse(provisionResponse);
                        // getResult is static, so this reads the shared result that
                        // applyProvisionResponse has just handled.
                        if (this.getResult().equals("PASS")) {
                            helper.generateKeys(context);
                            if (storeConfigParcel(context)) {
                                provisionResult = true;
                                provisioned = true;
                            }
                        }
                    }
                }
            } catch (GeneralSecurityException | IOException e) {
                e.printStackTrace();
                throw AuthException.withMessage(e.getMessage());
            }
        }
        // The menu is refreshed whether or not the save succeeded, but it is skipped when an
        // AuthException leaves the method.
        refreshMenuState();
        return provisionResult;
    }

    public static void setTargetState(Integer targetState) {
        ProvisionManager.targetState = targetState;
    }

    /**
     * Used when oath and local are both non-zero. After a "PASS" reply, it clears the strings,
     * calls verifyIdentity to obtain new ones, and only then creates keys and saves the row. A
     * reply with any other result throws; a null or unparsable reply returns false after the menu
     * refresh.
     */
    private Boolean provisionWithServer(Context context) throws AuthException {
        Boolean provisionResult = false;
        try {
            String response = networkClient.send(context,
                    (getSsl() == 0),
                    server + ":" + port + "/" + appSwivel + "/AgentXML",
                    sasXmlProtocol.buildProvisionRequest());
            if (response != null) {
                ProvisionResponse provisionResponse = sasXmlProtocol.parseProvisionResponse(response);
                if (provisionResponse != null) {
                    sasXmlProtocol.applyProvisionResponse(provisionResponse);
                    if (this.getResult().equals("PASS")) {
                        securityStringIndex = 0;
                        jsonSecurityStrings = null;
                        securityStrings = null;
                        // The counters are reset before verifyIdentity, which may then overwrite
                        // them with the server's token index.
                        securityStringsRemains = 99;
                        // provisioned is normally still false here, so verifyIdentity skips
                        // persistConfig, and storeConfigParcel writes the strings it loaded as a
                        // new row.
                        if (verifyIdentity(context)) {
                            ProvisionHelper provisionHelper = new ProvisionHelper();
                            provisionHelper.generateKeys(context);
                            if (storeConfigParcel(context)) {
                                provisionResult = true;
                                provisioned = true;
                            }
                        }
                    } else {
                        throw AuthException.withMessage("Provisioning error: Retry requesting a new provisioning or contact system administration");
                    }
                }
            }
        } catch (SSLHandshakeException e) {
            e.printStackTrace();
            throw AuthException.withMessage("Provision Error: SSL Connection " + e.getMessage());
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
            throw AuthException.withMessage("Provision Error: " + e.getMessage());
        }

        refreshMenuState();
        return provisionResult;
    }

    public static void setAllowUserToBrowseStrings(Integer allowUserToBrowseStrings) {
        ProvisionManager.allowUserToBrowseStrings = allowUserToBrowseStrings;
    }

    /**
     * provisioned is tested first, so oath is unboxed only for a provisioned configuration.
     * Anything other than oath 0 shows the not-configured text.
     */
    public static String getOathDisplay() {
        if (!provisioned || oath != 0) {
            return MainActivity.getAppContext().getResources().getString(R.string.oath_nooathconfigured);
        }
        OathCodeGenerator generator = new OathCodeGenerator();
        return generator.currentCode();
    }

    public static void setAppSwivel(String appSwivel) {
        ProvisionManager.appSwivel = appSwivel;
    }

    /**
     * Derives codes from provisionCode, encodes them to jsonSecurityStrings, and parses that text
     * back into securityStrings, so both fields come from one encoding.
     */
    private void loadSecurityStrings() {
        OathCodeGenerator generator = new OathCodeGenerator();
        jsonSecurityStrings = sasXmlProtocol.encodeEntries(generator.deriveCodes(getProvisionCode()));
        securityStrings = sasXmlProtocol.parseEntryList(jsonSecurityStrings);
    }

    public static void setProvisionKeyAlias(String provisionKeyAlias) {
        ProvisionManager.provisionKeyAlias = provisionKeyAlias;
    }

    public static Integer getAllowUserToBrowseStrings() {
        return allowUserToBrowseStrings;
    }

    public static void setError(String error) {
        ProvisionManager.error = error;
    }

    public static String getAppSwivel() {
        return appSwivel;
    }

    public static void setErrorDescription(String errorDescription) {
        ProvisionManager.errorDescription = errorDescription;
    }

    public static String getProvisionKeyAlias() {
        return provisionKeyAlias;
    }

    public static void setJsonSecurityStrings(String jsonSecurityStrings) {
        ProvisionManager.jsonSecurityStrings = jsonSecurityStrings;
    }

    /**
     * The method is synchronized so that two threads calling it at the same time cannot each
     * create an instance.
     */
    public static synchronized ProvisionManager getInstance() {
        if (instance == null) {
            instance = new ProvisionManager();
        }
        return instance;
    }

    public static void setTokenIndex(Integer tokenIndex) {
        ProvisionManager.tokenIndex = tokenIndex;
    }

    public static String getJsonSecurityStrings() {
        return jsonSecurityStrings;
    }

    public static void setLocal(Integer local) {
        ProvisionManager.local = local;
    }

    public static Integer getTokenIndex() {
        return tokenIndex;
    }

    public static void setProvisioningState(Integer provisioningState) {
        ProvisionManager.provisioningState = provisioningState;
    }

    public static Integer getLocal() {
        return local;
    }

    public static void setMenuVisibility(Map menuVisibility) {
        ProvisionManager.menuVisibility = menuVisibility;
    }

    public static Integer getProvisioningState() {
        return provisioningState;
    }

    public static void setOath(Integer oath) {
        ProvisionManager.oath = oath;
    }

    public static Map getMenuVisibility() {
        return menuVisibility;
    }

    public static void setCheckPassed(Boolean checkPassed) {
        ProvisionManager.checkPassed = checkPassed;
    }

    /**
     * Asks the TokenIndex endpoint for the user's index and uses the number for all three index
     * fields. For example, a reply of "37" with 100 strings gives index 37 and 63 remaining. Any
     * failure, such as a network error, a non-numeric reply or a missing list, sets
     * securityStringIndexFromCore to -1 and rethrows as AuthException.
     */
    public static void fetchTokenIndex(final Context context) throws AuthException {
        try {
            // The method is static, so it cannot reach the instance networkClient and builds its
            // own client.
            final NetworkClient networkClient = new NetworkClient();
            // Uri.encode escapes the user name. A backslash that provisionFromSsd turned back from
            // %5C is therefore encoded again in the query.
            final String baseUrl = server + ":" + port + "/" + appSwivel + "/TokenIndex?username=" + Uri.encode(userName);
            final Boolean ssl = ProvisionManager.ssl == 0;
            String response = networkClient.fetch(context, ssl, baseUrl);
            securityStringIndexFromCore = Integer.parseInt(response);
            securityStringIndex = securityStringIndexFromCore;
            tokenIndex = securityStringIndexFromCore;
            securityStringsRemains = securityStrings.size() - securityStringIndex;
        } catch (Exception e) {
            e.printStackTrace();
            securityStringIndexFromCore = -1;
            throw AuthException.withMessage(e.getMessage());
        }
    }

    public static void setPin(Integer pin) {
        ProvisionManager.pin = pin;
    }

    public static Integer getOath() {
        return oath;
    }

    public static void setPort(Integer port) {
        ProvisionManager.port = port;
    }

    public static Boolean getCheckPassed() {
        return checkPassed;
    }

    public static void setPromptForPinOTC(Integer promptForPinOTC) {
        ProvisionManager.promptForPinOTC = promptForPinOTC;
    }

    public static Integer getPin() {
        return pin;
    }

    public static void setProvisionId(String provisionId) {
        ProvisionManager.provisionId = provisionId;
    }

    public static Integer getPort() {
        return port;
    }

    public static void setProvisioned(Boolean provisioned) {
        ProvisionManager.provisioned = provisioned;
    }

    public static Integer getPromptForPinOTC() {
        return promptForPinOTC;
    }

    public static void setPush(Integer push) {
        ProvisionManager.push = push;
    }

    public static String getProvisionCode() {
        return provisionCode;
    }

    public static void setConnectionType(String connectionType) {
        ProvisionManager.connectionType = connectionType;
    }

    public static void setPushId(String pushId) {
        ProvisionManager.pushId = pushId;
    }

    /**
     * Starts an asynchronous instance id request and returns at once. The caller is not told when,
     * or whether, pushId changes.
     */
    public void requestFirebaseToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(
                new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // A failed task leaves pushId unchanged.
                        if (!task.isSuccessful()) {
                            //Token cannot be retrieved.
                            return;
                        }
                        // getResult is read only after the success check, because on a failed task
                        // it would throw instead of returning a token.
                        String token = task.getResult().getToken();
                        // Set token
                        setPushId(token);
                    }
                });
    }

    /**
     * Loads an existing configuration at startup. A restricted device only gets the rooted menu.
     * Otherwise, if initialize succeeds, the push id is fetched when missing and a stored row is
     * loaded when present. A stored row whose push id does not match throws the configuration
     * error. Without a stored row, provisioned keeps its current value.
     */
    public void checkAndProvision(Context context) throws AuthException {
        ProvisionHelper provisionHelper = new ProvisionHelper();
        ProvisioningChecker checker = new ProvisioningChecker(context);
        if ( checker.isRestrictedBeforeLoad() ) {
            restricted = true;
            provisioned = false;
            syncLock(context);
        } else {
            try {
                if (provisionHelper.initialize(context, false)) {
                    if (getPushId() == null) {
                        fetchPushId();
                    }

                    if (provisionHelper.hasStoredConfig(context)) {
                        if (loadConfigParcel(context)) {
                            provisioned = true;
                        } else {
                            String error = context.getResources().getString(R.string.error_configuration_5001);
                            // This AuthException is not caught by the catch below, which handles
                            // only GeneralSecurityException and IOException, so the final
                            // refreshMenuState is skipped on this path.
                            throw AuthException.withMessage(error);
                        }
                    }
                }
            } catch (GeneralSecurityException | IOException e) {
                e.printStackTrace();
                syncLock(context);
                // The menu is rebuilt before the error is thrown, so the UI reflects the current
                // flags even though the method fails.
                refreshMenuState();
                String error = context.getResources().getString(R.string.error_configuration_5001);
                throw AuthException.withMessage(error);
            }
        }
        refreshMenuState();
    }

    /**
     * Rewrites row 1 with new connection values taken as strings. A non-numeric port or ssl throws
     * NumberFormatException before anything is written. The static server, appSwivel, port and ssl
     * change only after the update reports exactly one row, so a failed write keeps the old
     * connection.
     */
    public Boolean updateServerSettings(Context context,
                                        String server,
                                        String appSwivel,
                                        String port,
                                        String ssl) {
        ProvisioningChecker checker = new ProvisioningChecker(context);
        if ( checker.isRestrictedBeforeUpdate() ) {
            restricted = true;
            provisioned = false;
            syncLock(context);
            return false;
        }

        Boolean provisionResult = false;
        //Persist on disk
        ConfParcelBuilder writeable = new ConfParcelBuilder(context);
        ConfParcel configParcel = new ConfParcel();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        modificationDate = sdf.format(new Date());

        configParcel.setId(1);
        // configDate is kept as it was; only modificationDate takes the current time.
        configParcel.setConfigurationDate(configDate);
        configParcel.setModificationDate(modificationDate);
        configParcel.setServer(server);
        configParcel.setAppSwivel(appSwivel);
        configParcel.setPort(Integer.parseInt(port));
        configParcel.setSsl(Integer.parseInt(ssl));
        configParcel.setUserName(userName);
        configParcel.setProvisionCode(provisionCode);
        configParcel.setSiteId(siteId);
        configParcel.setPushId(pushId);
        configParcel.setResponseCode(responseCode);
        configParcel.setErrorDescription(errorDescription);
        configParcel.setLocal(local);
        configParcel.setOath(oath);
        configParcel.setPin(pin);
        configParcel.setPush(push);
        configParcel.setVersion(version);
        configParcel.setRequestId(requestId);
        configParcel.setResult(result);
        configParcel.setError(error);
        configParcel.setProvisionId(provisionId);
        configParcel.setSecurityStringIndex(securityStringIndex);
        configParcel.setSecurityStringIndexFromCore(securityStringIndexFromCore);
        configParcel.setSecurityStringsRemains(securityStringsRemains);
        configParcel.setPromptForPinOTCExtraction(promptForPinOTC);
        configParcel.setAllowUserToBrowseStrings(allowUserToBrowseStrings);
        configParcel.setSupportEmailAddress(supportEmailAddress);
        configParcel.setSupportPhoneNumber(supportPhoneNumber);
        configParcel.setShowSettings(showSettings);
        configParcel.setSyncIndex(syncIndex);
        configParcel.setJsonSecurityStrings(sasXmlProtocol.toJson(securityStrings));

        Long result = writeable.updateConfiguration(configParcel);
        if (result == 1) {
            setServer(configParcel.getServer());
            setAppSwivel(configParcel.getAppSwivel());
            setPort(configParcel.getPort());
            setSsl(configParcel.getSsl());
            provisionResult = true;
        }

        return provisionResult;
    }

    /**
     * Reloads the stored configuration and fails unless it is there. The push id is always
     * fetched, and a failed initialize, a missing row or a mismatching row all throw the same
     * configuration error. Unlike checkAndProvision, it never calls refreshMenuState.
     */
    public void resetProvisioning(Context context) throws AuthException {
        if ( new ProvisioningChecker(context).isRestrictedBeforeReset() ) {
            restricted = true;
            provisioned = false;
            syncLock(context);
        } else {
            try {
                ProvisionHelper provisionHelper = new ProvisionHelper();

                if (provisionHelper.initialize(context, false)) {
                    fetchPushId();
                } else {
                    String error = context.getResources().getString(R.string.error_configuration_5001);
                    throw AuthException.withMessage(error);
                }

                if (provisionHelper.hasStoredConfig(context)) {
                    if (loadConfigParcel(context)) {
                        provisioned = true;
                    } else {
                        String error = context.getResources().getString(R.string.error_configuration_5001);
                        throw AuthException.withMessage(error);
                    }
                } else {
                    String error = context.getResources().getString(R.string.error_configuration_5001);
                    throw AuthException.withMessage(error);
                }
            } catch (GeneralSecurityException | IOException e) {
                e.printStackTrace();
                syncLock(context);
                String error = context.getResources().getString(R.string.error_configuration_5001);
                throw AuthException.withMessage(error);
            }
        }
    }

    /**
     * Makes the last entry of the current list the new provisionCode and derives a fresh list from
     * it. It then resets the counters and settings as provisionLocal does and overwrites the
     * existing row through persistConfig. The list must not be empty, since get(size - 1) would
     * then ask for index -1.
     */
    public Boolean provisionFromLastSecurityString(Context context) {
        securityStringIndex = 0;
        tokenIndex = 0;
        securityStringIndexFromCore = 0;
        securityStringsRemains = 99;
        jsonSecurityStrings = null;

        // This step must come before loadSecurityStrings, which replaces securityStrings with the
        // list derived from the new code.
        provisionCode = getSecurityStrings().get(securityStrings.size() - 1).getValue();
        loadSecurityStrings();
        promptForPinOTC = pin;
        allowUserToBrowseStrings = -1;
        showSettings = -1;
        syncIndex = -1;
        provisionId = "1234567890";
        return persistConfig(context);
    }

    /**
     * Requests the security strings from AgentXML and applies the reply. On "PASS", it takes the
     * token index from the server when syncIndex is 0 and a network is available, and otherwise it
     * resets the counters. It rewrites the row only when provisioned is already true. A non-PASS
     * result throws, a null or unparsable reply returns false, and an IOException becomes an
     * AuthException.
     */
    public Boolean verifyIdentity(Context context) throws AuthException {
        if ( new ProvisioningChecker(context).isRestrictedBeforeVerify() ) {
            restricted = true;
            provisioned = false;
            syncLock(context);
        }
        try {
            String response = networkClient.send(context,
                    (getSsl() == 0),
                    server + ":" + port + "/" + appSwivel + "/AgentXML",
                    sasXmlProtocol.buildSecurityStringsRequest());
            if (response != null) {
                ResponseXmlCodec responseXmlCodec = sasXmlProtocol.parseSecurityStringsResponse(response);
                if (responseXmlCodec != null) {
                    sasXmlProtocol.applySecurityStringsResponse(responseXmlCodec);
                    if (this.getResult().equals("PASS")) {
                        // getSyncIndex is unboxed by the comparison, so syncIndex must be set;
                        // provisionLocal and provisionFromLastSecurityString set it to -1.
                        if (getSyncIndex() == 0 && NetworkClient.isNetworkAvailable(MainActivity.getAppContext())) {
                            // An AuthException from the index fetch propagates, so persistConfig
                            // below does not run in that case.
                            ProvisionManager.fetchTokenIndex(context);
                        } else {
                            securityStringIndex = 0;
                            tokenIndex = 0;
                            securityStringIndexFromCore = 0;
                            securityStringsRemains = 99;
                        }
                        if (provisioned) {
                            // The boolean returned by persistConfig is ignored, so a failed
                            // rewrite still ends with true.
                            persistConfig(context);
                        }
                    } else {
                        String error = "Error at verify your identity.\nA new provisioning should fix this.";
                        throw AuthException.withMessage(error);
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw AuthException.withMessage(e.getMessage());
        }
        return true;
    }

    /**
     * Takes the connection values as arguments and reads none of the stored ones. It can therefore
     * check values that updateServerSettings has not yet saved, and a non-numeric ssl ends in the
     * catch.
     */
    public Boolean checkServerStatus(Context context,
                                     String server,
                                     String appSwivel,
                                     String port,
                                     String ssl) {
        try {
            String response = networkClient.send(context,
                    (Integer.parseInt(ssl) == 0),
                    server + ":" + port + "/" + appSwivel + "/AgentXML",
                    sasXmlProtocol.buildPingRequest());
            if (response != null) {
                BasicResponse basicResponse = sasXmlProtocol.parseBasicResponse(response);
                if (basicResponse != null) {
                    // Only a parsed "PASS" counts as reachable. Any exception, null reply or other
                    // result gives false. The ssl argument ("0" for SSL) decides the protocol.
                    if (basicResponse.getResult().equals("PASS")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Posts the approve parameters to the inboundclient path and shows a long toast. A reply of
     * "0" shows the success text and any other reply shows the error text. Any exception,
     * including a null reply, is only printed, and no toast appears.
     */
    public void sendResponseRequest(Context context) {
        try {
            String response = networkClient.send(context,
                    (ssl == 0),
                    server + ":" + port + "/" + appSwivel + "/inboundclient",
                    sasXmlProtocol.buildApproveParams());
            if (response.equals("0")) {
                resultMessageId = R.string.resprequest_successmsg;
            } else {
                resultMessageId = R.string.resprequest_error;
            }
            Toast.makeText(context, resultMessageId, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Provisions from a site id, user name and code. It fetches the server details and, when
     * responseCode is 0, gets the push id and runs the one path that matches the oath and local
     * flags. Every failure returns false. Exceptions return at once, while an unsuccessful path
     * ends with the lock call and a menu refresh. A restricted device returns false without
     * contacting the server.
     */
    public Boolean provisionFromSsd(Context context,
                                    String siteId,
                                    String userName,
                                    String provisionCode) {
        ProvisioningChecker checker = new ProvisioningChecker(context);
        if ( checker.isRestrictedBeforeProvision() ) {
            restricted = true;
            provisioned = false;
            syncLock(context);
        } else {
            ProvisionManager.siteId = siteId;

            // A user name that arrives with the percent-encoded backslash %5C gets a literal
            // backslash back; any other name is stored unchanged.
            if (userName.contains("%5C")) {
                ProvisionManager.userName = userName.replace("%5C", "\\");
            }
            else {
                ProvisionManager.userName = userName;
            }

            try {
                // An 18-character code is split into an 8-character app code and a 10-character
                // provisioning code. The app code must equal the toString of one AppCode value, or
                // an exception ends in a false return. Codes of any other length are used whole.
                if (provisionCode.length() == 18) {
                    String appCode = provisionCode.substring(0, 8);
                    provisionCode = provisionCode.substring(8);
                    List<String> appCodes = new ArrayList<String>();
                    for (AppCode appCodeEnum : AppCode.values()) {
                        appCodes.add(appCodeEnum.toString());
                    }
                    if (!appCodes.contains(appCode)) {
                        throw new Exception("App code invalid");
                    }
                }
                ProvisionManager.provisionCode = provisionCode;
                // The details come from a fixed server-details address with siteId as the id
                // parameter, fetched with the secure flag set to true.
                final String baseUrl = "ssd.provisioning.example/ssdserver/getServerDetails?id=" + ProvisionManager.siteId;
                String response = networkClient.fetch(context, true, baseUrl);
                if (response != null) {
                    ServerDetailsResponse serverDetailsResponse = sasXmlProtocol.parseServerDetailsResponse(response);
                    if (serverDetailsResponse != null) {
                        sasXmlProtocol.applyServerDetailsResponse(serverDetailsResponse);
                        // responseCode, oath and local are read as they stand after
                        // applyServerDetailsResponse, and each comparison unboxes them.
                        if (responseCode == 0) {
                            fetchPushId();
                            // Provision Remote or Local
                            if (oath == 0 && provisionRemote(context)) {
                                return true;
                            }
                            // Provision Local
                            if (oath != 0 && local == 0 && provisionLocal(context)) {
                                return true;
                            }
                            // Provision with server
                            if (oath != 0 && local != 0 && provisionWithServer(context)) {
                                return true;
                            }
                        }
                    }
                }
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            syncLock(context);
            refreshMenuState();
        }

        return false;
    }

    public void syncLock(Context context) {
        synchronized (this) {
            return;
        }
    }

    /**
     * Posts the deny parameters to the inboundclient path. It behaves like sendResponseRequest,
     * except that a "0" reply shows the deny text; exceptions are printed and no toast is shown.
     */
    public void sendDenyRequest(Context context) {
        try {
            String response = networkClient.send(context,
                    (ssl == 0),
                    server + ":" + port + "/" + appSwivel + "/inboundclient",
                    sasXmlProtocol.buildDenyParams());
            if (response.equals("0")) {
                resultMessageId = R.string.resprequest_denymsg;
            } else {
                resultMessageId = R.string.resprequest_error;
            }
            Toast.makeText(context, resultMessageId, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
