/* Stand-in for the youth Banner's ImageLoader (not served by any registry): shows one item of
 * the banner's list in the ImageView the banner made for it. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
