package json

/**
 * Names the JSON key a field is read from and written under. JsonUtils honours it; a field
 * without it uses its own name.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonKey(val value: String)
