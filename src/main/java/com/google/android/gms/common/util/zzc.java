/*
 * Tells whether the package named s has bit 0x200000 set in its application flags, reading them
 * through the object from zzbgc.zzcy(context), and answers false when that package cannot be
 * found.
 */
package com.google.android.gms.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.internal.zzbgc;

public final class zzc {
    public static boolean zzz(final Context context, final String s) {
        "com.google.android.gms".equals(s);
        try {
            final int flags = zzbgc.zzcy(context).getApplicationInfo(s, 0).flags;
            boolean b = false;
            // Only this single mask decides the answer; any other set bits are ignored.
            if ((flags & 0x200000) != 0x0) {
                b = true;
            }
            return b;
        }
        catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }
}
