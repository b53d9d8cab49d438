/*
 * Picks a camera index through the legacy Camera API. A non-negative request is returned if it
 * exists and -1 otherwise; with no request, the first back-facing camera is chosen, falling back
 * to 0.
 */
package app.camera;

import android.hardware.Camera;
import android.util.Log;

public final class CameraFinder {

  public static int findCameraIndex(int cameraId) {
    int numCameras = Camera.getNumberOfCameras();
    if (numCameras == 0) {
      Log.w("j6.a", "No cameras!");
      return -1;
    }
    boolean hasPreferredCameraIndex = (cameraId >= 0);
    if (!hasPreferredCameraIndex) {
      // No camera requested: look for the first back-facing one
      for (cameraId = 0; cameraId < numCameras; cameraId++) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
          break;
        }
      }
    }
    // With no request and no back camera, the loop ends with cameraId equal to numCameras, so 0 is
    // returned; e.g. two front cameras give 0.
    if (cameraId < numCameras) {
      return cameraId;
    } else {
      if (hasPreferredCameraIndex) {
        return -1;
      } else {
        return 0;
      }
    }
  }
}
