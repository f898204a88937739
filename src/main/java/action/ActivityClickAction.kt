package action

import com.braravel.driver.data.response.PopupListResponse

/**
 * What happens when the driver taps an operations activity.
 */
fun interface ActivityClickAction {
    fun onActivityClick(data: PopupListResponse.PopupData)
}
