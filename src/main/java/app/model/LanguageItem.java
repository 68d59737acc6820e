/*
 * Immutable value for one language choice: a display name, a language code and a flag drawable
 * resource id, all set once by the constructor.
 */
package app.model;

/**
 * One translation target of the language sheet: display name, language code and flag drawable.
 */
public class LanguageItem {
    public final String name;
    public final String code;
    public final int flagRes;

    public LanguageItem(String name, String code, int flagRes) {
        this.name = name;
        this.code = code;
        this.flagRes = flagRes;
    }
}
