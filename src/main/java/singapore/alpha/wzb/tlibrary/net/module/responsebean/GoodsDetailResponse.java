/*
 * Holds the full detail of one item: shop and brand data, category ids at three levels, prices and
 * flags, stock, media, and lists of SKUs, standards, attributes and images. Most members are plain
 * accessors over protected fields. getShowPrice is the one derived value: it chooses between the
 * SKU list and the item-level prices, and caches the SKU minimum in a private field. The nested
 * beans describe images and attributes, with attribute values nested one level deeper.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

import java.io.Serializable;
import java.util.List;

/**
 * All nested bean classes here also implement Serializable. Java serialization of this object
 * throws NotSerializableException if any object reached through its lists is not serializable.
 */
public class GoodsDetailResponse implements Serializable {

    /**
     * Subclasses and classes in this package can read and write these protected fields directly,
     * bypassing the setters.
     */
    protected int totalStock;
    protected String storageName;
    protected String brand;
    protected String brandLogo;
    /**
     * Stored as an int, and nothing in this class ties it to the sizes of goodsSkuList or
     * goodsStandardList.
     */
    protected int multStandard;
    /**
     * Source for getShowPrice: when the list is non-empty, its elements' show prices decide the
     * displayed price instead of goodsPrice and goodsSpecialPrice.
     */
    protected List<SkuInfo> goodsSkuList;
    /**
     * Stored and returned as given, and getShowPrice does not use it.
     */
    protected List<StandarInfo> goodsStandardList;
    protected int id;
    /**
     * The points fields are stored as given, and none of them enters getShowPrice.
     */
    protected int whetherPoints;
    protected int points;
    protected int canGetPoint;
    protected int shopUserId;
    protected int shopId;
    /**
     * Platform categories and goods categories are each stored flat as three ids: the type, its
     * parent and its grandparent. Nothing here checks that they form a chain.
     */
    protected int platformTypeId;
    protected int platformTypeParentId;
    protected int platformTypeGrandParentId;
    protected int goodTypeId;
    protected int goodTypeParentId;
    protected int goodTypeGrandParentId;
    protected String shopLogo;
    protected String shopName;
    /**
     * Kept separate from pinyinGoodsName, and nothing here derives one from the other.
     */
    protected String goodsName;
    protected String goodsNo;
    protected double goodsPrice;
    /**
     * getShowPrice compares this with 1, but only when goodsSkuList is null or empty.
     */
    protected int whetherSpecial;
    protected double goodsSpecialPrice;
    protected int reviewStatus;
    protected int saleStatus;
    /**
     * A String, not a date type, and no format is parsed or checked.
     */
    protected String upSaleTime;
    protected String mainImage;
    protected String pinyinGoodsName;
    protected int whetherRecommend;
    protected String keyWords;
    protected String remark;
    protected String description;
    /**
     * Unlike the other whether fields this is a String, so it can be null or hold any text.
     */
    protected String whetherShopCart;
    protected int whetherCollection;
    protected List<GoodsAttributeListBean> goodsAttributeList;
    protected List<ImageListBean> imageList;
    /**
     * Cache for getShowPrice, where 0 means not yet computed. It is private, has no setter and is
     * not transient, so Java serialization writes a cached value along with the other fields.
     */
    private double showPrice = 0;
    protected String goodsVideoUrl;

    public int getTotalStock() {
        return totalStock;
    }

    public void setTotalStock(int totalStock) {
        this.totalStock = totalStock;
    }

    public String getStorageName() {
        return storageName;
    }

