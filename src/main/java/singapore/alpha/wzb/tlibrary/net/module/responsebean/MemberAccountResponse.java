/*
 * Holds a member account's rule name, several point counters as ints and a balance as a double,
 * read and written through plain accessors.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class MemberAccountResponse {

    /**
     * bonusPoints : 0
     * disRuleName : string
     * balance : 0.0
     * cashPoints : 0
     */
    private String disRuleName;
    private int bonusPoints;
    private int cashPoints;
    /**
     * leaguePoints, goldPoints and servicePoints have getters but no setters, so no method here
     * can change them, and they read 0 unless the field is written by some other means.
     */
    private int leaguePoints;
    private int goldPoints;
    private int servicePoints;
    private double balance;

    public String getDisRuleName() {
        return disRuleName;
    }

    public void setDisRuleName(String disRuleName) {
        this.disRuleName = disRuleName;
    }

    public int getBonusPoints() {
        return bonusPoints;
    }

    public void setBonusPoints(int bonusPoints) {
        this.bonusPoints = bonusPoints;
    }

    public int getCashPoints() {
        return cashPoints;
    }

    public void setCashPoints(int cashPoints) {
        this.cashPoints = cashPoints;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getLeaguePoints() {
        return leaguePoints;
    }

    public int getGoldPoints() {
        return goldPoints;
    }

    public int getServicePoints() {
        return servicePoints;
    }
}
