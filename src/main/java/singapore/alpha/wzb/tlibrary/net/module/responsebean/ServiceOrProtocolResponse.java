/*
 * Wraps a single content string, set through the constructor or the setter; the no-arg constructor
 * leaves it null.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class ServiceOrProtocolResponse {
    private String content;

    public ServiceOrProtocolResponse(String content) {
        this.content = content;
    }

    public ServiceOrProtocolResponse() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
