/*
 * Collects an email and password, checks them, and logs the user in through a TaskLogin whose
 * result comes back to onLoginCompleted. performLogin lowercases the email and encodes it and the
 * password with HelperEncryption. It keeps the results in the email, user and password fields,
 * then starts the task behind a progress dialog with this fragment as the callback.
 * onLoginCompleted reads those same fields, so they must still hold the values of the request that
 * is completing. On a token reply it stores the account, sets up sync, records the login and
 * finishes the activity; otherwise it shows an error dialog.
 */
package de.brinorix.fronetic.haro_b2b.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.activities.ActivityPasswordForgotten;
import de.brinorix.fronetic.haro_b2b.activities.ActivityRegister;
import de.brinorix.fronetic.haro_b2b.analytics.Analytics;
import de.brinorix.fronetic.haro_b2b.callbacks.CallbackLogin;
import de.brinorix.fronetic.haro_b2b.dialogs.DialogManager;
import de.brinorix.fronetic.haro_b2b.enums.EnumResponses;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLogin;
import de.brinorix.fronetic.haro_b2b.sync.SyncUtils;
import de.brinorix.fronetic.haro_b2b.tasks.TaskLogin;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperAccount;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperEncryption;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment Login
 */
public class FragmentLogin extends FragmentBase implements View.OnClickListener, CallbackLogin {

    private static final String TAG = "FragmentLogin";

    private TextView textViewTitleSub = null;
    private EditText editTextEmail = null;
    private EditText editTextPassword = null;

    /**
     * Holds the encoded password, not the typed text. It is set in performLogin and later passed
     * to HelperAccount on success.
     */
    private String password = null;

    public FragmentLogin() {
    }

    /*###########################################################################################################*/
    /*#################################################### BASE #################################################*/
    /*###########################################################################################################*/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Referencing children
        textViewTitleSub = view.findViewById(R.id.login_textview_title_sub);
        editTextEmail = view.findViewById(R.id.login_edittext_email);
        editTextPassword = view.findViewById(R.id.login_edittext_password);
        TextView textViewPasswordForgotten = view.findViewById(R.id.login_textview_password_forgotten);
        TextView textViewRegister = view.findViewById(R.id.login_textview_title_register);
        FloatingActionButton floatingActionButtonLogin = view.findViewById(R.id.login_floating_action_button_login);

        // Initializing view
        textViewTitleSub.setText(Html.fromHtml(getResources().getString(R.string.login_title_sub)));

        textViewPasswordForgotten.setOnClickListener(this);

        // Html.fromHtml renders markup inside the string resource, so this resource and the
        // subtitle above may carry HTML tags.
        textViewRegister.setText(Html.fromHtml(getResources().getString(R.string.login_title_register)));
        textViewRegister.setOnClickListener(this);

