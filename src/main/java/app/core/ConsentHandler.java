/*
 * The marketing-consent screen the login flow opens after a sign-up (LoginActivity.requestMarketingConsent ->
 * requestConsent, result under REQUEST_CODE). It shows the app's consent model (AppStartConfig
 * .getMarketingConsentModel) in the custom layout, or the default texts in the default layout, and
 * hosts MarketingConsentPresenter: the primary button gives consent, the secondary button and
 * back decline; the answer is posted to the user's marketing_consents by the interactor.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dradatro.android.marketingconsent.MarketingConsentContract;
import com.dradatro.android.marketingconsent.MarketingConsentModel;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.ArrayList;
import java.util.List;

public class ConsentHandler extends AppCompatActivity implements MarketingConsentContract.View,
        PresenterLoaderManager.PresenterFactory<MarketingConsentPresenter> {

    public static final int REQUEST_CODE = 23423;
    private static final String SCREEN_NAME = "marketing_consent";
    private static final String CONSENT_CONTEXT = "registration";

    private MarketingConsentPresenter presenter;

    public static void requestConsent(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ConsentHandler.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MarketingConsentModel model = AppStartConfig.fromContext(this).getMarketingConsentModel();
        if (model != null) {
            ConsentFragmentBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_marketing_consent_custom);
            binding.setConsentModel(model);
            binding.setListener(this);
            if (model.getBullets() != null) {
                List<BulletItem> bullets = new ArrayList<>();
                for (String bullet : model.getBullets()) {
                    bullets.add(new BulletItem(bullet));
                }
                binding.toolbar.setBulletList(bullets);
            }
        } else {
            MarketingConsentBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_marketing_consent_default);
            binding.setConsentModel(new MarketingConsentModel(0, getString(R.string.marketing_consent_title),
                    getString(R.string.marketing_consent_description), null, getString(R.string.marketing_consent_yes),
                    getString(R.string.marketing_consent_not_now), null));
            binding.setListener(this);
        }
        new PresenterLoaderManager<>(this, this).init();
    }

    @Override
    public MarketingConsentPresenter createPresenter() {
        return new MarketingConsentPresenter(new MarketingConsentInteractor(SCREEN_NAME, CONSENT_CONTEXT, false));
    }

    @Override
    public void deliverPresenter(MarketingConsentPresenter presenter) {
        this.presenter = presenter;
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    public void onPrimaryActionClicked(View view) {
        if (presenter != null) {
            presenter.onYesClicked();
        }
    }

    public void onSecondaryActionClicked(View view) {
        if (presenter != null) {
            presenter.onNotNowClicked();
        }
    }

    @Override
    public void onBackPressed() {
        if (presenter != null) {
            presenter.onDismissClicked();
        } else {
            super.onBackPressed();
        }
    }

    /** Subsequent consent answered: close the screen. */
    @Override
    public void showConsentDialog() {
        finish();
    }

    /** Initial consent (after sign-up) answered: close the screen; the login flow goes on. */
    @Override
    public void closeScreen() {
        setResult(RESULT_OK);
        finish();
    }
}
