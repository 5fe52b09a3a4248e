/*
 * Shows a business registration form and validates it in a fixed order. The first empty required
 * field, or an unticked data-consent box, stops submission with a single alert. Valid input is
 * read into strings and passed to a TaskRegister, with this fragment set as its callback. A
 * progress dialog stays up until onRegistrationCompleted either closes the hosting activity or
 * shows an error. The goods radio buttons switch the customer-number hint, and the data text opens
 * ActivityData.
 */
package de.brinorix.fronetic.haro_b2b.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.activities.ActivityData;
import de.brinorix.fronetic.haro_b2b.analytics.Analytics;
import de.brinorix.fronetic.haro_b2b.callbacks.CallbackRegister;
import de.brinorix.fronetic.haro_b2b.dialogs.DialogManager;
import de.brinorix.fronetic.haro_b2b.enums.EnumGender;
import de.brinorix.fronetic.haro_b2b.tasks.register.TaskRegister;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRegister extends FragmentBase implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, CallbackRegister {

    private static final String TAG = "FragmentRegister";

    /**
     * Selects the Haro goods option; its checked state chooses both the customer-number hint and
     * the goods value sent on registration.
     */
    private RadioButton radioButtonGoodHaro = null;

    private EditText editTextCustomerNumber = null;

    private RadioButton radioButtonGoodDealer = null;

    private RadioButton radioButtonCallMan = null;

    private RadioButton radioButtonCallWoman = null;

    private EditText editTextLastname = null;

    private EditText editTextFirstname = null;

    private EditText editTextPostion = null;

    private EditText editTextEmail = null;

    private EditText editTextCompanyNameOne = null;

    private EditText editTextCompanyNameTwo = null;

    private EditText editTextStreet = null;

    private EditText editTextPostalcode = null;

    private EditText editTextLocation = null;

    private EditText editTextCountry = null;

    private EditText editTextPhone = null;

    private EditText editTextHomepage = null;

    /**
     * Consent checkbox; checkFormFields refuses to submit until it is ticked.
     */
    private CheckBox checkBoxData = null;

    // Override

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        radioButtonGoodHaro = view.findViewById(R.id.register_radiobutton_goods_haro);
        // The button is checked before the listener is attached, so this first check does not call
        // onCheckedChanged and the hint starts as the layout defines it.
        radioButtonGoodHaro.setChecked(true);
        radioButtonGoodHaro.setOnCheckedChangeListener(this);

        radioButtonGoodDealer = view.findViewById(R.id.register_radiobutton_goods_dealer);
        editTextCustomerNumber = view.findViewById(R.id.register_edittext_customer_number);

        radioButtonCallMan = view.findViewById(R.id.register_radiobutton_call_man);
        // Makes male the default; performRegister sends female only when the woman button is
        // checked.
        radioButtonCallMan.setChecked(true);
        radioButtonCallWoman = view.findViewById(R.id.register_radiobutton_call_woman);

        editTextLastname = view.findViewById(R.id.register_edittext_lastname);
        editTextFirstname = view.findViewById(R.id.register_edittext_firstname);
        editTextPostion = view.findViewById(R.id.register_edittext_position);
        editTextEmail = view.findViewById(R.id.register_edittext_email);
        editTextCompanyNameOne = view.findViewById(R.id.register_edittext_company_name_one);
        editTextCompanyNameTwo = view.findViewById(R.id.register_edittext_company_name_two);
        editTextStreet = view.findViewById(R.id.register_edittext_street);
        editTextPostalcode = view.findViewById(R.id.register_edittext_postalcode);
        editTextLocation = view.findViewById(R.id.register_edittext_location);
        editTextCountry = view.findViewById(R.id.register_edittext_country);
        editTextPhone = view.findViewById(R.id.register_edittext_phone);
        editTextHomepage = view.findViewById(R.id.register_edittext_homepage);

        checkBoxData = view.findViewById(R.id.register_checkbox_data);

        TextView textViewData = view.findViewById(R.id.register_textview_data);
        // Html.fromHtml renders the markup in the resource string, so the consent text can carry
        // formatting.
        textViewData.setText(Html.fromHtml(getResources().getString(R.string.register_data)));
        textViewData.setOnClickListener(this);

        Button buttonRegister = view.findViewById(R.id.register_button_register);
        buttonRegister.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().sendScreenName(TAG);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.register_button_register: {
                performRegister();
                // The event is sent after performRegister returns, whether or not validation let
                // the request start.
                Analytics.getInstance().sendEvent(TAG, "Button Pressed", "Register");
                break;
            }
            case R.id.register_textview_data: {
                performData();
                Analytics.getInstance().sendEvent(TAG, "Button Pressed", "Data security");
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {

        // Only the Haro button has this listener, so the hint changes whenever that button's
        // checked state flips, in either direction.
        if (compoundButton.getId() == R.id.register_radiobutton_goods_haro) {
            if (isChecked) {
                editTextCustomerNumber.setHint(getResources().getString(R.string.register_customer_number));
            } else {
                editTextCustomerNumber.setHint(getResources().getString(R.string.register_customer_dealer));
            }
        }
    }

    //CREATE

    @Override
    public void onRegistrationCompleted(final JSONObject result) {
        hideProgressDialog();

        try {
            // Only the presence of the key is tested, not its value; any result with a "success"
            // entry counts as a successful registration.
            if (result.has("success")) {
                final String successMessage = getResources().getString(R.string.register_success);

                Toast.makeText(getContext(), successMessage, Toast.LENGTH_LONG).show();
                // Closing the hosting activity removes the registration screen once the toast is
                // queued.
                getActivity().finish();
            } else {
                // Without "success" the user is told that the registration failed and the form
                // stays open; the error is logged, and a missing "error" key throws
                // JSONException, caught below.
                DialogManager.showAlertDialog("", getResources().getString(R.string.error), getFragmentManager());
                Log.v(TAG, "Error: " + result.getString("error"));
            }
        } catch (JSONException e) {
            // A JSON failure here leaves the form open with no further message, because the
            // progress dialog was already hidden above.
            e.printStackTrace();
        }
    }

    // Private

    private void performRegister() {
        if (checkFormFields()) {
            final String radioButtonGood = radioButtonGoodHaro.isChecked() ? getResources().getString(R.string.register_goods_haro) : getResources().getString(R.string.register_goods_dealer);
            // A customer number with any text is sent as typed, untrimmed; an empty one is
            // replaced by the first company name. Validation has already rejected empty or
            // whitespace-only numbers.
            final String customerNumber = !TextUtils.isEmpty(editTextCustomerNumber.getText().toString()) ? editTextCustomerNumber.getText().toString() : editTextCompanyNameOne.getText().toString();
            // The gender value comes from EnumGender rather than from the button text.
            final String radioButtonCall = radioButtonCallWoman.isChecked() ? EnumGender.FEMALE.getValue() : EnumGender.MALE.getValue();
            // All values are sent untrimmed, although checkFormFields trims them before testing
            // for emptiness; position, the second company name and homepage may be empty.
            final String lastname = editTextLastname.getText().toString();
            final String firstname = editTextFirstname.getText().toString();
            final String postion = editTextPostion.getText().toString();
            final String email = editTextEmail.getText().toString();
            final String companyNameOne = editTextCompanyNameOne.getText().toString();
            final String companyNameTwo = editTextCompanyNameTwo.getText().toString();
            final String street = editTextStreet.getText().toString();
            final String postalcode = editTextPostalcode.getText().toString();
            final String location = editTextLocation.getText().toString();
            final String country = editTextCountry.getText().toString();
            final String phone = editTextPhone.getText().toString();
            final String homepage = editTextHomepage.getText().toString();

            // The task goes into the inherited task field. The callback must be set before execute
            // so that the result reaches onRegistrationCompleted.
            task = new TaskRegister(getContext(), radioButtonGood, customerNumber, radioButtonCall, lastname, firstname, postion, email, companyNameOne, companyNameTwo, street, postalcode, location, country, phone, homepage);
            ((TaskRegister) task).setCallback(this);

            // Shown before execute; onRegistrationCompleted hides it on every outcome.
            showProgressDialog(getContext().getResources().getString(R.string.common_wait), getContext().getResources().getString(R.string.common_transfer));
            task.execute();
        }
    }

    private void performData() {
        getActivity().startActivity(new Intent(getActivity(), ActivityData.class));
    }

    /**
     * Because the checks form one else-if chain, at most one alert is shown per attempt. For
     * example, with both last name and email empty, only the last-name alert appears. The user
     * must fix fields one at a time in this order.
     */
    private boolean checkFormFields() {
        boolean isValid = true;

        // trim() makes a field holding only spaces count as missing.
        if (editTextCustomerNumber.getText().toString().trim().isEmpty()) {
            isValid = false;
            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_missing_customer_number), getFragmentManager());
        } else if (editTextLastname.getText().toString().trim().isEmpty()) {
            isValid = false;
            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_missing_lastname), getFragmentManager());
        } else if (editTextFirstname.getText().toString().trim().isEmpty()) {
            isValid = false;
            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_missing_firstname), getFragmentManager());
        } else if (editTextEmail.getText().toString().trim().isEmpty()) {
            isValid = false;
            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_missing_email), getFragmentManager());
        } else if (editTextCompanyNameOne.getText().toString().trim().isEmpty()) {
            isValid = false;
            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_missing_company_name), getFragmentManager());
        } else if (editTextStreet.getText().toString().trim().isEmpty()) {
            isValid = false;
            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_missing_street), getFragmentManager());
        } else if (editTextPostalcode.getText().toString().trim().isEmpty()) {
            isValid = false;
            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_missing_postalcode), getFragmentManager());
        } else if (editTextLocation.getText().toString().trim().isEmpty()) {
            isValid = false;
            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_missing_location), getFragmentManager());
        } else if (editTextCountry.getText().toString().trim().isEmpty()) {
            isValid = false;
            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_missing_country), getFragmentManager());
        } else if (editTextPhone.getText().toString().trim().isEmpty()) {
            isValid = false;
            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_missing_phone), getFragmentManager());
        } else if (!checkBoxData.isChecked()) {
            isValid = false;
            DialogManager.showAlertDialog(getResources().getString(R.string.error_input), getResources().getString(R.string.input_missing_data), getFragmentManager());
        }

        return isValid;
    }
}
