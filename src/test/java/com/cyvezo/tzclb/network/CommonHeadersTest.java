/*
 * Checks the header map that CommonHeaders builds for each request from the saved user and the
 * remembered config. While logged in, it must carry the access key, device id, channel, gps,
 * platform and app identity. After logout, it must carry no access key.
 */
package com.cyvezo.tzclb.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvezo.tzclb.application.App;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CommonHeadersTest {

    @Test
    public void loggedInUserSendsKeyDeviceAndChannel() {
        App.user().setAccessKey("abc_42").save();
        App.configRemb().setDeviceId("dev-1").withChannel("demochannel").latitude(30.5).longitude(120.25).save();

        Map<String, Object> headers = CommonHeaders.getHeaders();

        assertEquals("abc_42", headers.get("accessKey"));
        assertEquals("dev-1", headers.get("deviceId"));
        assertEquals("demochannel", headers.get("channel"));
        // gps joins latitude and longitude with a comma, in that order.
        assertEquals("30.5,120.25", headers.get("gps"));
        assertEquals("android", headers.get("os"));
        assertEquals("com.cyvezo.tzclb", headers.get("pkg"));
        assertEquals("1.0.0", headers.get("appVersion"));
        assertEquals(100, headers.get("clientVersion"));
        // the user id is the part of the key after its first '_'
        assertEquals("42", App.userId());
    }

    @Test
    public void loggedOutUserSendsNoKey() {
        App.user().setAccessKey("abc_42").save();
        // Reading the headers once before logout means the second read must pick up the logout
        // rather than reuse the first result.
        CommonHeaders.getHeaders();
        App.logout();

        assertNull(CommonHeaders.getHeaders().get("accessKey"));
    }
}
