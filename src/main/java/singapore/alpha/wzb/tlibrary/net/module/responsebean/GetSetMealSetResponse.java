/*
 * Holds one set-meal record: an id, a name, an image string, a URL string and two doubles,
 * discount and rate, all plain fields behind getters and setters.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

/**
 * No constructor is declared, so the strings start null and the numbers start at 0.
 */
public class GetSetMealSetResponse {

    private int id;
    private String setMealName;
    private String setMealImage;
    private String setMealUrl;
    /**
     * Both doubles are stored exactly as given. Nothing here bounds them, relates discount to rate
     * or applies either to a price.
     */
    private double setMealDiscount;
    private double setMealRate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSetMealName() {
        return setMealName;
    }

    public void setSetMealName(String setMealName) {
        this.setMealName = setMealName;
    }

    public String getSetMealImage() {
        return setMealImage;
    }

    public void setSetMealImage(String setMealImage) {
        this.setMealImage = setMealImage;
    }

    public String getSetMealUrl() {
        return setMealUrl;
    }

    public void setSetMealUrl(String setMealUrl) {
        this.setMealUrl = setMealUrl;
    }

    public double getSetMealDiscount() {
        return setMealDiscount;
    }

    public void setSetMealDiscount(double setMealDiscount) {
        this.setMealDiscount = setMealDiscount;
    }

    public double getSetMealRate() {
        return setMealRate;
    }

    public void setSetMealRate(double setMealRate) {
        this.setMealRate = setMealRate;
    }
}
