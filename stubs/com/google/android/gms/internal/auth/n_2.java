// Stand-in for a Play services auth class (not served by Maven Central); nothing on it is called.
package com.google.android.gms.internal.auth;

public final class n_2 {
}
