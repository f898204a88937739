package app.data.model

import json.JsonKey

/**
 * Properties map to the JSON keys name, imageUrl and type through annotations.
 */
class ImageItem(name: String?, imageUrl: String?, type: Int) {
    @JsonKey("name")
    var name: String? = name

    @JsonKey("imageUrl")
    var imageUrl: String? = imageUrl

    @JsonKey("type")
    var type: Int = type
}
