/*
 * Base of the fragments that show a page of the web site (NotificationSettingsFragment): a
 * subclass sets settingsUrl, pageTitle and isLoaded in onCreate. A local page (file: URL) is shown
 * in the fragment's WebView; an outside page is not loaded in the app but offered through a
 * button that opens it in the browser by an intent.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dradatro.android.sleepbetter.lite.R;

public class BaseWebViewFragment extends Fragment {
    protected String settingsUrl;
    protected String pageTitle;
    protected boolean isLoaded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_web_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pageTitle != null && !pageTitle.isEmpty() && getActivity() != null) {
            getActivity().setTitle(pageTitle);
        }
        WebView webView = (WebView) view.findViewById(R.id.fragment_base_web_view_web_view);
        View openButton = view.findViewById(R.id.fragment_base_web_view_open);
        TextView urlText = (TextView) view.findViewById(R.id.fragment_base_web_view_url);
        if (!isLoaded || settingsUrl == null) {
            webView.setVisibility(View.GONE);
            openButton.setVisibility(View.GONE);
            return;
        }
        if (settingsUrl.startsWith("file:")) {
            webView.loadUrl(settingsUrl);
            openButton.setVisibility(View.GONE);
            urlText.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.GONE);
            urlText.setText(settingsUrl);
            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(settingsUrl)));
                }
            });
        }
    }
}
