package game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.cyralio.androiden.R;
import com.torrora.android.sdk.floating.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import layaair.LayaEngine;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class StartupTest extends GameHarness {

    @Test
    @Config(qualifiers = "zh-rCN")
    public void startShowsSplashLoadsPageAndInitsSdk() throws Exception {
        SdkServer.start();
        // The flag is cleared first, so the final wait can only pass on a ready flag set during
        // this start.
        UserSession.INSTANCE.setSdkReady(false);
        start();
        assertTrue(MainActivity.mSplashDialog.isShowing());
        idle(300);
        assertTrue(((TextView) MainActivity.mSplashDialog.findViewById(R.id.progressTxt)).getText().toString().startsWith("loading "));
        assertEquals("正在加载游戏资源…", ((TextView) MainActivity.mSplashDialog.findViewById(R.id.txtTipsLabel)).getText().toString());
        assertEquals("http://127.0.0.1:18632/game/index.html", shadowOf(web()).getLastLoadedUrl());
        assertEquals("webview", Global.engin);
        waitFor(UserSession.INSTANCE::getSdkReady);
    }

    @Test
    public void engineFollowsMetaData() throws Exception {
        meta("engineType", "layaair");
        LayaEngine engine = (LayaEngine) start().engine;
        assertEquals("http://127.0.0.1:18632/game/index.js", engine.url);
        assertEquals("layaair", Global.engin);
        meta("engineType", "webview");
        meta("INDEX_PATH2", "0");
        assertTrue(start().engine instanceof LayaEngine);
        meta("INDEX_PATH2", "http://127.0.0.1:18632/game/index.html");
        assertEquals("x5.WebViewEngine", start().engine.getClass().getName());
    }
}
