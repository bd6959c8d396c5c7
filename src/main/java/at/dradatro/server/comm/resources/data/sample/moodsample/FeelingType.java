package at.dradatro.server.comm.resources.data.sample.moodsample;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Each constant carries the string stored in MoodAttributes, which is separate from its ordinal
 * and from the int codes read by from.
 */
public enum FeelingType {

  /**
   * represents an awesome feeling with ordinal 0
   */
  AWESOME("awesome"),
  /**
   * represents an injured feeling with ordinal 1
   */
  INJURED("injured"),
  /**
   * represents an sluggish feeling with ordinal 2
   */
  SLUGGISH("sluggish"),
  /**
   * represents an so_so feeling with ordinal 3
   */
  SO_SO("so_so"),
  /**
   * represents an good feeling with ordinal 4
   */
  GOOD("good");

  /**
   * Filled once in the static block and only read after that; two constants with the same string
   * would leave only the later one here.
   */
  private static final java.util.Map<String, FeelingType> lookup = new HashMap<String, FeelingType>();

  static {
    for (FeelingType f : EnumSet.allOf(FeelingType.class)) {
      lookup.put(f.getFeeling(), f);
    }
  }

  private final String feeling;

  private FeelingType(String feeling) {
    this.feeling = feeling;
  }

  public String getFeeling() {
    return feeling;
  }

  /**
   * Matching is exact and case-sensitive; an unknown string or null returns null.
   */
  public static FeelingType parse(String s) {
    return lookup.get(s);
  }

  /**
   * These int codes do not follow the declaration order, so 1 gives AWESOME but 2 gives SO_SO, not
   * INJURED. Out-of-range values return null.
   */
  public static final FeelingType from(int from) {
    switch (from) {
      case 1:
        return AWESOME;
      case 2:
        return SO_SO;
      case 3:
        return SLUGGISH;
      case 4:
        return INJURED;
      case 5:
        return GOOD;
      default:
        return null;
    }
  }
}
