/*
 * Maps DownloadItem objects to rows of DOWNLOAD_VIDEO, keyed by the text videoId rather than a
 * SQLite row id. bindValues writes the eleven fields into statement parameters 1 to 11, and both
 * readEntity methods read the same fields back from cursor columns offset to offset + 10. The
 * Properties indexes, the CREATE TABLE column order and these positions must stay in step, or
 * values land in the wrong field.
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
 * DAO for table "DOWNLOAD_VIDEO" (entity DownloadItem), hand-written in the form greenDAO 3.2.2 generates.
 */
public class DownloadVideoDao extends AbstractDao<DownloadItem, String> {

    public static final String TABLENAME = "DOWNLOAD_VIDEO";

    /**
     * Properties of entity DownloadItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The index is the column position that readEntity reads, and the last argument is the
         * real column name used in queries.
         */
        public final static Property VideoId = new Property(0, String.class, "videoId", true, "VIDEO_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property ChannelId = new Property(2, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property ChannelName = new Property(3, String.class, "channelName", false, "CHANNEL_NAME");
        /**
         * Not every column name follows its field: duration is stored in THUMBNAIL_URL, downloadId
         * in RETRY_COUNT and fileName in ERROR_MESSAGE, so queries must go through these Property
         * constants rather than typed column names.
         */
        public final static Property Duration = new Property(4, String.class, "duration", false, "THUMBNAIL_URL");
        public final static Property Size = new Property(5, long.class, "size", false, "SIZE");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property LocalPath = new Property(7, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property Progress = new Property(8, int.class, "progress", false, "PROGRESS");
        public final static Property DownloadId = new Property(9, int.class, "downloadId", false, "RETRY_COUNT");
        public final static Property FileName = new Property(10, String.class, "fileName", false, "ERROR_MESSAGE");
    }

    public DownloadVideoDao(DaoConfig config) {
        super(config);
    }

    public DownloadVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so an existing table is left as it is.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The four int and long columns are NOT NULL, matching the primitive fields that are
        // always bound; the text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_VIDEO\" (" + //
                "\"VIDEO_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: videoId
                "\"TITLE\" TEXT," + // 1: title
                "\"CHANNEL_ID\" TEXT," + // 2: channelId
                "\"CHANNEL_NAME\" TEXT," + // 3: channelName
                "\"THUMBNAIL_URL\" TEXT," + // 4: duration
                "\"SIZE\" INTEGER NOT NULL ," + // 5: size
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"LOCAL_PATH\" TEXT," + // 7: localPath
                "\"PROGRESS\" INTEGER NOT NULL ," + // 8: progress
                "\"RETRY_COUNT\" INTEGER NOT NULL ," + // 9: downloadId
                "\"ERROR_MESSAGE\" TEXT);"); // 10: fileName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_VIDEO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadItem entity) {
        // Clearing first matters because greenDAO reuses statements: a field that is null on this
        // entity would otherwise keep the previous entity's value, while an unbound parameter is
        // written as NULL.
        stmt.clearBindings();

        String videoId = entity.getVideoId();
        if (videoId != null) {
            // Statement parameters are 1-based, so the field read at offset + k binds at k + 1.
            stmt.bindString(1, videoId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(3, channelId);
        }

        String channelName = entity.getChannelName();
        if (channelName != null) {
            stmt.bindString(4, channelName);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(5, duration);
        }
        // Primitive fields are bound every time, so a field never set on the item stores 0.
        stmt.bindLong(6, entity.getSize());
        stmt.bindLong(7, entity.getStatus());

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(8, localPath);
        }
        stmt.bindLong(9, entity.getProgress());
        stmt.bindLong(10, entity.getDownloadId());

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(11, fileName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadItem entity) {
        // The raw SQLiteStatement form delegates to the same binding.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset lets the key be read from a cursor whose first columns belong to another table,
        // as in a join.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DownloadItem readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must follow DownloadItem's constructor order, which here is
        // also the column order.
        DownloadItem entity = new DownloadItem( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // videoId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // channelId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // channelName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // duration
                cursor.getLong(offset + 5), // size
                cursor.getInt(offset + 6), // status
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // localPath
                cursor.getInt(offset + 8), // progress
                cursor.getInt(offset + 9), // downloadId
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // fileName
        );
        return entity;
    }

    /** Fields without a setter on DownloadItem are left as they are. */
    @Override
    public void readEntity(Cursor cursor, DownloadItem entity, int offset) {
        entity.setSize(cursor.getLong(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setLocalPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProgress(cursor.getInt(offset + 8));
        entity.setDownloadId(cursor.getInt(offset + 9));
        entity.setFileName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final String updateKeyAfterInsert(DownloadItem entity, long rowId) {
        // rowId is ignored because the key is the videoId already on the entity, so an item must
        // carry its videoId before it is inserted.
        return entity.getVideoId();
    }

    @Override
    public String getKey(DownloadItem entity) {
        if (entity != null) {
            return entity.getVideoId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadItem entity) {
        // An item with a null videoId counts as having no key.
        return entity.getVideoId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
