package com.ralvedex.ibrarybasic.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's annotation processor makes the generated API (GlideApp,
 * GlideRequests, GlideRequest, GlideOptions) in this package from it.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
