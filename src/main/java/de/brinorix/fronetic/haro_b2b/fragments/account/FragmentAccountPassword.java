/*
 * Lets the logged-in user change their password. A click on the send button runs
 * performPasswordChange, which validates the form with checkFormFields. If the form passes, it
 * starts a TaskPasswordChange with the trimmed old and new passwords, registers this fragment as
 * its callback, hands the task to getToken and shows a progress dialog. The task reports back
 * through onPasswordChangeCompleted, which hides the dialog and then either shows an error alert
 * or, on success, stores the encoded new password for the logged-in email and closes the activity.
 */
package de.brinorix.fronetic.haro_b2b.fragments.account;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.analytics.Analytics;
import de.brinorix.fronetic.haro_b2b.callbacks.password.CallbackPasswordChange;
import de.brinorix.fronetic.haro_b2b.dialogs.DialogManager;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentBase;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLogin;
import de.brinorix.fronetic.haro_b2b.tasks.password.TaskPasswordChange;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperAccount;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperEncryption;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAccountPassword extends FragmentBase implements View.OnClickListener, CallbackPasswordChange {

    public static final String TAG = "FragmentAccountPassword";

    //-----------------------------------------------------------------------------------------
    // INPUT
    private EditText editTextOld       = null;
    private EditText editTextNew       = null;
    private EditText editTextRepeat    = null;

    public FragmentAccountPassword() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editTextOld     = (EditText)view.findViewById(R.id.account_password_edittext_password_old);
        editTextNew     = (EditText)view.findViewById(R.id.account_password_edittext_password_new);
        editTextRepeat  = (EditText)view.findViewById(R.id.account_password_edittext_password_repeat);

        Button buttonSend = (Button)view.findViewById(R.id.account_password_button_send);
        buttonSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the send button is handled; any other view reaching this listener is ignored.
        if ( v.getId() == R.id.account_password_button_send )
        {
            performPasswordChange();
            // The event is sent after performPasswordChange returns, whether or not validation let
            // the request go out.
            Analytics.getInstance().sendEvent(TAG, "Button pressed", "Password Change");
        }
    }

    @Override
    public void onPasswordChangeCompleted(JSONObject result) {
        // The dialog is hidden before any branch, so it closes on every outcome, including a parse
        // failure.
        hideProgressDialog();

        try {
            if ( result == null )
            {
                // A null result is treated as a connection problem rather than a server error.
                DialogManager.showAlertDialog("", getResources().getString(R.string.error_connection), getFragmentManager());
            }
            else if ( result.has("error") )
            {
                // If "error" is present but is not an int, getInt throws and the outer catch only
                // logs it, so no alert is shown.
                int errorCode = result.getInt("error");
                String errorMessage;

                // Several codes share a message: 100 and 400 mean a wrong argument count, and 402,
                // 502 and 602 mean an invalid or stale token. Any unlisted code, such as 500,
                // falls to the generic error text.
                switch(errorCode){
                    case 100:
                    case 400:
                        errorMessage = getResources().getString(R.string.error_wrong_number_of_arguments);
                        break;
                    case 101:
                    case 401:
                        errorMessage = getResources().getString(R.string.error_email_or_pw);
                        break;
                    case 402:
                    case 502:
                    case 602:
                        errorMessage = getResources().getString(R.string.error_token_invalid_or_too_old);
                        break;
                    case 403:
                        errorMessage = getResources().getString(R.string.error_forbidden);
                        break;
                    case 404:
                        errorMessage = getResources().getString(R.string.error_wrong_hash);
                        break;
                    case 107:
                        errorMessage = getResources().getString(R.string.error_wrong_password);
                        break;
                    default:
                        errorMessage = getResources().getString(R.string.error);
                        break;
                }
                DialogManager.showAlertDialog("", errorMessage, getFragmentManager());
                Log.v(TAG, "error: " + errorCode);
            }
            else
            {
                try
                {
                    // The locally stored password changes only when the reply is non-null and has
                    // no error key.
                    String email            = PreferencesLogin.getLoggedEmail(getContext());
                    // Encodes the new password trimmed, as performPasswordChange sent it.
                    String passwordEncoded  = HelperEncryption.getPasswordEncoded(editTextNew.getText().toString().trim());
                    HelperAccount.setAccountPassword(getContext(), email, passwordEncoded);

                    Toast.makeText(getActivity(), getResources().getString(R.string.account_password_changed), Toast.LENGTH_LONG).show();
                    // Finishing closes the whole hosting activity, not just this tab.
                    getActivity().finish();
                }
                catch (UnsupportedEncodingException | NoSuchAlgorithmException e)
                {
                    // If encoding fails, the stored password is left as it was, no toast appears
                    // and the activity stays open, even though the server reported success.
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void performPasswordChange()
    {
        if(checkFormFields())
        {
            // Both values are trimmed, so leading or trailing spaces typed in the fields are never
            // sent.
            String oldPassword = editTextOld.getText().toString().trim();
            String newPassword = editTextNew.getText().toString().trim();

            // The task is stored in the base class's task field and cast back, because setCallback
            // belongs to TaskPasswordChange.
            task = new TaskPasswordChange(getContext(), oldPassword, newPassword);
            ((TaskPasswordChange)task).setCallback(this);

            getToken(task);

            // The progress dialog is shown after the task is handed to getToken;
            // onPasswordChangeCompleted is what hides it.
            showProgressDialog(getContext().getResources().getString(R.string.common_wait), getContext().getResources().getString(R.string.common_transfer));
        }
    }

    /**
     * Runs the checks in order and stops at the first failure, showing one alert for it. A result
     * of true means the request may be sent.
     */
    private boolean checkFormFields()
    {
        //Check for old Password
        if ( editTextOld.getText().toString().trim().isEmpty())
        {
            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_missing_password_old), getFragmentManager());
            return false;
        }
        //Check for new Password
        if ( editTextNew.getText().toString().trim().isEmpty())
        {
            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_missing_password_new), getFragmentManager());
            return false;
        }
        //Check for repeat Password
        if ( editTextRepeat.getText().toString().trim().isEmpty())
        {
            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_missing_password_repeat), getFragmentManager());
            return false;
        }
        //Check new Password again
        if ( editTextNew.getText().toString().trim().isEmpty())
        {
            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_error_password), getFragmentManager());
            return false;
        }
        //Check new too short
        if ( editTextNew.getText().toString().trim().length() < 7)
        {
            // Length is measured after trimming, so surrounding spaces don't count: "abcdef"
            // fails, "abcdefg" passes, and " abcdef " still fails.
            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_missing_password_short), getFragmentManager());
            return false;
        }
        //Check new and repeat match
        if ( !editTextNew.getText().toString().trim().equals(editTextRepeat.getText().toString().trim()))
        {
            // Compares trimmed values, so "secret12" and "secret12 " count as matching.
            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_error_password_match_not), getFragmentManager());
            return false;
        }
        //Check old and new are not equal
        if ( editTextOld.getText().toString().trim().equals(editTextNew.getText().toString().trim()))
        {
            // Rejects a new password that equals the old one after both are trimmed.
            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_error_password_match), getFragmentManager());
            return false;
        }

        return true;
    }
}
