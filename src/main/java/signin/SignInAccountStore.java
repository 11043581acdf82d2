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
    @GuardedBy("sLk")
    private static SignInAccountStore instance;
    @GuardedBy("mLk")
    private final SharedPreferences prefs;
    private final Lock prefsLock = new ReentrantLock();

    SignInAccountStore(Context context) {
        prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public static SignInAccountStore getInstance(Context context) {
        Preconditions.checkNotNull(context);
        Lock lock = instanceLock;
        lock.lock();
        try {
            if (instance == null) {
                instance = new SignInAccountStore(context.getApplicationContext());
            }
            SignInAccountStore signInAccountStore = instance;
            lock.unlock();
            return signInAccountStore;
        } catch (Throwable th) {
            lock.unlock();
            throw th;
        }
    }

    private static final String buildKey(String key, String suffix) {
        int length = String.valueOf(suffix).length();
        StringBuilder sb = new StringBuilder(key.length() + 1 + length);
        sb.append(key);
        sb.append(":");
        sb.append(suffix);
        return sb.toString();
    }

    public GoogleSignInAccount getLastSignedInAccount() {
        GoogleSignInAccount googleSignInAccount = null;
        String string = getString("defaultGoogleSignInAccount");
        String stringBuilder;
        if (!TextUtils.isEmpty(string)) {
            stringBuilder = getString(buildKey("googleSignInAccount", string));
            if (stringBuilder != null) {
                try {
                    return GoogleSignInAccount.fromJson(stringBuilder);
                } catch (JSONException e) {
                    return googleSignInAccount;
                }
            }
        }
        return googleSignInAccount;
    }

    protected final String getString(String str) {
        this.prefsLock.lock();
        try {
            String string = this.prefs.getString(str, null);
            return string;
        } finally {
            this.prefsLock.unlock();
        }
    }
}
