/*
 * Routes a WebView file input either to the camera app or to the system picker, then hands the
 * chosen Uris back through the ValueCallback it holds. showFileChooser stores the callback and the
 * activity. The answer arrives through handleActivityResult or handlePermissionResult, which the
 * host calls once canHandle accepts the request code. Every path ends in deliver or giveUp, and
 * both clear all four fields, so only one chooser is in flight at a time.
 */
package d2

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.braravel.driver.util.FileUtils
import java.io.File

/**
 * The web page's file chooser (<input type="file">). An image input with capture opens the camera
 * app, asking for the camera permission first; any other input opens the system picker. The host
 * page forwards its activity and permission results here when canHandle says they are ours.
 */
class WebFileChooser {

    /**
     * The pending input's answer. It is non-null only between showFileChooser and deliver or
     * giveUp.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var activity: Activity? = null
    /**
     * Set by openCamera. A photo counts only if this file is non-empty when the camera returns.
     */
    private var captureFile: File? = null
    private var captureUri: Uri? = null

    fun showFileChooser(
        activity: Activity?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        // Nothing is stored on this path, so an earlier chooser that is still open keeps its
        // callback.
        if (activity == null || filePathCallback == null) {
            return false
        }
        // A chooser still open is answered with nothing, so its input is not left waiting.
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = filePathCallback
        this.activity = activity

        if (fileChooserParams != null && fileChooserParams.isCaptureEnabled && acceptsImages(fileChooserParams)) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                return openCamera(activity) || giveUp()
            }
            // The answer then comes through handlePermissionResult. Returning true keeps the
            // callback held until then.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
            return true
        }
        return openPicker(activity, fileChooserParams) || giveUp()
    }

    fun canHandle(requestCode: Int): Boolean {
        return requestCode == REQUEST_PICK_FILE
                || requestCode == REQUEST_TAKE_PHOTO
                || requestCode == REQUEST_CAMERA_PERMISSION
    }

    /**
     * Any other request code returns before deliver and leaves the pending callback untouched.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result: Array<Uri>? = when (requestCode) {
            REQUEST_PICK_FILE -> if (resultCode == Activity.RESULT_OK) pickedUris(data) else null
            REQUEST_TAKE_PHOTO -> {
                val file = captureFile
                val uri = captureUri
                // A zero-length file, as when the camera returns OK without writing to captureUri,
                // is answered with null.
                if (resultCode == Activity.RESULT_OK && uri != null && file != null && file.length() > 0) {
                    arrayOf(uri)
                } else {
                    null
                }
            }
            else -> return
        }
        deliver(result)
    }

    /**
     * Camera allowed: the camera app opens. Refused: the input gets nothing.
     */
    fun handlePermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return
        }
        // An empty grantResults counts as refused.
        val granted = grantResults.isNotEmpty()
                && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        val activity = activity
        // A grant whose camera launch fails also answers null, since no further result will
        // arrive.
        if (!granted || activity == null || !openCamera(activity)) {
            deliver(null)
        }
    }

    private fun openCamera(activity: Activity): Boolean {
        return try {
            val file = FileUtils.newCaptureFile(activity, "upload")
            val uri = FileUtils.contentUri(activity, file)
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // These are stored before the launch because handleActivityResult reads them when the
            // camera returns. If the launch throws, giveUp or deliver clears them.
            captureFile = file
            captureUri = uri
            activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO)
            true
        } catch (e: Exception) {
            // No camera app, or no FileProvider.
            e.printStackTrace()
            false
        }
    }

    private fun openPicker(activity: Activity, params: WebChromeClient.FileChooserParams?): Boolean {
        // Without params, the picker falls back to GET_CONTENT for any openable file.
        val intent = params?.createIntent() ?: Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
        }
        // Multi-select is also requested here when the input allows several files.
        if (params?.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        return try {
            activity.startActivityForResult(intent, REQUEST_PICK_FILE)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    /**
     * clipData is tried first because it holds multi-select results; data is the single-pick
     * fallback. A null intent, or one with neither, gives null, and the input reads that as
     * cancelled.
     */
    private fun pickedUris(data: Intent?): Array<Uri>? {
        if (data == null) {
            return null
        }
        val clipData = data.clipData
        if (clipData != null && clipData.itemCount > 0) {
            return Array(clipData.itemCount) { clipData.getItemAt(it).uri }
        }
        return data.data?.let { arrayOf(it) }
    }

    private fun acceptsImages(params: WebChromeClient.FileChooserParams): Boolean {
        // Blank entries are dropped, and an empty list counts as accepting images. For example,
        // [""] gives true.
        val types = params.acceptTypes?.filter { it.isNotBlank() }
        if (types.isNullOrEmpty()) {
            return true
        }
        return types.any { it.startsWith("image/") || it == "*/*" }
    }

    /** Nothing was opened: WebView hears false and won't wait for the callback. */
    private fun giveUp(): Boolean {
        clear()
        return false
    }

    /**
     * The callback is taken and the fields cleared before it is called, so a chooser opened from
     * inside onReceiveValue starts from a clean state.
     */
    private fun deliver(result: Array<Uri>?) {
        val callback = filePathCallback
        clear()
        callback?.onReceiveValue(result)
    }

    private fun clear() {
        filePathCallback = null
        activity = null
        captureFile = null
        captureUri = null
    }

    companion object {
        /**
         * The host matches these codes in its onActivityResult and onRequestPermissionsResult, so
         * they must not collide with its own request codes.
         */
        const val REQUEST_PICK_FILE = 4101
        const val REQUEST_TAKE_PHOTO = 4102
        const val REQUEST_CAMERA_PERMISSION = 4103
    }
}
