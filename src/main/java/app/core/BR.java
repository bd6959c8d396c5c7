/*
 * The BR class the data-binding compiler generates: one id per bindable variable of the app's
 * binding layouts (_all = every variable), in the generator's alphabetical order. The hand-kept
 * bindings in app.core use these ids in notifyPropertyChanged and setVariable.
 */
package app.core;

public class BR {
    public static final int _all = 0;
    /** Same id as _all, under the name some bindings use. */
    public static final int all = _all;
    public static final int clickListener = 1;
    public static final int consentModel = 2;
    public static final int ctaClickListener = 3;
    public static final int data = 4;
    public static final int errorText = 5;
    public static final int firstName = 6;
    public static final int handler = 7;
    public static final int iconDrawable = 8;
    public static final int isErrorShown = 9;
    public static final int listener = 10;
    public static final int model = 11;
    public static final int position = 12;
    public static final int rowText = 13;
    public static final int showMandatoryLoginDescription = 14;
    public static final int showProgress = 15;
    public static final int title = 16;
    public static final int topTextVisible = 17;
    public static final int userName = 18;
    public static final int value = 19;
    public static final int viewModel = 20;
    public static final int itemText = 21;
}
