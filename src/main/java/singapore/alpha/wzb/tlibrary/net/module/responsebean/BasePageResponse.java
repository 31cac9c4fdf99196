/*
 * Holds one page of results: the items of type T and the total page count, read through getters
 * only.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

import java.util.List;

public class BasePageResponse<T> {
    private List<T> list;
    private int pages;

    public List<T> getList() {
        return list;
    }

    public int getPages() {
        return pages;
    }
}
