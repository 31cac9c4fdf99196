/*
 * Leaf of the address tree, holding a code and a name; toString returns the name, which an
 * ArrayAdapter row displays.
 */
package com.norletec.andes.addresslib.jsonmodel;

/**
 * 区县
 */
public class CountyJson {
    private String code;
    private String name;

    public CountyJson(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
