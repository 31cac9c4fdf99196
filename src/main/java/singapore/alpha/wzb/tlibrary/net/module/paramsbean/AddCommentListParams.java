/*
 * Request parameters for submitting comments on one order: the order id plus a list of per-item
 * CommentDetailParams.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

import java.util.List;

public class AddCommentListParams {
    //评论的订单
    private int orderId;
    private List<CommentDetailParams> commentList;

    public AddCommentListParams(int orderId, List<CommentDetailParams> commentList) {
        this.orderId = orderId;
        // The list is kept as given, not copied, so later changes the caller makes to it show up
        // in this object.
        this.commentList = commentList;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public List<CommentDetailParams> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentDetailParams> commentList) {
        this.commentList = commentList;
    }
}
