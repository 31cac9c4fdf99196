/*
 * Holds one advert entry: an id, a name, three int settings and a list of AdInfoResponse details,
 * read and written only through getters and setters.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

import java.util.List;

/**
 * No constructor is declared, so a new instance starts with every int at 0 and with the name and
 * list null until setters fill them.
 */
public class AdListResponse {

    private int id;
    private String advertName;
    private int isShow;
    private int applicationTerminal;
    private int putLocation;
    private List<AdInfoResponse> advertPositionDetailList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAdvertName() {
        return advertName;
    }

    public void setAdvertName(String advertName) {
        this.advertName = advertName;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getApplicationTerminal() {
        return applicationTerminal;
    }

    public void setApplicationTerminal(int applicationTerminal) {
        this.applicationTerminal = applicationTerminal;
    }

    public int getPutLocation() {
        return putLocation;
    }

    public void setPutLocation(int putLocation) {
        this.putLocation = putLocation;
    }

    /**
     * Returns the stored list reference itself, so changes made through it alter this object's
     * list. It is null if never set.
     */
    public List<AdInfoResponse> getAdvertPositionDetailList() {
        return advertPositionDetailList;
    }

    public void setAdvertPositionDetailList(List<AdInfoResponse> advertPositionDetailList) {
        this.advertPositionDetailList = advertPositionDetailList;
    }
}
