// Stand-in for the Agora video capture framework (not served by any registry): the camera state
// listener and frame rate range types that CameraVideoManager reports through.
package io.agora.capture.video.camera;

import java.util.List;

public abstract class VideoCapture {

    public static class FrameRateRange {
    }

    public interface VideoCaptureStateListener {
        void onFirstCapturedFrame(int width, int height);

        void onCameraCaptureError(int error, String message);

        void onCameraClosed();

        FrameRateRange onSelectCameraFpsRange(List<FrameRateRange> supportedRanges, FrameRateRange currentRange);
    }
}
