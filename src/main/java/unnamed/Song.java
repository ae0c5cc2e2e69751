/*
 * Serializable holder for one song's metadata, filled by SongJsonParser.
 */
package unnamed;

import java.io.Serializable;

public final class Song implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;
    private String image;
    private String extra;
    private String name;
    private String album;
    private String artist;
    private long id;
    private double rating;

    /**
     * Every string starts empty except image, which stays null until setImage, so getImage returns
     * null for songs without an image. id and rating start at 0; SongJsonParser sets rating to
     * -1.0 when the field is absent.
     */
    public Song() {
	this.url = "";
	this.extra = "";
	this.name = "";
	this.album = "";
	this.artist = "";
	this.id = 0L;
	this.rating = 0.0;
    }

    public final String getUrl() {
	return url;
    }

    public final void setUrl(String _url) {
	this.url = _url;
    }

    public final String getImage() {
	return this.image;
    }

    public final void setImage(String s) {
    	this.image = s;
    }

    public final String getName() {
	return name;
    }

    public final void setName(String n) {
    	this.name = n;
    }

    public final String getAlbum() {
    	return album;
    }

    public final void setAlbum(String _album) {
    	this.album = _album;
    }

    public final void setId(long iid) {
	this.id = iid;
    }

    public final String getArtist() {
	return artist;
    }

    public final void setArtist(String artist) {
	this.artist = artist;
    }

    public final void setRating(double rating) {
	this.rating = rating;
    }
}
