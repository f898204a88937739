/*
 * Maps an IMessageManager connection type to its implementation. The only implementation here
 * sends each chat message as one network request and reports the outcome as a Boolean.
 */
package factory

import callback.ResponseCallback
import com.braravel.driver.data.request.IMSendMessageService
import com.braravel.driver.data.response.CommonResponse
import com.braravel.driver.im.callback.IMessageManager
import com.braravel.driver.req.wrap.INetService

object ConnectionFactory {

    @JvmStatic
    fun create(type: IMessageManager.ConnectionType): IMessageManager = when (type) {
        // This when is an expression over the enum, so a new ConnectionType fails to compile until
        // it gets a branch.
        IMessageManager.ConnectionType.SERVICE_PUSH -> ServiceConnection()
    }
}

/**
 * Sends each message to the server with IMSendMessageService; code 0 means it was stored.
 */
private class ServiceConnection : IMessageManager {

    override fun send(
        orderId: String,
        driverId: String,
        type: String,
        content: String,
        sendId: String,
        statusMids: List<Long>,
        onResult: (Boolean) -> Unit
    ) {
        val service = IMSendMessageService(null)
        service.orderId = orderId
        service.driverId = driverId
        service.msgType = type
        service.content = content
        service.sendId = sendId
        service.statusMids = statusMids
        service.request(object : ResponseCallback<CommonResponse> {
            override fun onResponse(service: INetService<CommonResponse>, response: CommonResponse?, code: Int) {
                // A null response and any non-zero code both give false.
                onResult(response?.code == 0)
            }
        })
    }
}
