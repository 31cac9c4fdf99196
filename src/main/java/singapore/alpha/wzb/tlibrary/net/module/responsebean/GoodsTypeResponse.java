/*
 * Forms a tree of goods types: each node has ids, a name, a logo and a list of child nodes of the
 * same type.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

import java.util.List;

public class GoodsTypeResponse {
    private int id;
    private int classId;
    private String attributeTypeName;
    private String logo;
    private List<GoodsTypeResponse> attributeTypeChildList;

    /**
     * The only constructor sets classId alone, so id, the name, the logo and the child list stay 0
     * or null. getAttributeTypeChildList can therefore return null.
     */
    public GoodsTypeResponse(int classId) {
        this.classId = classId;
    }

    public int getId() {
        return id;
    }

    public int getClassId() {
        return classId;
    }

    public String getAttributeTypeName() {
        return attributeTypeName;
    }

    public String getLogo() {
        return logo;
    }

    public List<GoodsTypeResponse> getAttributeTypeChildList() {
        return attributeTypeChildList;
    }
}
