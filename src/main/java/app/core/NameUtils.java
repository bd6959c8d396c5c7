/*
 * Loads the premium overview from a bundled JSON raw resource, filters it by platform and by the
 * user's country, and sorts it. It also builds resource keys, error and progress dialogs, premium
 * screen and web page intents, and checks billing state before starting a purchase. loadSections
 * chains readMetadataResource into parseSections. Purchase outcomes map to dialogs through
 * createPurchaseErrorDialog and showErrorDialog, and updateSubscriptions writes the chosen
 * subscription into the shared PremiumManager singleton. UserProfile supplies the country, user id
 * and access token.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Base64;

import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.SubscriptionData;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.gold.events.GoldPurchaseVerificationDoneEvent;
import com.dradatro.android.sleep.activities.UpgradeActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NameUtils {
    /**
     * Only sets the title and message, so callers can add buttons before showing the dialog.
     */
    public static AlertDialog.Builder buildDialogBuilder(Activity paramActivity, @StringRes int paramInt1, @StringRes int paramInt2)
    {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramActivity);
        localBuilder.setTitle(paramInt1);
        localBuilder.setMessage(paramInt2);
        return localBuilder;
    }

    public static AlertDialog createVerificationErrorDialog(Activity paramActivity, GoldPurchaseVerificationDoneEvent paramGoldPurchaseVerificationDoneEvent)
    {
        // Forwards the event's integer result to the same code-to-dialog mapping used for purchase
        // errors, so the dialog is already visible when returned.
        return createPurchaseErrorDialog(paramActivity, paramGoldPurchaseVerificationDoneEvent.getResult());
    }

    /**
     * Reads the whole raw metadata resource into one string, returning null if any read fails.
     */
    private static String readMetadataResource(Context paramContext)
    {
        InputStream localInputStream = paramContext.getResources().openRawResource(AppResources.Raw.goldsections_metadata);
        InputStreamReader localInputStreamReader = new InputStreamReader(localInputStream);
        BufferedReader localBufferedReader = new BufferedReader(localInputStreamReader);
        StringBuilder localStringBuilder = new StringBuilder();
        String str;
        try
        {
            String line;
            while ((line = localBufferedReader.readLine()) != null) {
                // readLine drops line terminators, so the lines are joined with no separator; this
                // is harmless for JSON, whose whitespace between tokens is optional.
                localStringBuilder.append(line);
            }
            str = localStringBuilder.toString();
        }
        catch (IOException localIOException1)
        {
            return null;
        }
        finally
        {
            try
            {
                // Closing the reader also closes the wrapped resource stream. A failure while
                // closing is ignored because the content has already been read.
                localInputStreamReader.close();
            }
            catch (IOException localIOException2)
            {
            }
        }
        return str;
    }

    public static String getPremiumImageName(String paramString1, String paramString2)
    {
        // The arguments appear in reverse order: ("icon", "run") gives "img_premium_run_icon".
        return "img_premium_" + paramString2 + "_" + paramString1;
    }

    /**
     * Expects a top-level "version" and a "sections" array. Each section carries key, displayName,
     * sortOrder, appKeys and benefits. A missing field or wrong type anywhere raises
     * JSONException, which makes the whole result null instead of giving a partial model.
     */
    private static OverviewModel parseSections(String paramString, Context paramContext)
    {
        OverviewModel localOverviewModel;
        try
        {
            JSONObject localJSONObject = new JSONObject(paramString);
            localOverviewModel = new OverviewModel(localJSONObject.getInt("version"));
            JSONArray localSections = localJSONObject.getJSONArray("sections");
            for (int i = 0; i < localSections.length(); i++)
            {
                JSONObject localSection = localSections.getJSONObject(i);
                String str1 = localSection.getString("key");
                // The section key is kept in str1 because every benefit below also records the key
                // of its owning section.
                SourceGroup localSourceGroup = new SourceGroup(str1, localSection.getString("displayName"), localSection.getInt("sortOrder"), paramContext);
                JSONArray localAppKeys = localSection.getJSONArray("appKeys");
                for (int j = 0; j < localAppKeys.length(); j++)
                {
                    JSONObject localAppKey = localAppKeys.getJSONObject(j);
                    // Entries for other platforms are skipped without reading their values.
                    if (!localAppKey.getString("platform").equals("android")) {
                        continue;
                    }
                    JSONArray localValues = localAppKey.getJSONArray("values");
                    for (int k = 0; k < localValues.length(); k++)
                    {
                        JSONObject localValue = localValues.getJSONObject(k);
                        String str2 = localValue.getString("id");
                        // linkToStore is optional and counts as false when absent; id and
                        // launchPriority are required.
                        boolean bool = (localValue.has("linkToStore")) && (localValue.getBoolean("linkToStore"));
                        int m = localValue.getInt("launchPriority");
                        SourceGroup.Candidate localCandidate = new SourceGroup.Candidate(str2, m, bool);
                        localSourceGroup.candidates.add(localCandidate);
                    }
                    // only the first android entry is used
                    break;
                }
                JSONArray localBenefits = localSection.getJSONArray("benefits");
                for (int k = 0; k < localBenefits.length(); k++)
                {
                    JSONObject localBenefit = localBenefits.getJSONObject(k);
                    List<String> localRegions = null;
                    if (localBenefit.has("validRegions"))
                    {
                        JSONArray localJSONArray3 = localBenefit.getJSONArray("validRegions");
                        localRegions = new ArrayList<>();
                        for (int n = 0; n < localJSONArray3.length(); n++) {
                            // Regions are lowercased with Locale.US so that the comparison with
                            // the user's country code does not depend on the device locale.
                            localRegions.add(localJSONArray3.getString(n).toLowerCase(Locale.US));
                        }
                    }
                    LocalizedEntry localEntry = new LocalizedEntry(localBenefit.getString("key"), str1, localBenefit.getInt("sortOrder"), localRegions, paramContext);
                    // A null region list means the benefit has no restriction and is always added.
                    // An empty list can never match, so it hides the benefit.
                    if (localEntry.validRegions != null)
                    {
                        // region-restricted benefits are only shown in the user's country
                        if (localEntry.validRegions.contains(UserProfile.getInstance().countryCode.get().toLowerCase(Locale.US))) {
                            localSourceGroup.items.add(localEntry);
                        }
                    }
                    else
                    {
                        localSourceGroup.items.add(localEntry);
                    }
                }
                localOverviewModel.addGroup(localSourceGroup);
            }
        }
        catch (JSONException localJSONException)
        {
            return null;
        }
        SourceGroup localSelected = null;
        String str3 = paramContext.getPackageName();
        // Groups and then their items are sorted by their natural ordering before selection, so
        // the chosen group is the first match in sorted order.
        Collections.sort(localOverviewModel.groups);
        for (SourceGroup localSourceGroup : localOverviewModel.groups)
        {
            Collections.sort(localSourceGroup.items);
            // Once a group is selected, later groups skip the candidate scan but are still sorted
            // and prepared.
            if (localSelected == null)
            {
                Iterator<SourceGroup.Candidate> localIterator = localSourceGroup.candidates.iterator();
                while (localIterator.hasNext()) {
                    // A group matches when one of its android candidate ids equals this app's
                    // package name.
                    if (localIterator.next().name.equals(str3))
                    {
                        localSelected = localSourceGroup;
                        localSelected.selected = true;
                        break;
                    }
                }
            }
            // prepare runs on every group after its items are sorted, whether or not it was
            // selected.
            localSourceGroup.updateHasCandidates();
        }
        // the group of the running app is moved to the front
        if (localSelected != null)
        {
            localOverviewModel.setSelected(localSelected);
            localOverviewModel.addGroup(0, localSelected);
        }
        return localOverviewModel;
    }

    public static void showGoldWelcomeDialog(Activity paramActivity, String paramString1, String paramString2, String paramString3, boolean paramBoolean)
    {
        openGoldDialogActivity(paramActivity, paramString1, paramString2, paramString3, paramBoolean, null, null);
        // The tracking event is sent after the dialog activity has been started.
        AnalyticsTracker.getInstance().trackEvent(paramActivity, "gold_welcome_existing");
    }

    /**
     * Passes null for the OK button text, so the dialog activity receives a null okButtonText
     * extra.
     */
    public static void showGoldWelcomeDialogSimple(Activity paramActivity, String paramString1, String paramString2, boolean paramBoolean)
    {
        showGoldWelcomeDialog(paramActivity, paramString1, paramString2, null, paramBoolean);
    }

    public static void launchPremiumScreen(Context paramContext, String paramString1, String paramString2)
    {
        launchPremiumScreenWithArgs(paramContext, paramString1, paramString2, null);
    }

    public static void launchPremiumScreenWithArgs(Context paramContext, String paramString1, String paramString2, String paramString3)
    {
        // Starts the activity straight from the given context; the intent carries no extra launch
        // flags.
        paramContext.startActivity(createPremiumIntent(paramContext, paramString1, paramString2, paramString3));
    }

    public static AlertDialog createPurchaseErrorDialog(Activity paramActivity, int paramInt)
    {
        // A code of -500 is split by connectivity: with a network it shows "server unavailable",
        // and without one it shows "no network". 204 means the user already owns the product, 403
        // means another user owns it, and any other code shows the generic verification failure.
        switch (paramInt)
        {
            case -500:
                if (NetworkUtils.isConnected(paramActivity)) {
                    return showErrorDialog(paramActivity, AppResources.FlavorStrings.gold_error_server_unavailable_title, AppResources.FlavorStrings.gold_error_server_unavailable_message);
                }
                return showErrorDialog(paramActivity, AppResources.FlavorStrings.gold_error_no_network_title, AppResources.FlavorStrings.gold_error_no_network_message);
            case 204:
                return showErrorDialog(paramActivity, AppResources.FlavorStrings.gold_error_already_purchased_title, AppResources.FlavorStrings.gold_error_already_purchased_message);
            case 403:
                return showErrorDialog(paramActivity, AppResources.FlavorStrings.gold_error_already_purchased_other_user_title, AppResources.FlavorStrings.gold_error_already_purchased_other_user_message);
            default:
                return showErrorDialog(paramActivity, AppResources.FlavorStrings.gold_error_purchase_verification_failed_title, AppResources.FlavorStrings.gold_error_not_verified_message);
        }
    }

    /**
     * Removes the package name and the one separator character after it. For package "com.x.app",
     * "com.x.app.gold_month" becomes "gold_month". Input without that prefix comes back unchanged.
     */
    public static String stripPackagePrefix(Context paramContext, String paramString)
    {
        ProjectConfiguration.getInstance().isPro();
        String str = paramContext.getPackageName();
        if (paramString.startsWith(str)) {
            paramString = paramString.substring(str.length() + 1);
        }
        return paramString;
    }

    /** A key as a resource name: lower case, with each character a resource name can't hold as '_'. */
    public static String normalize(String paramString)
    {
        return paramString.toLowerCase(java.util.Locale.US).replaceAll("[^a-z0-9_]", "_");
    }

    private static String wrapInAngleBrackets(String paramString)
    {
        return "<" + paramString + ">";
    }

    /**
     * Looks up the string resource named key + "_description" and falls back to the bracketed key
     * when it is missing.
     */
    public static String getDescriptionString(String paramString, Context paramContext)
    {
        return getStringResourceOrDefault(paramString + "_description", paramContext);
    }

    static final class PremiumUrlBuilder
    {
        // Builds the premium web page URL with campaign parameters and, if logged in, the access token
        private static final String buildPremiumUrl(Context paramContext)
        {
            // Only the four package names below get campaign parameters; any other package gets an
            // empty string, and the URL then has no campaign part.
            String str3 = paramContext.getPackageName();
            String str2;
            if (str3.equals("com.dradatro.android.pro2")) {
                str2 = "utm_source=fitapp.pro&utm_medium=android&utm_campaign=prem_redirect_noplay";
            } else if (str3.equals("com.dradatro.android")) {
                str2 = "utm_source=fitapp.lite&utm_medium=android&utm_campaign=prem_redirect_noplay";
            } else if (str3.equals("com.dradatro.android.me.lite")) {
                str2 = "utm_source=me.lite&utm_medium=android&utm_campaign=prem_redirect_noplay";
            } else if (str3.equals("com.dradatro.android.results.lite")) {
                str2 = "utm_source=results.lite&utm_medium=android&utm_campaign=prem_redirect_noplay";
            } else {
                str2 = "";
            }
            UserProfile localUserProfile = UserProfile.getInstance();
            String str1 = localUserProfile.getAccessToken(paramContext);
            // The token is added only when the user is logged in and the token is non-empty. The
            // token comes first, and the campaign string is appended with "&". Without a token,
            // the campaign string follows "?" directly, and with neither the bare page address is
            // returned.
            if ((localUserProfile.isLoggedIn()) && (!TextUtils.isEmpty(str1)))
            {
                String localUrl = "https://www.fitapp.example/premium-membership?access_token=" + str1;
                if (!str2.isEmpty()) {
                    return localUrl + "&" + str2;
                }
                return localUrl;
            }
            if (!str2.isEmpty()) {
                return "https://www.fitapp.example/premium-membership?" + str2;
            }
            return "https://www.fitapp.example/premium-membership";
        }
    }

    public static void showPurchaseConfirmDialog(Activity paramActivity, boolean paramBoolean)
    {
        // Both texts are resolved from resources here because the dialog activity receives plain
        // strings, not resource ids.
        openGoldDialogActivity(paramActivity, paramActivity.getString(AppResources.FlavorStrings.gold_purchase_confirm_dialog_title), paramActivity.getString(AppResources.FlavorStrings.gold_purchase_confirm_dialog_description), null, paramBoolean, null, null);
        AnalyticsTracker.getInstance().trackEvent(paramActivity, "gold_purchase_successful");
    }

    public static String getLicensingKey2()
    {
        return ProjectConfiguration.getInstance().getLicensingKey();
    }

    /**
     * Same lookup as getDescriptionString, but with the "_title" suffix.
     */
    public static String getTitleString(String paramString, Context paramContext)
    {
        return getStringResourceOrDefault(paramString + "_title", paramContext);
    }

    /**
     * The arguments are joined in reverse order, as in getPremiumImageName: ("title", "run") gives
     * "premium_run_title".
     */
    public static String getPremiumStringKey(String paramString1, String paramString2)
    {
        return "premium_" + paramString2 + "_" + paramString1;
    }

    public static String getDetailKey(LocalizedEntry paramLocalizedEntry)
    {
        // Uses the entry's id field, not its section key.
        return "gold_detail_" + paramLocalizedEntry.id;
    }

    public static OverviewModel loadSections(Context paramContext)
    {
        // Reads and parses the resource again on every call, and returns null when reading or
        // parsing fails.
        return parseSections(readMetadataResource(paramContext), paramContext);
    }

    public static boolean isRtptProduct(String paramString)
    {
        // Pure suffix test: "sku.rtpt12" and "sku.rtpt6" match, while "sku.rtpt1" and "sku.rtpt8"
        // do not.
        return (paramString.endsWith("rtpt6")) || (paramString.endsWith("rtpt7")) || (paramString.endsWith("rtpt12"));
    }

    public static String getPremiumIconName(String paramString1, String paramString2)
    {
        return "ic_premium_" + paramString2 + "_" + paramString1;
    }

    /**
     * Every value, including nulls, is put under a fixed extra name that the dialog activity reads
     * back. All callers in this file pass null for the secondary action text and intent.
     */
    private static void openGoldDialogActivity(Context paramContext, String paramString1, String paramString2, String paramString3, boolean paramBoolean, String paramString4, Intent paramIntent)
    {
        Intent localIntent = new Intent(paramContext, WelcomeDialogActivity.class);
        localIntent.putExtra("title", paramString1);
        localIntent.putExtra("desc", paramString2);
        localIntent.putExtra("okButtonText", paramString3);
        localIntent.putExtra("showMoreButton", paramBoolean);
        localIntent.putExtra("secondaryActionText", paramString4);
        localIntent.putExtra("secondaryActionIntent", paramIntent);
        paramContext.startActivity(localIntent);
    }

    public static void updateSubscriptionsFromMe(MeResponse paramMeResponse, Context paramContext)
    {
        // Returns without touching PremiumManager when any level of the response is missing, so
        // the stored subscription state stays as it was.
        if ((paramMeResponse == null) || (paramMeResponse.getUserInfo() == null) || (paramMeResponse.getUserInfo().getUserData() == null)) {
            return;
        }
        updateSubscriptions(paramMeResponse.getUserInfo().getUserData().getSubscriptions(), paramContext);
    }

    public static void updateSubscriptions(List<SubscriptionData> paramList, Context paramContext)
    {
        // The first entry that is non-null, active, on the "gold" plan and not in "trial" status
        // wins. Writing "gold".equals and "trial".equals with the constant first keeps null plan
        // names or statuses from throwing.
        if ((paramList != null) && (!paramList.isEmpty()))
        {
            SubscriptionData localSubscriptionData = null;
            for (SubscriptionData localSubscriptionData1 : paramList) {
                if ((localSubscriptionData1 != null) && (localSubscriptionData1.getActive()) && ("gold".equals(localSubscriptionData1.getPlanName())) && (!"trial".equals(localSubscriptionData1.getStatus())))
                {
                    localSubscriptionData = localSubscriptionData1;
                    break;
                }
            }
            // The subscription object and the boolean flag are always set together, so they agree:
            // the flag is true exactly when a qualifying subscription was found.
            PremiumManager.getInstance().subscription.set(localSubscriptionData);
            PremiumManager.getInstance().setHasSubscription(localSubscriptionData != null);
            return;
        }
        // A null or empty list clears any stored subscription.
        PremiumManager.getInstance().subscription.set(null);
        PremiumManager.getInstance().setHasSubscription(false);
    }

    public static boolean isPlayStoreInstalled(Context paramContext)
    {
        try
        {
            // Flag 64 is PackageManager.GET_SIGNATURES, which fills in the signatures array read
            // below. If the package is not installed, getPackageInfo throws NameNotFoundException,
            // which the catch below handles.
            PackageInfo localPackageInfo = paramContext.getPackageManager().getPackageInfo("com.android.vending", 64);
            if (localPackageInfo == null)
            {
                ErrorReporter.recordEvent("no_play_store_installed");
                return false;
            }
            if (!localPackageInfo.applicationInfo.enabled)
            {
                ErrorReporter.recordEvent("no_play_store_installed");
                return false;
            }
            // compares the SHA-1 hash of each Play Store signing certificate with the expected one
            Signature[] arrayOfSignature = localPackageInfo.signatures;
            for (Signature localSignature : arrayOfSignature)
            {
                byte[] arrayOfByte = localSignature.toByteArray();
                MessageDigest localMessageDigest = MessageDigest.getInstance("SHA");
                localMessageDigest.update(arrayOfByte);
                // Base64 flag 0 is DEFAULT, which appends a line terminator, so the expected value
                // ends with "\n". The first matching certificate returns true.
                if (Base64.encodeToString(localMessageDigest.digest(), 0).equals("OJGKRT0HGZNU+LGa8F7GViztV4g=\n")) {
                    return true;
                }
            }
        }
        catch (Exception localException)
        {
            // Any failure is logged, then execution falls through to the same event and false
            // result as a signature mismatch.
            Logger.e("Gold", "isPlayStoreInstalled", localException);
        }
        ErrorReporter.recordEvent("no_play_store_installed");
        return false;
    }

    public static Intent createPremiumIntent(Context paramContext, String paramString1, String paramString2, String paramString3)
    {
        Intent localIntent = new Intent(paramContext, UpgradeActivity.class);
        // The "args" extra is always present. Null and empty strings both lead to encoding null,
        // so the screen cannot tell them apart.
        if ((paramString3 != null) && (!paramString3.isEmpty())) {
            localIntent.putExtra("args", Uri.encode(paramString3));
        } else {
            localIntent.putExtra("args", Uri.encode((String)null));
        }
        localIntent.putExtra("callingScreen", paramString1);
        localIntent.putExtra("trigger", paramString2);
        return localIntent;
    }

    public static String getBranchedName(Context paramContext, String paramString)
    {
        String str = paramContext.getPackageName();
        if (paramString.startsWith(str)) {
            // The package name is replaced by the configured branch, then "PRO" or "Lite", then
            // "_", then the rest after the separator. With branch B in a pro build,
            // "com.x.app.sku" becomes "BPRO_sku".
            paramString = ProjectConfiguration.getInstance().getTargetAppBranch() + (ProjectConfiguration.getInstance().isPro() ? "PRO" : "Lite") + "_" + paramString.substring(str.length() + 1);
        }
        return paramString;
    }

    public static void openPremiumWebPage(Activity paramActivity)
    {
        // A null activity returns quietly, because the URL builder and startActivity both need a
        // context.
        if (paramActivity == null) {
            return;
        }
        // The VIEW action with an https URI is handled by whatever browser the system resolves.
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.setData(Uri.parse(PremiumUrlBuilder.buildPremiumUrl(paramActivity)));
        paramActivity.startActivity(localIntent);
    }

    public static void resetGoldState(Context paramContext)
    {
        // Clears the in-memory premium state before the cache, so both are emptied in one call.
        PremiumManager.getInstance().reset();
        GoldCache.clear();
    }

    public static boolean purchaseProduct(Activity paramActivity, String paramString)
    {
        // An empty product id is reported with the "no network" dialog, not a dedicated message.
        if (TextUtils.isEmpty(paramString))
        {
            showErrorDialog(paramActivity, AppResources.FlavorStrings.gold_error_no_network_title, AppResources.FlavorStrings.gold_error_no_network_message);
            return false;
        }
        Long localLong = UserProfile.getInstance().userId.get();
        // A stored purchase token means this product was already bought on this device. Its
        // developer payload holds the buyer's user id as a decimal string, matching the payload
        // passed to startPurchase below, and it is compared with the current user to pick the
        // dialog.
        if (!TextUtils.isEmpty(PurchaseHelper.getInstance(paramActivity).getPurchaseToken(paramString)))
        {
            if (Long.parseLong(PurchaseHelper.getInstance(paramActivity).getDeveloperPayload(paramString)) == localLong.longValue()) {
                showErrorDialog(paramActivity, AppResources.FlavorStrings.gold_error_already_purchased_title, AppResources.FlavorStrings.gold_error_already_purchased_message);
            } else {
                showErrorDialog(paramActivity, AppResources.FlavorStrings.gold_error_already_purchased_other_user_title, AppResources.FlavorStrings.gold_error_already_purchased_other_user_message);
            }
            return false;
        }
        if (paramActivity instanceof BillingHelperProvider)
        {
            BillingHelper localBillingHelper = ((BillingHelperProvider)paramActivity).getBillingHelper();
            if (localBillingHelper != null)
            {
                // The current user id is sent as the developer payload, so a later ownership check
                // can tell which user bought the product.
                if (!localBillingHelper.startPurchase(paramActivity, paramString, localLong.toString(), true))
                {
                    showErrorDialog(paramActivity, AppResources.FlavorStrings.gold_error_purchase_failed_title, AppResources.FlavorStrings.gold_error_purchase_failed_message);
                    return false;
                }
                return true;
            }
        }
        // Returns false without any dialog when the activity does not provide a billing helper, or
        // when its helper is null.
        return false;
    }

    private static AlertDialog showErrorDialog(Activity paramActivity, @StringRes int paramInt1, @StringRes int paramInt2)
    {
        AlertDialog.Builder localBuilder = buildDialogBuilder(paramActivity, paramInt1, paramInt2);
        // A positive button with a null listener simply dismisses the dialog when tapped.
        localBuilder.setPositiveButton(AppResources.FlavorStrings.ok, null);
        // show() both creates and displays the dialog, so every dialog returned from here is
        // already on screen.
        return localBuilder.show();
    }

    public static ProgressDialog createVerifyingProgressDialog(Context paramContext)
    {
        ProgressDialog localProgressDialog = new ProgressDialog(paramContext);
        // Cannot be cancelled by back or an outside tap, and is shown before it is returned, so
        // the caller must keep the reference and dismiss it.
        localProgressDialog.setCancelable(false);
        localProgressDialog.setTitle(paramContext.getString(AppResources.FlavorStrings.gold_verifying_purchase_title));
        localProgressDialog.setMessage(paramContext.getString(AppResources.FlavorStrings.gold_verifying_purchase_message));
        localProgressDialog.show();
        return localProgressDialog;
    }

    public static String getPremiumIconKey(String paramString)
    {
        return "ic_premium_" + paramString;
    }

    private static String getStringResourceOrDefault(String paramString, Context paramContext)
    {
        Resources localResources = paramContext.getResources();
        // getIdentifier returns 0 when no string resource of that name exists in this package.
        int i = localResources.getIdentifier(paramString, "string", paramContext.getPackageName());
        if (i != 0) {
            return localResources.getString(i);
        }
        // A missing resource shows up as the key in angle brackets; for example, "run_title"
        // becomes "<run_title>".
        return wrapInAngleBrackets(paramString);
    }
}
