/*
 * Mutable wrapper around one ban info, which may be null.
 */
package com.braravel.driver.ban

import com.braravel.driver.data.response.DriverInfoResponse

class BanInfoHolder(var banInfo: DriverInfoResponse.BanInfo?)
