/*
 * Turns each server endpoint into a static method that builds a form-encoded HTTPS POST through
 * post. Depending on the endpoint, the reply text is parsed into an org.json JSONObject by toJSON,
 * mapped to a Gson class by fromJson, or returned unparsed for the XML feeds. The class keeps no
 * state between calls: each call opens, uses and disconnects its own connection and blocks until
 * the reply is read. The tasks in this document therefore call it from doInBackground and turn the
 * IOException into their own result.
 */
package de.brinorix.fronetic.haro_b2b.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.brinorix.fronetic.haro_b2b.pojos.GcmGetPOJO;
import de.brinorix.fronetic.haro_b2b.pojos.GcmPOJO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alle Anfragen an den Server des Herstellers. Jede Anfrage ist ein HTTPS POST mit Formular-
 * Parametern an BASE_URL + Pfad; JSON-Antworten kommen als JSONObject zurück, die XML-Feeds als
 * Text. Fehler der Verbindung oder eine unlesbare Antwort werden als IOException gemeldet.
 */
public class RequestsHelper {

    /* ============================================================================================
     *  ATTRIBUTES
     * ========================================================================================= */

    private static final String BASE_URL = "https://apps.vendor.example/b2b/app/";

    /**
     * BASE_URL ends with a slash, so each path is appended to it directly and starts without one.
     */
    private static final String PATH_LOGIN = "api/login";
    private static final String PATH_PASSWORD_CHANGE = "api/password/change";
    private static final String PATH_PASSWORD_RESET = "api/password/reset";
    private static final String PATH_PASSWORD_RESET_NEW = "api/password/new";
    private static final String PATH_CUSTOMER = "api/customer";
    private static final String PATH_REGISTER = "api/register";
    private static final String PATH_GCM_REGISTER = "api/gcm/register";
    private static final String PATH_GCM_GET = "api/gcm/get";
    private static final String PATH_DOWNLOAD_LANGUAGES = "api/downloads/languages";
    private static final String PATH_DOWNLOAD_PRODUCTS = "api/downloads/products";
    private static final String PATH_DOWNLOAD_TOPICS = "api/downloads/topics";
    private static final String PATH_DOWNLOAD_FILES = "api/downloads/files";
    private static final String PATH_XML_HOME_SCREEN = "api/xml/homescreen";
    private static final String PATH_XML_CATALOG_LANGUAGES = "api/xml/catalogs/languages";
    private static final String PATH_XML_CATALOGS = "api/xml/catalogs";
    private static final String PATH_XML_VIDEO_LANGUAGES = "api/xml/videos/languages";
    private static final String PATH_XML_VIDEOS = "api/xml/videos";
    private static final String PATH_XML_INSPIRATIONS = "api/xml/inspirations";

    /**
     * Form field names sent to the server; post writes them into the body in the order the caller
     * passes them.
     */
    private static final String PARAM_USER = "user";
    private static final String PARAM_PASSWORD = "password";
    private static final String PARAM_PASSWORD_OLD = "password_old";
    private static final String PARAM_PASSWORD_NEW = "password_new";
    private static final String PARAM_RESET_TOKEN = "resettoken";
    private static final String PARAM_TOKEN = "token";
    private static final String PARAM_LANGUAGE = "language";
    private static final String PARAM_PRODUCT = "product";
    private static final String PARAM_TOPIC = "topic";
    private static final String PARAM_CODE = "code";
    private static final String PARAM_INSTALLATION_ID = "installation_id";
    private static final String PARAM_REGISTRATION_ID = "registration_id";
    private static final String PARAM_GOODS = "goods";
    private static final String PARAM_CUSTOMER_NUMBER = "customer_number";
    private static final String PARAM_GENDER = "gender";
    private static final String PARAM_LASTNAME = "lastname";
    private static final String PARAM_FIRSTNAME = "firstname";
    private static final String PARAM_POSITION = "position";
    private static final String PARAM_EMAIL = "email";
    private static final String PARAM_COMPANY_NAME_ONE = "name_one";
    private static final String PARAM_COMPANY_NAME_TWO = "name_two";
    private static final String PARAM_STREET = "street";
    private static final String PARAM_POSTALCODE = "postalcode";
    private static final String PARAM_LOCATION = "location";
    private static final String PARAM_COUNTRY = "country";
    private static final String PARAM_PHONE = "phone";
    private static final String PARAM_HOMEPAGE = "homepage";

    /**
     * Values in milliseconds: up to 15 s to open the connection, and up to 30 s of waiting on any
     * single read of the reply.
     */
    private static final int TIMEOUT_CONNECT = 15000;
    private static final int TIMEOUT_READ = 30000;

    /* ============================================================================================
     *  ACCOUNT
     * ========================================================================================= */

    /**
     * Login mit verschlüsselter E-Mail und verschlüsseltem Passwort.
     *
     * @return {"token","b2bshop"} oder {"error"}
     */
    public static JSONObject login(Context context, String user, String password) throws IOException {
        // Only a reply that is not a JSON object raises an IOException here; an {"error"} reply
        // from the server is returned as is, so callers must check for the key.
        return toJSON(post(PATH_LOGIN, PARAM_USER, user, PARAM_PASSWORD, password));
    }

