/*
 * Gson-mapped image entry whose name, image URL and integer type are each mutable fields seeded
 * from the constructor.
 */
package app.data.model

import com.google.gson.annotations.SerializedName

class ImageItem(name: String?, imageUrl: String?, type: Int) {
    @SerializedName("name")
    var name: String? = name

    @SerializedName("imageUrl")
    var imageUrl: String? = imageUrl

    @SerializedName("type")
    var type: Int = type
}
