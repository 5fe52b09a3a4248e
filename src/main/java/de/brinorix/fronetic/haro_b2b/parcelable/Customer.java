/*
 * Bundles a customer's user part and company part into one Parcelable so the pair can be passed
 * between Android components. It can be built from the two parts directly, or from a CustomerPOJO
 * whose user data and company data are turned into CustomerUser and CustomerCompany. writeToParcel
 * and the Parcel constructor must keep the same order, user first and then company.
 */
package de.brinorix.fronetic.haro_b2b.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import de.brinorix.fronetic.haro_b2b.pojos.CustomerPOJO;

public class Customer implements Parcelable
{
    private CustomerUser     customerUser    = null;
    private CustomerCompany customerCompany = null;

    protected Customer(Parcel in)
    {
        // Reads in exactly the order writeToParcel writes; swapping these lines would try to read
        // one type as the other.
        this.customerUser    = in.readParcelable(CustomerUser.class.getClassLoader());
        this.customerCompany = in.readParcelable(CustomerCompany.class.getClassLoader());
    }

    public Customer(CustomerUser customerUser, CustomerCompany customerCompany)
    {
        this.customerUser    = customerUser;
        this.customerCompany = customerCompany;
    }

    public Customer(CustomerPOJO customerPOJO)
    {
        this.customerUser    = new CustomerUser(customerPOJO.getUserData());
        this.customerCompany = new CustomerCompany(customerPOJO.getCompanyData());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(this.customerUser, flags);
        dest.writeParcelable(this.customerCompany, flags);
    }

    @Override
    public String toString()
    {
        // Both parts must be non-null here; each is printed on its own line.
        return customerUser.toString() + "\n" + customerCompany.toString();
    }

    public CustomerUser getCustomerUser()
    {
        return customerUser;
    }

    public void setCustomerUser(CustomerUser customerUser)
    {
        this.customerUser = customerUser;
    }

    public CustomerCompany getCustomerCompany()
    {
        return customerCompany;
    }

    public void setCustomerCompany(CustomerCompany customerCompany)
    {
        this.customerCompany = customerCompany;
    }

    /**
     * The Android Parcelable mechanism uses this to rebuild instances, and it delegates to the
     * Parcel constructor.
     */
    public static final Creator<Customer> CREATOR = new Creator<Customer>()
    {
        @Override
        public Customer createFromParcel(Parcel in)
        {
            return new Customer(in);
        }

        @Override
        public Customer[] newArray(int size)
        {
            return new Customer[size];
        }
    };
}
