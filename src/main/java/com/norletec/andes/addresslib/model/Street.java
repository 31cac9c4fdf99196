/*
 * A DBFlow model holding a street's id, name and county_id.
 */
package com.norletec.andes.addresslib.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Street extends BaseModel {

    public int id;
    public String name;
    public int county_id;
}