    public void setStorageName(String storageName) {
        this.storageName = storageName;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public int getMultStandard() {
        return multStandard;
    }

    public void setMultStandard(int multStandard) {
        this.multStandard = multStandard;
    }

    /**
     * Returns the live list, so adding or removing SKUs through it after a price has been cached
     * does not change getShowPrice.
     */
    public List<SkuInfo> getGoodsSkuList() {
        return goodsSkuList;
    }

    /**
     * Setting an empty list after a price has been cached does not bring back the item-level
     * fallback, because the cache check in getShowPrice runs first.
     */
    public void setGoodsSkuList(List<SkuInfo> goodsSkuList) {
        this.goodsSkuList = goodsSkuList;
    }

    public List<StandarInfo> getGoodsStandardList() {
        return goodsStandardList;
    }

    public void setGoodsStandardList(List<StandarInfo> goodsStandardList) {
        this.goodsStandardList = goodsStandardList;
    }

    public String getGoodsVideoUrl() {
        return goodsVideoUrl;
    }

    public void setGoodsVideoUrl(String goodsVideoUrl) {
        this.goodsVideoUrl = goodsVideoUrl;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getWhetherPoints() {
        return whetherPoints;
    }

    public void setWhetherPoints(int whetherPoints) {
        this.whetherPoints = whetherPoints;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getCanGetPoint() {
        return canGetPoint;
    }

    public void setCanGetPoint(int canGetPoint) {
        this.canGetPoint = canGetPoint;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShopUserId() {
        return shopUserId;
    }

    public void setShopUserId(int shopUserId) {
        this.shopUserId = shopUserId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getPlatformTypeId() {
        return platformTypeId;
    }

    public void setPlatformTypeId(int platformTypeId) {
        this.platformTypeId = platformTypeId;
    }

    public int getPlatformTypeParentId() {
        return platformTypeParentId;
    }

    public void setPlatformTypeParentId(int platformTypeParentId) {
        this.platformTypeParentId = platformTypeParentId;
    }

    public int getPlatformTypeGrandParentId() {
        return platformTypeGrandParentId;
    }

    public void setPlatformTypeGrandParentId(int platformTypeGrandParentId) {
        this.platformTypeGrandParentId = platformTypeGrandParentId;
    }

    public int getGoodTypeId() {
        return goodTypeId;
    }

    public void setGoodTypeId(int goodTypeId) {
        this.goodTypeId = goodTypeId;
    }

    public int getGoodTypeParentId() {
        return goodTypeParentId;
    }

    public void setGoodTypeParentId(int goodTypeParentId) {
        this.goodTypeParentId = goodTypeParentId;
    }

    public int getGoodTypeGrandParentId() {
        return goodTypeGrandParentId;
    }

    public void setGoodTypeGrandParentId(int goodTypeGrandParentId) {
        this.goodTypeGrandParentId = goodTypeGrandParentId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * Price to display. With no SKU list or an empty one, it returns goodsSpecialPrice when
     * whetherSpecial is 1 and goodsPrice otherwise, and caches nothing. With SKUs, it caches the
     * lowest SKU show price, for example 12.5 from the SKU prices 15.0, 12.5 and 20.0. If the
     * minimum is 0, the cache stays 0 and the scan runs again on the next call. A cached value is
     * not cleared when goodsSkuList is replaced.
     */
    public double getShowPrice() {
        // This is an exact double comparison, so any nonzero cached value, a negative one
        // included, skips the rest of the method.
        if (showPrice == 0) {
            // A null or empty list falls back to the item-level prices.
            if (goodsSkuList == null || goodsSkuList.isEmpty()) {
                // Only the value 1 picks the special price. For example, goodsSpecialPrice 9.9 and
                // goodsPrice 12.0 give 9.9 with whetherSpecial 1, and 12.0 with 0, 2 or any other
                // value.
                if (whetherSpecial == 1) {
                    return this.goodsSpecialPrice;
                }
                // Neither fallback is written to showPrice, so later changes through
                // setGoodsPrice, setGoodsSpecialPrice or setWhetherSpecial show up on the next
                // call.
                return this.goodsPrice;
            }
            // lowest price among the SKUs, cached once found
            for (int i = 0; i < goodsSkuList.size(); i++) {
                // Index 0 seeds the running minimum from the first SKU, replacing the 0 cache
                // before comparisons start. Starting from 0 instead would make every positive SKU
                // price lose.
                if (i == 0) {
                    showPrice = goodsSkuList.get(i).getShowPrice();
                } else {
                    // Strict greater-than keeps the earlier value on ties, and whetherSpecial is
                    // not consulted for SKUs. Each element's getShowPrice is called up to twice
                    // per pass.
                    if (showPrice > goodsSkuList.get(i).getShowPrice()) {
                        showPrice = goodsSkuList.get(i).getShowPrice();
                    }
                }
            }

        }
        // Returns either the value cached on an earlier call or the minimum just computed. For a
        // list of one SKU priced 8.0, the result is 8.0.
        return showPrice;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        // Changes the result of getShowPrice only on the fallback path, when goodsSkuList is null
        // or empty.
        this.goodsPrice = goodsPrice;
    }

    public int getWhetherSpecial() {
        return whetherSpecial;
    }

    public void setWhetherSpecial(int whetherSpecial) {
        // Like goodsPrice, this matters to getShowPrice only while the SKU list is null or empty.
        this.whetherSpecial = whetherSpecial;
    }

    public double getGoodsSpecialPrice() {
        return goodsSpecialPrice;
    }

    public void setGoodsSpecialPrice(double goodsSpecialPrice) {
        this.goodsSpecialPrice = goodsSpecialPrice;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public String getUpSaleTime() {
        return upSaleTime;
    }

    public void setUpSaleTime(String upSaleTime) {
        this.upSaleTime = upSaleTime;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public String getPinyinGoodsName() {
        return pinyinGoodsName;
    }

    public void setPinyinGoodsName(String pinyinGoodsName) {
        this.pinyinGoodsName = pinyinGoodsName;
    }

    public int getWhetherRecommend() {
        return whetherRecommend;
    }

    public void setWhetherRecommend(int whetherRecommend) {
        this.whetherRecommend = whetherRecommend;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWhetherShopCart() {
        return whetherShopCart;
    }

    public void setWhetherShopCart(String whetherShopCart) {
        this.whetherShopCart = whetherShopCart;
    }

    public int getWhetherCollection() {
        return whetherCollection;
    }

    public void setWhetherCollection(int whetherCollection) {
        this.whetherCollection = whetherCollection;
    }

    public List<GoodsAttributeListBean> getGoodsAttributeList() {
        return goodsAttributeList;
    }

    public void setGoodsAttributeList(List<GoodsAttributeListBean> goodsAttributeList) {
        this.goodsAttributeList = goodsAttributeList;
    }

    /**
     * Returns the stored list in whatever order it was set, since nothing here sorts by sortId.
     */
    public List<ImageListBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageListBean> imageList) {
        this.imageList = imageList;
    }

    /**
     * One image of the item. It implements Serializable, like the outer class.
     */
    public static class ImageListBean implements Serializable {

        /**
         * No constructor is declared, so each image starts with zero ids and a null imageUrl until
         * its setters run. sortId and imageType are plain ints, with no order or range applied
         * here.
         */
        protected int id;
        protected int shopUserId;
        protected int shopId;
        protected int goodsId;
        protected int imageType;
        protected String imageUrl;
        protected int sortId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getShopUserId() {
            return shopUserId;
        }

        public void setShopUserId(int shopUserId) {
            this.shopUserId = shopUserId;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public int getSortId() {
            return sortId;
        }

        public void setSortId(int sortId) {
            this.sortId = sortId;
        }

        public int getImageType() {
            return imageType;
        }

        public void setImageType(int imageType) {
            this.imageType = imageType;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    /**
     * One attribute of the item together with its values. It repeats shopUserId, shopId and
     * goodsId, and nothing here checks that they match the enclosing item.
     */
    public static class GoodsAttributeListBean implements Serializable {

        protected int id;
        protected int shopUserId;
        protected int shopId;
        protected int goodsId;
        /**
         * The only boxed id in this file, so it can be null. Reading it into an int without a null
         * check throws NullPointerException.
         */
        protected Integer attributeId;
        protected int goodsAttributeType;
        /**
         * A single string value sits beside attributeValList, and neither is built from the other
         * here.
         */
        protected String goodsAttributeVal;
        protected int delStatus;
        protected String attributeName;
        /**
         * Its element class is Serializable, so this list can be serialized along with the item.
         */
        protected List<AttributeValListBean> attributeValList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getShopUserId() {
            return shopUserId;
        }

        public void setShopUserId(int shopUserId) {
            this.shopUserId = shopUserId;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public Integer getAttributeId() {
            return attributeId;
        }

        public void setAttributeId(Integer attributeId) {
            this.attributeId = attributeId;
        }

        public int getGoodsAttributeType() {
            return goodsAttributeType;
        }

        public void setGoodsAttributeType(int goodsAttributeType) {
            this.goodsAttributeType = goodsAttributeType;
        }

        public String getGoodsAttributeVal() {
            return goodsAttributeVal;
        }

        public void setGoodsAttributeVal(String goodsAttributeVal) {
            this.goodsAttributeVal = goodsAttributeVal;
        }

        public int getDelStatus() {
            return delStatus;
        }

        public void setDelStatus(int delStatus) {
            this.delStatus = delStatus;
        }

        public String getAttributeName() {
            return attributeName;
        }

        public void setAttributeName(String attributeName) {
            this.attributeName = attributeName;
        }

        /**
         * Returns the stored list itself, or null if it was never set. Edits made through it
         * change this attribute.
         */
        public List<AttributeValListBean> getAttributeValList() {
            return attributeValList;
        }

        public void setAttributeValList(List<AttributeValListBean> attributeValList) {
            this.attributeValList = attributeValList;
        }

        /**
         * One value of an attribute. It carries goodsAttributeId alongside its own id and
         * attributeValId, and nothing here checks goodsAttributeId against the enclosing
         * attribute's id.
         */
        public static class AttributeValListBean implements Serializable {

            protected int id;
            protected int shopUserId;
            protected int shopId;
            protected int goodsId;
            protected int goodsAttributeId;
            protected int attributeValId;
            protected String attributeVal;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getShopUserId() {
                return shopUserId;
            }

            public void setShopUserId(int shopUserId) {
                this.shopUserId = shopUserId;
            }

            public int getShopId() {
                return shopId;
            }

            public void setShopId(int shopId) {
                this.shopId = shopId;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(int goodsId) {
                this.goodsId = goodsId;
            }

            public int getAttributeValId() {
                return attributeValId;
            }

            public void setAttributeValId(int attributeValId) {
                this.attributeValId = attributeValId;
            }

            public int getGoodsAttributeId() {
                return goodsAttributeId;
            }

            public void setGoodsAttributeId(int goodsAttributeId) {
                this.goodsAttributeId = goodsAttributeId;
            }

            /**
             * Plain text of the value, null if it was never set.
             */
            public String getAttributeVal() {
                return attributeVal;
            }

            public void setAttributeVal(String attributeVal) {
                this.attributeVal = attributeVal;
            }
        }
    }

}
