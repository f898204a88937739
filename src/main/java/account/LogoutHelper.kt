package account

import com.braravel.driver.manager.LoginManager

/**
 * What follows a sign-out the driver did not start from the home page, such as a ban: the app
 * side of the session ends and the login guide opens.
 */
object LogoutHelper {

    @JvmStatic
    fun onLogout() {
        LoginManager.logout(null)
    }
}
