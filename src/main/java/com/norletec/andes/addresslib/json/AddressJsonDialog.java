/*
 * Lets the user pick an address in one list shown at the bottom of the screen, stepping from
 * province to city to county, and reports the chosen levels to a listener. The constructor builds
 * the list and reads the whole tree from the asset with Gson, and show always starts again at the
 * province level. Each click replaces the rows with the children of the clicked item, and
 * onItemClick uses the item's class to tell which level is on screen. A county pick stores all
 * three codes, so the next opening checks that same path.
 */
package com.norletec.andes.addresslib.json;

import android.content.Context;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norletec.andes.R;
import com.norletec.andes.addresslib.jsonmodel.CityJson;
import com.norletec.andes.addresslib.jsonmodel.CountyJson;
import com.norletec.andes.addresslib.jsonmodel.ProvinceJson;
import com.norletec.andes.addresslib.widget.UninterceptableListView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 省市区选择：依次点选省、市、区县，选中区县后回调；数据来自 assets/address.json
 */
public class AddressJsonDialog extends Dialog implements AdapterView.OnItemClickListener {
    /**
     * Parsed once in the constructor and reused by every show.
     */
    private List<ProvinceJson> provinces;
    private ProvinceJson province;
    private CityJson city;
    /**
     * Codes of the last confirmed address, used only to check a row; all three are overwritten
     * together when a county is picked.
     */
    private String provinceCode;
    private String cityCode;
    private String countyCode;
    /**
     * Rows now on screen, all of one level's model type; onItemClick reads the clicked item from
     * here.
     */
    private List<?> items;
    private ListView listView;
    private OnAddressJsonSelectedListener listener;

    public AddressJsonDialog(Context context) {
        this(context, "", "", "", "");
    }

    /**
     * The codes mark the current address on each level. The data has no streets, so the street
     * code is not used and the street passed to the listener is null.
     */
    public AddressJsonDialog(Context context, String provinceCode, String cityCode, String countyCode, String streetCode) {
        super(context, R.style.CommonBottomDialogStyle);
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.countyCode = countyCode;
        listView = new UninterceptableListView(context);
        listView.setBackgroundResource(R.color.white);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        getWindow().setGravity(Gravity.BOTTOM);
        // Full width and half the screen height in pixels, e.g. 960 on a 1920-pixel-tall display.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDisplayMetrics().heightPixels / 2);
        try (InputStream in = context.getAssets().open("address.json")) {
            provinces = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), new TypeToken<List<ProvinceJson>>() {
            }.getType());
        } catch (IOException e) {
            // An asset that is missing or can't be read makes construction fail, so provinces is
            // never left unset.
            throw new IllegalStateException(e);
        }
    }

    public void setOnAddressSelectedListener(OnAddressJsonSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Every opening starts again from the provinces.
     */
    @Override
    public void show() {
        showItems(provinces, provinceCode);
        super.show();
    }

    private void showItems(List<?> items, String code) {
        this.items = items;
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, items));
        for (int i = 0; i < items.size(); i++) {
            // This runs after setAdapter so the checks land on the new rows; TextUtils.equals also
            // accepts null codes, and rows that don't match are unchecked.
            listView.setItemChecked(i, TextUtils.equals(code, codeOf(items.get(i))));
        }
    }

    private static String codeOf(Object item) {
        if (item instanceof ProvinceJson) {
            return ((ProvinceJson) item).getCode();
        }
        if (item instanceof CityJson) {
            return ((CityJson) item).getCode();
        }
        // Anything that is neither a province nor a city is cast to a county, so items must hold
        // only these three types.
        return ((CountyJson) item).getCode();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = items.get(position);
        if (item instanceof ProvinceJson) {
            province = (ProvinceJson) item;
            // The saved city code checks a row only if that code is among this province's cities.
            showItems(province.getCities(), cityCode);
        } else if (item instanceof CityJson) {
            city = (CityJson) item;
            showItems(city.getCounties(), countyCode);
        } else {
            provinceCode = province.getCode();
            cityCode = city.getCode();
            countyCode = ((CountyJson) item).getCode();
            // Nothing here dismisses the dialog, so closing it after a pick is left to the
            // listener or the caller.
            listener.onAddressSelected(province, city, (CountyJson) item, null);
        }
    }
}
