package com.norletec.andes.addresslib.model;

import com.raizlabs.android.dbflow.g.b_2;

/**
 * Row of the street table; county_id links each street to its county.
 */
public class Street extends b_2 {

    public int id;
    public String name;
    public int county_id;
}
