/*
 * Stand-in for Play services' SignInOptions, under the renamed package of minified code (Play
 * services don't run here).
 */
package signin;

public final class SignInSettings {
}