        floatingActionButtonLogin.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        Analytics.getInstance().sendScreenName(TAG);
    }

    @Override
    public void onClick(View view) {

        // Each branch runs its action first and sends its analytics event afterwards. A click from
        // any other view does nothing.
        if (view.getId() == R.id.login_textview_password_forgotten) {
            performPasswordForgotten();

            Analytics.getInstance().sendEvent(TAG, "Button Pressed", "Password Forgotten");
        }
        else if (view.getId() == R.id.login_floating_action_button_login) {
            // Perform login
            performLogin();

            Analytics.getInstance().sendEvent(TAG, "Button Pressed", "Login");
        }
        else if (view.getId() == R.id.login_textview_title_register) {

            Intent intent = new Intent(getActivity(), ActivityRegister.class);
            // Registration opens on top of this activity, which stays in the back stack.
            getActivity().startActivity(intent);

            Analytics.getInstance().sendEvent(TAG, "Button Pressed", "Register");
        }
    }

    /*###########################################################################################################*/
    /*################################################## CALLBACK ###############################################*/
    /*###########################################################################################################*/

    @Override
    public void onLoginCompleted(JSONObject result) {
        // The progress dialog from performLogin is hidden first, so it closes on every outcome, a
        // JSONException included.
        hideProgressDialog();

        try {
            if (result == null) {

                DialogManager.showAlertDialog("", getResources().getString(R.string.error_connection), getFragmentManager());
            }
            else {

                // A reply with a token counts as success. Both token and b2bshop are read before
                // anything is stored, so a reply without b2bshop throws here and nothing is saved.
                // A reply with neither token nor error only closes the dialog and shows nothing.
                if (result.has("token")) {
                    String token = result.getString("token");
                    String b2bshop = result.getString("b2bshop");

                    // The lowercased email names the account, and the encoded password kept from
                    // performLogin goes with it. The setters then write password, token and B2B
                    // value to that same account, and sync is created for it afterwards.
                    HelperAccount.createAccount(getContext(), email, password, token, b2bshop);
                    HelperAccount.setAccountPassword(getContext(), email, password);
                    HelperAccount.setAccountToken(getContext(), email, token);
                    HelperAccount.setAccountB2BAccess(getContext(), email, b2bshop);
                    SyncUtils.createSync(getContext(), email);

                    // Login preferences receive both the lowercased email and its encoded form
                    // held in user.
                    PreferencesLogin.login(getContext(), email, user, token);

                    // Showing toast
                    Toast.makeText(getActivity(), getResources().getString(R.string.login_success), Toast.LENGTH_LONG).show();

                    // Finishing activity
                    getActivity().finish();
                }
                else if (result.has("error")) {

                    // getInt throws JSONException when the value cannot be read as an int. The
                    // catch below only prints it, so no dialog appears in that case.
                    int errorCode = result.getInt("error");

                    // Both wrong-credentials codes show the same dialog. Any other error code shows
                    // a general error and is logged.
                    if (errorCode == EnumResponses.ERROR_WRONG_USER_OR_PW.getValue() || errorCode == EnumResponses.ERROR_WRONG_USER_OR_PW_ALTERNATIVE.getValue()) {
                        // Showing Dialog
                        DialogManager.showAlertDialog("", getResources().getString(R.string.error_email_or_pw), getFragmentManager());
                    }
                    else {

                        DialogManager.showAlertDialog("", getResources().getString(R.string.error), getFragmentManager());
                        Log.v(TAG, "error: " + errorCode);
                    }
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*###########################################################################################################*/
    /*################################################## HELPER #################################################*/
    /*###########################################################################################################*/

    private void performPasswordForgotten() {

        Intent intent = new Intent(getActivity(), ActivityPasswordForgotten.class);
        getActivity().startActivity(intent);
    }

    private void performLogin() {

        // Checking input
        if (checkFormFields()) {
            // Encoding happens before the task or the progress dialog is created. If
            // HelperEncryption throws, only a stack trace is printed and no dialog is left open.
            try {
                // Creating values to hash
                email = editTextEmail.getText().toString().toLowerCase();
                user = HelperEncryption.getEmailEncoded(email);
                // The password text is encoded as typed, spaces included. Trimming only matters
                // inside checkFormFields, which rejects a password made only of spaces.
                password = HelperEncryption.getPasswordEncoded(editTextPassword.getText().toString());

                // Performing task
                task = new TaskLogin(getContext(), user, password);

                // Setting callback and showing progress
                ((TaskLogin) task).setCallback(this);
                // The callback is set and the dialog shown before execute, so onLoginCompleted
                // reaches this fragment and has a dialog to hide.
                showProgressDialog(getContext().getResources().getString(R.string.common_wait), getContext().getResources().getString(R.string.common_transfer));

                // Executing task
                task.execute();
            }
            catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, each with its own dialog: empty email,
     * empty password, then email format. Emptiness is judged after trimming, so an email of three
     * spaces counts as missing, not as badly formed.
     */
    private boolean checkFormFields() {

        // Checking user input for email and password
        if (editTextEmail.getText().toString().trim().isEmpty()) {

            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_missing_email), getFragmentManager());
            return false;
        }

        if (editTextPassword.getText().toString().trim().isEmpty()) {

            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_missing_password), getFragmentManager());
            return false;
        }

        // matches() requires the whole trimmed text to fit the pattern. Surrounding spaces are
        // ignored, but any other text around an address fails.
        if (!Patterns.EMAIL_ADDRESS.matcher(editTextEmail.getText().toString().trim()).matches()) {

            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_error_email), getFragmentManager());
            return false;
        }

        if (editTextPassword.getText().toString().trim().isEmpty()) {

            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_error_password), getFragmentManager());
            return false;
        }

        return true;
    }
}
