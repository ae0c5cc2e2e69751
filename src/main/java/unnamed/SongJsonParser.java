/*
 * Builds a Song from a JSON object, putting the inherited prefix in front of each key. It never
 * throws: on a missing required field it returns the Song filled so far.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class SongJsonParser extends BaseParser {
    public final Song parse(JSONObject jsonObject) {
	Song song = new Song();
	try {
	    String img = jsonObject.getString(this.prefix + "image");
	    String stringurl = jsonObject.getString(this.prefix + "url");
	    song.setUrl(stringurl);

	    String name = jsonObject.getString(this.prefix + "name");
	    song.setName(name);

	    int id = jsonObject.getInt(this.prefix + "id");
	    song.setId(id);
	    // image is read first but stored only after url, name and id succeed, and only when it is
	    // non-empty.
	    if (img != null && img.length() > 0)
		song.setImage(img);

	    try {
	        String artist = jsonObject.getString(this.prefix + "artist_name");
		song.setArtist(artist);
	    } catch (JSONException je) {
		// Without a prefix, a missing artist or album is rethrown and caught below, so later
		// fields stay at their defaults; with a prefix the field is skipped. Example: with no
		// prefix and no artist_name, album stays empty and rating stays 0.0, not -1.0.
		if (this.prefix.length() == 0)
		    throw je;
	    }

	    try {
		String album = jsonObject.getString(this.prefix + "album");
		song.setAlbum(album);
	    } catch (JSONException je) {
		if (this.prefix.length() == 0)
		    throw je;
	    }

	    try {
		double rating = jsonObject.getDouble(this.prefix + "rating");
		song.setRating(rating);
	    } catch (JSONException je) {
		song.setRating(-1.0);
	    }

	    return song;
	} catch (Exception e) {
	    return song;
	}
    }
}
