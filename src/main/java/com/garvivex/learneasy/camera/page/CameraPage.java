/*
 * Final class with no fields or methods and only the implicit default constructor.
 */
package com.garvivex.learneasy.camera.page;

public final class CameraPage {}
