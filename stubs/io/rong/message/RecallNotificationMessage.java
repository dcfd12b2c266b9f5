// Stand-in for the RongCloud IM client SDK (not served by any registry): the content that
// takes the place of a recalled message. Delivered as an incoming message's content, it recalls
// the stored message that has the same uId.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

@MessageTag(value = "IM:Recall", flag = 1)
public class RecallNotificationMessage extends MessageContent {
    private String recallContent;

    public String getRecallContent() {
        return recallContent;
    }

    public void setRecallContent(String recallContent) {
        this.recallContent = recallContent;
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().putOpt("recallContent", recallContent)
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
