/*
 * Lets the user request a password reset by email or call the number shown on screen. performReset
 * checks that an email was entered, encodes its lowercased form and runs TaskPasswordReset behind
 * a progress dialog with this fragment as the callback. onPasswordResetCompleted hides the dialog,
 * then either reports an error or confirms and closes the activity. Tapping the phone text dials
 * the number shown in that view, either at once when hasPermissionPhoneCall returns true or after
 * request code 123 is granted. Cancel simply finishes the activity.
 */
package de.brinorix.fronetic.haro_b2b.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.analytics.Analytics;
import de.brinorix.fronetic.haro_b2b.callbacks.password.CallbackPasswordReset;
import de.brinorix.fronetic.haro_b2b.dialogs.DialogManager;
import de.brinorix.fronetic.haro_b2b.enums.EnumResponses;
import de.brinorix.fronetic.haro_b2b.tasks.password.TaskPasswordReset;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperEncryption;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment Password Forgotten
 */
public class FragmentPasswordForgotten extends FragmentBase implements View.OnClickListener, CallbackPasswordReset {

    private static final String TAG = "FragmentPasswordForgotten";

    private EditText editTextEmail = null;
    /**
     * Kept as a field because performCall, which can also run later from the permission result,
     * reads the number from this view's text.
     */
    private TextView textViewPhone = null;

    public FragmentPasswordForgotten() {
    }

    /*###########################################################################################################*/
    /*#################################################### BASE #################################################*/
    /*###########################################################################################################*/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_password_forgotten, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Referencing children
        editTextEmail = view.findViewById(R.id.password_forgotten_edittext_email);
        Button buttonReset = view.findViewById(R.id.password_forgotten_button_reset);
        textViewPhone = view.findViewById(R.id.password_forgotten_textview_question_phone);
        Button buttonCancel = view.findViewById(R.id.password_forgotten_button_cancel);

        // Initializing view
        buttonReset.setOnClickListener(this);
        textViewPhone.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        Analytics.getInstance().sendScreenName(TAG);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // Phone call permission request
            case 123: {

                // Only request code 123 is handled here. The call is placed only when the first
                // result is granted; a denial or an interrupted request (no results) does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    performCall();
                }
                break;
            }

            default: {
                // Any other request code goes to the base implementation unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Each action runs before its analytics event. The hotline event is sent even when no call
        // is placed.
        switch (view.getId()) {
            case R.id.password_forgotten_button_reset: {
                performReset();

                Analytics.getInstance().sendEvent(TAG, "Button Pressed", "Password Reset");
                break;
            }
            case R.id.password_forgotten_textview_question_phone: {
                // When this returns false nothing happens here, and a call can then only come from
                // onRequestPermissionsResult.
                if (hasPermissionPhoneCall()) {
                    performCall();
                }

                Analytics.getInstance().sendEvent(TAG, "Button Pressed", "Call Hotline");
                break;
            }
            case R.id.password_forgotten_button_cancel: {

                // Only closes the activity; no request is sent or cancelled.
                getActivity().finish();

                Analytics.getInstance().sendEvent(TAG, "Button Pressed", "Password Reset Cancel");
                break;
            }
        }
    }

    /*###########################################################################################################*/
    /*################################################## CALLBACK ###############################################*/
    /*###########################################################################################################*/

    @Override
    public void onPasswordResetCompleted(JSONObject result) {
        // Hidden first, so the dialog closes on every outcome, a JSONException included.
        hideProgressDialog();

        try {
            if (result == null) {

                DialogManager.showAlertDialog("", getResources().getString(R.string.error_connection), getFragmentManager());
            }
            else {

                // Any non-null reply without an error key counts as success, whatever else it
                // holds.
                if (result.has("error")) {
                    // A value that cannot be read as an int throws JSONException. The catch below
                    // only prints it, so no dialog is shown.
                    int errorCode = result.getInt("error");

                    Log.v(TAG, "error: " + errorCode);

                    // The alternative wrong-user code names the email; other error codes show a
                    // general error.
                    if (errorCode == EnumResponses.ERROR_WRONG_USER_OR_PW_ALTERNATIVE.getValue()) {
                        // Showing Dialog
                        DialogManager.showAlertDialog("", getResources().getString(R.string.error_email_or_pw), getFragmentManager());
                    }
                    else {
                        DialogManager.showAlertDialog("", getResources().getString(R.string.error), getFragmentManager());
                    }
                }
                else {

                    // Showing toast
                    Toast.makeText(getActivity(), getResources().getString(R.string.password_forgotten_email_sent), Toast.LENGTH_LONG).show();

                    // Finishing activity
                    getActivity().finish();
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

    private void performReset() {

        if (checkFormFields()) {
            // Encoding runs before the task exists. A HelperEncryption failure therefore prints a
            // stack trace, and no progress dialog is shown.
            try {
                // Performing task
                task = new TaskPasswordReset(getContext(), HelperEncryption.getEmailEncoded(editTextEmail.getText().toString().toLowerCase()));

                // Setting callback and showing progress
                ((TaskPasswordReset) task).setCallback(this);
                // Shown before execute; onPasswordResetCompleted hides it.
                showProgressDialog(getContext().getResources().getString(R.string.common_wait), getContext().getResources().getString(R.string.common_transfer));

                // Executing task
                task.execute();
            }
            catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
    }

    private void performCall() {

        // ACTION_CALL dials straight away instead of opening the dialer, and Android requires the
        // CALL_PHONE permission for it. Text with spaces only at its ends is trimmed there, while
        // spaces inside the number are kept in the tel: URI.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + textViewPhone.getText().toString().trim()));
        startActivity(intent);
    }

    /**
     * Only emptiness after trimming is checked. A text of only spaces is rejected, but any other
     * text, even without an @, is sent.
     */
    private boolean checkFormFields() {

        // Checking user input for email
        if (editTextEmail.getText().toString().trim().isEmpty()) {

            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_missing_email), getFragmentManager());
            return false;
        }

        return true;
    }
}
