/*
 * Maps language codes to the codes the weather API expects, using a fixed table of overrides
 * filled once in a static initializer. Lookups upper-case their input first, so every table key is
 * upper case. Codes without an entry pass through upper-cased.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public abstract class LocaleCodes {
    /**
     * Several keys may share a value: both NN and NB map to NO. Only the static block writes to
     * it, so after class initialization it is only read.
     */
    private static Map<String, String> localeOverrides;

    static {
        //ToLangCode override
        localeOverrides = new HashMap<>();
        localeOverrides.put("SQ", "AL"); //ALBANIA, ALBANIAN
        localeOverrides.put("BE", "BY"); //BELORUSSIAN, BELORUSSIAN
        localeOverrides.put("BG", "BU"); //BULGARIA, BULGARIAN
        localeOverrides.put("ZH", "CN"); //CHINA, CHINESE
        localeOverrides.put("HR", "CR"); //CROATIA, CROATIAN
        localeOverrides.put("CS", "CZ"); //CZECH REPUBLIC, CZECH
        localeOverrides.put("DA", "DK"); //DENMARK, DANISH
        localeOverrides.put("GL", "GZ"); //GALICIAN
        localeOverrides.put("DE", "DL"); //GERMANY, GERMAN
        localeOverrides.put("EL", "GR"); //GREECE, GREEK
        localeOverrides.put("HE", "IL"); //ISRAEL, HEBREW
        localeOverrides.put("GA", "IR"); //IRELAND, GAELIC
        localeOverrides.put("JA", "JP"); //JAPAN, JAPANESE
        localeOverrides.put("JV", "JW"); //JAVA, JAVANESE
        localeOverrides.put("KO", "KR"); //KOREA, KOREAN
        localeOverrides.put("NN", "NO"); //NORWAY, NORWEGIAN
        localeOverrides.put("NB", "NO"); //NORWAY, NORWEGIAN
        localeOverrides.put("PT", "BR"); //BRAZIL, PORTUGUESE BRAZIL
        localeOverrides.put("ES", "SP"); //SPAIN, SPANISH
        localeOverrides.put("SW", "SI"); //SWAHILI
        localeOverrides.put("SV", "SW"); //SWEDEN, SWEDISH
        localeOverrides.put("UK", "UA"); //UKRAINE, UKRAINIAN
        localeOverrides.put("VI", "VU"); //VIETNAM, VIETNAMESE
        localeOverrides.put("WO", "SN"); //WOLOF SENEGAL
    }

    /**
     * Some of WU languages use a language code which does not match the one which {@link java.util.Locale#getLanguage()} delivers.
     * Codes without an override are returned in upper case.
     *
     * @param locale the language code to map
     * @return a {@link String} containing the upper case language code as WU expects it
     */

    public static String toLocaleCode(String locale){
        // "pt" becomes "PT" and returns "BR", while "fr" has no entry and returns "FR". The
        // mapping is applied once and the result is not looked up again, so "SV" gives "SW" even
        // though "SW" is itself a key.
        locale = StringUtil.toUpperCase(locale);
        if(localeOverrides.containsKey(locale)){
            return localeOverrides.get(locale);
        }
        return locale;
    }
}
