/*
 * Paged request parameters for a point list, filtered by an int pointsType.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class PointListParams extends BasePageParams {
    private int pointsType;

    public int getPointsType() {
        return pointsType;
    }

    public void setPointsType(int pointsType) {
        this.pointsType = pointsType;
    }

    /**
     * Paging falls back to the no-argument constructor of BasePageParams. The three-argument form
     * sets page and pageSize first.
     */
    public PointListParams(int pointsType) {
        this.pointsType = pointsType;
    }

    public PointListParams(int page, int pageSize, int pointsType) {
        super(page, pageSize);
        this.pointsType = pointsType;
    }
}
