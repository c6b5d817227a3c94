/*
 * Holds one goods record read from Bmob and shown on a shop card. Its fields are only read here,
 * and the price and sales count are kept as text, so any arithmetic needs parsing first.
 */
package com.du.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * A goods record kept in Bmob, shown as a card in the shop.
 */
public class GoodsList extends BmobObject {
    private String goods_name;
    private String goods_price;
    private String goods_sales_number;
    private BmobFile goods_image;
    private String goods_url;

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_sales_number() {
        return goods_sales_number;
    }

    public BmobFile getGoods_image() {
        return goods_image;
    }

    public String getGoods_url() {
        return goods_url;
    }
}
