package app.data.model

import json.JsonKey

/**
 * Each property is serialized under the JSON key named in its annotation.
 */
class TypedValue(type: Int, name: String?, value: String?, subType: Int) {
    @JsonKey("type")
    var type: Int = type

    @JsonKey("name")
    var name: String? = name

    @JsonKey("value")
    var value: String? = value

    @JsonKey("subType")
    var subType: Int = subType

}
