/*
 * Reads the last signed-in Google account from a private SharedPreferences file, through a
 * process-wide singleton created on first use. The lookup takes two steps: the
 * defaultGoogleSignInAccount key gives an account id, and the key googleSignInAccount:<id> gives
 * JSON that GoogleSignInAccount.fromJson parses. A static lock guards singleton creation, and a
 * separate per-instance lock serializes preference reads.
 */
package signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;

public class SignInAccountStore {
    private static final Lock instanceLock = new ReentrantLock();
    @GuardedBy("instanceLock")
    private static SignInAccountStore instance;
    @GuardedBy("prefsLock")
    private final SharedPreferences prefs;
    private final Lock prefsLock = new ReentrantLock();

    /**
     * getInstance passes the application Context, so the singleton never holds on to the caller's
     * Context.
     */
    SignInAccountStore(Context context) {
        prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static SignInAccountStore getInstance(Context context) {
        Preconditions.checkNotNull(context);
        instanceLock.lock();
        // The lock is released before the normal return, or in the catch before rethrowing, so it
        // is released exactly once on either path.
        try {
            if (instance == null) {
                instance = new SignInAccountStore(context.getApplicationContext());
            }
            SignInAccountStore signInAccountStore = instance;
            instanceLock.unlock();
            return signInAccountStore;
        } catch (Throwable th) {
            instanceLock.unlock();
            throw th;
        }
    }

    private static final String buildKey(String key, String suffix) {
        // String.valueOf makes the capacity work even for a null suffix. For example,
        // ("googleSignInAccount", "42") gives "googleSignInAccount:42".
        int length = String.valueOf(suffix).length();
        StringBuilder sb = new StringBuilder(key.length() + 1 + length);
        sb.append(key);
        sb.append(":");
        sb.append(suffix);
        return sb.toString();
    }

    public GoogleSignInAccount getLastSignedInAccount() {
        String accountId = getString("defaultGoogleSignInAccount");
        String accountJson;
        // A missing or empty id, a missing JSON entry and unparseable JSON all return null, so
        // callers get either an account or null.
        if (!TextUtils.isEmpty(accountId)) {
            accountJson = getString(buildKey("googleSignInAccount", accountId));
            if (accountJson != null) {
                try {
                    return GoogleSignInAccount.fromJson(accountJson);
                } catch (JSONException e) {
                    return null;
                }
            }
        }
        return null;
    }

    protected final String getString(String key) {
        this.prefsLock.lock();
        try {
            return this.prefs.getString(key, null);
        } finally {
            this.prefsLock.unlock();
        }
    }
}
