package task

import com.braravel.driver.ipstack.BasePage

/**
 * Names the home page. It is kept in the persistent container and hidden while other pages cover
 * it, and a host whose page stack runs empty falls back to it.
 */
object PageRegistry {

    @Volatile
    private var homePage: Class<out BasePage>? = null

    fun setHomePage(page: Class<out BasePage>) {
        homePage = page
    }

    fun getHomePage(): Class<out BasePage>? = homePage

    fun isHomePage(page: BasePage): Boolean = homePage == page.javaClass
}
