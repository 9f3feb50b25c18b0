/*
 * Maps four corner points from the model's 224x224 input back onto a full bitmap, crops the bitmap
 * through SmartCropper and recycles the source. The four Point objects and the array are companion
 * fields that every call reuses and overwrites.
 */
package com.garvivex.smartcropperlib.ai

import android.graphics.Bitmap
import android.graphics.Point
import com.garvivex.smartcropperlib.SmartCropper

class BitmapCropUtils {
    companion object {
        var points:Array<Point?> = arrayOfNulls<Point>(4)
        var Point1: Point = Point()
        var Point2: Point = Point()
        var Point3: Point = Point()
        var Point4: Point = Point()

        // Scales the model's (y, x) pairs from 224x224 to the bitmap, mirroring x
        fun crop(bitmap: Bitmap,pointsF:FloatArray):Bitmap{
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            // For example, a 1120-pixel-wide bitmap gives a ratio of 5, so pointsF[3] = 20 becomes
            // Point3.x = 1120 - 100 = 1020.
            val bitmapWidthRito = bitmapWidth/224F
            val bitmapHeightRito = bitmapHeight/224F
            Point3.x = bitmapWidth-(pointsF[3]*bitmapWidthRito).toInt()
            Point3.y = (pointsF[2]*bitmapHeightRito).toInt()
            Point4.x = bitmapWidth-(pointsF[1]*bitmapWidthRito).toInt()
            Point4.y = (pointsF[0]*bitmapHeightRito).toInt()

            Point1.x = bitmapWidth-(pointsF[7]*bitmapWidthRito).toInt()
            Point1.y = (pointsF[6]*bitmapHeightRito).toInt()
            Point2.x = bitmapWidth-(pointsF[5]*bitmapWidthRito).toInt()
            Point2.y = (pointsF[4]*bitmapHeightRito).toInt()
            // The array order sets the corner order SmartCropper receives: values 6–7 first, then
            // 4–5, 2–3 and 0–1.
            points[0] = Point1
            points[1] = Point2
            points[2] = Point3
            points[3] = Point4
            val cropBitmap = SmartCropper.crop(bitmap, points)
            // After this call the input bitmap can no longer be used, and callers keep only the
            // returned crop.
            bitmap.recycle()
            return cropBitmap
        }
    }
}
