/*
 * Holds a single name string, fixed at construction and read through getName.
 */
package com.norletec.andes.bean;

public class NameHolder {
    private String name;
    public NameHolder(String name){
        this.name = name;
    }
    public String getName() {
        return name;
    }
}
