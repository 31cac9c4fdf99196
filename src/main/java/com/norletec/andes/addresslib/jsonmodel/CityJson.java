/*
 * City node of the address tree, holding a code, a name and its counties. Gson fills counties from
 * the JSON because the constructor leaves it null, and toString supplies the row text.
 */
package com.norletec.andes.addresslib.jsonmodel;

import java.util.List;

/**
 * 市
 */
public class CityJson {
    private String code;
    private String name;
    private List<CountyJson> counties;

    public CityJson(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<CountyJson> getCounties() {
        return counties;
    }

    @Override
    public String toString() {
        return name;
    }
}
