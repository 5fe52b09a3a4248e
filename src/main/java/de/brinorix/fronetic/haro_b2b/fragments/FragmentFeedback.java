/*
 * Collects a feedback message and hands it to an email app. When the view is created, loadData
 * prefills the email field for a logged-in user, using the email that FragmentBase read from the
 * login preferences in onCreate. Pressing send runs checkFormFields, which stops at the first
 * empty field with an alert. Only when both fields hold text does performSend build a plain-text
 * ACTION_SEND intent to the fixed support address and start it.
 */
package de.brinorix.fronetic.haro_b2b.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.analytics.Analytics;
import de.brinorix.fronetic.haro_b2b.database.customer.DatabaseMaskCustomer;
import de.brinorix.fronetic.haro_b2b.dialogs.DialogManager;
import de.brinorix.fronetic.haro_b2b.parcelable.Customer;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLogin;

public class FragmentFeedback extends FragmentBase implements View.OnClickListener
{
    private static final String TAG = "FragmentFeedback";

    /*
     *  The edit text
     */
    private EditText editTextEmail = null;
    private EditText editTextMessage = null;

    /*
     *  The buttons
     */
    private Button buttonSend = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        /*
         *  Inflate the view
         */
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        /*
         *  Super
         */
        super.onViewCreated(view, savedInstanceState);

        /*
         *  Get the edit texts
         */
        editTextEmail = view.findViewById(R.id.feedback_edittext_email);
        editTextMessage = view.findViewById(R.id.feedback_edittext_message);

        /*
         *  Get the buttons
         */
        buttonSend = view.findViewById(R.id.feedback_button_send);
        // The fragment itself is the click listener, so onClick has to filter by view id.
        buttonSend.setOnClickListener(this);

        /*
         *  Load the data
         */
        loadData();
    }

    @Override
    public void onResume()
    {
        /*
         *  Super
         */
        super.onResume();

        /*
         *  Analytics
         */
        Analytics.getInstance().sendScreenName(TAG);
    }

    @Override
    public void onClick(View view)
    {
        if(view.getId() == R.id.feedback_button_send)
        {
            performSend();
            // The analytics event is sent after performSend whatever its outcome, so presses
            // rejected by validation are counted too.
            Analytics.getInstance().sendEvent(TAG, "Button Pressed", "Feedback Send");
        }
    }

    /*
     *  Load the customer data
     */
    private void loadData()
    {
        // Nothing is prefilled when no user is logged in or when no customer row matches the
        // stored email; the field is then left untouched.
        if(PreferencesLogin.isLoggedIn(getContext()))
        {
            // email is the field inherited from FragmentBase, filled in its onCreate, which runs
            // before onViewCreated calls this method.
            Customer customer = DatabaseMaskCustomer.selectCustomer(getContext(), email);
            if(customer != null)
            {
                /*
                 *  Display email address
                 */
                editTextEmail.setText(customer.getCustomerUser().getEmail());
            }
        }
    }

    /**
     *  Perform email send
     */
    private void performSend()
    {
        /*
         *  Check input fields
         */
        if(checkFormFields())
        {
            /*
             *  Create Intent
             */
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // EXTRA_EMAIL takes a String array of recipients; the body carries only the message
            // text, and the address typed in the email field is checked but not added.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ "support@vendor.example" });
            intent.putExtra(Intent.EXTRA_SUBJECT, getContext().getResources().getString(R.string.feedback_subject));
            intent.putExtra(Intent.EXTRA_TEXT, editTextMessage.getText().toString());
            getActivity().startActivity(intent);
        }
    }

    /**
     *  Perform a check over the entered values
     *  @return True if all values are ok
     */
    private boolean checkFormFields()
    {
        // The checks run in order, email first, so with both fields empty only the missing-email
        // alert appears and the method returns false at once.
        if(TextUtils.isEmpty(editTextEmail.getText().toString()))
        {
            String title = getResources().getString(R.string.error_input);
            String message = getResources().getString(R.string.input_missing_email);
            DialogManager.showAlertDialog(title, message, getFragmentManager());
            return false;
        }

        if(TextUtils.isEmpty(editTextMessage.getText().toString()))
        {
            String title = getResources().getString(R.string.error_input);
            String message = getResources().getString(R.string.input_missing_message);
            DialogManager.showAlertDialog(title, message, getFragmentManager());
            return false;
        }

        // Text made only of spaces passes, since TextUtils.isEmpty tests the length alone.
        return true;
    }
}
