package com.braravel.driver.thirdpart.wechat

/**
 * What a web page shares: a link with its title, description and an optional thumbnail address.
 */
class ShareContent(
    val title: String?,
    val description: String?,
    val url: String?,
    val imageUrl: String?
)
