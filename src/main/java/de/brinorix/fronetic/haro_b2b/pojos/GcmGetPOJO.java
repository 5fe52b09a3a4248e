package de.brinorix.fronetic.haro_b2b.pojos;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the server's answer to a push code: {"code":"100","title":..,"message":..}.
 * Code "100" means the notification is shown with title and message.
 */
public class GcmGetPOJO {

    /**
     * Each field stays null when the answer lacks its key, so callers check the code before using
     * title or message.
     */
    @SerializedName("code")
    private String code = null;

    @SerializedName("title")
    private String title = null;

    @SerializedName("message")
    private String message = null;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
