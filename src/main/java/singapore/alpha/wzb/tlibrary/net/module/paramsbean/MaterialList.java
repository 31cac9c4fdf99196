/*
 * Gives a read-only view of one material page: name, description, template and status codes, page
 * number, background settings and a list of detail entries. No code here assigns a field, so each
 * one stays null or 0 until it is set from outside the class.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

import java.util.List;

public class MaterialList {
    private String sourceName;
    private String description;
    private int templateType;
    private int sourceStatus;
    private int pageNum;
    /**
     * backgroundOpen is kept as an int code rather than a boolean, and the getter passes it on
     * unchanged.
     */
    private int backgroundOpen;
    private String backgroundImg;
    private List<SourceDetailList> sourceDetailList;

    public String getSourceName() {
        return sourceName;
    }

    public String getDescription() {
        return description;
    }

    public int getTemplateType() {
        return templateType;
    }

    public int getSourceStatus() {
        return sourceStatus;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getBackgroundOpen() {
        return backgroundOpen;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public List<SourceDetailList> getSourceDetailList() {
        return sourceDetailList;
    }

    /**
     * Each detail entry holds an icon type code, a related URL, an image and some words, all read
     * through getters only.
     */
    public static class SourceDetailList {
        private int iconType;
        private String relateUrl;
        private String sourceImage;
        private String words;

        public int getIconType() {
            return iconType;
        }

        public String getRelateUrl() {
            return relateUrl;
        }

        public String getSourceImage() {
            return sourceImage;
        }

        public String getWords() {
            return words;
        }
    }
}
