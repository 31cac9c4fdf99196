/*
 * Receives a picked address in one call, one argument per level from province down to street;
 * AddressJsonDialog is the caller here.
 */
package com.norletec.andes.addresslib.json;

import com.norletec.andes.addresslib.jsonmodel.CityJson;
import com.norletec.andes.addresslib.jsonmodel.CountyJson;
import com.norletec.andes.addresslib.jsonmodel.ProvinceJson;
import com.norletec.andes.addresslib.jsonmodel.StreetJson;

public interface OnAddressJsonSelectedListener {
    void onAddressSelected(ProvinceJson province, CityJson city, CountyJson county, StreetJson street);
}
