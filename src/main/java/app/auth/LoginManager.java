package app.auth;

import android.content.Context;
import android.content.SharedPreferences;

import app.auth.exception.AuthException;
import app.config.HafConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The user's account session with the sign-in service that the config's LOGIN_SERVER_URL names:
 * login posts user name and password to its /login and keeps the session token it answers with,
 * logout posts the token to its /logout and forgets it. The token is kept in the preferences, so
 * the session outlives the app's process.
 */
public final class LoginManager {

    /** The result of a login that the service accepted. */
    public static final int RESULT_OK = 0;

    private static final String PREFS = "login_session";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";

    public static boolean initialized;

    private static String serverUrl;
    private static SharedPreferences session;

    private LoginManager() {
    }

    public static synchronized void init(Context context) {
        Context appContext = context.getApplicationContext();
        serverUrl = new HafConfig(appContext).getString("LOGIN_SERVER_URL", null);
        session = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        initialized = true;
    }

    /**
     * Signs the user in: RESULT_OK when the service accepts the user name and password, otherwise
     * the HTTP status it refused them with.
     */
    public static int login(String user, String password) throws AuthException {
        StringBuilder token = new StringBuilder();
        int status = post("/login", "user=" + encode(user) + "&password=" + encode(password), token);
        if (status == HttpURLConnection.HTTP_OK) {
            session.edit().putString(KEY_USER, user).putString(KEY_TOKEN, token.toString().trim()).apply();
            return RESULT_OK;
        }
        return status;
    }

    /**
     * The token of the current session, or null when nobody is signed in.
     */
    public static String getToken() {
        return session.getString(KEY_TOKEN, null);
    }

    /**
     * Ends the session; with clearUser the stored user name goes as well.
     */
    public static void logout(boolean clearUser) throws AuthException {
        String token = session.getString(KEY_TOKEN, null);
        if (token != null) {
            post("/logout", "token=" + encode(token), new StringBuilder());
        }
        SharedPreferences.Editor editor = session.edit().remove(KEY_TOKEN);
        if (clearUser) {
            editor.remove(KEY_USER);
        }
        editor.apply();
    }

    /**
     * Posts the form to the service; an accepted request's answer goes into body.
     */
    private static int post(String path, String form, StringBuilder body) throws AuthException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
            try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        answer.write(buffer, 0, n);
                    }
                    body.append(answer.toString("UTF-8"));
                }
            }
            return status;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new AuthException("sign-in service not reachable", e);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
