/* Stand-in for Matisse's ImageEngine (not served by any registry): the thumbnail loader type;
 * the system picker draws its own thumbnails, so it has no members here. */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
