/*
 * Hosts a page that shows either a web view or a share image, chosen by useWebView. onCreateView
 * inflates the layout without attaching it, and onActivityCreated finds the chosen view in it and
 * makes it visible. loadUrl passes a URL on only when the web view is the chosen one.
 */
package com.torrora.android.sdk.fragment2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.base.BaseFragment;

/**
 * Shows the share gift page in a web view, or a share image instead.
 */
public class ShareGiftFragment extends BaseFragment {

    private boolean useWebView = true;
    private View rootView;

    private ImageView shareImage;
    private WebView webView;

    /**
     * Wide viewport plus overview mode lays the page out at its own viewport width and zooms it
     * out to fit the screen.
     */
    private void initWebView(View view) {

        webView = view.findViewById(R.id.hw_webview);
        webView.setVisibility(View.VISIBLE);

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }

    public static ShareGiftFragment newInstance() {
        Bundle args = new Bundle();
        ShareGiftFragment fragment = new ShareGiftFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initShareImage(View view) {
        shareImage = view.findViewById(R.id.hw_share_image);
        shareImage.setVisibility(View.VISIBLE);
    }

    /**
     * Must come after onActivityCreated, since webView is still null until initWebView runs.
     */
    public void loadUrl(String url) {
        if (useWebView) {
            webView.loadUrl(url);
        }
    }

    /**
     * Returning false reports that this fragment does not consume the back press.
     */
    @Override
    public boolean isBackHandled() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (useWebView) {
            initWebView(rootView);
        } else {
            initShareImage(rootView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.hw_fragment_share_gift, container, false);
        return rootView;
    }
}
