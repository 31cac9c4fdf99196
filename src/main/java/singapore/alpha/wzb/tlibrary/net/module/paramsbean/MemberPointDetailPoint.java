/*
 * Paged request parameters for a member's point detail list, filtered by a nullable property type.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class MemberPointDetailPoint extends BasePageParams {
    //属性类型 1 推荐获取点数   2消费赠送点数   3使用点数   4归还点数
    private Integer propertyType;

    public MemberPointDetailPoint(Integer propertyType) {
        this.propertyType = propertyType;
    }

    public MemberPointDetailPoint(int page, int pageSize, Integer propertyType) {
        super(page, pageSize);
        this.propertyType = propertyType;
    }

    public Integer getPropertyType() {
        return propertyType;
    }

    /**
     * Takes an int, so this setter cannot reset the filter to null; only the constructors can set
     * null.
     */
    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }
}
