/*
 * Holds an id and a new user name, both set only in the constructor.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class ModifyUserName {
    private int id;
    private String userName;

    public ModifyUserName(int id, String userName) {
        this.id = id;
        this.userName = userName;
    }
}
