/*
 * Maps the Gson response listing products: each entry of the JSON "result" array becomes a
 * ProductPOJO with its product key, localized name and string status flags, and entries sort by
 * the localized name.
 */
package de.brinorix.fronetic.haro_b2b.pojos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductsPOJO {

    @SerializedName("result")
    private List<ProductPOJO> result = null;

    public List<ProductPOJO> getResult() {
        return result;
    }

    public void setResult(List<ProductPOJO> result) {
        this.result = result;
    }

    public static class ProductPOJO implements Comparable<ProductPOJO>{

        @SerializedName("prod_product")
        private String product = null;

        // Language Support
        @SerializedName(value = "prod_en", alternate = {"prod_de", "prod_at", "prod_ch", "prod_gb", "prod_us",
                "prod_fr", "prod_es", "prod_it", "prod_dk", "prod_cz", "prod_hu", "prod_pl", "prod_si"})
        private String productLanguage = null;

        @SerializedName("prod_aktiv")
        private String productActive = null;

        @SerializedName("online")
        private String online = null;

        /**
         * Sorts by productLanguage rather than product, using case-sensitive String.compareTo; for
         * example "Bike" precedes "bike", and a null productLanguage on the receiver throws
         * NullPointerException.
         */
        @Override
        public int compareTo(ProductPOJO anotherProduct) {
            return productLanguage.compareTo(anotherProduct.getProductLanguage());
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        /**
         * Returns the value of whichever prod_* key Gson matched, prod_en or an alternate; if
         * several appear, the one read last is kept.
         */
        public String getProductLanguage() {
            return productLanguage;
        }

        public void setProductLanguage(String productLanguage) {
            this.productLanguage = productLanguage;
        }

        public String getProductActive() {
            return productActive;
        }

        public void setProductActive(String productActive) {
            this.productActive = productActive;
        }

        public String getOnline() {
            return online;
        }

        public void setOnline(String online) {
            this.online = online;
        }
    }
}
