/*
 * Fetches the image catalog language list and picks the current app language if the server offers
 * it, otherwise falling back to "de". It then downloads and parses the catalogs for that language.
 * The parsed list, or an empty list when anything fails, goes to a CallbackImageCatalogs with
 * false as the second argument. The login state from PreferencesLogin is passed into the parser
 * alongside the XML.
 */
package de.brinorix.fronetic.haro_b2b.tasks.image;

import android.content.Context;

import de.brinorix.fronetic.haro_b2b.callbacks.image.CallbackImageCatalogs;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLanguage;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLogin;
import de.brinorix.fronetic.haro_b2b.requests.RequestsHelper;
import de.brinorix.fronetic.haro_b2b.tasks.TaskBase;
import de.brinorix.fronetic.haro_b2b.xml.XMLParserCatalogs;
import de.brinorix.fronetic.haro_b2b.xml.imagecatalogs.ImageCatalog;
import de.brinorix.fronetic.haro_b2b.xml.imagecatalogs.ImageCatalogLanguage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Asynchronous task to load the image catalogs, parse them and return the image catalogs parsed
 */
public class TaskLoadImageCatalogs extends TaskBase<List<ImageCatalog>> {

    private final static String TAG = "TaskLoadImageCatalogs";

    private CallbackImageCatalogs callback = null;

    public TaskLoadImageCatalogs(Context context) {
        super(context);
    }

    @Override
    protected List<ImageCatalog> doInBackground(Void... params) {
        // This is returned only when the language reply is null or a request or parse throws, so
        // those cases reach the callback as an empty list.
        List<ImageCatalog> result = new ArrayList<>();

        // get catalog languages
        try {
            // get the languages
            String catalogLanguages = RequestsHelper.getImageCatalogLanguages(context);
            if(catalogLanguages != null) {
                // parse languages
                List<ImageCatalogLanguage> catalogLanguagesParsed = XMLParserCatalogs.parseCatalogLanguages(catalogLanguages);

                // get current language
                String currentLanguage =  PreferencesLanguage.getLanguage(context);
                boolean exists = false;

                // iterate over languages to find out if the catalogs exist for the current language
                for(ImageCatalogLanguage catalogLanguage:catalogLanguagesParsed) {
                    // A linear scan that stops at the first match. If the stored language is null,
                    // equals returns false for every entry, so the "de" branch is taken.
                    if(catalogLanguage.getLanguageCode().equals(currentLanguage)) {
                        exists = true;
                        break;
                    }
                }

                // parse catalogs
                if(exists) {
                    return XMLParserCatalogs.parseCatalogs(RequestsHelper.getImageCatalogs(context, currentLanguage), PreferencesLogin.isLoggedIn(context));
                } else {
                    // Example: the server lists de and en while the app language is fr, so exists
                    // stays false and the German catalogs are requested.
                    return XMLParserCatalogs.parseCatalogs(RequestsHelper.getImageCatalogs(context, "de"), PreferencesLogin.isLoggedIn(context));
                }
            }
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(List<ImageCatalog> result) {
        callback.onLoadCatalogsCompleted(result, false);
    }

    public void setCallback(CallbackImageCatalogs callback) {
        this.callback = callback;
    }
}
