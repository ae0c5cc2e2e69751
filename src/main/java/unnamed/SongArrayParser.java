/*
 * Converts a JSON array of song objects into a Song array of the same length and order, reusing
 * one SongJsonParser. A non-object element makes getJSONObject throw, and the exception
 * propagates; an empty array gives an empty result.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SongArrayParser {
    public static Song[] parseAll(JSONArray jsonArray) throws JSONException {
	Song[] songArray= new Song[jsonArray.length()];
	SongJsonParser spj = new SongJsonParser();
	for (int i = 0; i < songArray.length; ++i) {
	    JSONObject jsonObject = jsonArray.getJSONObject(i);
	   songArray[i] = spj.parse(jsonObject);
	}
	return songArray;
    }
}
