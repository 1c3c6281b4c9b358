/*
 * Checks that SDK pages open in HWWebViewActivity with the URL or HTML the session holds. It
 * covers the help item of the floating menu, the service and policy agreement links, and the gift
 * page in the user center. Each step sets a value on SdkContextProvider or UserSession before the
 * click that reads it. next(), from UserCenterHarness, then picks up the activity that click
 * started.
 */
package com.torrora.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.SdkContextProvider;
import com.torrora.android.sdk.floating.UserSession;
import com.torrora.android.sdk.span.AgreementClickSpan;
import com.torrora.android.sdk.user.activity.UserCenterActivity;
import com.torrora.android.sdk.user.activity.UserCenterHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends UserCenterHarness {
    /**
     * HWWebViewActivity and UserCenterActivity both use the R.id.hw_webview id, so this one lookup
     * serves both.
     */
    private static WebView web(android.app.Activity a) {
        return a.findViewById(R.id.hw_webview);
    }

    @Test
    public void helpAgreementsAndShareGiftPages() throws Exception {
        login("web@b.com", "13");
        String help = "http://127.0.0.1:18632/help", gift = "http://127.0.0.1:18632/gift";
        SdkContextProvider.helpUrl = help;
        UserSession.INSTANCE.setUserCenterUrl(gift);
        View root = game.getWindow().getDecorView();
        // Clicking the full icon (tag "1") opens the menu container (tag "3"), and menu item
        // ll_menu2 there leads to the page loaded from helpUrl.
        root.findViewWithTag("1").findViewById(R.id.iv_icon).performClick();
        root.findViewWithTag("3").findViewById(R.id.ll_menu2).performClick();
        assertEquals(help, shadowOf(web(next(HWWebViewActivity.class))).getLastLoadedUrl());

        UserSession.INSTANCE.setServiceUrl("http://127.0.0.1:18632/terms");
        new AgreementClickSpan(game, AgreementClickSpan.TYPE_SERVICE).onClick(root);
        HWWebViewActivity terms = next(HWWebViewActivity.class);
        assertEquals(game.getString(R.string.qg_agreement_service), text(terms, R.id.tv_title));
        assertEquals("http://127.0.0.1:18632/terms", shadowOf(web(terms)).getLastLoadedUrl());
        // The policy value here is HTML rather than a URL, and it reaches the page through
        // loadDataWithBaseURL, so the check reads that call's data instead of getLastLoadedUrl.
        UserSession.INSTANCE.setPolicyUrl("<p>Policy</p>");
        new AgreementClickSpan(game, AgreementClickSpan.TYPE_POLICY).onClick(root);
        assertEquals("<p>Policy</p>", shadowOf(web(next(HWWebViewActivity.class))).getLastLoadDataWithBaseURL().data);
        // With an empty service URL no page is opened; an alert dialog is expected instead.
        UserSession.INSTANCE.setServiceUrl("");
        new AgreementClickSpan(game, AgreementClickSpan.TYPE_SERVICE).onClick(root);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        UserCenterActivity uc = userCenter();
        // The user center loads the gift URL after it starts, so the test polls until the web
        // view's last loaded URL matches.
        waitFor(() -> gift.equals(shadowOf((WebView) uc.findViewById(R.id.hw_webview)).getLastLoadedUrl()));
    }
}
