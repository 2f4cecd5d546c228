// Stand-in for XBanner's transformers.Transformer (not served by Maven Central): the page effects
// the app picks; only Default is used.
package com.stx.xhb.xbanner.transformers;

public enum Transformer {
    /** The plain ViewPager slide. */
    Default
}
