package com.norletec.andes.addresslib.jsonmodel;

/**
 * 街道；地址数据只到区县，所以选择结果里总是 null
 */
public class StreetJson {
}
