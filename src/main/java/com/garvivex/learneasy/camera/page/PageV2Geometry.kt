/*
 * Decodes a page-detection model's outputs into four page corners in normalized coordinates.
 * fusedNormalizedPoints first validates the regressed corner array. It then fits a straight line
 * to each side's edge heatmap with fittedLine. Each corner whose two adjacent side lines meet
 * inside the supported range is replaced by that intersection. Corners left as regressed must pass
 * the optional uncertainty check, or the whole result is dropped.
 */
package com.garvivex.learneasy.camera.page

import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.sqrt

internal object PageV2Geometry {
    /**
     * Cell centres span 0 to 1, and points are accepted from 2.5 below that range to 2.5 above it,
     * inclusive, so corners may lie outside the frame.
     */
    private const val MINIMUM_COORDINATE = -2.5f
    private const val MAXIMUM_COORDINATE = 3.5f
    /**
     * A cell joins a line fit when its probability reaches the larger of 0.15 and 35 percent of
     * that side's peak.
     */
    private const val PEAK_RATIO_THRESHOLD = 0.35
    private const val MINIMUM_PEAK_PROBABILITY = 0.15
    private const val MINIMUM_CANDIDATES = 8
    private const val MAXIMUM_CANDIDATES = 512
    const val MAXIMUM_RELIABLE_REGRESSION_UNCERTAINTY = 0.08f

    // Reference normal directions of the top, right, bottom, and left sides in
    // normalized page coordinates; fitted line normals are flipped to agree with them.
    private val sideNormals = arrayOf(
        doubleArrayOf(0.0, -1.0),
        doubleArrayOf(1.0, 0.0),
        doubleArrayOf(0.0, 1.0),
        doubleArrayOf(-1.0, 0.0)
    )

    /**
     * Each corner is where two sides meet, given as indices into sideNormals; row order matches
     * the corner order of the regressed points.
     */
    private val cornerSidePairs = arrayOf(
        intArrayOf(0, 3), // top-left
        intArrayOf(0, 1), // top-right
        intArrayOf(2, 1), // bottom-right
        intArrayOf(2, 3)  // bottom-left
    )

    // Fits a line through the strongest cells of one side's edge heatmap using a
    // probability-weighted principal component analysis.
    private fun fittedLine(edgeLogits: FloatArray, side: Int, dimension: Int): PageLine? {
        val cellCount = dimension * dimension
        val offset = side * cellCount
        val probabilities = DoubleArray(cellCount)
        var maximum = 0.0
        for (index in 0 until cellCount) {
            // Clamping the logit to ±30 keeps exp well inside double range.
            val probability = 1.0 / (exp(-edgeLogits[offset + index].coerceIn(-30f, 30f).toDouble()) + 1.0)
            if (!probability.isFinite()) {
                return null
            }
            probabilities[index] = probability
            if (probability > maximum) {
                maximum = probability
            }
        }
        if (maximum < MINIMUM_PEAK_PROBABILITY) {
            return null
        }
        // Example: a peak of 0.9 gives threshold max(0.15, 0.315) = 0.315; a peak of 0.3 gives
        // 0.15.
        val threshold = maxOf(MINIMUM_PEAK_PROBABILITY, maximum * PEAK_RATIO_THRESHOLD)
        val candidates = ArrayList<Int>(MAXIMUM_CANDIDATES)
        for (index in 0 until cellCount) {
            if (probabilities[index] >= threshold) {
                candidates.add(index)
            }
        }
        if (candidates.size < MINIMUM_CANDIDATES) {
            return null
        }
        candidates.sortByDescending { probabilities[it] }
        val candidateIndices = if (candidates.size > MAXIMUM_CANDIDATES) {
            candidates.subList(0, MAXIMUM_CANDIDATES)
        } else {
            candidates
        }

        var weightSum = 0.0
        var meanX = 0.0
        var meanY = 0.0
        candidateIndices.forEach { index ->
            val x = ((index % dimension).toDouble() + 0.5) / dimension.toDouble()
            val y = ((index / dimension).toDouble() + 0.5) / dimension.toDouble()
            val normalized = probabilities[index] / maximum
            // Weights are the squared ratio to the peak, so a cell at half the peak counts a
            // quarter as much.
            val weight = normalized * normalized
            weightSum += weight
            meanX += x * weight
            meanY += y * weight
        }
        if (weightSum <= 1e-8) {
            return null
        }
        meanX /= weightSum
        meanY /= weightSum

        var sxx = 0.0
        var syy = 0.0
        var sxy = 0.0
        candidateIndices.forEach { index ->
            val x = ((index % dimension).toDouble() + 0.5) / dimension.toDouble() - meanX
            val y = ((index / dimension).toDouble() + 0.5) / dimension.toDouble() - meanY
            val normalized = probabilities[index] / maximum
            val weight = normalized * normalized
            sxx += x * x * weight
            syy += y * y * weight
            sxy += x * y * weight
        }
        sxx /= weightSum
        syy /= weightSum
        sxy /= weightSum

        val trace = sxx + syy
        // These are the closed-form eigenvalues of the symmetric 2×2 weighted covariance, and the
        // clamp keeps rounding from passing a negative value to sqrt.
        val differenceRoot = sqrt(maxOf(0.0, (sxx - syy) * (sxx - syy) + 4.0 * sxy * sxy))
        val largestEigenvalue = (trace + differenceRoot) / 2.0
        val smallestEigenvalue = (trace - differenceRoot) / 2.0
        if (!largestEigenvalue.isFinite() || largestEigenvalue < 1e-7) {
            return null
        }

        // The eigenvector of the smallest eigenvalue is the line's normal.
        var normalX: Double
        var normalY: Double
        // (sxy, λ − sxx) solves (C − λI)v = 0 for the smallest eigenvalue λ; when sxy is near zero
        // the axes are already principal, and the normal points along the axis of smaller
        // variance.
        if (abs(sxy) > 1e-12) {
            normalX = sxy
            normalY = smallestEigenvalue - sxx
        } else if (sxx <= syy) {
            normalX = 1.0
            normalY = 0.0
        } else {
            normalX = 0.0
            normalY = 1.0
        }
        val normalLength = sqrt(normalX * normalX + normalY * normalY)
        if (!normalLength.isFinite() || normalLength <= 1e-8) {
            return null
        }
        normalX /= normalLength
        normalY /= normalLength
        val sideVector = sideNormals[side]
        if (normalX * sideVector[0] + normalY * sideVector[1] < 0.0) {
            normalX = -normalX
            normalY = -normalY
        }
        return PageLine(
            normalX = normalX,
            normalY = normalY,
            constant = -(normalX * meanX + normalY * meanY)
        )
    }

