/*
 * Uses reflection to swap an auth agent inside a Tencent SDK instance for AuthAgentWithVersion.
 * That subclass adds an sdkv entry to the Bundle its parent's a() returns.
 */
package unnamed;

import android.os.Bundle;

import com.tencent.connect.auth.AuthAgent;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.Tencent;

import java.lang.reflect.Field;

public class TencentSdkPatcher {

    /**
     * Reads the field named a from the Tencent object, then sets that object's own field a to a
     * new AuthAgentWithVersion built from the same QQToken. Any Throwable, such as a missing
     * field, is swallowed, and since the set is the last step the instance stays unchanged.
     */
    public static void injectSdkVersion(Tencent tencent){
        try{
            Field a = tencent.getClass().getDeclaredField("a");
            a.setAccessible(true);
            Object obja = a.get(tencent);
            Field b = obja.getClass().getDeclaredField("a");
            b.setAccessible(true);
            b.set(obja, new AuthAgentWithVersion(tencent.getQQToken()));
        }catch (Throwable ignore){
        }
    }

    private static class AuthAgentWithVersion extends AuthAgent {
        AuthAgentWithVersion(QQToken token) {
            super(token);
        }

        @Override
        protected Bundle a() {
            // Keeps the parent's Bundle and only adds sdkv when it is non-null.
            Bundle bundle = super.a();
            if (bundle != null){
                bundle.putString("sdkv", "1.4.0");
            }
            return bundle;
        }
    }
}
