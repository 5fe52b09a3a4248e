package de.brinorix.fronetic.haro_b2b.utils.helper;

import android.content.Context;

import de.brinorix.fronetic.haro_b2b.R;

/**
 * Maps the positions of R.array.languages (Deutsch, English, Français, Dansk, Italiano, Español)
 * to the language codes the app stores, and back.
 */
public class HelperLanguages {

    private static String[] getLanguageCodes(Context context) {
        // The order must match R.array.languages entry by entry. A seventh language needs an entry
        // here too, or its position maps to null.
        return new String[]{
                context.getString(R.string.language_german_short),
                context.getString(R.string.language_englisch_short),
                context.getString(R.string.language_french_short),
                context.getString(R.string.language_denmark_short),
                context.getString(R.string.language_italian_short),
                context.getString(R.string.language_spanish_short)
        };
    }

    /**
     * Returns null for a position outside the list.
     */
    public static String getLanguageCodeForPosition(Context context, int position) {
        String[] codes = getLanguageCodes(context);
        // Covers negative positions and positions past the six entries.
        if (position < 0 || position >= codes.length) {
            return null;
        }
        return codes[position];
    }

    /**
     * Returns 0 (Deutsch) for a code that is not in the list, e.g. a device language the app does
     * not offer.
     */
    public static int getLanguagePositionForCode(Context context, String code) {
        String[] codes = getLanguageCodes(context);
        for (int i = 0; i < codes.length; i++) {
            // getString never returns null, so a null code throws nothing and ends with 0. The
            // comparison is exact and case-sensitive.
            if (codes[i].equals(code)) {
                return i;
            }
        }
        return 0;
    }
}
