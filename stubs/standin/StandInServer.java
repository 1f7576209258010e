/*
 * Stand-in for the vendor's SSD (site lookup) and SAS (authentication) servers, which can't be had
 * here. One small working server on loopback only, with its sites and users read from
 * servers.properties beside this file:
 * - SSD: https://ssd.provisioning.example/ssdserver/getServerDetails?id=SITE on 127.0.0.1:443
 *   (the host name reaches it through -Djdk.net.hosts.file=stubs/standin/hosts, its certificate is
 *   trusted through -Djavax.net.ssl.trustStore=stubs/standin/ssd-trust.p12);
 * - SAS: POST /APP/AgentXML (SASRequest ping, Provision, SecurityStrings), GET
 *   /APP/TokenIndex?username=U and POST /APP/inboundclient (push answers), plain HTTP on
 *   127.0.0.1:18080 and over TLS on 127.0.0.1:18443.
 * Security strings are ten random digits, 100 a user, made on first request and kept.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    private static final String[] POLICIES = {"promptForPinOTCExtraction", "allowUserToBrowseStrings",
            "supportEmailAddress", "supportPhoneNumber", "showSettings", "syncIndex"};

    private static StandInServer running;

    private final Map<String, String[]> sites = new HashMap<>();

    private final Map<String, User> users = new HashMap<>();

    private final List<String> answers = Collections.synchronizedList(new ArrayList<>());

    private final List<HttpServer> servers = new ArrayList<>();

    private final SecureRandom random = new SecureRandom();

    private static class User {
        String name;
        String provisionCode;
        String provisionId;
        String[] policies;
        String securityStrings;
        int tokenIndex;
    }

    /**
     * Starts the servers once for this class loader; a later call gives the running one.
     */
    public static synchronized StandInServer start(File folder) throws Exception {
        if (running == null) {
            StandInServer server = new StandInServer();
            server.load(new File(folder, "servers.properties"));
            SSLContext tls = server.tls(new File(folder, "ssd-server.p12"));
            server.listen(HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0), tls)
                    .createContext("/ssdserver/getServerDetails", server::serverDetails);
            server.sas(server.listen(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 18080), 0), null));
            server.sas(server.listen(HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 18443), 0), tls));
            running = server;
        }
        return running;
    }

    /** The push answers received, as "user:answer:code", oldest first. */
    public List<String> answers() {
        return new ArrayList<>(answers);
    }

    /** The security strings kept for a user, ';'-separated. */
    public String securityStrings(String userName) {
        return stringsOf(users.get(userName));
    }

    /** Sets the index the server reports as the user's current one. */
    public void setTokenIndex(String userName, int index) {
        users.get(userName).tokenIndex = index;
    }

    private void load(File data) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(data)) {
            properties.load(in);
        }
        int count = 0;
        for (String key : new TreeSet<>(properties.stringPropertyNames())) {
            String[] fields = properties.getProperty(key).split(",", -1);
            if (key.startsWith("site.")) {
                sites.put(key.substring(5), fields);
            } else if (key.startsWith("user.")) {
                User user = new User();
                user.name = key.substring(5);
                user.provisionCode = fields[0];
                user.provisionId = String.valueOf(1000000001L + count++);
                user.policies = new String[POLICIES.length];
                System.arraycopy(fields, 1, user.policies, 0, POLICIES.length);
                users.put(user.name, user);
            }
        }
    }

    private SSLContext tls(File keyStoreFile) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private HttpServer listen(HttpServer server, SSLContext tls) {
        if (tls != null) {
            ((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(tls));
        }
        server.start();
        servers.add(server);
        return server;
    }

    private void sas(HttpServer server) {
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/AgentXML")) {
                agentXml(exchange);
            } else if (path.endsWith("/TokenIndex")) {
                tokenIndex(exchange);
            } else if (path.endsWith("/inboundclient")) {
                inboundClient(exchange);
            } else {
                reply(exchange, 404, "");
            }
        });
    }

    private void serverDetails(HttpExchange exchange) throws IOException {
        String site = query(exchange).get("id");
        String[] fields = site == null ? null : sites.get(site);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><getServerDetailsResponse>");
        if (fields == null) {
            xml.append("<responseCode>1</responseCode><errorDescription>Unknown site ").append(escape(site)).append("</errorDescription>");
        } else {
            xml.append("<responseCode>0</responseCode>");
            String[] tags = {"hostname", "port", "usingSSL", "local", "oath", "pin", "pushSupport", "connectionType"};
            for (int i = 0; i < tags.length; i++) {
                xml.append('<').append(tags[i]).append('>').append(escape(fields[i])).append("</").append(tags[i]).append('>');
            }
        }
        reply(exchange, 200, xml.append("</getServerDetailsResponse>").toString());
    }

    private void agentXml(HttpExchange exchange) throws IOException {
        String request = body(exchange);
        String action = element(request, "Action");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SASResponse><Version>3.6</Version><RequestID>")
                .append(random.nextInt(1000000)).append("</RequestID>");
        if ("ping".equals(action)) {
            xml.append("<Result>PASS</Result>");
        } else if ("Provision".equals(action)) {
            User user = users.get(element(request, "Username"));
            if (user == null || !user.provisionCode.equals(element(request, "ProvisionCode"))) {
                xml.append("<Result>FAIL</Result><Error>Invalid user name or provision code</Error>");
            } else {
                xml.append("<Result>PASS</Result><Id>").append(user.provisionId).append("</Id>");
                policies(xml, user, "YES", "NO");
            }
        } else if ("SecurityStrings".equals(action)) {
            User user = byProvisionId(element(request, "Id"));
            if (user == null) {
                xml.append("<Result>FAIL</Result><Error>Unknown id</Error>");
            } else {
                xml.append("<Result>PASS</Result><SecurityStrings>").append(stringsOf(user)).append("</SecurityStrings>");
                policies(xml, user, "ON", "OFF");
            }
        } else {
            xml.append("<Result>FAIL</Result><Error>Unknown action</Error>");
        }
        reply(exchange, 200, xml.append("</SASResponse>").toString());
    }

    private void tokenIndex(HttpExchange exchange) throws IOException {
        User user = users.get(query(exchange).get("username"));
        if (user == null) {
            reply(exchange, 404, "");
        } else {
            reply(exchange, 200, String.valueOf(user.tokenIndex));
        }
    }

    private void inboundClient(HttpExchange exchange) throws IOException {
        Map<String, String> params = parameters(body(exchange));
        User user = users.get(params.get("username"));
        if (user == null || !user.provisionId.equals(params.get("userId"))) {
            reply(exchange, 200, "1");
            return;
        }
        answers.add(user.name + ":" + params.get("answer") + ":" + params.get("code"));
        reply(exchange, 200, "0");
    }

    private void policies(StringBuilder xml, User user, String on, String off) {
        for (int i = 0; i < POLICIES.length; i++) {
            String value = user.policies[i];
            if (value.isEmpty()) {
                continue;
            }
            if (value.equals("YES") || value.equals("NO")) {
                value = value.equals("YES") ? on : off;
            }
            xml.append("<Policy id=\"").append(POLICIES[i]).append("\">").append(escape(value)).append("</Policy>");
        }
    }

    private synchronized String stringsOf(User user) {
        if (user.securityStrings == null) {
            StringBuilder strings = new StringBuilder();
            for (int i = 0; i < 100; i++) {
                strings.append(i == 0 ? "" : ";").append(String.format("%010d", (random.nextLong() & Long.MAX_VALUE) % 10000000000L));
            }
            user.securityStrings = strings.toString();
        }
        return user.securityStrings;
    }

    private User byProvisionId(String id) {
        for (User user : users.values()) {
            if (user.provisionId.equals(id)) {
                return user;
            }
        }
        return null;
    }

    private static String element(String xml, String tag) {
        Matcher matcher = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        String query = exchange.getRequestURI().getQuery();
        return parameters(query == null ? "" : query);
    }

    private static Map<String, String> parameters(String text) {
        Map<String, String> params = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
