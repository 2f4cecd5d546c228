package com.ralvedex.ibrarybasic.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: the glide compiler generates GlideApp (and GlideRequests, GlideRequest,
 * GlideOptions) in this package from it.
 */
@GlideModule
public final class BasicAppGlideModule extends AppGlideModule {
}
