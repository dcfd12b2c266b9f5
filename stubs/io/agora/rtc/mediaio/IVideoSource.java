// Stand-in for the Agora RTC SDK (not served by any registry): a custom video source that the app
// hands to RtcEngine.setVideoSource.
package io.agora.rtc.mediaio;

public interface IVideoSource {
}
