/*
 * Marker interface that extends s1.a_2.e_2 and adds no members.
 */
package app.signin;

public interface ApiClient extends s1.a_2.e_2 {}
