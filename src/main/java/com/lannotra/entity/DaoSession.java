/*
 * Gives one session its own copy of each DAO's config, builds the four DAOs on those copies and
 * maps each entity class to its DAO. That mapping lets the generic insert, update and load calls
 * of the greenDAO session reach the right table. clear empties the cached entities of all four
 * identity scopes without touching the database.
 */
package com.lannotra.entity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Hand-written in the form greenDAO 3.2.2 generates: holds one DAO per table.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig downloadVideoDaoConfig;
    private final DaoConfig videoItemDaoConfig;
    private final DaoConfig playlistDaoConfig;
    private final DaoConfig videoPlaylistDaoConfig;

    private final DownloadVideoDao downloadVideoDao;
    private final VideoItemDao videoItemDao;
    private final PlaylistDao playlistDao;
    private final VideoPlaylistDao videoPlaylistDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so each session gets its own identity scope instead of sharing the master's; get
        // returns null, and clone then throws, if DaoMaster never registered the class.
        downloadVideoDaoConfig = daoConfigMap.get(DownloadVideoDao.class).clone();
        downloadVideoDaoConfig.initIdentityScope(type);

        videoItemDaoConfig = daoConfigMap.get(VideoItemDao.class).clone();
        videoItemDaoConfig.initIdentityScope(type);

        playlistDaoConfig = daoConfigMap.get(PlaylistDao.class).clone();
        playlistDaoConfig.initIdentityScope(type);

        videoPlaylistDaoConfig = daoConfigMap.get(VideoPlaylistDao.class).clone();
        videoPlaylistDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope set.
        downloadVideoDao = new DownloadVideoDao(downloadVideoDaoConfig, this);
        videoItemDao = new VideoItemDao(videoItemDaoConfig, this);
        playlistDao = new PlaylistDao(playlistDaoConfig, this);
        videoPlaylistDao = new VideoPlaylistDao(videoPlaylistDaoConfig, this);

        // HistoryEntry entities are stored through videoPlaylistDao and NamedItem entities through
        // playlistDao.
        registerDao(DownloadItem.class, downloadVideoDao);
        registerDao(VideoInfo.class, videoItemDao);
        registerDao(NamedItem.class, playlistDao);
        registerDao(HistoryEntry.class, videoPlaylistDao);
    }

    public void clear() {
        // Only the in-memory caches are cleared; no rows are deleted.
        downloadVideoDaoConfig.clearIdentityScope();
        videoItemDaoConfig.clearIdentityScope();
        playlistDaoConfig.clearIdentityScope();
        videoPlaylistDaoConfig.clearIdentityScope();
    }

    public DownloadVideoDao getDownloadVideoDao() {
        return downloadVideoDao;
    }

    public VideoItemDao getVideoItemDao() {
        return videoItemDao;
    }

    public PlaylistDao getPlaylistDao() {
        return playlistDao;
    }

    public VideoPlaylistDao getVideoPlaylistDao() {
        return videoPlaylistDao;
    }
}
