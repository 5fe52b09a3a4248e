/*
 * Holds the eleven company address strings of a customer and passes them between components as a
 * Parcelable. Values come either from a parsed CustomerPOJO.CompanyData, where valueOf turns each
 * null into "", or from a Parcel, which CREATOR reads back through the protected constructor.
 * writeToParcel and that constructor must list the fields in the same order, because a Parcel is
 * read strictly in the sequence it was written.
 */
package de.brinorix.fronetic.haro_b2b.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import de.brinorix.fronetic.haro_b2b.pojos.CustomerPOJO;

/**
 * Parcelable company part of a customer. Missing values are stored as "", so getters never return
 * null. writeToParcel and the parcel constructor use the same field order.
 */
public class CustomerCompany implements Parcelable
{
    /**
     * The "" defaults hold only until a constructor runs; both constructors assign every field.
     */
    private String customerNumber = "";
    private String nameOne        = "";
    private String nameTwo        = "";
    private String street         = "";
    private String postalcode     = "";
    private String location       = "";
    private String country        = "";
    private String phone          = "";
    private String fax            = "";
    private String email          = "";
    private String homepage       = "";

    /**
     * Reads the strings in the order writeToParcel writes them. Swapping the nameOne and street
     * reads, for example, would silently put the street value into nameOne.
     */
    protected CustomerCompany(Parcel in)
    {
        this.customerNumber = in.readString();
        this.nameOne        = in.readString();
        this.nameTwo        = in.readString();
        this.street         = in.readString();
        this.postalcode     = in.readString();
        this.location       = in.readString();
        this.country        = in.readString();
        this.phone          = in.readString();
        this.fax            = in.readString();
        this.email          = in.readString();
        this.homepage       = in.readString();
    }

    /**
     * companyData must not be null. Each null from its getters becomes "" through valueOf, so a
     * company without a fax yields getFax() equal to "".
     */
    public CustomerCompany(CustomerPOJO.CompanyData companyData)
    {
        this.customerNumber = valueOf(companyData.getCustomerNumber());
        this.nameOne        = valueOf(companyData.getNameOne());
        this.nameTwo        = valueOf(companyData.getNameTwo());
        this.street         = valueOf(companyData.getStreet());
        this.postalcode     = valueOf(companyData.getPostalcode());
        this.location       = valueOf(companyData.getLocation());
        this.country        = valueOf(companyData.getCountry());
        this.phone          = valueOf(companyData.getPhone());
        this.fax            = valueOf(companyData.getFax());
        this.email          = valueOf(companyData.getEmail());
        this.homepage       = valueOf(companyData.getHomepage());
    }

    /**
     * Maps null to "" and returns every other value, an empty string included, unchanged.
     */
    private static String valueOf(String value)
    {
        return value != null ? value : "";
    }

    /**
     * 0, because only strings are written and no file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Same field order as the parcel constructor; flags are not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.customerNumber);
        dest.writeString(this.nameOne);
        dest.writeString(this.nameTwo);
        dest.writeString(this.street);
        dest.writeString(this.postalcode);
        dest.writeString(this.location);
        dest.writeString(this.country);
        dest.writeString(this.phone);
        dest.writeString(this.fax);
        dest.writeString(this.email);
        dest.writeString(this.homepage);
    }

    /**
     * For instances built from CompanyData, or parceled from one, these getters return "" instead
     * of null, so callers can display them without null checks.
     */
    public String getCustomerNumber()
    {
        return customerNumber;
    }

    public String getNameOne()
    {
        return nameOne;
    }

    public String getNameTwo()
    {
        return nameTwo;
    }

    public String getStreet()
    {
        return street;
    }

    public String getPostalcode()
    {
        return postalcode;
    }

    public String getLocation()
    {
        return location;
    }

    public String getCountry()
    {
        return country;
    }

    public String getPhone()
    {
        return phone;
    }

    public String getFax()
    {
        return fax;
    }

    public String getEmail()
    {
        return email;
    }

    public String getHomepage()
    {
        return homepage;
    }

    /**
     * Android uses CREATOR to unmarshal: createFromParcel delegates to the protected constructor,
     * and newArray makes the typed array used for Parcel arrays.
     */
    public static final Creator<CustomerCompany> CREATOR = new Creator<CustomerCompany>()
    {
        @Override
        public CustomerCompany createFromParcel(Parcel in)
        {
            return new CustomerCompany(in);
        }

        @Override
        public CustomerCompany[] newArray(int size)
        {
            return new CustomerCompany[size];
        }
    };
}
