/*
 * Holds the fixed catalogue of languages offered for selection as one static list of LanguageItem
 * entries. Each entry pairs an upper-case display name, a two-letter language code and an Android
 * drawable resource id for its icon. The list is filled once, when the class is first loaded, in
 * the order written here, which is alphabetical by display name, and it has 53 entries. It is a
 * public, non-final, mutable ArrayList shared by every caller, so an add, remove or reassignment
 * anywhere changes what all later readers see.
 */
package app.download;

import app.model.LanguageItem;

import com.jrg.app.document.scanner.docscan.R;

import java.util.ArrayList;

public class LanguageList {
    /**
     * Built with double-brace initialisation: an anonymous ArrayList subclass whose instance
     * initializer runs the add calls, so the runtime class of this list is that subclass rather
     * than ArrayList itself. Any code that keeps an index into the list depends on this order, and
     * inserting an entry shifts every later index by one.
     */
    public static ArrayList<LanguageItem> languages = new ArrayList<LanguageItem>() {{
        // Argument order is display name, language code, then drawable resource id; names and
        // codes are stored exactly as written, so a lookup by name must use the same upper-case
        // spelling.
        add(new LanguageItem("AFRIKAANS", "af", R.drawable.afrikaans));
        add(new LanguageItem("ARABIC", "ar", R.drawable.arabic));
        add(new LanguageItem("AZERBAIJANI", "az", R.drawable.azerbaijan));
        add(new LanguageItem("BELARUSIAN", "be", R.drawable.belarusian));
        add(new LanguageItem("BENGALI", "bn", R.drawable.bengali));
        add(new LanguageItem("BULGARIAN", "bg", R.drawable.bulgarian));
        add(new LanguageItem("CATALAN", "ca", R.drawable.catalan));
        add(new LanguageItem("CHINESE", "zh", R.drawable.chinese));
        add(new LanguageItem("CROATIAN", "hr", R.drawable.croatian));
        add(new LanguageItem("CZECH", "cs", R.drawable.czech));
        add(new LanguageItem("DANISH", "da", R.drawable.danish));
        add(new LanguageItem("DUTCH", "nl", R.drawable.dutch));
        add(new LanguageItem("ENGLISH", "en", R.drawable.english));
        add(new LanguageItem("ESTONIAN", "et", R.drawable.estinian));
        add(new LanguageItem("FILIPINO", "tl", R.drawable.filipino));
        add(new LanguageItem("FINNISH", "fi", R.drawable.finnish));
        add(new LanguageItem("FRENCH", "fr", R.drawable.french));
        add(new LanguageItem("GERMAN", "de", R.drawable.german));
        add(new LanguageItem("GREEK", "el", R.drawable.greek));
        add(new LanguageItem("HEBREW", "iw", R.drawable.hebrew));
        add(new LanguageItem("HINDI", "hi", R.drawable.hindi));
        add(new LanguageItem("HUNGARIAN", "hu", R.drawable.hungarian));
        add(new LanguageItem("ICELANDIC", "is", R.drawable.icelandic));
        add(new LanguageItem("INDONESIAN", "id", R.drawable.indonesian));
        add(new LanguageItem("ITALIAN", "it", R.drawable.italian));
        add(new LanguageItem("JAPANESE", "ja", R.drawable.japanese));
        add(new LanguageItem("KAZAKH", "kk", R.drawable.kazakh));
        add(new LanguageItem("KOREAN", "ko", R.drawable.korean));
        add(new LanguageItem("KYRGYZ", "ky", R.drawable.kyrgyz));
        add(new LanguageItem("LATVIAN", "lv", R.drawable.latavia));
        add(new LanguageItem("LITHUANIAN", "lt", R.drawable.lituania));
        add(new LanguageItem("MACEDONIAN", "mk", R.drawable.macedonia));
        add(new LanguageItem("MANGOLIA", "mn", R.drawable.mangolia));
        add(new LanguageItem("MARATHI", "mr", R.drawable.marathi));
        add(new LanguageItem("NEPALI", "ne", R.drawable.nepali));
        add(new LanguageItem("NORWEIGAN", "no", R.drawable.norweigan));
        add(new LanguageItem("PASHTO", "ps", R.drawable.pashto));
        add(new LanguageItem("PERSIAN", "fa", R.drawable.persian));
        add(new LanguageItem("POLISH", "pl", R.drawable.polish));
        add(new LanguageItem("PORTUGUESE", "pt", R.drawable.portuguese));
        add(new LanguageItem("ROMANIA", "ro", R.drawable.romania));
        add(new LanguageItem("RUSSIA", "ru", R.drawable.russia));
        add(new LanguageItem("SEREBIA", "sr", R.drawable.serebia));
        add(new LanguageItem("SLOVAK", "sk", R.drawable.slovak));
        add(new LanguageItem("SLOVANIA", "sl", R.drawable.slovania));
        add(new LanguageItem("SWEDISH", "sv", R.drawable.swedish));
        add(new LanguageItem("TAMIL", "ta", R.drawable.tamil));
        add(new LanguageItem("THAI", "th", R.drawable.thai));
        add(new LanguageItem("TURKISH", "tr", R.drawable.turkish));
        add(new LanguageItem("UKRAINE", "uk", R.drawable.ukraine));
        add(new LanguageItem("URDU", "ur", R.drawable.urdu));
        add(new LanguageItem("UZBEK", "uz", R.drawable.uzbek));
        add(new LanguageItem("VIATNAMESE", "vi", R.drawable.viatnamese));
    }};
}
