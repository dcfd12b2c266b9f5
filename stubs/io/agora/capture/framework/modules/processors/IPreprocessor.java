// Stand-in for the Agora video capture framework (not served by any registry): the frame
// preprocessor (beauty filters) that the app gives CameraVideoManager.create.
package io.agora.capture.framework.modules.processors;

public interface IPreprocessor {
}