    private fun intersection(first: PageLine, second: PageLine): PagePoint? {
        // Cramer's rule solves both line equations; with unit normals the determinant is the sine
        // of the angle between them, so pairs closer than 1e-5 to parallel give no corner.
        val determinant = first.normalX * second.normalY - second.normalX * first.normalY
        if (!determinant.isFinite() || abs(determinant) < 1e-5) {
            return null
        }
        val x = (first.normalY * second.constant - second.normalY * first.constant) / determinant
        val y = (first.constant * second.normalX - second.constant * first.normalX) / determinant
        if (!x.isFinite() || !y.isFinite()) {
            return null
        }
        return PagePoint(x.toFloat(), y.toFloat())
    }

    /**
     * Reads eight floats as x, y pairs for four corners and rejects the whole array if any point
     * fails isSupportedCoordinate.
     */
    fun normalizedPoints(cornerValues: FloatArray?): List<PagePoint>? =
        cornerValues?.takeIf { it.size == 8 }
            ?.let { values ->
                val points = (0 until 4).map { index ->
                    PagePoint(values[index * 2], values[index * 2 + 1])
                }
                if (points.all { point -> isSupportedCoordinate(point) }) points else null
            }

    /**
     * Turns exactly four side logits, in top, right, bottom, left order, into probabilities keyed
     * by side.
     */
    fun visibility(logits: FloatArray?): Map<PageBoundarySide, Float>? =
        logits?.takeIf { it.size == 4 }?.let { values ->
            listOf(
                PageBoundarySide.TOP,
                PageBoundarySide.RIGHT,
                PageBoundarySide.BOTTOM,
                PageBoundarySide.LEFT
            ).mapIndexed { index, side -> side to sigmoid(values[index]) }.toMap()
        }

    fun sigmoid(value: Float): Float =
        (1.0 / (exp(-value.coerceIn(-30f, 30f).toDouble()) + 1.0)).toFloat()

    fun fusedNormalizedPoints(
        cornerValues: FloatArray?,
        edgeLogits: FloatArray?,
        dimension: Int,
        cornerUncertaintyValues: FloatArray? = null
    ): PageV2CornerDecodeResult? {
        val points = normalizedPoints(cornerValues) ?: return null
        // edgeLogits holds four planes of dimension × dimension cells in sideNormals order, and
        // fittedLine reads each plane at offset side × dimension².
        if (dimension <= 0 || edgeLogits == null || edgeLogits.size != dimension * 4 * dimension) {
            return null
        }
        val pairedUncertainties = cornerUncertaintyValues
        if (pairedUncertainties != null) {
            if (pairedUncertainties.size != 8 || pairedUncertainties.any { !it.isFinite() || it < 0f }) {
                return null
            }
        }
        // A side whose heatmap is too weak or degenerate yields null, which leaves both of its
        // corners as regressed.
        val lines = (0 until 4).map { side -> fittedLine(edgeLogits, side, dimension) }

        val fusedPoints = points.toMutableList()
        val edgeDerived = MutableList(4) { false }
        cornerSidePairs.forEachIndexed { index, (first, second) ->
            val firstLine = lines[first] ?: return@forEachIndexed
            val secondLine = lines[second] ?: return@forEachIndexed
            val intersection = intersection(firstLine, secondLine)
                ?.takeIf { isSupportedCoordinate(it) }
                ?: return@forEachIndexed
            fusedPoints[index] = intersection
            edgeDerived[index] = true
        }

        // Only regressed corners are checked: uncertainties (0.05, 0.1) on a corner without an
        // edge intersection exceed 0.08 and drop the whole result, while on an edge-derived corner
        // they are ignored.
        pairedUncertainties?.let { uncertainties ->
            fusedPoints.indices.forEach { index ->
                if (
                    !edgeDerived[index] &&
                    maxOf(uncertainties[index * 2], uncertainties[index * 2 + 1]) >
                        MAXIMUM_RELIABLE_REGRESSION_UNCERTAINTY
                ) {
                    return null
                }
            }
        }

        return PageV2CornerDecodeResult(fusedPoints, edgeDerived)
    }

    private fun isSupportedCoordinate(point: PagePoint): Boolean =
        point.isFinite() &&
            point.x in MINIMUM_COORDINATE..MAXIMUM_COORDINATE &&
            point.y in MINIMUM_COORDINATE..MAXIMUM_COORDINATE
}
