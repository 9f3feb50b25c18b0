/*
 * Fuses a square segmentation mask, candidate corner points and model scores into one of three
 * page states. boundarySides scans two-cell-wide bands just inside the letterboxed content area of
 * the mask and reports which sides the page reaches. decide takes those sides, the mask pixel
 * count and a per-side visibility map. It drops to NO_PAGE early on too little mask or a low
 * presence score; otherwise it collects missing sides and picks PARTIAL_PAGE or COMPLETE_PAGE.
 * isValidPolygon gates the corner ring's shape and size before decide trusts the points, and the
 * object holds no state beyond constants.
 */
package com.garvivex.learneasy.camera.page

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max

/**
 * 纯 Kotlin 状态机：把页面蒙版、几何量与两路模型置信度合并为
 * NO_PAGE / PARTIAL_PAGE / COMPLETE_PAGE。无 Android 依赖。
 *
 * 三路证据：
 * - `pagePresenceConfidence`：页面存在性置信度；
 * - `contentCompleteConfidence`：「整页已入镜」置信度；
 * - 传统蒙版校验：蒙版像素充分性、边界接触、顶点越界。
 *
 * 任一证据否决（整页置信度偏低、任一边不可见、顶点越界、内容未完整）都会
 * 得到 PARTIAL_PAGE 或 NO_PAGE，不会放行成 COMPLETE_PAGE。顶点越出画面时，
 * 所有接触边一律标记缺失。
 */
internal object PageDetectionDecision {
    /** 参考掩膜边长；像素阈值按边长平方缩放。 */
    private const val BASE_MASK_DIMENSION = 64
    /** 参考掩膜尺度下的基线：低于它视为无页面。 */
    private const val BASE_MINIMUM_MASK_PIXELS = 100
    /** 模型页面存在性置信度的通过阈值。 */
    private const val PAGE_PRESENCE_THRESHOLD = 0.5f
    /** 模型整页完整性置信度的通过阈值。 */
    private const val CONTENT_COMPLETE_THRESHOLD = 0.8f
    /** 判定某条边有无真实页面边界接触时，邻接带必须出现的正像素比例。 */
    private const val BOUNDARY_POSITIVE_RATIO = 0.08f
    /** 某条边「模型可见」的下限：可见度低于此时该边记为缺失。 */
    private const val EDGE_VISIBLE_THRESHOLD = 0.5f
    /** 接触边的可见度低于此时记为缺失。 */
    private const val EDGE_TRUST_THRESHOLD = 0.8f

    /**
     * Scales the 100-pixel baseline by mask area relative to 64×64. For example, 128 gives
     * 100·16384/4096 = 400, 32 gives 25, and 4 gives 0, which is clamped to 1. Long arithmetic
     * keeps large dimensions from overflowing Int before the division.
     */
    fun minimumMaskPixels(maskDimension: Int): Int {
        if (maskDimension <= 0) return BASE_MINIMUM_MASK_PIXELS
        val scale = maskDimension.toLong() * maskDimension
        val base = BASE_MASK_DIMENSION.toLong() * BASE_MASK_DIMENSION
        return max(1, (BASE_MINIMUM_MASK_PIXELS.toLong() * scale / base).toInt())
    }

    /** 一张 N×N 蒙版图的总像素数。 */
    fun maskPixelCount(maskDimension: Int): Int = maskDimension * maskDimension

