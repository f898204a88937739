package com.braravel.driver.data.response

import com.braravel.driver.req.base.model.BaseResponseModel

/**
 * A reply that carries only its code and message.
 */
class CommonResponse : BaseResponseModel()
