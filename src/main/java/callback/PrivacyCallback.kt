/*
 * A one-method consent callback; LauncherActivity's allow stores consent and then starts the
 * splash.
 */
package callback

fun interface PrivacyCallback {
    fun allow()
}
