/*
 * Saves a user and checks it reads back as logged in with its token. An address list is then
 * opened so that a request goes out, and the test waits until the server's last received token
 * matches. Clearing the prefs must leave the app logged out with an empty token.
 */
package com.obtavel.tianlongyoupin.personal.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obtavel.tianlongyoupin.ShopTestBase;
import com.obtavel.tianlongyoupin.personal.PersonalSelectAddressActivity;
import com.obtavel.tianlongyoupin.personal.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class UserPrefsTest extends ShopTestBase {

    @Test
    public void savedUsersTokenReachesServerUntilCleared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setUserId("12");
        user.setToken("tok-12");
        UserPrefs.saveUser(context, user);
        assertTrue(UserPrefs.isLoggedIn(context));
        assertEquals("tok-12", UserPrefs.getUser(context).getToken());

        // The activity only serves to trigger a request that carries the saved token.
        Robolectric.buildActivity(PersonalSelectAddressActivity.class).setup();
        waitUntil(() -> "tok-12".equals(server.lastToken));

        UserPrefs.clearPrefs(context);
        assertFalse(UserPrefs.isLoggedIn(context));
        assertEquals("", UserPrefs.getToken(context));
    }
}
