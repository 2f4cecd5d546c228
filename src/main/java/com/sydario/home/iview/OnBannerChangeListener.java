/*
 * Callback that receives a URL together with the FaceBookImageView it concerns.
 */
package com.sydario.home.iview;

import com.dralevan.libres.FaceBookImageView;

public interface OnBannerChangeListener {

    void onItemChange(String url, FaceBookImageView imageView);
}
