/*
 * Holds sign-in data: a list of RuleList entries and three whole-number counts (registerNum,
 * nowNum, accountNum). RuleList is a static nested holder with four int fields. The Javadoc blocks
 * show sample key/value pairs for both levels.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

import java.util.List;

/**
 * Unlike ShareGoodsDetailResponse, this class does not implement Serializable.
 */
public class SignBean {
    /**
     * ruleList : [{"delStatus":1,"ruleType":1,"handselNum":500,"dayNum":2}]
     * accountNum : 1256
     * registerNum : 1234
     * nowNum : 0
     */

    private List<RuleList> ruleList;
    private int registerNum;
    private int nowNum;
    private int accountNum;

    public int getRegisterNum() {
        return registerNum;
    }

    public void setRegisterNum(int registerNum) {
        this.registerNum = registerNum;
    }

    /**
     * The accessors for ruleList are named getList and setList. This returns the stored reference
     * itself, so it is null until setList runs, and changes a caller makes to the list show up in
     * this bean.
     */
    public List<RuleList> getList() {
        return ruleList;
    }

    public void setList(List<RuleList> ruleList) {
        this.ruleList = ruleList;
    }

    public int getNowNum() {
        return nowNum;
    }

    public void setNowNum(int nowNum) {
        this.nowNum = nowNum;
    }

    public int getAccountNum() {
        return accountNum;
    }

    public void setAccountNum(int accountNum) {
        this.accountNum = accountNum;
    }

    /**
     * Because the class is static, entries can be created without an enclosing SignBean. Each int
     * field defaults to 0 until its setter runs.
     */
    public static class RuleList {
        /**
         * delStatus : 1
         * ruleType : 1
         * handselNum : 500
         * dayNum : 2
         */

        private int delStatus;
        private int ruleType;
        private int handselNum;
        private int dayNum;

        public int getDelStatus() {
            return delStatus;
        }

        public void setDelStatus(int delStatus) {
            this.delStatus = delStatus;
        }

        public int getRuleType() {
            return ruleType;
        }

        public void setRuleType(int ruleType) {
            this.ruleType = ruleType;
        }

        public int getHandselNum() {
            return handselNum;
        }

        public void setHandselNum(int handselNum) {
            this.handselNum = handselNum;
        }

        public int getDayNum() {
            return dayNum;
        }

        public void setDayNum(int dayNum) {
            this.dayNum = dayNum;
        }
    }
}
