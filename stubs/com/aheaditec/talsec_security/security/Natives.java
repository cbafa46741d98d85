// Stand-in for the security library's native checks. No native library is loaded here: every call answers null ("no native result").
package com.aheaditec.talsec_security.security;

import android.content.Context;

public final class Natives {
    public static final Natives a = new Natives();

    public byte[] p(String packageName, byte key, byte mask) {
        return null;
    }

    public byte[] h(Context context, Object masked, byte key, byte mask) {
        return null;
    }

    public byte[] i(Context context, Object masked, byte key, byte mask) {
        return null;
    }

    public byte[] j(Context context, Object masked, byte key, byte mask) {
        return null;
    }
}
