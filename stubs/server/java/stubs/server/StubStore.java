/*
 * Stands in for the vendor's server: its data and the work behind the API (accounts, tokens,
 * password mails, registrations, GCM registrations and push texts, XML feeds). Loaded from the data files at every start; changes live in memory only, mails are
 * written as text files to the outbox directory.
 * E-mail and password are kept as the app encodes them: SHA-256 over UTF-8, lowercase hex.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class StubStore {

    /* ===== ATTRIBUTES ===== */

    /** Link in the password mail; the app takes the text after the last '='. */
    static final String RESET_LINK = "https://apps.vendor.example/b2b/app/password?token=";

    // Fehlercodes wie sie die App auswertet (EnumResponses, FragmentAccountPassword)
    private static final int ERROR_ARGUMENTS = 100;
    private static final int ERROR_WRONG_EMAIL = 101;
    private static final int ERROR_WRONG_PASSWORD = 107;
    private static final int ERROR_WRONG_USER_OR_PW = 401;
    private static final int ERROR_TOKEN_INVALID = 402;
    private static final int ERROR_FORBIDDEN = 403;
    private static final int ERROR_WRONG_HASH = 404;
    private static final int ERROR_TOKEN_INVALID_CUSTOMER = 502;

    // Codes der GCM-Antworten (GCMListenerService)
    private static final String GCM_SUCCESS = "100";
    private static final String GCM_WRONG_PARAMETERS = "103";
    private static final String GCM_NO_DATA = "104";

    /** Fields the register form requires (the optional ones are position, name_two, homepage). */
    private static final String[] REGISTER_REQUIRED = {"goods", "customer_number", "gender", "lastname", "firstname", "email", "name_one", "street", "postalcode", "location", "country", "phone"};

    private final Path data;
    private final Path outbox;
    private final SecureRandom random = new SecureRandom();
    /**
     * Numbers the mails within one store. In the file name it orders mails written in the same
     * millisecond.
     */
    private int mailCount = 0;

    private final List<Account> accounts = new ArrayList<>();
    /**
     * Login tokens are never removed. Each login adds one, and older ones stay valid until the
     * store is rebuilt.
     */
    private final Map<String, Account> tokens = new HashMap<>();
    /**
     * Each reset adds a token. Tokens are removed only when passwordNew uses them.
     */
    private final Map<String, Account> resetTokens = new HashMap<>();
    private final List<JsonObject> registrations = new ArrayList<>();
    /**
     * A new registration from the same installation id replaces the old one, which keeps its place
     * in the order.
     */
    private final Map<String, JsonObject> gcmRegistrations = new LinkedHashMap<>();
    private final JsonArray gcmMessages;

    /** One account: encoded e-mail and password, shop access and the customer data. */
    static final class Account {
        String email;
        String password;
        String b2bshop;
        JsonObject customer;
    }

    /** Body and content type of an API answer. */
    static final class Reply {
        final String contentType;
        final String body;

        Reply(String contentType, String body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    /* ===== CONSTRUCTOR ===== */

    StubStore(Path data, Path outbox) throws IOException {
        this.data = data;
        this.outbox = outbox;
        Files.createDirectories(outbox);

        Gson gson = new Gson();
        // Gson fills Account by field name. The e-mail and password in accounts.json must already
        // be encoded.
        for (JsonElement element : read("accounts.json").getAsJsonArray("accounts")) {
            accounts.add(gson.fromJson(element, Account.class));
        }
        gcmMessages = read("gcm.json").getAsJsonArray("messages");
    }

    /* ===== API ===== */

    /**
     * Answers one API call; null for an unknown path or a missing XML feed (HTTP 404).
     */
    synchronized Reply api(String name, Map<String, String> p) throws IOException {
        // Every change to the lists and maps goes through this synchronized method.
        switch (name) {
            case "login": return json(login(p));
            case "password/change": return json(passwordChange(p));
            case "password/reset": return json(passwordReset(p));
            case "password/new": return json(passwordNew(p));
            case "customer": return json(customer(p));
            case "register": return json(register(p));
            case "gcm/register": return json(gcmRegister(p));
            case "gcm/get": return json(gcmGet(p));
            case "xml/homescreen": return xml("homescreen.xml");
            case "xml/catalogs/languages": return xml("catalog_languages.xml");
            // Only two lowercase letters pass, e.g. "de" gives catalogs_de.xml. Anything else, or
            // a missing file, gives null and then a 404.
            case "xml/catalogs": return isLanguage(p.get("language")) ? xml("catalogs_" + p.get("language") + ".xml") : null;
            case "xml/videos/languages": return xml("video_languages.xml");
            case "xml/videos": return isLanguage(p.get("language")) ? xml("videos_" + p.get("language") + ".xml") : null;
            default: return null;
        }
    }

    private JsonObject login(Map<String, String> p) {
        if (empty(p, "user", "password")) {
            return error(ERROR_ARGUMENTS);
        }
        Account account = account(p.get("user"));
        // Login compares user and password as they arrive, so both must come already encoded.
        // passwordChange and passwordNew encode plain text themselves.
        if (account == null || !account.password.equals(p.get("password"))) {
            return error(ERROR_WRONG_USER_OR_PW);
        }
        // 16 random bytes give 32 hex characters.
        String token = randomHex(16);
        tokens.put(token, account);
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        result.addProperty("b2bshop", account.b2bshop);
        return result;
    }

    /** The passwords arrive in plain text and are encoded here. */
    private JsonObject passwordChange(Map<String, String> p) {
        if (empty(p, "token", "password_old", "password_new")) {
            return error(ERROR_ARGUMENTS);
        }
        Account account = tokens.get(p.get("token"));
        if (account == null) {
            return error(ERROR_TOKEN_INVALID);
        }
        if (!account.password.equals(sha256(p.get("password_old")))) {
            return error(ERROR_WRONG_PASSWORD);
        }
        account.password = sha256(p.get("password_new"));
        return success();
    }

    /** Writes a mail with a one-time link to the account's address. */
    private JsonObject passwordReset(Map<String, String> p) throws IOException {
        if (empty(p, "user")) {
            return error(ERROR_ARGUMENTS);
        }
        Account account = account(p.get("user"));
        if (account == null) {
            return error(ERROR_WRONG_EMAIL);
        }
        // Hex holds no '=', so the app's cut after the last '=' gets the whole token.
        String resetToken = randomHex(16);
        resetTokens.put(resetToken, account);
        mail(mailAddress(account), "Passwort zurücksetzen",
                "Guten Tag,\n\nüber diesen Link vergeben Sie ein neues Passwort für Ihren Zugang:\n\n"
                        + RESET_LINK + resetToken + "\n\nDer Link gilt einmal.\n");
        return success();
    }

    /** Accepts a reset token once. */
    private JsonObject passwordNew(Map<String, String> p) {
        if (empty(p, "resettoken", "password")) {
            return error(ERROR_ARGUMENTS);
        }
        // Removing the token makes it one-time. A second use, or an unknown token, gives 404.
        Account account = resetTokens.remove(p.get("resettoken"));
        if (account == null) {
            return error(ERROR_WRONG_HASH);
        }
        account.password = sha256(p.get("password"));
        return success();
    }

    private JsonObject customer(Map<String, String> p) {
        if (empty(p, "token")) {
            return error(ERROR_ARGUMENTS);
        }
        Account account = tokens.get(p.get("token"));
        if (account == null) {
            return error(ERROR_TOKEN_INVALID_CUSTOMER);
        }
        // A copy, so changes by the caller do not reach the stored customer.
        return account.customer.deepCopy();
    }

    /**
     * Stores the request, opens an account without shop access and mails its password.
     */
    private JsonObject register(Map<String, String> p) throws IOException {
        if (empty(p, REGISTER_REQUIRED)) {
            return error(ERROR_ARGUMENTS);
        }
        String email = p.get("email").trim();
        // The e-mail is trimmed and lowercased before encoding, so the duplicate check ignores
        // case. Mails and customer data keep the address as typed.
        String emailEncoded = sha256(email.toLowerCase(Locale.ROOT));
        if (account(emailEncoded) != null) {
            return error(ERROR_FORBIDDEN);
        }
        JsonObject request = new JsonObject();
        for (Map.Entry<String, String> entry : p.entrySet()) {
            request.addProperty(entry.getKey(), entry.getValue());
        }
        registrations.add(request);

        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        JsonObject company = new JsonObject();
        company.addProperty("customer_number", value(p, "customer_number"));
        company.addProperty("name_one", value(p, "name_one"));
        company.addProperty("name_two", value(p, "name_two"));
        company.addProperty("street", value(p, "street"));
        company.addProperty("postalcode", value(p, "postalcode"));
        company.addProperty("location", value(p, "location"));
        company.addProperty("country", value(p, "country"));
        company.addProperty("phone", value(p, "phone"));
        // The form has no fax field, so fax is always empty.
        company.addProperty("fax", "");
        company.addProperty("email", email);
        company.addProperty("homepage", value(p, "homepage"));

        String password = randomPassword();
        Account account = new Account();
        account.email = emailEncoded;
        account.password = sha256(password);
        // "0" is a string, as login returns it: no shop access.
        account.b2bshop = "0";
        account.customer = new JsonObject();
        account.customer.add("user", user);
        account.customer.add("company", company);
        accounts.add(account);

        mail(email, "Ihr Zugang",
                "Guten Tag " + value(p, "firstname") + " " + value(p, "lastname") + ",\n\nIhr Zugang ist eingerichtet.\n\nE-Mail: "
                        + email + "\nPasswort: " + password + "\n");
        return success();
    }

    private JsonObject gcmRegister(Map<String, String> p) {
        if (empty(p, "installation_id", "registration_id")) {
            return gcm(GCM_WRONG_PARAMETERS);
        }
        JsonObject registration = new JsonObject();
        registration.addProperty("registration_id", p.get("registration_id"));
        registration.addProperty("language", value(p, "language"));
        // The language is "" when none is sent.
        gcmRegistrations.put(p.get("installation_id"), registration);
        return gcm(GCM_SUCCESS);
    }

    /** Title and text of a push message by its code. */
    private JsonObject gcmGet(Map<String, String> p) {
        if (empty(p, "code")) {
            return gcm(GCM_WRONG_PARAMETERS);
        }
        for (JsonElement element : gcmMessages) {
            JsonObject message = element.getAsJsonObject();
            // Codes are compared as strings, so "01" does not match "1". Every entry needs code,
            // title and message, or getAsString fails and the server answers 500.
            if (message.get("code").getAsString().equals(p.get("code"))) {
                JsonObject result = gcm(GCM_SUCCESS);
                result.addProperty("title", message.get("title").getAsString());
                result.addProperty("message", message.get("message").getAsString());
                return result;
            }
        }
        return gcm(GCM_NO_DATA);
    }

    /* ===== HELPERS ===== */

    private Account account(String emailEncoded) {
        for (Account account : accounts) {
            // The first match wins. register refuses an address that is already there, so it adds
            // no duplicates.
            if (account.email.equals(emailEncoded)) {
                return account;
            }
        }
        return null;
    }

    private static String mailAddress(Account account) {
        return account.customer.getAsJsonObject("user").get("email").getAsString();
    }

    /** Writes one mail as a text file (To, Subject, empty line, text) into the outbox. */
    private void mail(String to, String subject, String text) throws IOException {
        mailCount++;
        // For example, the 12th mail becomes "<millis>-012.txt". The 13-digit millisecond value
        // comes first, so names sort by time.
        String name = String.format(Locale.ROOT, "%d-%03d.txt", System.currentTimeMillis(), mailCount);
        Files.writeString(outbox.resolve(name), "To: " + to + "\nSubject: " + subject + "\n\n" + text, StandardCharsets.UTF_8);
    }

    private JsonObject read(String name) throws IOException {
        return JsonParser.parseString(Files.readString(data.resolve(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private Reply xml(String name) throws IOException {
        Path file = data.resolve("xml").resolve(name);
        if (!Files.isRegularFile(file)) {
            return null;
        }
        return new Reply("text/xml; charset=utf-8", Files.readString(file, StandardCharsets.UTF_8));
    }

    private static Reply json(JsonObject object) {
        return new Reply("application/json; charset=utf-8", object.toString());
    }

    private static boolean isLanguage(String language) {
        // matches tests the whole string, so "de-x" or "DE" fails.
        return language != null && language.matches("[a-z]{2}");
    }

    private static boolean empty(Map<String, String> p, String... names) {
        for (String name : names) {
            // A value of only spaces counts as missing. Apart from the e-mail, the values are
            // stored untrimmed.
            if (p.get(name) == null || p.get(name).trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static String value(Map<String, String> p, String name) {
        return p.get(name) != null ? p.get(name) : "";
    }

    private static JsonObject error(int code) {
        JsonObject result = new JsonObject();
        result.addProperty("error", code);
        return result;
    }

    private static JsonObject success() {
        JsonObject result = new JsonObject();
        result.addProperty("success", 1);
        return result;
    }

    private static JsonObject gcm(String code) {
        JsonObject result = new JsonObject();
        // The code goes out as a JSON string, e.g. "code":"104", while error() writes a number.
        result.addProperty("code", code);
        return result;
    }

    private String randomHex(int bytes) {
        byte[] buffer = new byte[bytes];
        random.nextBytes(buffer);
        return hex(buffer);
    }

    private String randomPassword() {
        // This leaves out l, o, I, O, 0 and 1: 56 characters, and the password takes 10 of them.
        String chars = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            password.append(chars.charAt(random.nextInt(chars.length())));
        }
        return password.toString();
    }

    /** Same encoding as the app's HelperEncryption: SHA-256 over UTF-8, lowercase hex. */
    static String sha256(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // For example, byte -1 becomes 255 and prints as "ff". Every byte gives exactly two
            // digits.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