    /**
     * 在显示图模型蒙版上检测每条边的真实页面边界接触。
     *
     * [mask]（N×N 原始输出，经 sigmoid 判正）来自显示图；[transform] 把内容区映射到
     * 蒙版坐标。沿内容区四边各取最多两格宽的邻接带，正像素比例超过
     * [BOUNDARY_POSITIVE_RATIO] 即视为接触。采样坐标夹在 N×N 范围内。
     */
    fun boundarySides(
        mask: FloatArray,
        transform: PageLetterboxTransform,
        maskDimension: Int
    ): Set<PageBoundarySide> {
        // A mask whose length is not N×N yields no touching sides, so decide then judges only by
        // visibility and geometry.
        if (maskDimension <= 0 || mask.size != maskDimension * maskDimension) return emptySet()
        // Converts canvas coordinates to mask cells, and right/bottom use ceil−1 to get an
        // inclusive last cell. Example: canvas 256, N 64 gives 4 px per cell, so offsetX 32 maps
        // to column 8 and contentRight 224 maps to ceil(56)−1 = 55.
        val scale = transform.canvasSize.toFloat() / maskDimension
        val edge = maskDimension - 1
        val sampleLeft = floor(transform.offsetX / scale).toInt().coerceIn(0, edge)
        val sampleRight = (ceil(transform.contentRight / scale).toInt() - 1).coerceIn(0, edge)
        val sampleTop = floor(transform.offsetY / scale).toInt().coerceIn(0, edge)
        val sampleBottom = (ceil(transform.contentBottom / scale).toInt() - 1).coerceIn(0, edge)
        // Counts cells in the inclusive rectangle whose sigmoid of the raw logit exceeds 0.5; an
        // inverted or empty rectangle scores 0.
        fun positiveRatio(x0: Int, x1: Int, y0: Int, y1: Int): Float {
            if (x1 < x0 || y1 < y0) return 0f
            var positive = 0
            var total = 0
            for (y in y0..y1) {
                for (x in x0..x1) {
                    if (PageV2Geometry.sigmoid(mask[y * maskDimension + x]) > PAGE_PRESENCE_THRESHOLD) {
                        positive++
                    }
                    total++
                }
            }
            return if (total == 0) 0f else positive.toFloat() / total
        }

        val touching = HashSet<PageBoundarySide>()
        // minOf/maxOf keep each band inside the sampled range when content is only one cell wide.
        // A band of 2×48 = 96 cells needs at least 8 positive cells, since 8/96 ≈ 0.083 > 0.08.
        if (positiveRatio(sampleLeft, minOf(sampleRight, sampleLeft + 1), sampleTop, sampleBottom) > BOUNDARY_POSITIVE_RATIO) {
            touching.add(PageBoundarySide.LEFT)
        }
        if (positiveRatio(maxOf(sampleLeft, sampleRight - 1), sampleRight, sampleTop, sampleBottom) > BOUNDARY_POSITIVE_RATIO) {
            touching.add(PageBoundarySide.RIGHT)
        }
        // The top and bottom bands span the full sampled width, corners included.
        if (positiveRatio(sampleLeft, sampleRight, sampleTop, minOf(sampleBottom, sampleTop + 1)) > BOUNDARY_POSITIVE_RATIO) {
            touching.add(PageBoundarySide.TOP)
        }
        if (positiveRatio(sampleLeft, sampleRight, maxOf(sampleTop, sampleBottom - 1), sampleBottom) > BOUNDARY_POSITIVE_RATIO) {
            touching.add(PageBoundarySide.BOTTOM)
        }
        return touching
    }