    /**
     * Passwort ändern; die Passwörter gehen im Klartext an den Server.
     *
     * @return {} oder {"error"}
     */
    public static JSONObject passwordChange(Context context, String token, String passwordOld, String passwordNew) throws IOException {
        // Three name/value pairs; post pairs every even index with the next, so each value must
        // directly follow its name.
        return toJSON(post(PATH_PASSWORD_CHANGE, PARAM_TOKEN, token, PARAM_PASSWORD_OLD, passwordOld, PARAM_PASSWORD_NEW, passwordNew));
    }

    /**
     * Passwort vergessen: der Server schickt eine Mail mit dem Link zum Zurücksetzen.
     *
     * @param username verschlüsselte E-Mail
     * @return {} oder {"error"}
     */
    public static JSONObject passwordReset(Context context, String username) throws IOException {
        // The value goes under the same "user" field that login uses.
        return toJSON(post(PATH_PASSWORD_RESET, PARAM_USER, username));
    }

    /**
     * Neues Passwort mit dem Token aus der Mail setzen.
     *
     * @return {} oder {"error"}
     */
    public static JSONObject passwordResetNew(Context context, String resettoken, String password) throws IOException {
        // The reset token travels under "resettoken", not under "token" like the calls that use a
        // login token.
        return toJSON(post(PATH_PASSWORD_RESET_NEW, PARAM_RESET_TOKEN, resettoken, PARAM_PASSWORD, password));
    }

    /**
     * Kundendaten (user, company) zum Token.
     *
     * @return Kundendaten oder {"error"}
     */
    public static JSONObject getCustomerData(Context context, String token) throws IOException {
        // The token is the only parameter; the server decides from it which customer's data to
        // return.
        return toJSON(post(PATH_CUSTOMER, PARAM_TOKEN, token));
    }

    /**
     * Registrierung eines neuen Kunden; der Server schickt das Passwort per Mail.
     *
     * @return {"success"} oder {"error"}
     */
    public static JSONObject register(Context context, String goods, String customerNumber, String gender, String lastname, String firstname, String position, String email, String companyNameOne, String companyNameTwo, String street, String postalcode, String location, String country, String phone, String homepage) throws IOException {
        // Fifteen pairs in a fixed order; a null argument is sent as an empty field, e.g. a null
        // companyNameTwo becomes "name_two=" in the body.
        return toJSON(post(PATH_REGISTER,
                PARAM_GOODS, goods,
                PARAM_CUSTOMER_NUMBER, customerNumber,
                PARAM_GENDER, gender,
                PARAM_LASTNAME, lastname,
                PARAM_FIRSTNAME, firstname,
                PARAM_POSITION, position,
                PARAM_EMAIL, email,
                PARAM_COMPANY_NAME_ONE, companyNameOne,
                PARAM_COMPANY_NAME_TWO, companyNameTwo,
                PARAM_STREET, street,
                PARAM_POSTALCODE, postalcode,
                PARAM_LOCATION, location,
                PARAM_COUNTRY, country,
                PARAM_PHONE, phone,
                PARAM_HOMEPAGE, homepage));
    }

    /* ============================================================================================
     *  GCM
     * ========================================================================================= */

    /**
     * Registriert die GCM RegistrationID der Installation beim Server.
     *
     * @return Antwort mit code "100" bei Erfolg
     */
    public static GcmPOJO registerGCM(Context context, String installationID, String registrationID, String language) throws IOException {
        // Gson fills only the "code" field of GcmPOJO; any other fields in the reply are ignored.
        return fromJson(post(PATH_GCM_REGISTER, PARAM_INSTALLATION_ID, installationID, PARAM_REGISTRATION_ID, registrationID, PARAM_LANGUAGE, language), GcmPOJO.class);
    }

    /**
     * Lädt Titel und Text einer Push-Nachricht über ihren Code.
     *
     * @return Antwort mit code "100" und title/message, sonst ein Fehlercode "101".."104"
     */
    public static GcmGetPOJO getGCM(Context context, String code) throws IOException {
        // Unlike registerGCM, this maps the reply to GcmGetPOJO, which also carries title and
        // message.
        return fromJson(post(PATH_GCM_GET, PARAM_CODE, code), GcmGetPOJO.class);
    }

    /* ============================================================================================
     *  DOWNLOAD CENTER
     * ========================================================================================= */

    public static JSONObject getLanguages(Context context, String token) throws IOException {
        // First step of the download center; its result supplies the language ids for getProducts.
        return toJSON(post(PATH_DOWNLOAD_LANGUAGES, PARAM_TOKEN, token));
    }

    public static JSONObject getProducts(Context context, String token, String languageId) throws IOException {
        // Each further step adds one more selector to the previous ones: language, then product,
        // then topic.
        return toJSON(post(PATH_DOWNLOAD_PRODUCTS, PARAM_TOKEN, token, PARAM_LANGUAGE, languageId));
    }

