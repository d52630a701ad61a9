/*
 * Packs two image byte arrays with device, camera, timing and app metadata into an IadBundle
 * protobuf message, serializes it and returns it encrypted with the given public key info.
 * Front-camera output sizes and the app version are looked up once at construction and reused for
 * every bundle. Each buildEncryptedBundle call starts a fresh builder, so calls share nothing
 * beyond those cached values and the checker instance.
 */
package app.capture

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import android.util.Size
import app.bytes.ByteStringsKt
import com.lanlazo.renbedex.controller.iad.checker.b_2

class EncryptedImageBundler(context: Context) {

    /**
     * Read once here, so later changes to the camera list are not reflected in bundles.
     */
    private val cameraSizes: List<Dimensions> = listFrontCameraSizes(context)

    /**
     * Null when the package lookup fails; the bundle's appVersion field is then left unset.
     */
    private val appVersion: String? = getAppVersion(context)

    private val iadChecker = b_2(context)

    private fun getAppVersion(context: Context): String? =
        try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }

    /**
     * Collects YUV_420_888 output sizes of every front-facing camera into one list; with two front
     * cameras both sets are appended without removing duplicates, and a camera without a
     * configuration map adds nothing.
     */
    private fun listFrontCameraSizes(context: Context): List<Dimensions> {
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val cameraIds = cameraManager.cameraIdList
        val cameraSizes: MutableList<Dimensions> = mutableListOf()
        for (cameraId in cameraIds) {
            val characteristics = cameraManager.getCameraCharacteristics(cameraId)
            val cameraFacing = characteristics.get(CameraCharacteristics.LENS_FACING)
            if (cameraFacing == CameraCharacteristics.LENS_FACING_FRONT) {
                val sizes: List<Dimensions> = characteristics
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                    ?.getOutputSizes(android.graphics.ImageFormat.YUV_420_888)
                    ?.map { size ->
                        Dimensions.newBuilder()
                            .setWidth(size.width)
                            .setHeight(size.height)
                            .build()
                    }
                    ?: listOf()
                cameraSizes.addAll(sizes)
            }
        }
        return cameraSizes
    }

    @Suppress("LongParameterList", "ThrowsCount")
    fun buildEncryptedBundle(
        firstImage: ByteArray,
        secondImage: ByteArray,
        imageSize: Size,
        startTime: Long,
        endTime: Long,
        quality: Int,
        duration: Long,
        internalEncryptionOptions: PublicKeyInfo,
        decoupledErrors: Iterable<ErrorData>?
    ): ByteArray {
        val bundleBuilder = IadBundle.newBuilder()

        // Error entries, when given, are added before any other field is set.
        decoupledErrors?.let {
            bundleBuilder.addAll(it)
        }

        val imageOptionsBuilder = ImageOptions.newBuilder()
            .setType(ImageFormat.JPEG)
            .setQuality(quality)

        // If either check throws, the device is reported as emulated, so a failing check never
        // yields false.
        val isEmulated =
            runCatching { iadChecker.n() || EmulatorDetector.instance.isEmulator() }
                .getOrDefault(true)

        bundleBuilder.apply {
            imageOptions = imageOptionsBuilder.build()
            // Whole seconds by integer division, e.g. 12345 ms becomes 12, while Timing's
            // currentTime below stays in milliseconds.
            timestamp = System.currentTimeMillis() / 1000 // to seconds
            this.firstImage = ByteStringsKt.toByteString(firstImage)
            this.secondImage = ByteStringsKt.toByteString(secondImage)
            flag = Flag.newBuilder().setValue(isEmulated).build()
            platform = IadBundle.Platform.ANDROID
            // Width and height come from imageSize, not from the image bytes; startTime is sent as
            // the frame timestamp and endTime as the sensor timestamp, and the orientation is
            // always PORTRAIT with rotation 0.
            device = Device.newBuilder()
                .setWidth(imageSize.width)
                .setHeight(imageSize.height)
                .setVersion(
                    VersionInfo2.newBuilder()
                        .setName("Android")
                        .setVersion("API ${Build.VERSION.SDK_INT}")
                        .build()
                ).setHardware(
                    HardwareInfo.newBuilder()
                        .setManufacturer(Build.MANUFACTURER)
                        .setType("Mobile")
                        .setModel(Build.MODEL)
                        .build()
                ).setTiming(
                    Timing.newBuilder()
                        .setFrameTimestamp(startTime)
                        .setSensorTimestamp(endTime)
                        .setDuration(duration)
                        .setCurrentTime(System.currentTimeMillis())
                        .build()
                ).setCamera(
                    CameraInfo.newBuilder()
                        .addAllSizes(cameraSizes)
                        .build()
                ).setOrientation(
                    Orientation.newBuilder()
                        .setScreen(ScreenOrientation.PORTRAIT)
                        .setRotation(0)
                ).build()
            type = IadBundle.Type.PHOTO
            // The qualified receiver reads the class field, because inside apply the bare name
            // appVersion refers to the builder property being set.
            this@EncryptedImageBundler.appVersion?.let {
                appVersion = it
            }
        }

        // Encryption covers the whole serialized message, both images included.
        val message = bundleBuilder.build().toByteArray()

        return MessageEncryptor.INSTANCE.encrypt(message, internalEncryptionOptions)
    }

    companion object {
        private val TAG = EncryptedImageBundler::class.simpleName
    }
}
