/*
 * Top node of the address tree, holding a code, a name and its cities. Cities come only from Gson
 * parsing because the constructor doesn't set them, and toString supplies the row text.
 */
package com.norletec.andes.addresslib.jsonmodel;

import java.util.List;

/**
 * 省，读自 assets/address.json
 */
public class ProvinceJson {
    private String code;
    private String name;
    private List<CityJson> cities;

    public ProvinceJson(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<CityJson> getCities() {
        return cities;
    }

    @Override
    public String toString() {
        return name;
    }
}
