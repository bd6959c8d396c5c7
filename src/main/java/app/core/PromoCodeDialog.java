/*
 * Dialog that redeems a promo code, either typed into its field or taken from a pending code held
 * in AppState. Submitting checks connectivity and local special promos, then sends a request. The
 * failure callback maps status codes to error dialogs, and the success callback hands the response
 * to showFeatures. showFeatures builds a bulleted summary of the granted features, closes the
 * progress and input dialogs and shows the summary. Both paths clear the pending code and the
 * field, posting view work to the UI thread.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import com.dradatro.android.common.ProjectConfiguration;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PromoCodeDialog extends FlipperDialog implements View.OnClickListener {
  /**
   * Shown while a request runs; dismissed on failure, or from showFeatures after success.
   */
  private ProgressDialog progressDialog;

  public PromoCodeDialog(Activity activity) {
    super(activity, true);
  }

  /**
   * Submits a stored pending code at once without showing the dialog; does nothing when no code is
   * pending.
   */
  public static void showPending(Activity activity) {
    if(!AppState.getInstance().pendingPromoCode.get().isEmpty()) {
      PromoCodeDialog dlg = new PromoCodeDialog(activity);
      dlg.setCode(AppState.getInstance().pendingPromoCode.get());
      dlg.submit();
    }

  }

  public void show() {
    super.show();
    // Prefills the field with a pending code after the base show, and leaves typed text alone when
    // none is pending.
    if(!AppState.getInstance().pendingPromoCode.get().isEmpty()) {
      this.setCode(AppState.getInstance().pendingPromoCode.get());
    }

    this.getWindow().setSoftInputMode(5);
  }

  public void onClick(View v) {
    Logger.debug("fitapp", "promo::onclick");
    // Only the submit button redeems; clicks from any other view id are ignored.
    if(v.getId() == AppResources4.IdRes.popup_redeem_promo_submit) {
      this.submit();
    }

  }

  public void submit() {
    // When offline, only a toast appears and the entered code is kept.
    if(!NetworkUtils.isConnected(this.getContext())) {
      Toast.makeText(this.getContext(), AppResources.FlavorStrings.no_network, Toast.LENGTH_SHORT).show();
    } else {
      EditText edt = (EditText)this.contentView.findViewById(AppResources4.IdRes.popup_redeem_promo_edt_code);
      String code = edt.getText().toString();
      if(code != null && !code.equals("")) {
        // A code accepted locally as a special promo just closes the dialog, and no request is
        // sent.
        if(ProjectConfiguration.getInstance().checkAndValidateSpecialPromo(code)) {
          ErrorDialogs.dismissDialog(this.activity, this);
        } else {
          // Not cancelable, so the user waits for one of the callbacks, and both of them lead to
          // dismissing it.
          this.progressDialog = new ProgressDialog(this.activity);
          this.progressDialog.setMessage(this.activity.getString(AppResources.FlavorStrings.promocode_validating));
          this.progressDialog.setCancelable(false);
          this.progressDialog.show();
          PromoCodeRequest request = PromoCodeRequest.create(code, this.activity);
          // The callbacks are not assumed to run on the UI thread, so every view change is posted
          // with runOnUiThread.
          WebService.redeemPromoCode(request, true, new ResponseCallback() {
            public void onFailure(int statusCode, Exception e, String responseBodyAsString) {
              Logger.debug("PromoCodeDialog", "promoCodeDialog::onError!");
              PromoCodeDialog.this.activity.runOnUiThread(new Runnable() {
                public void run() {
                  // Clearing the pending code stops showPending from retrying a rejected code.
                  AppState.getInstance().pendingPromoCode.set("");
                  PromoCodeDialog.this.setCode("");
                  ((EditText)PromoCodeDialog.this.contentView.findViewById(AppResources4.IdRes.popup_redeem_promo_edt_code)).setHint(PromoCodeDialog.this.activity.getString(AppResources.FlavorStrings.promocode_input_hint));
                  ErrorDialogs.dismissDialog(PromoCodeDialog.this.activity, PromoCodeDialog.this.progressDialog);
                  Dialog dlg;
                  // Status -500 shows the network error, 1 the unknown-code message, 2 already
                  // used, 3 invalid, and any other status the server error message.
                  switch(statusCode) {
                    case -500:
                      dlg = ErrorDialogs.createDialogFromResources(PromoCodeDialog.this.activity, AppResources.FlavorStrings.error_redeem_promocode_title, AppResources.FlavorStrings.network_error, AppResources.FlavorStrings.ok);
                      dlg.show();
                      break;
                    case 1:
                      dlg = ErrorDialogs.createDialogFromResources(PromoCodeDialog.this.activity, AppResources.FlavorStrings.error_redeem_promocode_title, AppResources.FlavorStrings.promocode_unknown, AppResources.FlavorStrings.ok);
                      dlg.show();
                      break;
                    case 2:
                      dlg = ErrorDialogs.createDialogFromResources(PromoCodeDialog.this.activity, AppResources.FlavorStrings.error_redeem_promocode_title, AppResources.FlavorStrings.promocode_used, AppResources.FlavorStrings.ok);
                      dlg.show();
                      break;
                    case 3:
                      dlg = ErrorDialogs.createDialogFromResources(PromoCodeDialog.this.activity, AppResources.FlavorStrings.error_redeem_promocode_title, AppResources.FlavorStrings.promocode_invalid, AppResources.FlavorStrings.ok);
                      dlg.show();
                      break;
                    default:
                      dlg = ErrorDialogs.createDialogFromResources(PromoCodeDialog.this.activity, AppResources.FlavorStrings.error_redeem_promocode_title, AppResources.FlavorStrings.network_error_server, AppResources.FlavorStrings.ok);
                      dlg.show();
                  }

                }
              });
            }

            public void onSuccess(int statusCode, Object rsp) {
              RedeemPromoCodeResponse promoCodeResponse = null;
              // Only a RedeemPromoCodeResponse clears the pending code and the field and leads to
              // showFeatures; any other response closes the progress dialog and shows the server error.
              if(rsp != null && rsp instanceof RedeemPromoCodeResponse) {
                promoCodeResponse = (RedeemPromoCodeResponse)rsp;
                // Cleared on the callback thread, while the EditText reset is posted to the UI
                // thread.
                AppState.getInstance().pendingPromoCode.set("");
                PromoCodeDialog.this.activity.runOnUiThread(new Runnable() {
                  public void run() {
                    PromoCodeDialog.this.setCode("");
                    ((EditText)PromoCodeDialog.this.contentView.findViewById(AppResources4.IdRes.popup_redeem_promo_edt_code)).setHint(PromoCodeDialog.this.activity.getString(AppResources.FlavorStrings.promocode_input_hint));
                  }
                });
              }

              if(promoCodeResponse != null) {
                PromoCodeDialog.this.showFeatures(promoCodeResponse, null);
              } else {
                PromoCodeDialog.this.activity.runOnUiThread(new Runnable() {
                  public void run() {
                    ErrorDialogs.dismissDialog(PromoCodeDialog.this.activity, PromoCodeDialog.this.progressDialog);
                    ErrorDialogs.createDialogFromResources(PromoCodeDialog.this.activity, AppResources.FlavorStrings.error_redeem_promocode_title, AppResources.FlavorStrings.network_error_server, AppResources.FlavorStrings.ok).show();
                  }
                });
              }
            }
          });
        }
      } else {
        Toast.makeText(this.getContext(), AppResources.FlavorStrings.promocode_invalid, Toast.LENGTH_SHORT).show();
      }

    }
  }

  /**
   * Builds the summary text on the calling thread and touches views only inside the posted
   * Runnable, so it can be called from the network callback. Example: promo features A and B plus
   * gold give the top text, a blank line, "* A", "* B", "* Gold", a blank line, then the bottom
   * text.
   */
  public void showFeatures(RedeemPromoCodeResponse promoCodeResponse, Set<String> uniquePromoFeatures) {
    Logger.info("PromoCodeDialog", "PromoCodeDialog::validatePromoFeatures!");
    // Only the keys of the returned map are used, and each is turned into a display name.
    Map promo_features = PromotionHelper.getInstance(this.activity).getPromoFeatures(promoCodeResponse);
    final Set promoCodes = promo_features.keySet();
    final StringBuffer promoCodeString = new StringBuffer();
    promoCodeString.append(this.activity.getString(AppResources.FlavorStrings.dialog_promocode_top) + "\n\n");
    Iterator codeIterator = promoCodes.iterator();

    while(codeIterator.hasNext()) {
      String p = (String)codeIterator.next();
      promoCodeString.append("* " + PromotionHelper.getFeatureName(this.activity, p) + "\n");
    }

    // a gold membership is listed as an extra feature
    if(promoCodeResponse.getProducts() != null && promoCodeResponse.getProducts().getGold() != null) {
      // When the caller passed a set, the gold name is added into that same set; otherwise a new
      // HashSet is made, whose iteration order is not fixed.
      if(uniquePromoFeatures == null) {
        uniquePromoFeatures = new HashSet();
      }

      ((Set)uniquePromoFeatures).add(this.getContext().getString(AppResources.FlavorStrings.gold_membership));
    }

    Iterator featureIterator;
    String feature;
    if(uniquePromoFeatures != null) {
      featureIterator = ((Set)uniquePromoFeatures).iterator();

      while(featureIterator.hasNext()) {
        feature = (String)featureIterator.next();
        promoCodeString.append("* " + feature + "\n");
      }
    }

    promoCodeString.append("\n" + this.activity.getString(AppResources.FlavorStrings.dialog_promocode_bot));
    final String text = promoCodeString.toString();
    // Refreshes the configured UI state before the result dialog is shown.
    ProjectConfiguration.getInstance().updateUi(this.getContext());
    this.activity.runOnUiThread(new Runnable() {
      public void run() {
        // The progress dialog is closed before this dialog, then the summary replaces both.
        ErrorDialogs.dismissDialog(PromoCodeDialog.this.activity, PromoCodeDialog.this.progressDialog);
        ErrorDialogs.dismissDialog(PromoCodeDialog.this.activity, PromoCodeDialog.this);
        Dialog dialog = ErrorDialogs.createDialog(PromoCodeDialog.this.activity, PromoCodeDialog.this.activity.getString(AppResources.FlavorStrings.settings_promo_code), text, PromoCodeDialog.this.activity.getString(AppResources.FlavorStrings.ok));
        ErrorDialogs.showDialog(PromoCodeDialog.this.activity, dialog);
      }
    });
  }

  /**
   * Needs the content view to exist, since the EditText is looked up in it.
   */
  public void setCode(String code) {
    EditText edt = (EditText)this.contentView.findViewById(AppResources4.IdRes.popup_redeem_promo_edt_code);
    edt.setText(code);
  }

  protected View createContentView() {
    // Inflates without a parent, wires only the submit button to this listener, and fills the
    // active-features text once, when the view is created.
    LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService("layout_inflater");
    View view = inflater.inflate(AppResources4.LayoutRes2.popup_redeem_promo, null);
    view.findViewById(AppResources4.IdRes.popup_redeem_promo_submit).setOnClickListener(this);
    TextView textView = (TextView)view.findViewById(AppResources4.IdRes.popup_redeem_promo_active_features_txt);
    textView.setText(this.buildActiveFeaturesText());
    return view;
  }

  private String buildActiveFeaturesText() {
    StringBuilder text = new StringBuilder();
    Map activeFeatures = PromotionHelper.getInstance(this.activity).getActiveFeatures();
    Iterator keyIterator = activeFeatures.keySet().iterator();

    while(keyIterator.hasNext()) {
      String key = (String)keyIterator.next();
      FeatureInfo f = (FeatureInfo)activeFeatures.get(key);
      // Inactive entries are skipped; entries that are not lifetime get a suffix such as "(valid
      // until <date>)".
      if(f.isActive()) {
        text.append("* " + PromotionHelper.getFeatureName(this.activity, key));
        if(!f.isLifetime()) {
          text.append(" (" + this.activity.getString(AppResources.FlavorStrings.valid_until) + " " + FormatUtils.formatDate(f.getValidUntil().longValue()) + ")");
        }

        text.append("\n");
      }
    }

    // The dash appears only for an empty map; if every entry is inactive, the text stays empty.
    if(activeFeatures.isEmpty()) {
      text.append("-\n");
    }

    return text.toString();
  }
}
