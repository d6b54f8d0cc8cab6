package com.pelrenix.xpressolive.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelrenix.xpressolive.android.preference.Preferences_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;

/** The page's lfap: calls, with the server down: the page shown is the app's own. */
@RunWith(RobolectricTestRunner.class)
public class JSManagerTest {

    /**
     * JUnit makes a new instance for each test, so each test launches its own Device.
     */
    private final Device device = new Device();

    @Before
    public void launch() throws Exception {
        device.launch();
    }

    @Test
    public void locationComesBackAsJson() throws Exception {
        // The callback name is the part after the colon, and its single quoted argument is JSON
        // with latitude and longitude keys.
        device.location(52.37, 4.89);
        assertEquals("javascript:onLoc('{\"latitude\":52.37,\"longitude\":4.89}')",
                device.navigate("lfap://passLocationInCallback:onLoc"));
    }

    @Test
    public void noLocationLoadsNothing() throws Exception {
        // With no location set, no callback is loaded and the logo page stays.
        assertEquals("file:///android_asset/logo/index.html", device.navigate("lfap://passLocationInCallback:onLoc"));
    }

    @Test
    public void pushTokenComesBack() throws Exception {
        // The stored token must be non-empty; otherwise the expected JSON would not show that a
        // real token was passed.
        String token = ((XpressoApplication) device.app).getPreferences().pushToken().get();
        assertFalse(token.isEmpty());
        assertEquals("javascript:onTok('{\"deviceToken\":\"" + token + "\"}')",
                device.navigate("lfap://sendDeviceTokenToCallback:onTok"));
    }

    @Test
    public void storedValueComesBackAndIsKeptEncrypted() throws Exception {
        // saveValueForKey:key:value loads nothing. The raw preference under the key must be set
        // without holding the clear text, and getValueForKeyInCallback must still give back
        // "blue".
        device.navigate("lfap://saveValueForKey:color:blue");
        Preferences_ preferences = ((XpressoApplication) device.app).getPreferences();
        String stored = preferences.getSharedPreferences().getString("color", "");
        assertFalse(stored.isEmpty());
        assertFalse(stored.contains("blue"));

        assertEquals("javascript:onVal('blue')", device.navigate("lfap://getValueForKeyInCallback:onVal:color"));
    }

    @Test
    public void quoteInAValueIsEscaped() throws Exception {
        // The quote comes back as \' so that it cannot end the single-quoted JavaScript argument
        // early.
        device.navigate("lfap://saveValueForKey:q:it's");
        assertEquals("javascript:onVal('it\\'s')", device.navigate("lfap://getValueForKeyInCallback:onVal:q"));
    }

    @Test
    public void valueWithSlashesAndColonsComesBackWhole() throws Exception {
        // The value is everything after the second colon, so the slashes and the colon in 10:30
        // survive.
        device.navigate("lfap://saveValueForKey:link:http://x.org/a?t=10:30");
        assertEquals("javascript:onVal('http://x.org/a?t=10:30')", device.navigate("lfap://getValueForKeyInCallback:onVal:link"));
    }

    @Test
    public void unknownKeyComesBackWithoutACrash() throws Exception {
        // Only the prefix is asserted: the test fixes no value for a missing key, only that the
        // callback is still called.
        assertTrue(device.navigate("lfap://getValueForKeyInCallback:onVal:missing").startsWith("javascript:onVal("));
    }

    @Test
    public void linkWithFewerThanThreePartsDoesNothing() throws Exception {
        // With no key and no value the link loads nothing, so the logo page stays.
        assertEquals("file:///android_asset/logo/index.html", device.navigate("lfap://saveValueForKey"));
    }
}
