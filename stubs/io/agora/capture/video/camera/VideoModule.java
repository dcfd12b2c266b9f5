// Stand-in for the Agora video capture framework (not served by any registry): the module that
// owns the capture channels. No channel runs on this machine, so stopping them has nothing to do.
package io.agora.capture.video.camera;

public class VideoModule {
    private static final VideoModule INSTANCE = new VideoModule();

    public static VideoModule instance() {
        return INSTANCE;
    }

    public void stopAllChannels() {
    }
}
