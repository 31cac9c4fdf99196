package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

/**
 * 商品类型列表实体
 */

public class BigGoodsTypeParams {

}
