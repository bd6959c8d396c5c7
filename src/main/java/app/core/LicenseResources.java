/*
 * Groups integer ids named after licenses, mostly one full and one summary entry per license, plus
 * facebook_license and notices.
 */
package app.core;

public final class LicenseResources {
   /**
    * Every field is a static final int with a literal value, so it is a compile-time constant
    * copied into each class that reads it. A changed value takes effect in those classes only
    * after they are recompiled. The values rise with the field order but are not contiguous, so no
    * id should be derived from another by adding an offset.
    */
   public static final class LicenseStringIds {
      public static final int asl_20_full = 2131820987;
      public static final int asl_20_summary = 2131820988;
      public static final int bsd2_full = 2131820989;
      public static final int bsd2_summary = 2131820990;
      public static final int bsd3_full = 2131820991;
      public static final int bsd3_summary = 2131820992;
      public static final int ccand_30_full = 2131820993;
      public static final int ccand_30_summary = 2131820994;
      public static final int ccbysa_30_full = 2131820995;
      public static final int ccbysa_30_summary = 2131820996;
      public static final int facebook_license = 2131820997;
      public static final int gpl_20_full = 2131821001;
      public static final int gpl_20_summary = 2131821002;
      public static final int gpl_30_full = 2131821003;
      public static final int gpl_30_summary = 2131821004;
      public static final int isc_full = 2131821005;
      public static final int isc_summary = 2131821006;
      public static final int lgpl_21_full = 2131821007;
      public static final int lgpl_21_summary = 2131821008;
      public static final int lgpl_3_full = 2131821009;
      public static final int lgpl_3_summary = 2131821010;
      public static final int mit_full = 2131821013;
      public static final int mit_summary = 2131821014;
      public static final int mpl_11_full = 2131821015;
      public static final int mpl_11_summary = 2131821016;
      public static final int notices = 2131821017;
      public static final int sil_ofl_11_full = 2131821018;
      public static final int sil_ofl_11_summary = 2131821019;
   }
}
