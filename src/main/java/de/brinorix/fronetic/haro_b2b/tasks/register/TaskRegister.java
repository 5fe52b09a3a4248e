/*
 * Holds the fifteen registration form fields given to the constructor and sends them through
 * RequestsHelper.register in doInBackground. onPostExecute then hands the reply to the
 * CallbackRegister set through setCallback. Any IOException, whether from the connection, a
 * non-200 status or a reply that is not JSON, is turned into a JSONObject with a single "error"
 * entry, so callers tell success from failure only by the keys.
 */
package de.brinorix.fronetic.haro_b2b.tasks.register;

import android.content.Context;

import de.brinorix.fronetic.haro_b2b.callbacks.CallbackRegister;
import de.brinorix.fronetic.haro_b2b.requests.RequestsHelper;
import de.brinorix.fronetic.haro_b2b.tasks.TaskBase;

import java.io.IOException;
import java.util.Collections;

import org.json.JSONObject;

/**
 * Sends the registration form in the background and hands the JSON reply to the callback. The
 * callback never receives null: a failed request is delivered as {"error": "<text>"}.
 */
public class TaskRegister extends TaskBase<JSONObject> {

    /* ============================================================================================
     *  ATTRIBUTES
     * ========================================================================================= */

    private CallbackRegister callback = null;
    /**
     * These fields are read only in doInBackground. All of them are Strings passed by position, so
     * swapping two arguments still compiles but sends the values under the wrong field names.
     */
    private String goods = null;
    private String customerNumber = null;
    private String gender = null;
    private String lastname = null;
    private String firstname = null;
    private String position = null;
    private String email = null;
    private String companyNameOne = null;
    private String companyNameTwo = null;
    private String street = null;
    private String postalcode = null;
    private String location = null;
    private String country = null;
    private String phone = null;
    private String homepage = null;

    /* ============================================================================================
     *  CONSTRUCTOR
     * ========================================================================================= */

    public TaskRegister(Context context, String goods, String customerNumber, String gender, String lastname, String firstname, String position, String email, String companyNameOne, String companyNameTwo, String street, String postalcode, String location, String country, String phone, String homepage) {
        // Stores the context in TaskBase, from where doInBackground passes it on to
        // RequestsHelper.
        super(context);
        this.goods = goods;
        this.customerNumber = customerNumber;
        this.gender = gender;
        this.lastname = lastname;
        this.firstname = firstname;
        this.position = position;
        this.email = email;
        this.companyNameOne = companyNameOne;
        this.companyNameTwo = companyNameTwo;
        this.street = street;
        this.postalcode = postalcode;
        this.location = location;
        this.country = country;
        this.phone = phone;
        this.homepage = homepage;
    }

    /* ============================================================================================
     *  LIFECYCLE
     * ========================================================================================= */

    @Override
    protected JSONObject doInBackground(Void... params) {
        // Field order here must match the parameter order of RequestsHelper.register.
        try {
            return RequestsHelper.register(context, goods, customerNumber, gender, lastname, firstname, position, email, companyNameOne, companyNameTwo, street, postalcode, location, country, phone, homepage);
        } catch (IOException e) {
            // Example: a 500 status makes post throw "HTTP 500 for api/register", and the callback
            // receives {"error":"java.io.IOException: HTTP 500 for api/register"}, because
            // e.toString() puts the class name in front of the message.
            e.printStackTrace();
            // FragmentRegister reads the result without a null check, so the failure is passed on
            // as an error entry.
            return new JSONObject(Collections.singletonMap("error", e.toString()));
        }
    }

    /**
     * The result is either the server's own {"success"} or {"error"} object or the error object
     * built above.
     */
    @Override
    protected void onPostExecute(JSONObject result) {
        // The callback must be set before execute.
        callback.onRegistrationCompleted(result);
    }

    /* ============================================================================================
     *  GETTER / SETTER
     * ========================================================================================= */

    public void setCallback(CallbackRegister callback) {
        // Replaces any callback set earlier; only the one set at the time onPostExecute runs is
        // called.
        this.callback = callback;
    }
}
