// Stand-in for the face-check service SDK: there is no camera or face-check service here, so an
// audit never passes; the code tells why.
package com.alibaba.security.rp;

import android.content.Context;
import android.text.TextUtils;

public final class RPSDK {
    private static boolean initialized;

    public enum AUDIT {
        AUDIT_PASS,
        AUDIT_FAIL
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code);
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void start(String token, Context context, RPCompletedListener listener) {
        listener.onAuditResult(AUDIT.AUDIT_FAIL, !initialized ? "NOT_INITIALIZED"
                : TextUtils.isEmpty(token) ? "TOKEN_EMPTY" : "NO_FACE_CHECK_SERVICE");
    }
}
