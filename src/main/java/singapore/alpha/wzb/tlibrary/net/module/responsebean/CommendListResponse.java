/*
 * Holds a read-only record of one comment: the commenter's phone, the text, an image, the goods
 * attribute, a type code and the creation time.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class CommendListResponse {
    private String phone;
    private String commentContent;
    private String commentImage;
    private String goodsAttribute;
    private int commentType;
    /**
     * createTime is kept as a raw long, and no formatting happens here.
     */
    private long createTime;

    public String getPhone() {
        return phone;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentImage() {
        return commentImage;
    }

    public String getGoodsAttribute() {
        return goodsAttribute;
    }

    public int getCommentType() {
        return commentType;
    }

    public long getCreateTime() {
        return createTime;
    }
}
