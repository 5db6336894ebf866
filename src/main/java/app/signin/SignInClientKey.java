package app.signin;

/**
 * Identifies the sign-in client. The one instance is SignInScopes.clientKey.
 */
public final class SignInClientKey {
}
