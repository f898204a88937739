package com.braravel.driver.thirdpart.wechat

/**
 * A share request from a web page. Only type "link" is shared to WeChat.
 */
class ShareWebEntity(
    val type: String?,
    val content: ShareContent?
)
