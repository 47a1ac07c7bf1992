/*
 * Turns orientation modes into ActivityInfo orientation requests for one activity. setLandscape
 * and setPortrait request a fixed orientation directly. resolveOrientation returns a constant for
 * a mode code, and any code other than the three it names yields the orientation the display
 * currently shows, so that orientation can be held. OrientationSupport decides whether the
 * full-sensor, sensor and reverse variants are returned or plainer constants instead.
 */
package com.alsavio.orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class OrientationHelper {

    private Activity activity;

    /**
     * Result of resolveOrientation(99), computed once when the helper is constructed.
     */
    private int lockMode;

    public OrientationHelper(Activity activity) {
        this.activity = activity;
        lockMode = resolveOrientation(99);
    }


    /**
     * Requests plain LANDSCAPE without checking OrientationSupport, so no sensor variant is used
     * here.
     */
    public void setLandscape() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void setPortrait() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Only returns a constant; nothing changes until a caller passes it to
     * setRequestedOrientation.
     */
    public int resolveOrientation(int orientationMode) {
        int requestedOrientation;
        switch (orientationMode) {
            // Follow the sensor
            case 99:
                requestedOrientation = (OrientationSupport.hasFullSensor()) ?
                        ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                        : ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
            // Landscape
            case 101:
                requestedOrientation = (OrientationSupport.hasExtendedOrientations()) ?
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            // Portrait
            case 102:
                requestedOrientation = (OrientationSupport.hasExtendedOrientations()) ?
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            // Keep the orientation the display currently has
            default: {
                Display currentDisplay = ((WindowManager)activity.getSystemService(activity.WINDOW_SERVICE)).getDefaultDisplay();
                int displayRotation = getDisplayRotation();
                // Example: a phone that is portrait at rest and turned to ROTATION_90 has width
                // greater than height, so this starts true. The quarter turn flips it to false,
                // and the second switch falls to its default, LANDSCAPE. At ROTATION_270 the same
                // phone gets REVERSE_LANDSCAPE where supported.
                boolean naturalLandscape = currentDisplay.getWidth() > currentDisplay.getHeight();
                // A quarter turn swaps the current shape against the device's natural one
                if (displayRotation == Surface.ROTATION_90 || displayRotation == Surface.ROTATION_270) {
                    naturalLandscape = !naturalLandscape;
                }

                // Here the device is landscape at rest, so ROTATION_0 falls to the default and
                // yields LANDSCAPE.
                if (naturalLandscape) {
                    switch (displayRotation) {
                        case Surface.ROTATION_90:
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            break;
                        case Surface.ROTATION_180:
                            requestedOrientation = (OrientationSupport.hasExtendedOrientations())
                                    ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                            break;
                        case Surface.ROTATION_270:
                            requestedOrientation = (OrientationSupport.hasExtendedOrientations())
                                    ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            break;
                        default:
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                            break;
                    }
                } else {
                    switch (displayRotation) {
                        case Surface.ROTATION_0:
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            break;
                        case Surface.ROTATION_180:
                            requestedOrientation = (OrientationSupport.hasExtendedOrientations())
                                    ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            break;
                        case Surface.ROTATION_270:
                            requestedOrientation = (OrientationSupport.hasExtendedOrientations())
                                    ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                            break;
                        default:
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                            break;
                    }
                }
                break;
            }
        }

        return requestedOrientation;
    }

    /**
     * getDeclaredMethod searches only the methods declared on the display's runtime class. Any
     * failure, such as a missing method or a result that is not an Integer, leaves 0, the value of
     * Surface.ROTATION_0.
     */
    private int getDisplayRotation() {
      WindowManager winManager = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
      Display display = winManager.getDefaultDisplay();
      int displayRotation = 0;
      try {
        Method method = display.getClass().getDeclaredMethod("getRotation");
        displayRotation = (Integer)method.invoke(display);
      } catch (Exception e) {
        // Consider device in natural position
      }

      return displayRotation;
    }

}
