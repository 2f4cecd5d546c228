/*
 * Shows a province wheel and a city wheel built from the given list. setSelectedItem picks the
 * starting indices, and a change on the province wheel reloads the city wheel with that province's
 * cities. On submit, the wheel positions are mapped back to the AddressData objects handed to the
 * listener.
 */
package com.mdpk.modulepickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.mdpk.modulepickers.entity.AddressData;
import com.mdpk.modulepickers.listener.OnLinkageListener;

import java.util.List;

/**
 * Picks a province and one of its cities on two linked wheels: turning the province wheel shows
 * that province's cities.
 */
public class AddressPicker extends WheelPicker {

    private final List<AddressData> provinces;
    private boolean hideProvince;
    private float provinceWeight = 1, cityWeight = 1;
    private int selectedProvince, selectedCity;
    private OnLinkageListener listener;
    private NumberPicker provinceWheel, cityWheel;

    public AddressPicker(Activity activity, List<AddressData> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    /** Shows the city wheel only (the province stays as selected). */
    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    /** The shares of the width the two wheels take. */
    public void setColumnWeight(float provinceWeight, float cityWeight) {
        this.provinceWeight = provinceWeight;
        this.cityWeight = cityWeight;
    }

    /** Shows this province and city first, where they are in the lists. */
    public void setSelectedItem(String province, String city) {
        // Both indices fall back to 0, so an unknown province starts on the first province and its
        // first city. A known province with an unknown city starts on that province's first city.
        selectedProvince = 0;
        selectedCity = 0;
        for (int i = 0; i < provinces.size(); i++) {
            // Neither loop stops at a match, so with duplicate names the last match is kept.
            if (provinces.get(i).getProvince().equals(province)) {
                selectedProvince = i;
                List<AddressData.CitiesBean> cities = provinces.get(i).getCities();
                for (int j = 0; j < cities.size(); j++) {
                    if (cities.get(j).getCity_name().equals(city)) {
                        selectedCity = j;
                    }
                }
            }
        }
    }

    public void setOnLinkageListener(OnLinkageListener listener) {
        this.listener = listener;
    }

    @Override
    protected void makeColumns(LinearLayout row) {
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getProvince();
        }
        provinceWheel = wheel(names, selectedProvince);
        cityWheel = wheel(cities(selectedProvince), selectedCity);
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new province resets the city wheel to its first city, because the old index
                // may not exist in the new list.
                setValues(cityWheel, cities(newVal), 0);
            }
        });
        // A hidden province wheel is still built and keeps its value, so onSubmit still reads the
        // selected province from it.
        provinceWheel.setVisibility(hideProvince ? View.GONE : View.VISIBLE);
        // Width 0 with a weight splits the row between the two wheels by provinceWeight and
        // cityWeight; the defaults 1 and 1 give each wheel half.
        row.addView(provinceWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, provinceWeight));
        row.addView(cityWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, cityWeight));
    }

    @Override
    protected void onSubmit() {
        // Nothing is reported when there is no listener or no province. A province with no cities
        // also reports nothing, since its wheel shows one blank entry with no city behind it.
        if (listener == null || provinces.isEmpty()) {
            return;
        }
        AddressData province = provinces.get(provinceWheel.getValue());
        List<AddressData.CitiesBean> cities = province.getCities();
        if (!cities.isEmpty()) {
            listener.onAddressPicked(province, cities.get(cityWheel.getValue()));
        }
    }

    private String[] cities(int province) {
        // With no provinces there is nothing at the given index, so an empty array is returned and
        // setValues shows a single blank entry.
        if (provinces.isEmpty()) {
            return new String[0];
        }
        List<AddressData.CitiesBean> cities = provinces.get(province).getCities();
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getCity_name();
        }
        return names;
    }
}
