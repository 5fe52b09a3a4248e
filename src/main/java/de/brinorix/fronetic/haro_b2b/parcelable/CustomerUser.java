/*
 * Carries the user's email as a Parcelable, filled from CustomerPOJO.UserData or read back from a
 * Parcel through CREATOR.
 */
package de.brinorix.fronetic.haro_b2b.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import de.brinorix.fronetic.haro_b2b.pojos.CustomerPOJO;

/**
 * Parcelable user part of a customer. Missing values are stored as "", so getters never return
 * null.
 */
public class CustomerUser implements Parcelable
{
    private String email = "";

    protected CustomerUser(Parcel in)
    {
        // Reads the single string that writeToParcel writes.
        this.email = in.readString();
    }

    /**
     * userData must not be null. A null email becomes "", so getEmail on such an instance returns
     * "" rather than null.
     */
    public CustomerUser(CustomerPOJO.UserData userData)
    {
        this.email = userData.getEmail() != null ? userData.getEmail() : "";
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.email);
    }

    public String getEmail()
    {
        return email;
    }

    /**
     * Android uses this to rebuild instances from a Parcel.
     */
    public static final Creator<CustomerUser> CREATOR = new Creator<CustomerUser>()
    {
        @Override
        public CustomerUser createFromParcel(Parcel in)
        {
            return new CustomerUser(in);
        }

        @Override
        public CustomerUser[] newArray(int size)
        {
            return new CustomerUser[size];
        }
    };
}
