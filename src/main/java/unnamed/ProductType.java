package unnamed;

import com.fenrovel.common.phone.util.PhoneSystemStatus;

public enum ProductType {
    pet("android-2.1-pet"),
    wallpaper("android-wallpaper"),
    la("android-la-wallpaper"),
    micromax("android-micromax-wallpaper"),
    unicom_demo("android-unicom-demo"),
    lenovo("android-lenovo-wallpaper"),
    telecom("android-telecom-wallpaper");

    private static ProductType current = null;
    private String productId;

    private ProductType(String str) {
        productId = str;
    }

    /**
     * Relies on current having been set by an earlier isCurrentProduct call; switching on a null current
     * throws NullPointerException.
     */
    public static String getDirSuffix() {
        switch (current) {
            case pet:
                // pet keeps the plain name; any other product gets a suffix, e.g. wallpaper gives
                // ".selrorix_wallpaper".
                return ".selrorix";
            default:
                return ".selrorix_" + current.name();
        }
    }

    public final boolean isCurrentProduct() {
        if (current == null) {
            if (current == null) {
                // resolve the running product from the product name, falling back to pet
                String productName = PhoneSystemStatus.getProductName();
                current = wallpaper.productId.equals(productName) ? wallpaper : la.productId.equals(productName) ? la : micromax.productId.equals(productName) ? micromax : unicom_demo.productId.equals(productName) ? unicom_demo : lenovo.productId.equals(productName) ? lenovo : telecom.productId.equals(productName) ? telecom : pet;
            }
            ProductType productType = current;
        }
        return this == current;
    }
}