    public static JSONObject getTopics(Context context, String token, String languageId, String productId) throws IOException {
        return toJSON(post(PATH_DOWNLOAD_TOPICS, PARAM_TOKEN, token, PARAM_LANGUAGE, languageId, PARAM_PRODUCT, productId));
    }

    public static JSONObject getFiles(Context context, String token, String languageId, String productId, String topicId) throws IOException {
        // All four selectors are needed to list the files of one topic.
        return toJSON(post(PATH_DOWNLOAD_FILES, PARAM_TOKEN, token, PARAM_LANGUAGE, languageId, PARAM_PRODUCT, productId, PARAM_TOPIC, topicId));
    }

    /* ============================================================================================
     *  XML
     * ========================================================================================= */

    public static String getHomeScreen(Context context) throws IOException {
        // The XML feeds return the raw reply text; with no parameters the POST body is empty and
        // data.length is 0.
        return post(PATH_XML_HOME_SCREEN);
    }

    public static String getImageCatalogLanguages(Context context) throws IOException {
        return post(PATH_XML_CATALOG_LANGUAGES);
    }

    public static String getImageCatalogs(Context context, String language) throws IOException {
        // Same language parameter name as the download center calls, but here no token is sent.
        return post(PATH_XML_CATALOGS, PARAM_LANGUAGE, language);
    }

    public static String getImageVideoLanguages(Context context) throws IOException {
        return post(PATH_XML_VIDEO_LANGUAGES);
    }

    public static String getImageVideos(Context context, String language) throws IOException {
        // Video feed for one language, mirroring getImageCatalogs.
        return post(PATH_XML_VIDEOS, PARAM_LANGUAGE, language);
    }

    public static String getImageInspirations(Context context) throws IOException {
        // No parameters, like getHomeScreen.
        return post(PATH_XML_INSPIRATIONS);
    }

    /* ============================================================================================
     *  PRIVATE
     * ========================================================================================= */

    /**
     * Schickt einen POST mit den Parametern (Name, Wert, Name, Wert, ...) und liefert die Antwort
     * als Text. Ein null-Wert wird als leerer Parameter gesendet; jede Antwort außer 200 wirft
     * eine IOException.
     */
    private static String post(String path, String... params) throws IOException {
        StringBuilder body = new StringBuilder();
        // Walks the parameters in pairs; a trailing name without a value is dropped, e.g. ("a",
        // "1", "b") gives "a=1".
        for (int i = 0; i + 1 < params.length; i += 2) {
            // The '&' separator is written only before the second and later pairs.
            if (body.length() > 0) {
                body.append('&');
            }
            // URLEncoder uses form encoding, so "a b@c" becomes "a+b%40c".
            body.append(URLEncoder.encode(params[i], "UTF-8"));
            body.append('=');
            // A null value becomes an empty string instead of the text "null".
            body.append(URLEncoder.encode(params[i + 1] != null ? params[i + 1] : "", "UTF-8"));
        }
        // The byte count is needed for the fixed length, not the character count: "ü" is one char
        // but two UTF-8 bytes.
        byte[] data = body.toString().getBytes("UTF-8");

        // The cast holds because BASE_URL uses https; openConnection does not connect yet.
        HttpsURLConnection connection = (HttpsURLConnection) new URL(BASE_URL + path).openConnection();
        try {
            // All settings must come before getOutputStream, which connects and makes the
            // connection reject further changes.
            connection.setConnectTimeout(TIMEOUT_CONNECT);
            connection.setReadTimeout(TIMEOUT_READ);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Sends a Content-Length of data.length and streams the body without buffering it;
            // writing a different number of bytes makes the request fail.
            connection.setFixedLengthStreamingMode(data.length);

            // Opening the stream connects and sends the request headers.
            OutputStream out = connection.getOutputStream();
            try {
                out.write(data);
            } finally {
                // Closing the stream completes the request body before the status is read.
                out.close();
            }

            // getResponseCode waits for the server's status line.
            int code = connection.getResponseCode();
            // Any status other than 200 fails, 201 or 204 included, and the error body is never
            // read.
            if (code != HttpsURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + path);
            }

            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                // Reads in 4096-byte chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    result.write(buffer, 0, read);
                }
                // The bytes are decoded only after all of them have been collected, so a
                // multi-byte character split across two chunks still decodes correctly.
                return result.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // Disconnects in every case, whether the request failed or returned a reply.
            connection.disconnect();
        }
    }

    /**
     * The JSONObject constructor rejects any text that is not a JSON object, such as an array or
     * an HTML error page; the JSONException is wrapped, keeping it as the cause, so callers handle
     * only IOException.
     */
    private static JSONObject toJSON(String text) throws IOException {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IOException("no JSON answer", e);
        }
    }

    /**
     * Creates a new Gson for each call; JsonParseException also covers Gson's syntax errors, which
     * are wrapped in the same way as in toJSON.
     */
    private static <T> T fromJson(String text, Class<T> type) throws IOException {
        try {
            return new Gson().fromJson(text, type);
        } catch (JsonParseException e) {
            throw new IOException("no JSON answer", e);
        }
    }
}
