/*
 * Creates data-binding objects for twelve layouts and converts between layout resource ids,
 * root-view tag strings and bindable property names. A static table gives each known layout
 * resource id a local index from 1 to 12. The single-view getDataBinder uses that index to pick a
 * switch case, checks the view's tag against the one accepted string, and constructs the matching
 * binding. getLayoutId maps a tag string back to its resource id, and convertBrIdToString reads a
 * second static table. Both tables are filled once, when their classes are initialized, and are
 * only read afterwards.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

public class DataBinderMapperImpl extends DataBinderBase {
  /**
   * SparseIntArray.get returns 0 for a missing key, so local indexes start at 1 and 0 means the
   * layout does not belong to this mapper; capacity 12 matches the number of entries.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(12);


  static {
    // Each number given here must equal the case label in getDataBinder that builds that layout's
    // binding; renumbering one side without the other pairs a tag check with the wrong binding.
    layoutIds.put(AppResources.Layout2.include_whats_new_content, 1);

    layoutIds.put(AppResources.Layout2.include_whats_new_controls, 2);

    layoutIds.put(AppResources.Layout2.activity_marketing_consent_default, 3);

    layoutIds.put(AppResources.Layout2.activity_user_additional_info, 4);

    layoutIds.put(AppResources.Layout2.include_terms_of_service_content, 5);

    layoutIds.put(AppResources.Layout2.login_buttons, 6);

    layoutIds.put(AppResources.Layout2.activity_updated_terms_of_service, 7);

    layoutIds.put(AppResources.Layout2.activity_terms_of_service, 8);

    layoutIds.put(AppResources.Layout2.fragment_email_login, 9);

    layoutIds.put(AppResources.Layout2.activity_registration, 10);

    layoutIds.put(AppResources.Layout2.activity_login, 11);

    layoutIds.put(AppResources.Layout2.activity_marketing_consent_custom, 12);

  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: the login_buttons resource id yields 6, which selects the case that builds
    // SsoLoginBinding; an unknown id yields 0 and skips to the final null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag fails with RuntimeException instead of returning
      // null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the tag ending in "_0" and compares it with equals, so a tag of
      // another type or text throws IllegalArgumentException naming the layout and echoing the tag
      // it received.
      switch(localizedLayoutId) {
        case  1:
          if ("layout/include_whats_new_content_0".equals(tag)) {
            return new WhatsNewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_whats_new_content is invalid. Received: " + tag);
        case  2:
          if ("layout/include_whats_new_controls_0".equals(tag)) {
            return new WhatsNewBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for include_whats_new_controls is invalid. Received: " + tag);
        case  3:
          if ("layout/activity_marketing_consent_default_0".equals(tag)) {
            return new MarketingConsentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_marketing_consent_default is invalid. Received: " + tag);
        case  4:
          if ("layout/activity_user_additional_info_0".equals(tag)) {
            return new ProfileHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_additional_info is invalid. Received: " + tag);
        case  5:
          if ("layout/include_terms_of_service_content_0".equals(tag)) {
            return new SignUpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_terms_of_service_content is invalid. Received: " + tag);
        case  6:
          if ("layout/login_buttons_0".equals(tag)) {
            // Cases 6, 11 and 12 cast the component to Marker, so passing a component of another
            // type throws ClassCastException before construction.
            return new SsoLoginBinding((Marker) component, view);
          }
          throw new IllegalArgumentException("The tag for login_buttons is invalid. Received: " + tag);
        case  7:
          if ("layout/activity_updated_terms_of_service_0".equals(tag)) {
            return new TermsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_updated_terms_of_service is invalid. Received: " + tag);
        case  8:
          if ("layout/activity_terms_of_service_0".equals(tag)) {
            return new ToolbarAndTermsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_terms_of_service is invalid. Received: " + tag);
        case  9:
          if ("layout/fragment_email_login_0".equals(tag)) {
            return new LoginFormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_email_login is invalid. Received: " + tag);
        case  10:
          if ("layout/activity_registration_0".equals(tag)) {
            return new RegistrationFormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_registration is invalid. Received: " + tag);
        case  11:
          if ("layout/activity_login_0".equals(tag)) {
            return new LoginFragmentBinding((Marker) component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        case  12:
          if ("layout/activity_marketing_consent_custom_0".equals(tag)) {
            return new ConsentFragmentBinding((Marker) component, view);
          }
          throw new IllegalArgumentException("The tag for activity_marketing_consent_custom is invalid. Received: " + tag);
      }
    }
    // Reached only when the layout id is not in layoutIds, so callers can tell an unknown layout
    // (null) from a bad tag (exception).
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which keeps views[0] below in range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // For a known layout only the first view's tag is checked, and a missing tag throws; the
    // method returns null whether or not the layout is known.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag is rejected here because switching on a null String throws NullPointerException;
    // it returns 0, the same result as an unmatched tag.
    if (tag == null) {
      return 0;
    }
    // String switch matches on exact content, including the "layout/" prefix and "_0" suffix; case
    // order here is independent of the indexes in layoutIds.
    switch(tag) {
      case "layout/activity_terms_of_service_0":
        return AppResources.Layout2.activity_terms_of_service;
      case "layout/login_buttons_0":
        return AppResources.Layout2.login_buttons;
      case "layout/fragment_email_login_0":
        return AppResources.Layout2.fragment_email_login;
      case "layout/activity_login_0":
        return AppResources.Layout2.activity_login;
      case "layout/include_whats_new_content_0":
        return AppResources.Layout2.include_whats_new_content;
      case "layout/activity_user_additional_info_0":
        return AppResources.Layout2.activity_user_additional_info;
      case "layout/include_terms_of_service_content_0":
        return AppResources.Layout2.include_terms_of_service_content;
      case "layout/activity_marketing_consent_default_0":
        return AppResources.Layout2.activity_marketing_consent_default;
      case "layout/activity_marketing_consent_custom_0":
        return AppResources.Layout2.activity_marketing_consent_custom;
      case "layout/activity_registration_0":
        return AppResources.Layout2.activity_registration;
      case "layout/include_whats_new_controls_0":
        return AppResources.Layout2.include_whats_new_controls;
      case "layout/activity_updated_terms_of_service_0":
        return AppResources.Layout2.activity_updated_terms_of_service;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for an id not in brNames; reading brNames here triggers
    // BrIdMapper's static initializer on first use.
    return BrIdMapper.brNames.get(id);
  }

  /**
   * Holds the property-id-to-name table in a nested class, so the table is built by JVM class
   * initialization the first time brNames is read, not when the outer class loads.
   */
  static class BrIdMapper {
    /**
     * Keys are the BR constants and values are their own names as strings; capacity 16 matches the
     * sixteen entries added below.
     */
    static final SparseArray<String> brNames = new SparseArray<>(16);

    static {
      brNames.put(BR._all, "_all");
      brNames.put(BR.showMandatoryLoginDescription, "showMandatoryLoginDescription");
      brNames.put(BR.topTextVisible, "topTextVisible");
      brNames.put(BR.rowText, "rowText");
      brNames.put(BR.data, "data");
      brNames.put(BR.listener, "listener");
      brNames.put(BR.title, "title");
      brNames.put(BR.ctaClickListener, "ctaClickListener");
      brNames.put(BR.firstName, "firstName");
      brNames.put(BR.errorText, "errorText");
      brNames.put(BR.isErrorShown, "isErrorShown");
      brNames.put(BR.iconDrawable, "iconDrawable");
      brNames.put(BR.model, "model");
      brNames.put(BR.position, "position");
      brNames.put(BR.value, "value");
      brNames.put(BR.clickListener, "clickListener");
    }
  }
}
