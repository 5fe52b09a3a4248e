/*
 * Maps the Gson response listing topics: the JSON "result" array becomes TopicPOJO entries pairing
 * the raw top_topic key with its localized name and string status flags, sorted by the localized
 * name.
 */
package de.brinorix.fronetic.haro_b2b.pojos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicsPOJO {

    @SerializedName("result")
    private List<TopicPOJO> result = null;

    public List<TopicPOJO> getResult() {
        return result;
    }

    public void setResult(List<TopicPOJO> result) {
        this.result = result;
    }

    public static class TopicPOJO implements Comparable<TopicPOJO>{

        @SerializedName("top_topic")
        private String topic = null;

        // Language Support
        @SerializedName(value = "top_en", alternate = {"top_de", "top_at", "top_ch", "top_gb", "top_us", "top_fr",
                "top_es", "top_it", "top_dk", "top_cz", "top_hu", "top_pl", "top_si"})
        private String topicLanguage = null;

        @SerializedName("top_aktiv")
        private String topicActive = null;

        @SerializedName("online")
        private String online = null;

        /**
         * Compares localized names with case-sensitive String.compareTo, so "Service" sorts before
         * "accessories"; the receiver's topicLanguage must be non-null or a NullPointerException
         * is thrown.
         */
        @Override
        public int compareTo(TopicPOJO anotherTopic) {
            return topicLanguage.compareTo(anotherTopic.getTopicLanguage());
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        /**
         * Uses the same top_en key and alternates as the topicLanguage field of FilePOJO, so both
         * read a topic's label from identical JSON keys.
         */
        public String getTopicLanguage() {
            return topicLanguage;
        }

        public void setTopicLanguage(String topicLanguage) {
            this.topicLanguage = topicLanguage;
        }

        public String getTopicActive() {
            return topicActive;
        }

        public void setTopicActive(String topicActive) {
            this.topicActive = topicActive;
        }

        public String getOnline() {
            return online;
        }

        public void setOnline(String online) {
            this.online = online;
        }
    }
}
