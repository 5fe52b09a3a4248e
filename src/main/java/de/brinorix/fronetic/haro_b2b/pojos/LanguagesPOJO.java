/*
 * Maps the Gson response listing languages: the JSON "result" array becomes LanguagePOJO entries
 * carrying key, id and a localized display name, and entries sort by that display name.
 */
package de.brinorix.fronetic.haro_b2b.pojos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LanguagesPOJO {

    /**
     * Null when the response has no "result" key.
     */
    @SerializedName("result")
    private List<LanguagePOJO> result = null;

    public List<LanguagePOJO> getResult() { return result; }
    public void setResult(List<LanguagePOJO> result) { this.result = result; }

    public class LanguagePOJO implements Comparable<LanguagePOJO> {

        @SerializedName("langKey")
        private String key = null;

        @SerializedName("lang_id")
        private String id = null;

        @SerializedName("lang_multi")
        private String multi = null;

        @SerializedName("lang_multi_encoded")
        private String multiEncoded = null;

        // Language Support
        @SerializedName(value = "lang_en", alternate = {"lang_de", "lang_at", "lang_ch", "lang_gb", "lang_us", "lang_fr",
                "lang_es", "lang_it", "lang_dk", "lang_cz", "lang_hu", "lang_pl", "lang_si"})
        private String language = null;

        /**
         * Orders languages by the localized name with String.compareTo, which is case-sensitive
         * and compares character codes, so "Deutsch" sorts before "English" and any uppercase name
         * before a lowercase one; the receiver's language must be non-null or a
         * NullPointerException is thrown.
         */
        @Override
        public int compareTo(LanguagePOJO anotherLanguage) {
            return language.compareTo(anotherLanguage.getLanguage());
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMulti() {
            return multi;
        }

        public void setMulti(String multi) {
            this.multi = multi;
        }

        public String getMultiEncoded() {
            return multiEncoded;
        }

        public void setMultiEncoded(String multiEncoded) {
            this.multiEncoded = multiEncoded;
        }

        /**
         * Holds the value of whichever lang_* key Gson matched; with several present, the last one
         * read wins.
         */
        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }
}
