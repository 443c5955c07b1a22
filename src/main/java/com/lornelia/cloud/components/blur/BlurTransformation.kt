/*
 * A Glide transformation that blurs each image through BlurUtils, optionally at a reduced size set
 * by sampling. Glide uses the disk cache key to tell apart results made with different parameters.
 */
package com.lornelia.cloud.components.blur

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.lornelia.cloud.util.BlurUtils
import java.security.MessageDigest

/**
 * 模糊效果的图片转换
 *
 * @property context Context
 * @property radius Float
 * @property sampling Float 采样率
 */
class BlurTransformation(
    private val context: Context,
    private val radius: Float = 25f,
    private val sampling: Float = 1f
) : BitmapTransformation() {

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // The target size is divided by sampling. A 400×300 target with sampling 2f gives 200×150.
        // Int conversion truncates fractions.
        return BlurUtils.blur(
            context,
            toTransform,
            radius,
            (outWidth / sampling).toInt(),
            (outHeight / sampling).toInt()
        )
    }

    /**
     * Radius and sampling are part of the key, so changing either one produces separate cached
     * entries.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("${javaClass.name}$radius$sampling".toByteArray(Charsets.UTF_8))
    }
}
