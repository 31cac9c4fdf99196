/*
 * Collects the parts of one comment through setters only, and nothing here reads them back. A
 * setter that is never called leaves its field at null for strings or 0 for ints, so callers must
 * set every value they need before handing the object on.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class CommentDetailParams {
    private String commentContent;
    private String commentImage;
    private int commentType;
    private String goodsAttribute;
    private int goodsId;
    private int orderDetailId;

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentImage(String commentImage) {
        this.commentImage = commentImage;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setGoodsAttribute(String goodsAttribute) {
        this.goodsAttribute = goodsAttribute;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setOrderDetailId(int orderDetailId) {
        this.orderDetailId = orderDetailId;
    }
}
