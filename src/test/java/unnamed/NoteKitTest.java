package unnamed;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.fenrovel.common.data.simple.config.NoteDataItem;
import com.fenrovel.common.data.simple.config.NoteDatas;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.database.provider.DBProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoteKitTest {

    private static NoteDataItem note(String id, boolean official) {
        NoteDataItem item = new NoteDataItem();
        item.setId(id);
        item.setMessage("reply " + id);
        item.setOfficial(official);
        item.setTime(1000L + id.hashCode());
        return item;
    }

    @Test
    public void countsEachNewOfficialReplyOnceAndKeepsTheCount() {
        Robolectric.buildContentProvider(DBProvider.class).create("database");
        SystemStatusPrefs.init(RuntimeEnvironment.getApplication());
        final List<Integer> heard = new ArrayList<Integer>();
        NoteKit kit = new NoteKit();
        kit.listener = new CountChangeListener() {
            @Override
            public void onCountChanged(int count) {
                heard.add(count);
            }
        };

        NoteDatas notes = new NoteDatas();
        notes.getNoteDataItemList().add(note("7", true));
        notes.getNoteDataItemList().add(note("8", false));
        notes.getNoteDataItemList().add(note("9", true));
        kit.handleSimpleData(notes);
        // The same notes again: nothing new.
        kit.handleSimpleData(notes);

        assertEquals(2, kit.getCount());
        assertEquals(1, heard.size());
        Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase()
                .rawQuery("select _serverid from feedback where _isofficial = '1'", null);
        assertEquals(2, cursor.getCount());
        cursor.close();

        // The count is kept for later processes; the feedback screen clears it.
        assertEquals(2, SystemStatusPrefs.createInstance().prefs.getInt("key_feed_back_note_count", -1));
        kit.setCount(0);
        assertEquals(0, SystemStatusPrefs.createInstance().prefs.getInt("key_feed_back_note_count", -1));
        assertEquals(Integer.valueOf(0), heard.get(1));
    }
}
