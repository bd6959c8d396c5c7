/*
 * Picks one localized string from a map of language code to text. Candidates are tried in order:
 * the requested language, then the preferred languages, then English. A regional code such as
 * de-AT also falls back to its base language or to any variant of it. If nothing matches, the
 * first non-null entry is returned. FoodDetailResponseStructure and ServingHelper call it through
 * the INSTANCE singleton.
 */
package com.dradatro.android.network.nutrition.communication;

import android.support.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import app.core.AttributeMaps;
import app.core.ResourceHelper;
import app.core.StringSet;
import core.TextHelper;

/**
 * Helper class to handle internationalization results
 */
public final class LanguageHelper {

  public static final LanguageHelper INSTANCE = new LanguageHelper();

  public static final String DEFAULT_LANGUAGE = "en";

  private LanguageHelper() {
    // private constructor
  }

  @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
  public LanguageEntry getStringFromLanguageMap(
      Map<String, String> languageMap, String primaryLanguage, StringSet preferredLanguages) {
    // Null values are dropped first, so a language whose text is null counts as absent.
    Map<String, String> filteredStringMap = FoodDetailResponseStructureKt.filterNotNullValues(languageMap);
    // The LinkedHashSet keeps priority order and drops repeats: primary en with preferred [de, en]
    // gives the order en, de, and adding DEFAULT_LANGUAGE then changes nothing.
    LinkedHashSet<String> languages = new LinkedHashSet<>();
    languages.add(primaryLanguage);
    // The cast requires preferredLanguages to be a LinkedHashSet at runtime; null entries in it
    // are skipped by addAll.
    FoodDetailResponseStructureKt.addAll(languages, (LinkedHashSet) preferredLanguages);
    languages.add(DEFAULT_LANGUAGE);

    // try to get one of the preferred languages
    for (String lang : languages) {
      if (filteredStringMap.containsKey(lang)) {
        String value = (String) AttributeMaps.getValue(filteredStringMap, lang);
        return new LanguageEntry(lang, value);
      }

      // The region fallback runs as soon as a candidate misses, so with map {de: X, fr: Y} and
      // candidates de-AT then fr the result is (de, X), not fr.
      if (TextHelper.contains((CharSequence)lang, (CharSequence)"-", false, 2, null)) {
        Object[] delimiters = new String[]{"-"};
        // Only the part before the first hyphen is used as the base language.
        List splittedLocale = TextHelper.split((CharSequence)lang, (String[])delimiters, false, 0, 6, null);
        LanguageEntry entry = handleRegions((String)splittedLocale.get(0), filteredStringMap);
        if (entry != null) {
          return entry;
        }
      }
    }

    // if there was no match select the first
    String language = FoodDetailResponseStructureKt.firstOrDefault(filteredStringMap.keySet(), "");
    // With an empty map, the language and the text both become empty strings.
    return new LanguageEntry(language, filteredStringMap.get(language) != null ? filteredStringMap.get(language) : "");
  }

  /**
   * Returns the base language's entry if present, otherwise the first key in map order that starts
   * with the language plus a hyphen, otherwise null; e.g. base de with keys [fr, de-CH, de-AT]
   * gives de-CH.
   */
  private LanguageEntry handleRegions(String language, Map<String, String> filteredStringMap) {
    LanguageEntry result = null;

    if (filteredStringMap.containsKey(language)) {
      result = new LanguageEntry(language, AttributeMaps.getValue(filteredStringMap, language));
    } else {
      // fall back to any regional variant of the language
      Collection<Map.Entry<String, String>> regionalEntries = new ArrayList<>();

      for (Map.Entry<String, String> candidate : filteredStringMap.entrySet()) {
        if (TextHelper.startsWith(candidate.getKey(), language + "-", false, 2, null)) {
          regionalEntries.add(candidate);
        }
      }

      Map.Entry entry = (Map.Entry) ResourceHelper.firstOrNull((List) regionalEntries);
      if (entry != null) {
        result = new LanguageEntry((String) entry.getKey(), (String) entry.getValue());
      }
    }

    return result;
  }
}
