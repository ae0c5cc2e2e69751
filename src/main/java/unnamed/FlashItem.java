package unnamed;

/**
 * One entry of the flash editor's lists: a local resource (id, path) or a downloadable
 * material (thumbnailUrl, itemId).
 */
public class FlashItem {
    public String id;
    public String path;
    public String thumbnailUrl;
    public String itemId;

    /**
     * Two items are the same when their id and item id match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FlashItem)) {
            return false;
        }
        FlashItem other = (FlashItem) o;
        return same(this.id, other.id) && same(this.itemId, other.itemId);
    }

    @Override
    public int hashCode() {
        return (this.id == null ? 0 : this.id.hashCode()) * 31
                + (this.itemId == null ? 0 : this.itemId.hashCode());
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
