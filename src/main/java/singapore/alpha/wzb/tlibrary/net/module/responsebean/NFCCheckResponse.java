/*
 * Holds the result of an NFC check: a uid, two counters, a verify flag and a location string, each
 * with a plain getter and setter.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class NFCCheckResponse {
    
    /**
     * uid : string
     * readCount : 0
     * verifyResult : true
     * queryCount : 0
     * location : string
     */

    private String uid;
    private int readCount;
    /**
     * Defaults to false until set, so an object that was never filled in reads as not verified.
     */
    private boolean verifyResult;
    private int queryCount;
    private String location;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    /**
     * The boolean getter uses the is prefix, which follows the JavaBeans naming rule for boolean
     * properties.
     */
    public boolean isVerifyResult() {
        return verifyResult;
    }

    public void setVerifyResult(boolean verifyResult) {
        this.verifyResult = verifyResult;
    }

    public int getQueryCount() {
        return queryCount;
    }

    public void setQueryCount(int queryCount) {
        this.queryCount = queryCount;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }


}
