package de.brinorix.fronetic.haro_b2b.pojos;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the push message {"code":..}; the code is then asked at the server.
 */
public class GcmPOJO {

    /**
     * Null when the answer has no code; TaskRegisterGCMServer then treats the registration as not
     * accepted.
     */
    @SerializedName("code")
    private String code = null;

    public String getCode() {
        return code;
    }
}
