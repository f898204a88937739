/*
 * Gson-mapped name/value pair tagged with an integer type and subType, where each constructor
 * argument seeds a mutable field of the same JSON name.
 */
package app.data.model

import com.google.gson.annotations.SerializedName

class TypedValue(type: Int, name: String?, value: String?, subType: Int) {
    @SerializedName("type")
    var type: Int = type

    @SerializedName("name")
    var name: String? = name

    @SerializedName("value")
    var value: String? = value

    @SerializedName("subType")
    var subType: Int = subType

}
