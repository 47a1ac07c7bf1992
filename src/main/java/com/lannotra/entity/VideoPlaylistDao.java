/*
 * Maps rows of the VIDEO_PLAYLIST table to HistoryEntry objects for greenDAO. createTable and
 * dropTable manage the schema, bindValues writes an entity's three fields into an insert or update
 * statement, and readKey and the two readEntity methods turn cursor columns back into fields. The
 * column order is fixed (_id, then VIDEO_ID, then PLAYLIST_ID), and the Properties ordinals, the
 * bind indexes (one higher) and the cursor offsets all follow it. After an insert the new row id
 * is written back into the entity, which is how getKey and hasKey find it later.
 */
package com.lannotra.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_PLAYLIST" (entity HistoryEntry as the playlist-video link row),
 * hand-written in the form greenDAO 3.2.2 generates.
 */
public class VideoPlaylistDao extends AbstractDao<HistoryEntry, Long> {

    public static final String TABLENAME = "VIDEO_PLAYLIST";

    /**
     * Properties of entity HistoryEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VideoId = new Property(1, String.class, "videoId", false, "VIDEO_ID");
        /**
         * Declared as a primitive long to match the NOT NULL column, while id and videoId are
         * nullable wrappers.
         */
        public final static Property PlaylistId = new Property(2, long.class, "playlistId", false, "PLAYLIST_ID");
    }

    public VideoPlaylistDao(DaoConfig config) {
        super(config);
    }

    public VideoPlaylistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_PLAYLIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VIDEO_ID\" TEXT," + // 1: videoId
                "\"PLAYLIST_ID\" INTEGER NOT NULL );"); // 2: playlistId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_PLAYLIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryEntry entity) {
        // Bindings are cleared first so a null id or videoId is left unbound, and therefore NULL,
        // instead of keeping a value from an earlier row; a NULL _id lets AUTOINCREMENT choose the
        // key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }
        // Bind indexes are 1-based, one above the Properties ordinals: playlistId has ordinal 2
        // and is bound at index 3.
        stmt.bindLong(3, entity.getPlaylistId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryEntry entity) {
        // Wraps the Android statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every column index, so the key can be read from a cursor in which this
        // entity's columns do not start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HistoryEntry readEntity(Cursor cursor, int offset) {
        // Reads in column order; playlistId has no null check because its column is NOT NULL.
        HistoryEntry entity = new HistoryEntry( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // videoId
                cursor.getLong(offset + 2) // playlistId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HistoryEntry entity, int offset) {
        // Refills an existing object in place, using the same column order as the
        // constructor-based read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlaylistId(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(HistoryEntry entity, long rowId) {
        // Storing the id that SQLite assigned keeps later updates and deletes by key aimed at the
        // same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HistoryEntry entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HistoryEntry entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows of this entity, not only insert and delete
        // them.
        return true;
    }

}
