package app.signin;

/**
 * The options that ClientBuilder accepts.
 */
public final class SignInClientOptions {
}
