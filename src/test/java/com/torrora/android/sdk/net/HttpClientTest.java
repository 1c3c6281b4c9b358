package com.torrora.android.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private Object answer;

    private Object post(Map<String, String> params) throws Exception {
        answer = null;
        HttpClient.INSTANCE.post("/v1/auth/login", params, new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) { answer = result; }

            @Override
            public void onFailed(ErrorInfo error) { answer = error; }
        });
        for (int i = 0; answer == null && i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return answer;
    }

    @Test
    public void serverErrorAndServerDownReachOnFailed() throws Exception {
        SdkServer.start();
        SdkServer.reset();
        SdkServer.newUser("a@b.com", "secret1", "13");
        ErrorInfo error = (ErrorInfo) post(Map.of("account", "a@b.com", "password", "wrong"));
        assertEquals(1002, error.getErrorId());
        assertEquals("password error", error.getErrorMessage());
        JSONObject ok = (JSONObject) post(Map.of("account", "a@b.com", "password", "secret1"));
        assertEquals("a@b.com", ok.getJSONObject("data").getJSONObject("userData").getString("username"));
        SdkServer.stop();
        try {
            assertEquals(-1, ((ErrorInfo) post(Map.of())).getCode());
        } finally {
            SdkServer.start();
        }
    }
}
