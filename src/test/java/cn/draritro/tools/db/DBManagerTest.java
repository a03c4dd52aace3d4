package cn.draritro.tools.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Robolectric runs the tests against a real SQLite database.
 */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    /** a row bean as the account layer's: String and int fields, a static field that is no column */
    static class User {
        static final String IGNORED = "x";
        private String userId;
        private String bindUser;
        private int realNameStatus;

        /**
         * The constructor is private, yet queryByPrimaryKey returns User rows, so DBManager must
         * create rows through reflection.
         */
        private User() {
        }
    }

    private final DBManager db = DBManager.getInstance();

    @Before
    public void setUp() {
        // setUp initialises the shared singleton again before every test.
        db.init(RuntimeEnvironment.getApplication(), "console_game", 1);
        // With no table name given, the table is named after the class's simple name ("User", as
        // queried below) and keyed by userId.
        db.createTable(User.class, "userId");
    }

    /**
     * The keys must match User's field names.
     */
    private static ContentValues user(String id, String name, int status) {
        ContentValues v = new ContentValues();
        v.put("userId", id);
        v.put("bindUser", name);
        v.put("realNameStatus", status);
        return v;
    }

    @Test
    public void rowsByPrimaryKey() {
        // Quotes and SQL text in the value must come back unchanged, so values are bound rather
        // than spliced into the statement.
        assertTrue(db.insert(User.class, user("u1", "O'Brien \"; DROP TABLE User; --", 1)));
        // A duplicate key returns false and leaves the first row untouched, as the next lines
        // check.
        assertFalse("the key is taken", db.insert(User.class, user("u1", "other", 0)));

        User u = db.queryByPrimaryKey(User.class, "userId", "u1");
        assertEquals("O'Brien \"; DROP TABLE User; --", u.bindUser);
        assertEquals(1, u.realNameStatus);
        // A missing key gives null, not an exception.
        assertNull(db.queryByPrimaryKey(User.class, "userId", "nobody"));

        ContentValues change = new ContentValues();
        change.put("bindUser", "");
        assertTrue(db.updateByPrimaryKey(User.class, change, "userId", "u1"));
        // An empty string is stored as "", not as null.
        assertEquals("", db.queryByPrimaryKey(User.class, "userId", "u1").bindUser);
        assertFalse(db.updateByPrimaryKey(User.class, change, "userId", "nobody"));

        assertFalse(db.deleteByPrimaryKey(User.class, "userId", "nobody"));
        assertTrue(db.deleteByPrimaryKey(User.class, "userId", "u1"));
        assertNull(db.queryByPrimaryKey(User.class, "userId", "u1"));
    }

    @Test
    public void namedTablesHoldListsAndAreCleared() {
        // The third argument names a separate table for the same class.
        db.createTable(User.class, "userId", "third_party_bind");
        db.insert(Arrays.asList(user("a", "A", 0), user("b", "B", 1)), "third_party_bind");
        db.insert(User.class, user("c", "C", 0));

        List<User> rows = db.queryAll(User.class, "third_party_bind");
        assertEquals(2, rows.size());
        // Only the default "User" table holds "c".
        assertEquals(1, db.queryAll(User.class, "User").size());

        db.deleteData("third_party_bind");
        db.deleteData(User.class);
        // queryAll returns an empty list, not null, after rows are cleared.
        assertTrue(db.queryAll(User.class, "third_party_bind").isEmpty());
        assertTrue(db.queryAll(User.class, "User").isEmpty());
    }
}
