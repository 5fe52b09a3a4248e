/*
 * Displays the company details of the customer that matches the fragment's email field, filling
 * eleven text views from the database. The views are bound in onViewCreated, and loadData fills
 * them on every resume and again whenever an EventCustomerChanged arrives. The fragment listens on
 * the default EventBus only between onResume and onPause. Changes made while it is paused are
 * picked up by the reload on the next resume instead.
 */
package de.brinorix.fronetic.haro_b2b.fragments.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.database.customer.DatabaseMaskCustomer;
import de.brinorix.fronetic.haro_b2b.events.EventCustomerChanged;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentBase;
import de.brinorix.fronetic.haro_b2b.parcelable.Customer;

public class FragmentAccountData extends FragmentBase {

    public static final String TAG = "FragmentAccountData";

    //-----------------------------------------------------------------------------------------
    // ELEMENTS
    private TextView textViewCustomerNumber = null;
    private TextView textViewNameOne        = null;
    private TextView textViewNameTwo        = null;
    private TextView textViewStreet         = null;
    private TextView textViewPostalcode     = null;
    private TextView textViewLocation       = null;
    private TextView textViewCountry        = null;
    private TextView textViewPhone          = null;
    private TextView textViewFax            = null;
    private TextView textViewEmail          = null;
    private TextView textViewHomepage       = null;

    public FragmentAccountData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These are bound once per view creation. onResume runs after onViewCreated in the
        // fragment lifecycle, so loadData never sees these fields before they are set.
        textViewCustomerNumber = (TextView) view.findViewById(R.id.account_textview_customer_number);
        textViewNameOne        = (TextView) view.findViewById(R.id.account_textview_name_one);
        textViewNameTwo        = (TextView) view.findViewById(R.id.account_textview_name_two);
        textViewStreet         = (TextView) view.findViewById(R.id.account_textview_street);
        textViewPostalcode     = (TextView) view.findViewById(R.id.account_textview_postalcode);
        textViewLocation       = (TextView) view.findViewById(R.id.account_textview_location);
        textViewCountry        = (TextView) view.findViewById(R.id.account_textview_country);
        textViewPhone          = (TextView) view.findViewById(R.id.account_textview_phone);
        textViewFax            = (TextView) view.findViewById(R.id.account_textview_fax);
        textViewEmail          = (TextView) view.findViewById(R.id.account_textview_email);
        textViewHomepage       = (TextView) view.findViewById(R.id.account_textview_homepage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the calls paired, since EventBus
        // rejects registering an object that is already registered.
        EventBus.getDefault().register(this);
        // Reloads on every resume because events posted while the fragment is paused are not
        // delivered to it.
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventCustomerChanged event) {
        // A plain @Subscribe handler runs on the thread that posted the event, which may not be
        // the main thread, so the view update is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    /**
     * Looks the customer up by the email field inherited from the base class. If no customer is
     * found, every view keeps the text it already shows.
     */
    private void loadData()
    {
        Customer customer = DatabaseMaskCustomer.selectCustomer(getContext(), this.email);

        if ( customer != null )
        {
            // All values come from the customer's company record, not from the customer object
            // itself.
            String customerNumber   = customer.getCustomerCompany().getCustomerNumber();
            String nameOne          = customer.getCustomerCompany().getNameOne();
            String nameTwo          = customer.getCustomerCompany().getNameTwo();
            String street           = customer.getCustomerCompany().getStreet();
            String postalcode       = customer.getCustomerCompany().getPostalcode();
            String location         = customer.getCustomerCompany().getLocation();
            String country          = customer.getCustomerCompany().getCountry();
            String phone            = customer.getCustomerCompany().getPhone();
            String fax              = customer.getCustomerCompany().getFax();
            String email            = customer.getCustomerCompany().getEmail();
            String homepage         = customer.getCustomerCompany().getHomepage();

            // The trim only decides whether a value is blank: "" or "   " becomes "-", while "
            // Main St " is shown with its spaces kept. Every value goes through the same check, so
            // no view is given blank text.
            customerNumber          = ( TextUtils.isEmpty(customerNumber.trim())  )  ?  "-" : customerNumber;
            nameOne                 = ( TextUtils.isEmpty(nameOne.trim())         )  ?  "-" : nameOne;
            nameTwo                 = ( TextUtils.isEmpty(nameTwo.trim())         )  ?  "-" : nameTwo;
            street                  = ( TextUtils.isEmpty(street.trim())          )  ?  "-" : street;
            postalcode              = ( TextUtils.isEmpty(postalcode.trim())      )  ?  "-" : postalcode;
            location                = ( TextUtils.isEmpty(location.trim())        )  ?  "-" : location;
            country                 = ( TextUtils.isEmpty(country.trim())         )  ?  "-" : country;
            phone                   = ( TextUtils.isEmpty(phone.trim())           )  ?  "-" : phone;
            fax                     = ( TextUtils.isEmpty(fax.trim())             )  ?  "-" : fax;
            email                   = ( TextUtils.isEmpty(email.trim())           )  ?  "-" : email;
            homepage                = ( TextUtils.isEmpty(homepage.trim())        )  ?  "-" : homepage;

            // The views are written only after all eleven values are resolved, in one pass on the
            // UI thread.
            textViewCustomerNumber.setText(customerNumber);
            textViewNameOne.setText(nameOne);
            textViewNameTwo.setText(nameTwo);
            textViewStreet.setText(street);
            textViewPostalcode.setText(postalcode);
            textViewLocation.setText(location);
            textViewCountry.setText(country);
            textViewPhone.setText(phone);
            textViewFax.setText(fax);
            textViewEmail.setText(email);
            textViewHomepage.setText(homepage);
        }
    }

}
