package authsetup;

import com.google.android.gms.internal.auth.n_2;

public final class AuthDefaults {
    public static final n_2 INSTANCE = new n_2();
}
