/*
 * Sets a new password using a reset token that is prefilled from the data of the intent that
 * started the activity. performChange validates the token and both password fields, then runs
 * TaskPasswordResetNew behind a progress dialog with the token and new password as typed.
 * onPasswordResetNewCompleted hides the dialog, then shows a single failure message or confirms
 * and closes the activity. Tapping the phone text dials the number shown there, when the phone
 * permission is present or once request code 123 is granted. Cancel finishes the activity.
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
import de.brinorix.fronetic.haro_b2b.callbacks.password.CallbackPasswordResetNew;
import de.brinorix.fronetic.haro_b2b.dialogs.DialogManager;
import de.brinorix.fronetic.haro_b2b.tasks.password.TaskPasswordResetNew;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment Password Forgotten New
 */
public class FragmentPasswordForgottenNew extends FragmentBase implements View.OnClickListener, CallbackPasswordResetNew {

    private static final String TAG = "FragmentPasswordForgottenNew";

    /**
     * An editable field, so a token missing from the start data can be typed in by hand.
     */
    private EditText editTextToken = null;
    private EditText editTextPassword = null;
    private EditText editTextPasswordRepeat = null;
    private TextView textViewPhone = null;

    public FragmentPasswordForgottenNew() {
    }

    /*###########################################################################################################*/
    /*#################################################### BASE #################################################*/
    /*###########################################################################################################*/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_password_forgotten_new, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Referencing children
        editTextToken = view.findViewById(R.id.password_forgotten_new_edittext_token);
        editTextPassword = view.findViewById(R.id.password_forgotten_new_edittext_password);
        editTextPasswordRepeat = view.findViewById(R.id.password_forgotten_new_edittext_password_repeat);
        Button buttonChange = view.findViewById(R.id.password_forgotten_new_button_change);
        textViewPhone = view.findViewById(R.id.password_forgotten_new_textview_question_phone);
        Button buttonCancel = view.findViewById(R.id.password_forgotten_new_button_cancel);

        // Initializing view
        editTextToken.setText(getTokenFromUrl(getActivity().getIntent().getDataString()));

        buttonChange.setOnClickListener(this);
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

                // Only request code 123 places the call, and only when the first result is
                // granted; an interrupted request delivers no results.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    performCall();
                }
                break;
            }

            default: {
                // Unhandled request codes go to the base implementation. As the last case, it
                // needs no break.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.password_forgotten_new_button_change: {
                performChange();

                Analytics.getInstance().sendEvent(TAG, "Button Pressed", "Password Change");
                break;
            }
            case R.id.password_forgotten_new_textview_question_phone: {
                // Without the permission nothing happens here, and a call then only comes from
                // onRequestPermissionsResult.
                if (hasPermissionPhoneCall()) {
                    performCall();
                }

                Analytics.getInstance().sendEvent(TAG, "Button Pressed", "Call Hotline");
                break;
            }
            case R.id.password_forgotten_new_button_cancel: {

                // Closes the activity without sending anything.
                getActivity().finish();

                Analytics.getInstance().sendEvent(TAG, "Button Pressed", "Password Change Cancel");
                break;
            }
        }
    }

    /*###########################################################################################################*/
    /*################################################## CALLBACK ###############################################*/
    /*###########################################################################################################*/

    @Override
    public void onPasswordResetNewCompleted(JSONObject result) {
        hideProgressDialog();

        try {
            // A null result means the request failed, so it is shown as a connection error and the
            // screen stays open.
            if (result == null) {

                DialogManager.showAlertDialog("", getResources().getString(R.string.error_connection), getFragmentManager());
            }
            else {

                // Every error code gets the same failure message, and the code itself is only
                // logged. Any non-null reply without an error key is treated as success.
                if (result.has("error")) {
                    int errorCode = result.getInt("error");

                    Log.v(TAG, "error: " + errorCode);
                    DialogManager.showAlertDialog("", getResources().getString(R.string.password_forgotten_new_failed), getFragmentManager());
                }
                else {

                    // Showing toast
                    Toast.makeText(getActivity(), getResources().getString(R.string.password_forgotten_new_changed), Toast.LENGTH_LONG).show();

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

    private void performChange() {

        // Token and password go to the task as typed, untrimmed and not passed through
        // HelperEncryption. No encoding exception can arise here, so the method needs no try.
        if (checkFormFields()) {
            // Performing task
            task = new TaskPasswordResetNew(getContext(), editTextToken.getText().toString(), editTextPassword.getText().toString());

            // Setting callback and showing progress
            ((TaskPasswordResetNew) task).setCallback(this);
            // Shown before execute so that onPasswordResetNewCompleted, which hides it, always has
            // a dialog to close.
            showProgressDialog(getContext().getResources().getString(R.string.common_wait), getContext().getResources().getString(R.string.common_transfer));

            // Executing task
            task.execute();
        }
    }

    private void performCall() {

        // ACTION_CALL places the call directly and needs Android's CALL_PHONE permission. The
        // number is the phone view's text, trimmed at both ends.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + textViewPhone.getText().toString().trim()));
        startActivity(intent);
    }

    /**
     * Stops at the first failing rule, each with its own dialog: token present, password present,
     * password at least 7 characters, repeat present, both passwords equal. Every check trims
     * first, so " abcdef " (6 characters after trimming) fails the length rule while "abcdefg"
     * passes.
     */
    private boolean checkFormFields() {

        // Checking user input for token, password length and matching passwords
        if (editTextToken.getText().toString().trim().isEmpty()) {

            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_missing_password), getFragmentManager());
            return false;
        }

        if (editTextPassword.getText().toString().trim().isEmpty()) {

            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_missing_password_new), getFragmentManager());
            return false;
        }

        if (editTextPassword.getText().toString().trim().length() < 7) {

            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_missing_password_short), getFragmentManager());
            return false;
        }

        if (editTextPasswordRepeat.getText().toString().trim().isEmpty()) {

            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_missing_password_repeat), getFragmentManager());
            return false;
        }

        // Compared after trimming, so "secret1" and "secret1 " count as equal here. performChange
        // sends the untrimmed password text.
        if (!editTextPassword.getText().toString().trim().equals(editTextPasswordRepeat.getText().toString().trim())) {

            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_error_password_match_not), getFragmentManager());
            return false;
        }

        return true;
    }

    /**
     * Returns everything after the last '='. For "...?token=ab12" it returns "ab12", and for
     * "a=b=c" it returns "c". With no '=', lastIndexOf gives -1, so substring(0) returns the whole
     * string. The activity's intent data string is null when the activity started without data;
     * that yields "" here, and checkFormFields then stops at the token check.
     */
    private String getTokenFromUrl(String url) {

        if(url != null)
            return url.substring(url.lastIndexOf('=') + 1);
        else
            return "";
    }
}
