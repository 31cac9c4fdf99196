/*
 * Paged request parameters for listing one product's comments, optionally filtered by comment
 * type.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class GetGoodsCommentListParams extends BasePageParams {
    private int goodsId;
    /**
     * Integer rather than int so that it can be null; the one-argument constructor leaves it null.
     */
    private Integer commentType;

    public Integer getCommentType() {
        return commentType;
    }

    public void setCommentType(Integer commentType) {
        this.commentType = commentType;
    }

    /**
     * Paging values here come from the no-argument constructor of BasePageParams.
     */
    public GetGoodsCommentListParams(int goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * @param commentType 1好评，2中评，3差评 null 全部
     */
    public GetGoodsCommentListParams(int page, int pageSize, int goodsId,Integer commentType) {
        super(page, pageSize);
        this.goodsId = goodsId;
        this.commentType = commentType;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }
}
