/*
 * Mutable cart entry holding a goods bean, a quantity and the chosen SKU. The constructor stores
 * all three exactly as passed, with no checks on quantity or nulls, and each can be replaced later
 * through its setter.
 */
package com.norletec.andes.bean;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeGoodsResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.SkuInfo;

public class CartItem {
	private HomeGoodsResponse goods;

	private int quantity;

	private SkuInfo sku;


	public CartItem(HomeGoodsResponse goods, int quantity, SkuInfo sku) {
		this.goods = goods;
		this.quantity = quantity;
		this.sku = sku;
	}

	public HomeGoodsResponse getGoods() {
		return goods;
	}

	public void setGoods(HomeGoodsResponse goods) {
		this.goods = goods;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public SkuInfo getSku() {
		return sku;
	}

	public void setSku(SkuInfo sku) {
		this.sku = sku;
	}
}
