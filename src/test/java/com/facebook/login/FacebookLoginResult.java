/*
 * Builds the Intent that Facebook's login activity would return after a successful login, so a
 * test can pass it to receiveResult for the login screen. A LoginClient request (email and
 * public_profile, random id) and an AccessToken for the given user and token string go into a
 * token result under LoginFragment.RESULT_KEY. The app id comes from FacebookSdk, so the SDK must
 * already know it.
 */
package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/** Facebook's part, which its server plays on a device: the answer of its login screen. */
public final class FacebookLoginResult {
    private FacebookLoginResult() {
    }

    public static Intent loggedIn(String accessToken, String userId) {
        Set<String> permissions = new HashSet<>(Arrays.asList("email", "public_profile"));
        LoginClient.Request request = new LoginClient.Request(LoginBehavior.NATIVE_WITH_FALLBACK, permissions,
                DefaultAudience.FRIENDS, "rerequest", FacebookSdk.getApplicationId(), UUID.randomUUID().toString());
        AccessToken token = new AccessToken(accessToken, FacebookSdk.getApplicationId(), userId, permissions, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        return new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
    }
}