    /**
     * [maskPixels] 为页面蒙版面积；[points] 为候选顶点（按环序）。
     * [boundarySides] 为蒙版检测出的接触边，可见度不足或顶点越界时并入缺失边。
     * COMPLETE_PAGE 要求面积充足、多边形有效且任一证据都没出现异常线索。
     */
    fun decide(
        maskPixels: Int,
        points: List<PagePoint>?,
        imageWidth: Int,
        imageHeight: Int,
        boundarySides: Set<PageBoundarySide>,
        edgeVisibility: Map<PageBoundarySide, Float>,
        pagePresenceConfidence: Float,
        contentCompleteConfidence: Float,
        maskDimension: Int
    ): PageDetectionResult {
        // The ratio is computed before the early returns so even NO_PAGE reports it; negative
        // counts clamp to 0.
        val areaRatio = max(0, maskPixels).toFloat() / maskPixelCount(maskDimension)
        // The pixel floor is checked before the presence score, and both rejections drop points
        // and missing sides.
        if (maskPixels < minimumMaskPixels(maskDimension)) {
            return PageDetectionResult(
                state = PageDetectionState.NO_PAGE,
                points = null,
                missingSides = emptySet(),
                maskAreaRatio = areaRatio,
                edgeVisibility = edgeVisibility,
                pagePresenceConfidence = pagePresenceConfidence,
                contentCompleteConfidence = contentCompleteConfidence
            )
        }
        if (pagePresenceConfidence < PAGE_PRESENCE_THRESHOLD) {
            return PageDetectionResult(
                state = PageDetectionState.NO_PAGE,
                points = null,
                missingSides = emptySet(),
                maskAreaRatio = areaRatio,
                edgeVisibility = edgeVisibility,
                pagePresenceConfidence = pagePresenceConfidence,
                contentCompleteConfidence = contentCompleteConfidence
            )
        }

        // Two rules apply here. Any side below 0.5 is missing whether or not it touches. A
        // touching side needs 0.8, and absence from the map counts as 0. Example: touching LEFT at
        // 0.7 is missing, while non-touching LEFT at 0.7 is not.
        val missing = HashSet<PageBoundarySide>()
        for ((side, visibility) in edgeVisibility) {
            if (visibility < EDGE_VISIBLE_THRESHOLD) missing.add(side)
        }
        // 接触边的可见度不足以信任时记为缺失。
        for (side in boundarySides) {
            if ((edgeVisibility[side] ?: 0f) < EDGE_TRUST_THRESHOLD) missing.add(side)
        }

        // A bad polygon still yields PARTIAL_PAGE, not NO_PAGE, carrying the raw, possibly null,
        // points.
        if (!isValidPolygon(points, imageWidth, imageHeight)) {
            return PageDetectionResult(
                state = PageDetectionState.PARTIAL_PAGE,
                points = points,
                missingSides = missing,
                maskAreaRatio = areaRatio,
                edgeVisibility = edgeVisibility,
                pagePresenceConfidence = pagePresenceConfidence,
                contentCompleteConfidence = contentCompleteConfidence
            )
        }

        // isValidPolygon only returns true after its own points!! succeeded, so this cannot throw
        // here.
        val pointsNonNull = points!!
        // Corners must lie within [0, width−1] × [0, height−1]. Any corner beyond that marks every
        // touching side missing, whatever its visibility.
        val pointsOutside = pointsNonNull.any {
            it.x < 0f || it.y < 0f || it.x > imageWidth - 1f || it.y > imageHeight - 1f
        }
        if (pointsOutside) {
            missing.addAll(boundarySides)
        }

        // pointsOutside is checked separately because with no touching sides the missing set can
        // stay empty even when a corner is out of frame.
        val complete =
            contentCompleteConfidence >= CONTENT_COMPLETE_THRESHOLD &&
            !pointsOutside &&
            missing.isEmpty()
        return PageDetectionResult(
            state = if (complete) PageDetectionState.COMPLETE_PAGE else PageDetectionState.PARTIAL_PAGE,
            points = points,
            missingSides = missing,
            maskAreaRatio = areaRatio,
            edgeVisibility = edgeVisibility,
            pagePresenceConfidence = pagePresenceConfidence,
            contentCompleteConfidence = contentCompleteConfidence
        )
    }

    /**
     * 拒绝退化、重复顶点、自交、凹角或面积不足图像 2% 的多边形。成立时返回 true。
     */
    fun isValidPolygon(points: List<PagePoint>?, imageWidth: Int, imageHeight: Int): Boolean {
        // The shape check runs before the size check; non-positive image sizes always fail.
        if (!PageGeometry.isWellFormed(points)) return false
        if (imageWidth <= 0 || imageHeight <= 0) return false
        val pts = points!!
        // The shoelace sum accumulates twice the signed area over the ring.
        var areaAccumulator = 0f
        var lastCross = 0f
        val count = pts.size
        for (i in pts.indices) {
            val cur = pts[i]
            val next = pts[(i + 1) % count]
            val after = pts[(i + 2) % count]
            areaAccumulator += cur.x * next.y - next.x * cur.y
            // The cross product of consecutive edges is taken at vertex next. Zero means collinear
            // or repeated points; a sign change from the first recorded turn means a concave
            // corner. Square (0,0),(10,0),(10,10),(0,10) gives +100 at every vertex.
            val cross = (next.x - cur.x) * (after.y - next.y) - (next.y - cur.y) * (after.x - next.x)
            if (cross == 0f) return false
            if (lastCross != 0f && (cross > 0f) != (lastCross > 0f)) return false
            if (lastCross == 0f) lastCross = cross
        }
        // The same square sums to 200, so its area is 100. For a 640×480 image the floor is
        // 307200·0.02 = 6144.
        return abs(areaAccumulator) / 2f >= imageWidth.toFloat() * imageHeight * 0.02f
    }
}
