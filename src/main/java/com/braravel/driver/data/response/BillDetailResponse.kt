/*
 * Models the parsed bill reply: a nullable data block with the driver's income, the commission
 * ratio and two trees of named amounts, one for charges and one for payments. Every list and
 * string is nullable, so each level must be null-checked before use.
 */
package com.braravel.driver.data.response

import com.braravel.driver.req.base.model.BaseResponseModel

/**
 * The bill of one order. Amounts are yuan strings such as "12.50".
 */
class BillDetailResponse : BaseResponseModel() {
    var data: Data? = null

    class Data {
        var driverIncome: String? = null
        /**
         * Charges nest three deep: ChargeDetail, then ChargeSubInfo, then AmountItem.
         */
        var chargeDetails: List<ChargeDetail>? = null
        var paymentDetails: List<PaymentDetail>? = null

        /**
         * Such as "20%".
         */
        var platformCommissionRatio: String? = null

        /**
         * 1 shows the instructions.
         */
        var instructionType: Int = 0
        var statusIconUrl: String? = null
    }

    class ChargeDetail {
        var name: String? = null
        var amount: String? = null
        var subInfos: List<ChargeSubInfo>? = null
    }

    class ChargeSubInfo {
        var name: String? = null
        var amount: String? = null
        var subInfos: List<AmountItem>? = null
    }

    class PaymentDetail {
        var name: String? = null
        var amount: String? = null
        /**
         * Payments stop at two levels, so AmountItem is the leaf of both trees.
         */
        var subInfos: List<AmountItem>? = null
    }

    class AmountItem {
        var name: String? = null
        var amount: String? = null
    }
}
