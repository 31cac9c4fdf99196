/*
 * Holds point totals, an invitation code and a recommend-points count, each behind a plain getter
 * and setter that store and return the value unchanged.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

/**
 * description：积分总数相关
 */
public class PointTotalResponse {


    /**
     * pointsTotal : 0
     * canConsumepointsTotal : 0
     * invitationCode : string
     */

    private int pointsTotal;
    /**
     * No check keeps canConsumepointsTotal within pointsTotal, so, for example, 80 and 50 are
     * stored together as given.
     */
    private int canConsumepointsTotal;
    private String invitationCode;
    /**
     * recommendPoints is not among the sample keys above; it reads 0 until setRecommendPoints is
     * called.
     */
    private int recommendPoints;

    public int getPointsTotal() {
        return pointsTotal;
    }

    public void setPointsTotal(int pointsTotal) {
        this.pointsTotal = pointsTotal;
    }

    public int getCanConsumepointsTotal() {
        return canConsumepointsTotal;
    }

    public void setCanConsumepointsTotal(int canConsumepointsTotal) {
        this.canConsumepointsTotal = canConsumepointsTotal;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public int getRecommendPoints() {
        return recommendPoints;
    }

    public void setRecommendPoints(int recommendPoints) {
        this.recommendPoints = recommendPoints;
    }
}
