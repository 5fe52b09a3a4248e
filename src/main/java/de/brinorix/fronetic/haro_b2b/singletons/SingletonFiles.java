/*
 * Keeps one shared, lazily created object that holds a browsing state in three levels plus files.
 * For languages, products and topics it stores the loaded list, the chosen entry and a boolean
 * flag; for files it stores the list and a flag. All members are plain getters and setters, so
 * nothing checks that a selection belongs to its list or that a flag matches its selection, and
 * callers keep these consistent. getInstance hands out the shared object, and invalidateInstance
 * throws it away so the next getInstance starts again from nulls and false flags.
 */
package de.brinorix.fronetic.haro_b2b.singletons;

import de.brinorix.fronetic.haro_b2b.pojos.FilesPOJO;
import de.brinorix.fronetic.haro_b2b.pojos.LanguagesPOJO;
import de.brinorix.fronetic.haro_b2b.pojos.ProductsPOJO;
import de.brinorix.fronetic.haro_b2b.pojos.TopicsPOJO;

public class SingletonFiles {

    /**
     * Null until the first getInstance or setSingletonFiles call, and null again after
     * invalidateInstance.
     */
    private static SingletonFiles singletonFiles;

    private LanguagesPOJO languagesPOJO = null;
    private LanguagesPOJO.LanguagePOJO languageSelection = null;
    /**
     * Set independently of languageSelection, and productSet and topicSet work the same way, so a
     * non-null selection with a false flag is possible.
     */
    private boolean languageSet = false;

    private ProductsPOJO productsPOJO = null;
    private ProductsPOJO.ProductPOJO productSelection = null;
    private boolean productSet = false;

    private TopicsPOJO topicsPOJO = null;
    private TopicsPOJO.TopicPOJO topicSelection = null;
    private boolean topicSet = false;

    private FilesPOJO filesPOJO = null;
    /**
     * Files have a list and a flag but no selected entry.
     */
    private boolean filesSet = false;

    private SingletonFiles (){}

    public static SingletonFiles getInstance(){
        if (singletonFiles == null){
            singletonFiles = new SingletonFiles();
        }

        return singletonFiles;
    }

    public static void invalidateInstance() {
        singletonFiles = null;
    }

    /**
     * Unlike getInstance this never creates the object, so it returns null before the first
     * getInstance and after invalidateInstance.
     */
    public static SingletonFiles getSingletonFiles() {
        return singletonFiles;
    }

    /**
     * Passing null has the same effect as invalidateInstance.
     */
    public static void setSingletonFiles(SingletonFiles singletonFiles) {
        SingletonFiles.singletonFiles = singletonFiles;
    }

    public LanguagesPOJO getLanguagesPOJO() {
        return languagesPOJO;
    }

    public void setLanguagesPOJO(LanguagesPOJO languagesPOJO) {
        this.languagesPOJO = languagesPOJO;
    }

    public LanguagesPOJO.LanguagePOJO getLanguageSelection() {
        return languageSelection;
    }

    public void setLanguageSelection(LanguagesPOJO.LanguagePOJO languageSelection) {
        this.languageSelection = languageSelection;
    }

    public boolean isLanguageSet() {
        return languageSet;
    }

    public void setLanguageSet(boolean languageSet) {
        this.languageSet = languageSet;
    }

    public ProductsPOJO getProductsPOJO() {
        return productsPOJO;
    }

    public void setProductsPOJO(ProductsPOJO productsPOJO) {
        this.productsPOJO = productsPOJO;
    }

    public ProductsPOJO.ProductPOJO getProductSelection() {
        return productSelection;
    }

    public void setProductSelection(ProductsPOJO.ProductPOJO productSelection) {
        this.productSelection = productSelection;
    }

    public boolean isProductSet() {
        return productSet;
    }

    public void setProductSet(boolean productSet) {
        this.productSet = productSet;
    }

    public TopicsPOJO getTopicsPOJO() {
        return topicsPOJO;
    }

    public void setTopicsPOJO(TopicsPOJO topicsPOJO) {
        this.topicsPOJO = topicsPOJO;
    }

    public TopicsPOJO.TopicPOJO getTopicSelection() {
        return topicSelection;
    }

    public void setTopicSelection(TopicsPOJO.TopicPOJO topicSelection) {
        this.topicSelection = topicSelection;
    }

    public boolean isTopicSet() {
        return topicSet;
    }

    public void setTopicSet(boolean topicSet) {
        this.topicSet = topicSet;
    }

    public FilesPOJO getFilesPOJO() {
        return filesPOJO;
    }

    public void setFilesPOJO(FilesPOJO filesPOJO) {
        this.filesPOJO = filesPOJO;
    }

    public boolean isFilesSet() {
        return filesSet;
    }

    public void setFilesSet(boolean filesSet) {
        this.filesSet = filesSet;
    }
}
