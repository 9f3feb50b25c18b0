/*
 * Names the four sides of a page boundary, listed clockwise from the top.
 */
package com.garvivex.learneasy.camera.page

internal enum class PageBoundarySide { TOP, RIGHT, BOTTOM, LEFT }
