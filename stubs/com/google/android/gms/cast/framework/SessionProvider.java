package com.google.android.gms.cast.framework;

/** Stand-in for the Cast framework (Play services, not served): a provider of cast sessions; the app adds none. */
public abstract class SessionProvider {
}
