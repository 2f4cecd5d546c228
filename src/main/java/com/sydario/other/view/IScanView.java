/*
 * View callback through which a scan hands back a URL and its title.
 */
package com.sydario.other.view;

import com.sydario.base.IBaseView;

public interface IScanView extends IBaseView {

    void scanResult(String Url,String title);

}
