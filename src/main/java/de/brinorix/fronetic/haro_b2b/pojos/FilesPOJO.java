/*
 * Holds the parsed Gson response for a file list: the outer object wraps the JSON "result" array,
 * and each entry becomes a FilePOJO whose fields keep the raw string values of the JSON keys.
 * FilePOJO plugs into the download handling of its parent DownloadPOJO by overriding getPath,
 * getUrl and getLink, so download code can find where to store the file and where to fetch it.
 * Localized text fields accept any of several language-suffixed keys, so one class reads responses
 * in each of the listed languages.
 */
package de.brinorix.fronetic.haro_b2b.pojos;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import de.brinorix.fronetic.haro_b2b.utils.globals.GlobalsPaths;

import java.util.List;

public class FilesPOJO {

    /**
     * Stays null when the JSON has no "result" key, so callers must check getResult for null
     * before iterating.
     */
    @SerializedName("result")
    private List<FilePOJO> result = null;

    public List<FilePOJO> getResult() {
        return result;
    }

    public void setResult(List<FilePOJO> result) {
        this.result = result;
    }

    /**
     * Every field is a String, including counts and flags such as hits and file_aktiv; no
     * conversion to numbers or booleans happens here.
     */
    public static class FilePOJO extends DownloadPOJO {
        @SerializedName("file_name")
        private String fileName = null;

        @SerializedName("file_dir")
        private String fileDir = null;

        @SerializedName("file_format")
        private String fileFormat = null;

        @SerializedName("file_mandant")
        private String fileMandant = null;

        @SerializedName("file_ausgabe")
        private String fileRelease = null;

        @SerializedName("file_product")
        private String fileProduct = null;

        @SerializedName("file_topic")
        private String fileTopic = null;

        @SerializedName("file_lang_id")
        private String fileLanguageId = null;

        // Language Support
        @SerializedName(value = "file_addinfo_en", alternate = {"file_addinfo_de", "file_addinfo_at", "file_addinfo_ch",
                "file_addinfo_gb", "file_addinfo_us", "file_addinfo_fr", "file_addinfo_es", "file_addinfo_it",
                "file_addinfo_dk", "file_addinfo_cz", "file_addinfo_hu", "file_addinfo_pl", "file_addinfo_si"})
        private String fileAddInfo = null;

        @SerializedName("file_aktiv")
        private String fileActive = null;

        @SerializedName("show_at_details")
        private String showDetails = null;

        @SerializedName("online")
        private String online = null;

        @SerializedName("hits")
        private String hits = null;

        @SerializedName("lastaccess")
        private String lastAccess = null;

        @SerializedName("top_topic")
        private String topic = null;

        // Language Support
        @SerializedName(value = "top_en", alternate = {"top_de", "top_at", "top_ch", "top_gb", "top_us", "top_fr",
                "top_es", "top_it", "top_dk", "top_cz", "top_hu", "top_pl", "top_si"})
        private String topicLanguage = null;

        @SerializedName("url")
        private String url = null;

        /**
         * Builds the local storage path by appending fileName directly to the downloads-center
         * directory from GlobalsPaths, with no separator inserted here; for file_name
         * "catalog.pdf" the result is that directory string immediately followed by catalog.pdf.
         */
        @Override
        public String getPath(Context context) {
            return GlobalsPaths.getPathDownloadsCenter(context) + fileName;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileDir() {
            return fileDir;
        }

        public void setFileDir(String fileDir) {
            this.fileDir = fileDir;
        }

        public String getFileFormat() {
            return fileFormat;
        }

        public void setFileFormat(String fileFormat) {
            this.fileFormat = fileFormat;
        }

        public String getFileMandant() {
            return fileMandant;
        }

        public void setFileMandant(String fileMandant) {
            this.fileMandant = fileMandant;
        }

        public String getFileRelease() {
            return fileRelease;
        }

        public void setFileRelease(String fileRelease) {
            this.fileRelease = fileRelease;
        }

        public String getFileProduct() {
            return fileProduct;
        }

        public void setFileProduct(String fileProduct) {
            this.fileProduct = fileProduct;
        }

        public String getFileTopic() {
            return fileTopic;
        }

        public void setFileTopic(String fileTopic) {
            this.fileTopic = fileTopic;
        }

        public String getFileLanguageId() {
            return fileLanguageId;
        }

        public void setFileLanguageId(String fileLanguageId) {
            this.fileLanguageId = fileLanguageId;
        }

        /**
         * Returns whichever add-info key Gson matched, file_addinfo_en or one of its alternates;
         * if the JSON carries several of them, Gson keeps the one read last.
         */
        public String getFileAddInfo() {
            return fileAddInfo;
        }

        public void setFileAddInfo(String fileAddInfo) {
            this.fileAddInfo = fileAddInfo;
        }

        public String getFileActive() {
            return fileActive;
        }

        public void setFileActive(String fileActive) {
            this.fileActive = fileActive;
        }

        public String getShowDetails() {
            return showDetails;
        }

        public void setShowDetails(String showDetails) {
            this.showDetails = showDetails;
        }

        public String getOnline() {
            return online;
        }

        public void setOnline(String online) {
            this.online = online;
        }

        public String getHits() {
            return hits;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public String getLastAccess() {
            return lastAccess;
        }

        public void setLastAccess(String lastAccess) {
            this.lastAccess = lastAccess;
        }

        /**
         * Returns the raw top_topic key, while getTopicLanguage returns the localized label read
         * from top_en or an alternate.
         */
        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getTopicLanguage() {
            return topicLanguage;
        }

        public void setTopicLanguage(String topicLanguage) {
            this.topicLanguage = topicLanguage;
        }

        /**
         * Supplies the remote address for the download straight from the JSON "url" key, or null
         * if the key was absent.
         */
        @Override
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Always returns null, so file entries give DownloadPOJO callers a URL but no link value.
         */
        @Override
        public String getLink() {
            return null;
        }
    }
}
