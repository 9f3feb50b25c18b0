/*
 * Turns accelerometer readings into one callback after the device settles from a jolt. Each
 * reading is compared with the one before it. The activity lifecycle registers and unregisters the
 * listener and clears the stored readings on each start, so a reading from before a stop never
 * counts as motion.
 */
package com.garvivex.learneasy.camera;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class FocusAccelerometerSensorController implements LifecycleEventObserver, SensorEventListener {
  public Sensor accelerometer;
  
  public double lastX = 0.0D;
  
  public double lastY = 0.0D;
  
  public double lastZ = 0.0D;
  
  public ShakeListener listener;
  
  public long lastMovementTime = 0L;
  
  /**
   * Set by the first calm reading after a jolt, and cleared when the callback fires or by
   * resetState.
   */
  public boolean shakePending = false;
  
  public final SensorManager sensorManager;
  
  /**
   * 0 means no earlier reading, 1 means the last reading was calm, and 2 means the last reading
   * was a jolt.
   */
  public int state = 0;
  
  public FocusAccelerometerSensorController(AppCompatActivity paramAppCompatActivity) {
    paramAppCompatActivity.getLifecycle().addObserver(this);
    SensorManager sensorManager = (SensorManager)paramAppCompatActivity.getApplicationContext().getSystemService("sensor");
    this.sensorManager = sensorManager;
    // Without a sensor service the accelerometer stays null, and the register and unregister calls
    // below are skipped.
    if (sensorManager != null)
      this.accelerometer = sensorManager.getDefaultSensor(1); 
  }
  
  public final void resetState() {
    this.state = 0;
    this.shakePending = false;
    this.lastX = 0.0D;
    this.lastY = 0.0D;
    this.lastZ = 0.0D;
  }
  
  @Override
  public void onAccuracyChanged(Sensor paramSensor, int paramInt) {}
  
  // Notifies the listener once the device has been still for 200 ms after a movement.
  @Override
  public void onSensorChanged(SensorEvent paramSensorEvent) {
    Sensor sensor = paramSensorEvent.sensor;
    if (sensor == null)
      return; 
    if (sensor.getType() == 1) {
      float[] arrayOfFloat = paramSensorEvent.values;
      double d1 = arrayOfFloat[0];
      double d2 = arrayOfFloat[1];
      double d3 = arrayOfFloat[2];
      long l = System.currentTimeMillis();
      // The first reading after a reset only records a baseline, since there is nothing to compare
      // it with.
      if (this.state == 0) {
        this.lastMovementTime = l;
        this.state = 1;
      } else {
        double deltaX = Math.abs(this.lastX - d1);
        double deltaY = Math.abs(this.lastY - d2);
        double deltaZ = Math.abs(this.lastZ - d3);
        // This is the straight-line distance between consecutive readings. Deltas of 2, 1 and 2
        // give 3, which counts as a jolt, while deltas of 1, 1 and 1 give about 1.73, which counts
        // as calm.
        if (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) > 2.5D) {
          this.state = 2;
        } else {
          // The calm reading right after a jolt restarts the clock, so the callback needs at least
          // one more calm reading more than 200 ms later, with no jolt in between.
          if (this.state == 2) {
            this.lastMovementTime = l;
            this.shakePending = true;
          } 
          if (this.shakePending && l - this.lastMovementTime > 200L) {
            this.shakePending = false;
            ShakeListener shakeListener = this.listener;
            if (shakeListener != null)
              shakeListener.onShake(); 
          } 
          this.state = 1;
        } 
      } 
      // Stored on every reading, jolt or calm, so each comparison uses only the sample just before
      // it.
      this.lastX = d1;
      this.lastY = d2;
      this.lastZ = d3;
    } 
  }
  
  @Override
  public void onStateChanged(@NonNull LifecycleOwner paramLifecycleOwner, @NonNull Lifecycle.Event paramEvent) {
    if (paramEvent == Lifecycle.Event.ON_START) {
      resetState();
      SensorManager sensorManager = this.sensorManager;
      // Rate 3 is SENSOR_DELAY_NORMAL.
      if (sensorManager != null)
        sensorManager.registerListener(this, this.accelerometer, 3); 
    } else if (paramEvent == Lifecycle.Event.ON_STOP) {
      SensorManager sensorManager = this.sensorManager;
      if (sensorManager != null)
        sensorManager.unregisterListener(this, this.accelerometer); 
    } else if (paramEvent == Lifecycle.Event.ON_DESTROY) {
      paramLifecycleOwner.getLifecycle().removeObserver(this);
    } 
  }
  
  public void setListener(ShakeListener paramShakeListener) {
    this.listener = paramShakeListener;
  }
  
  public interface ShakeListener {
    void onShake();
  }
}
