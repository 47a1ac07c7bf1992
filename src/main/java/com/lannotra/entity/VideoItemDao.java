/*
 * Maps VideoInfo objects to VIDEO_ITEM rows keyed by the text videoId. bindValues writes the
 * twelve fields into parameters 1 to 12, and readEntity reads them from columns offset to offset +
 * 11 in the same order, which is also the order of the twelve-argument VideoInfo constructor that
 * YouTubeService calls. Adding or moving a field means changing the Properties, CREATE TABLE and
 * both the bind and read methods together.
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
 * DAO for table "VIDEO_ITEM" (entity VideoInfo; SIZE holds the watched-at time), hand-written in the form greenDAO 3.2.2 generates.
 */
public class VideoItemDao extends AbstractDao<VideoInfo, String> {

    public static final String TABLENAME = "VIDEO_ITEM";

    /**
     * Properties of entity VideoInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The index matches the column position, and the last argument is the real column name
         * used by QueryBuilder.
         */
        public final static Property VideoId = new Property(0, String.class, "videoId", true, "VIDEO_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property ChannelId = new Property(3, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property SourceUrl = new Property(4, String.class, "sourceUrl", false, "SOURCE_URL");
        public final static Property ChannelName = new Property(5, String.class, "channelName", false, "CHANNEL_NAME");
        /**
         * duration is stored in the column named THUMBNAIL_URL, so query it through this constant
         * rather than by a name taken from the field.
         */
        public final static Property Duration = new Property(6, String.class, "duration", false, "THUMBNAIL_URL");
        public final static Property PublishDate = new Property(7, String.class, "publishDate", false, "PUBLISH_DATE");
        public final static Property ViewCount = new Property(8, long.class, "viewCount", false, "VIEW_COUNT");
        public final static Property LikeCount = new Property(9, long.class, "likeCount", false, "LIKE_COUNT");
        public final static Property DislikeCount = new Property(10, long.class, "dislikeCount", false, "DISLIKE_COUNT");
        public final static Property Size = new Property(11, long.class, "size", false, "SIZE");
    }

    public VideoItemDao(DaoConfig config) {
        super(config);
    }

    public VideoItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The four counters, size included, are NOT NULL; every text column may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_ITEM\" (" + //
                "\"VIDEO_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: videoId
                "\"TITLE\" TEXT," + // 1: title
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"CHANNEL_ID\" TEXT," + // 3: channelId
                "\"SOURCE_URL\" TEXT," + // 4: sourceUrl
                "\"CHANNEL_NAME\" TEXT," + // 5: channelName
                "\"THUMBNAIL_URL\" TEXT," + // 6: duration
                "\"PUBLISH_DATE\" TEXT," + // 7: publishDate
                "\"VIEW_COUNT\" INTEGER NOT NULL ," + // 8: viewCount
                "\"LIKE_COUNT\" INTEGER NOT NULL ," + // 9: likeCount
                "\"DISLIKE_COUNT\" INTEGER NOT NULL ," + // 10: dislikeCount
                "\"SIZE\" INTEGER NOT NULL );"); // 11: size
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoInfo entity) {
        // Cleared so a null field on this entity is written as NULL instead of keeping a value
        // bound for a previous entity.
        stmt.clearBindings();

        // Parameter indexes are 1-based, one more than the column's cursor offset: videoId binds
        // at 1 and is read at offset + 0.
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(1, videoId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        // For videos built by YouTubeService this holds the thumbnail URL, not a channel
        // identifier.
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(4, channelId);
        }

        // YouTubeService leaves sourceUrl null, so this column stays NULL for its videos.
        String sourceUrl = entity.getSourceUrl();
        if (sourceUrl != null) {
            stmt.bindString(5, sourceUrl);
        }

        String channelName = entity.getChannelName();
        if (channelName != null) {
            stmt.bindString(6, channelName);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(7, duration);
        }

        String publishDate = entity.getPublishDate();
        if (publishDate != null) {
            stmt.bindString(8, publishDate);
        }
        // Primitive counters are bound on every write; a count the API left out has already been
        // turned into 0 by YouTubeService.
        stmt.bindLong(9, entity.getViewCount());
        stmt.bindLong(10, entity.getLikeCount());
        stmt.bindLong(11, entity.getDislikeCount());
        // YouTubeService passes 0 for size, so a video fresh from the API stores 0 here.
        stmt.bindLong(12, entity.getSize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text in the first column at offset; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public VideoInfo readEntity(Cursor cursor, int offset) {
        // Positional arguments must follow the column order, e.g. offset + 3 is channelId and
        // offset + 6 is duration.
        VideoInfo entity = new VideoInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // videoId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // channelId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sourceUrl
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // channelName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // duration
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // publishDate
                cursor.getLong(offset + 8), // viewCount
                cursor.getLong(offset + 9), // likeCount
                cursor.getLong(offset + 10), // dislikeCount
                cursor.getLong(offset + 11) // size
        );
        return entity;
    }

    /** Fields without a setter on VideoInfo are left as they are. */
    @Override
    public void readEntity(Cursor cursor, VideoInfo entity, int offset) {
        // Every field that has a setter is overwritten, the key included, so the entity takes on
        // this row's identity.
        entity.setVideoId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChannelId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChannelName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDuration(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPublishDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setViewCount(cursor.getLong(offset + 8));
        entity.setLikeCount(cursor.getLong(offset + 9));
        entity.setDislikeCount(cursor.getLong(offset + 10));
        // SIZE reads back as a long and is never NULL, because its column is NOT NULL.
        entity.setSize(cursor.getLong(offset + 11));
    }

    @Override
    protected final String updateKeyAfterInsert(VideoInfo entity, long rowId) {
        // rowId is not used, because the key is the videoId the entity already carries.
        return entity.getVideoId();
    }

    @Override
    public String getKey(VideoInfo entity) {
        if (entity != null) {
            return entity.getVideoId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoInfo entity) {
        // A VideoInfo with a null videoId is treated as having no key.
        return entity.getVideoId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
