/*
 * Listener given a loaded list of image catalogs and a flag saying whether more can be loaded.
 */
package de.brinorix.fronetic.haro_b2b.callbacks.image;

import de.brinorix.fronetic.haro_b2b.xml.imagecatalogs.ImageCatalog;

import java.util.List;

public interface CallbackImageCatalogs {
    public void onLoadCatalogsCompleted(List<ImageCatalog> imageCatalogs, boolean canLoadMore);
}
