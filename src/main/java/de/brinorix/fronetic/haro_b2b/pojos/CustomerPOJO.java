/*
 * Gson fills this class from the customer JSON by the @SerializedName keys, not by field names:
 * "user" goes into UserData and "company" into CompanyData. The getters only hand out what Gson
 * set; nothing is checked or converted here. A key absent from the JSON leaves its field at the
 * null initializer. An absent "user" or "company" object leaves the whole nested object null, so
 * callers must check it before passing it to CustomerUser or CustomerCompany.
 */
package de.brinorix.fronetic.haro_b2b.pojos;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the customer data of the sync:
 * {"user":{"email":..}, "company":{"customer_number":.., "name_one":.., ..}}. Missing keys stay
 * null; CustomerUser and CustomerCompany turn them into "".
 */
public class CustomerPOJO {

    /**
     * Renaming the Java field is harmless, but changing the key string breaks the mapping and
     * leaves the field null.
     */
    @SerializedName("user")
    private UserData userData = null;

    @SerializedName("company")
    private CompanyData companyData = null;

    public UserData getUserData() {
        return userData;
    }

    public CompanyData getCompanyData() {
        return companyData;
    }

    /**
     * Data of the logged-in user.
     */
    public static class UserData {
        @SerializedName("email")
        private String email = null;

        public String getEmail() {
            return email;
        }
    }

    /**
     * Address data of the customer's company.
     */
    public static class CompanyData {
        /**
         * The snake-case key customer_number maps to customerNumber; name_one and name_two follow
         * the same pattern.
         */
        @SerializedName("customer_number")
        private String customerNumber = null;

        @SerializedName("name_one")
        private String nameOne = null;

        @SerializedName("name_two")
        private String nameTwo = null;

        @SerializedName("street")
        private String street = null;

        @SerializedName("postalcode")
        private String postalcode = null;

        @SerializedName("location")
        private String location = null;

        @SerializedName("country")
        private String country = null;

        @SerializedName("phone")
        private String phone = null;

        @SerializedName("fax")
        private String fax = null;

        /**
         * This is the company's email, separate from the user email in UserData; each uses the key
         * "email" inside its own JSON object.
         */
        @SerializedName("email")
        private String email = null;

        @SerializedName("homepage")
        private String homepage = null;

        public String getCustomerNumber() {
            return customerNumber;
        }

        public String getNameOne() {
            return nameOne;
        }

        public String getNameTwo() {
            return nameTwo;
        }

        public String getStreet() {
            return street;
        }

        public String getPostalcode() {
            return postalcode;
        }

        public String getLocation() {
            return location;
        }

        public String getCountry() {
            return country;
        }

        public String getPhone() {
            return phone;
        }

        public String getFax() {
            return fax;
        }

        public String getEmail() {
            return email;
        }

        public String getHomepage() {
            return homepage;
        }
    }
}
