package com.mdpk.modulepickers.listener;

import com.mdpk.modulepickers.entity.AddressData;

/**
 * The province and city chosen in an AddressPicker.
 */
public interface OnLinkageListener {
    void onAddressPicked(AddressData province, AddressData.CitiesBean city);
}
