package app.auth;

import android.content.Context;

import app.config2.KeyedLoader;

import kotlin.coroutines.Continuation;

/**
 * Provides the access token of the signed-in user under "de.talnolor.auth.TOKEN" (RuntimeConfig
 * registers it through the string resource naming this class): the token of the sign-in
 * service's current session, or null when nobody is signed in.
 */
public final class AccessTokenLoader implements KeyedLoader<String> {

    @Override
    public String getKey() {
        return "de.talnolor.auth.TOKEN";
    }

    @Override
    public Object load(Context context, Continuation<? super String> continuation) {
        if (!LoginManager.initialized) {
            LoginManager.init(context);
        }
        return LoginManager.getToken();
    }
}
