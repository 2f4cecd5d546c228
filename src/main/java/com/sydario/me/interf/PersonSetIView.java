/*
 * View callbacks reporting a saved address, a loaded address list, and a changed head or
 * background image.
 */
package com.sydario.me.interf;

import com.sydario.base.IBaseView;
import com.mdpk.modulepickers.entity.AddressData;

import java.util.List;

public interface PersonSetIView extends IBaseView {
    void editAddressSuccess();

    void getAddressData(List<AddressData> mList);

    void editHeadSuccess(String path);

    void editBgSuccess(String s);
}
