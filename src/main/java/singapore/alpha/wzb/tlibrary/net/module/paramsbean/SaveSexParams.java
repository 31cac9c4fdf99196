/*
 * Holds an int sex code and an id, both fixed at construction.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class SaveSexParams {
    private int sex;
    private int id;

    public SaveSexParams(int sex, int id) {
        this.sex = sex;
        this.id = id;
    }
}
