/*
 * Checks the reply to init command 101. It should carry the device id from DeviceUuidFactory, app
 * identity, channel, the Chromium major version from the WebView user agent, the saved engine type
 * and the platform fields.
 */
package game;

import static org.junit.Assert.*;

import game.common.DeviceUuidFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboWebSettings;

@RunWith(RobolectricTestRunner.class)
public class InitHandshakeTest extends GameHarness {

    @Test
    public void initReplyCarriesDeviceAppAndSavedEngineType() throws Exception {
        // The user agent names Chrome/120.0.6099.230, so chromiumVer should be its major part,
        // 120.
        RoboWebSettings.setDefaultUserAgentOverride("Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 Chrome/120.0.6099.230 Mobile Safari/537.36");
        start();
        // Set before init so the reply carries 2 rather than a default.
        JSBridge.setEngineType(2);
        send(101, "");
        JSONObject r = reply(101);
        assertEquals(new DeviceUuidFactory(app).getDeviceUuid().toString(), r.getString("dev_id"));
        assertEquals("com.cyralio.androiden_1.2.8_128", r.getString("appInfo"));
        assertEquals("Security", r.getString("appName"));
        assertEquals("google", r.getString("cid"));
        assertEquals(120, r.getInt("chromiumVer"));
        assertEquals(2, r.getInt("engineType"));
        assertEquals("webview", r.getString("engine"));
        assertEquals("android", r.getString("osPlatform"));
        assertEquals("en", r.getString("systemLanguage"));
    }
}
