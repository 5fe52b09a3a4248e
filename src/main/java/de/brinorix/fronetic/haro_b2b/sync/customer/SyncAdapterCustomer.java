/*
 * Fetches the signed-in customer's data from the server with the account token that
 * SyncAdapterBase supplies. It stores the data in the customer database under the account name and
 * announces the change on the EventBus. A null response is treated as a failed connection. A
 * response with an error key either triggers one token renewal or is only logged, and any other
 * response is taken as customer data.
 */
package de.brinorix.fronetic.haro_b2b.sync.customer;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.brinorix.fronetic.haro_b2b.database.customer.DatabaseMaskCustomer;
import de.brinorix.fronetic.haro_b2b.enums.EnumResponses;
import de.brinorix.fronetic.haro_b2b.events.EventCustomerChanged;
import de.brinorix.fronetic.haro_b2b.parcelable.Customer;
import de.brinorix.fronetic.haro_b2b.pojos.CustomerPOJO;
import de.brinorix.fronetic.haro_b2b.requests.RequestsHelper;
import de.brinorix.fronetic.haro_b2b.sync.SyncAdapterBase;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncAdapterCustomer extends SyncAdapterBase {

    private static final String TAG = "SyncAdapterCustomer";
    // marks in the sync's extras that a new token was already fetched
    private static final String EXTRA_TOKEN_NEW = "token_new";

    public SyncAdapterCustomer(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
    }

    @Override
    protected void syncDataWithToken(Account account, String token, Bundle extras) {
        Log.i(TAG, "Sync data with token");

        try{
            JSONObject json = RequestsHelper.getCustomerData(getContext(), token);

            if(json == null) {
                // Connection failed
                Log.i(TAG, "Json is null. Connection failed for account: " + account.name);
            } else if(json.has("error")){
                // Some error happened
                int error = json.getInt("error");

                // Any of these three codes triggers a fresh token and one new attempt per sync; if
                // the server rejects the new token too, the sync ends there.
                if(error == EnumResponses.ERROR_TOKEN_INVALID.getValue() ||
                        error == EnumResponses.ERROR_TOKEN_INVALID_CUSTOMER.getValue() ||
                        error == EnumResponses.ERROR_TOKEN_INVALID_ALTERNATIVE.getValue()) {
                    // Token is invalid
                    Log.i(TAG, "error: token invalid");
                    // extras is the same bundle that TokenCallback passes back in, so the marker
                    // set here is still present when the renewed token leads to the second call.
                    if(!extras.getBoolean(EXTRA_TOKEN_NEW)) {
                        extras.putBoolean(EXTRA_TOKEN_NEW, true);
                        getTokenNew(account, extras);
                    }
                } else {
                    Log.i(TAG, "error: " + error);
                }
            } else {
                Log.i(TAG, "Data transfer successfull for account: " + account.name);

                // The JSONObject is turned back into text so Gson can map it onto CustomerPOJO.
                String data = json.toString();
                Gson gson = new Gson();
                CustomerPOJO customerPOJO = gson.fromJson(data, CustomerPOJO.class);

                DatabaseMaskCustomer.insertCustomer(getContext(), account.name, new Customer(customerPOJO));

                // Posted only after the insert, so subscribers that reload from the database see
                // the new data.
                EventBus.getDefault().post(new EventCustomerChanged());
            }
        }
        catch (IOException | JSONException ex){
            // Covers a failed request and a non-integer error value; the sync then just ends
            // without a retry.
            ex.printStackTrace();
        }
    }
}
