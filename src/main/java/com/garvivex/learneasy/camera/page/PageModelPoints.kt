/*
 * Translates page corners between the classifier's raw pixel output and normalized PagePoint
 * lists, and from those to integer crop points. fromClassifier and toLegacyModelArray are
 * inverses: one divides by the input size, rotates and reverses the order, and the other undoes
 * each step.
 */
package com.garvivex.learneasy.camera.page

import android.graphics.Point

object PageModelPoints {
    private const val MODEL_INPUT_SIZE = 224f

    fun fromClassifier(raw: FloatArray?): List<PagePoint>? {
        if (raw == null || raw.size < 8) return null
        // A zero first x together with a zero last y is taken as no detection.
        if (raw[0] == 0f && raw[7] == 0f) return null

        // The model's axes are rotated a quarter turn against the page coordinates.
        val points = (0 until 4).map { index ->
            val x = raw[index * 2] / MODEL_INPUT_SIZE
            val y = raw[index * 2 + 1] / MODEL_INPUT_SIZE
            // Example: raw (224, 0) becomes x 1, y 0, and then point (1, 1).
            PagePoint(x = 1f - y, y = x)
        }
        if (!PageGeometry.isWellFormed(points)) return null
        return points.reversed()
    }

    fun toCropPoints(
        points: List<PagePoint>?,
        bitmapWidth: Int,
        bitmapHeight: Int
    ): Array<Point>? {
        val pixelPoints = PageGeometry.toBitmapPixels(points, bitmapWidth, bitmapHeight) ?: return null
        // Validity is judged on the normalized points, and toInt truncates the pixel coordinates
        // toward zero.
        if (!PageGeometry.isValidPolygon(points)) return null
        return Array(pixelPoints.size) { index ->
            Point(pixelPoints[index].x.toInt(), pixelPoints[index].y.toInt())
        }
    }

    fun toFloatArray(points: List<PagePoint>?): FloatArray? {
        if (!PageGeometry.isWellFormed(points)) return null
        return FloatArray(8).also { values ->
            points!!.forEachIndexed { index, point ->
                values[index * 2] = point.x
                values[index * 2 + 1] = point.y
            }
        }
    }

    fun toLegacyModelArray(points: List<PagePoint>?): FloatArray? {
        if (!PageGeometry.isWellFormed(points)) return null
        return points!!
            .reversed()
            .let { model ->
                FloatArray(8).also { values ->
                    model.forEachIndexed { index, point ->
                        values[index * 2] = point.y * MODEL_INPUT_SIZE
                        // Reverses the order and rotates back, so point (1, 1) yields raw (224,
                        // 0).
                        values[index * 2 + 1] = (1f - point.x) * MODEL_INPUT_SIZE
                    }
                }
            }
    }
}
