/*
 * Pairs an order-detail goods bean with a quantity, a specification text, a list of picked media
 * and a list of tags. Only quantity and specification can be changed after construction.
 */
package com.norletec.andes.bean;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.OrderDetailGoodsBean;

public class GoodsItem {
	private OrderDetailGoodsBean goods;
	private int quantity;
	private String specification;
	private List<LocalMedia> media;
	private List<String> tags;

	public List<String> getTags() {
		return tags;
	}

	public OrderDetailGoodsBean getGoods() {
		return goods;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public List<LocalMedia> getMedia() {
		return media;
	}

	public GoodsItem(OrderDetailGoodsBean goods, int quantity, String specification, List<LocalMedia> media) {
		this.goods = goods;
		this.quantity = quantity;
		this.specification = specification;
		this.media = media;
		// tags always starts as a new empty list, so getTags never returns null. The returned list
		// is the item's own, so edits made through it change the item.
		tags = new ArrayList<>();
	}
}
