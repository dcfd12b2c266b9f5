// Stand-in for the JVerification one-key login SDK (not served by any registry): one privacy
// agreement of the auth page, its name, link and the separator before it.
package cn.jiguang.verifysdk.api;

public class PrivacyBean {
    private final String name;
    private final String url;
    private final String separator;

    public PrivacyBean(String name, String url, String separator) {
        this.name = name;
        this.url = url;
        this.separator = separator;
    }
}
