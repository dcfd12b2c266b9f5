// Stand-in for the Agora video capture framework (not served by any registry): the camera manager.
// There is no camera on this machine: it keeps the preview view and the settings it is given,
// and starting capture reports a first frame of the set picture size to the state listener;
// stopping reports the camera closed.
package io.agora.capture.video.camera;

import android.content.Context;
import android.view.TextureView;

import io.agora.capture.framework.modules.processors.IPreprocessor;

public class CameraVideoManager {
    private final IPreprocessor preprocessor;
    private VideoCapture.VideoCaptureStateListener listener;
    private int width;
    private int height;
    private boolean capturing;

    private CameraVideoManager(IPreprocessor preprocessor) {
        this.preprocessor = preprocessor;
    }

    public static CameraVideoManager create(Context context, IPreprocessor preprocessor) {
        return new CameraVideoManager(preprocessor);
    }

    public IPreprocessor getPreprocessor() {
        return preprocessor;
    }

    public void setCameraStateListener(VideoCapture.VideoCaptureStateListener listener) {
        this.listener = listener;
    }

    public void setPictureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFrameRate(int frameRate) {
    }

    public void setFacing(int facing) {
    }

    public void setLocalPreview(TextureView view, String id) {
    }

    public void startCapture() {
        if (capturing) return;
        capturing = true;
        if (listener != null) listener.onFirstCapturedFrame(width, height);
    }

    public void stopCapture() {
        if (!capturing) return;
        capturing = false;
        if (listener != null) listener.onCameraClosed();
    }
}
