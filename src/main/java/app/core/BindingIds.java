/*
 * Holds integer ids for bindable properties, which TwitterDataBinderMapper.BrIdNames maps back to
 * names; brAll is 0, and the others are distinct values up to 15, with 5, 9 and 12 not assigned
 * here.
 */
package app.core;

public class BindingIds {
    public static final int brListener = 8;
    public static final int brPosition = 10;
    public static final int brIsErrorShown = 7;
    public static final int brAll = 0;
    public static final int brClickListener = 1;
    public static final int brErrorText = 4;
    public static final int brData = 3;
    public static final int brTitle = 13;
    public static final int brTopTextVisible = 14;
    public static final int brCtaClickListener = 2;
    public static final int brValue = 15;
    public static final int brRowText = 11;
    public static final int brIconDrawable = 6;
}
