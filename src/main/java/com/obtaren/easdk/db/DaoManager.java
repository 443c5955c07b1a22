package com.obtaren.easdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obtaren.easdk.ContextManager;
import com.obtaren.easdk.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's SQLite database: events waiting for upload, trigger rules, banners and default banners.
 * A downloaded list replaces the stored one.
 */
public class DaoManager {
    private static final String DB_NAME = "easdk.db";
    private static final int DB_VERSION = 1;
    private static final String UPLOAD_EVENT = "upload_event";
    private static final String TRIGGER_EVENT = "trigger_event";
    private static final String BANNER = "banner";
    private static final String DEFAULT_BANNER = "default_banner";
    private static final String BANNER_COLUMNS = "id TEXT, location_id TEXT, style INTEGER, content TEXT, "
            + "resource TEXT, click_event TEXT";

    private static final DaoManager sInstance = new DaoManager();
    private Helper helper;
    private Context helperContext;

    public interface ITriggerEventListener {
        void onResponse(List<TableTriggerEventBean> list);
    }

    private static final class Helper extends SQLiteOpenHelper {
        /** True when this process created the database: the user is new on this device. */
        boolean created;

        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            created = true;
            db.execSQL("CREATE TABLE " + UPLOAD_EVENT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, event TEXT)");
            db.execSQL("CREATE TABLE " + TRIGGER_EVENT + " (id TEXT, event TEXT, start_time TEXT, end_time TEXT)");
            db.execSQL("CREATE TABLE " + BANNER + " (" + BANNER_COLUMNS + ", start_time TEXT, end_time TEXT)");
            db.execSQL("CREATE TABLE " + DEFAULT_BANNER + " (" + BANNER_COLUMNS + ")");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public static DaoManager getInstance() {
        return sInstance;
    }

    private synchronized Helper helper() {
        Context context = ContextManager.getContext();
        if (helper == null || helperContext != context) {
            if (helper != null) {
                helper.close();
            }
            helper = new Helper(context);
            helperContext = context;
        }
        return helper;
    }

    private SQLiteDatabase db() {
        return helper().getWritableDatabase();
    }

    public boolean getUserState() {
        db();
        return helper().created;
    }

    public void insertUploadEventItem(TableUploadEventBean bean) {
        ContentValues values = new ContentValues();
        values.put("id", bean.getId());
        values.put("event", bean.getEvent());
        bean.setRowId(db().insertOrThrow(UPLOAD_EVENT, null, values));
    }

    public List<TableUploadEventBean> queryUploadEventLists() {
        List<TableUploadEventBean> list = new ArrayList<>();
        try (Cursor cursor = db().query(UPLOAD_EVENT, new String[]{"_id", "id", "event"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                TableUploadEventBean bean = new TableUploadEventBean();
                bean.setRowId(cursor.getLong(0));
                bean.setId(cursor.getString(1));
                bean.setEvent(cursor.getString(2));
                list.add(bean);
            }
        }
        return list;
    }

    public void deleteUploadEventItem(TableUploadEventBean bean) {
        db().delete(UPLOAD_EVENT, "_id = ?", new String[]{String.valueOf(bean.getRowId())});
    }

    public void insertTriggerEventLists(List<TableTriggerEventBean> list) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete(TRIGGER_EVENT, null, null);
            for (TableTriggerEventBean bean : list) {
                ContentValues values = new ContentValues();
                values.put("id", bean.getId());
                values.put("event", bean.getEvent());
                values.put("start_time", bean.getStartTime());
                values.put("end_time", bean.getEndTime());
                db.insert(TRIGGER_EVENT, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Reads the stored rules on the SDK's worker and hands them to listener there. */
    public void queryTriggerEventLists(final ITriggerEventListener listener) {
        ThreadUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                List<TableTriggerEventBean> list = new ArrayList<>();
                try (Cursor cursor = db().query(TRIGGER_EVENT, new String[]{"id", "event", "start_time", "end_time"},
                        null, null, null, null, null)) {
                    while (cursor.moveToNext()) {
                        TableTriggerEventBean bean = new TableTriggerEventBean();
                        bean.setId(cursor.getString(0));
                        bean.setEvent(cursor.getString(1));
                        bean.setStartTime(cursor.getString(2));
                        bean.setEndTime(cursor.getString(3));
                        list.add(bean);
                    }
                }
                listener.onResponse(list);
            }
        });
    }

    public void deleteTriggerEventLists() {
        db().delete(TRIGGER_EVENT, null, null);
    }

    private static ContentValues bannerValues(TableDefaultBannerBean bean) {
        ContentValues values = new ContentValues();
        values.put("id", bean.getId());
        values.put("location_id", bean.getLocationId());
        values.put("style", bean.getStyle());
        values.put("content", bean.getContent());
        values.put("resource", bean.getResource());
        values.put("click_event", bean.getClickEvent());
        return values;
    }

    private static void readBanner(Cursor cursor, TableDefaultBannerBean bean) {
        bean.setId(cursor.getString(0));
        bean.setLocationId(cursor.getString(1));
        bean.setStyle(cursor.getInt(2));
        bean.setContent(cursor.getString(3));
        bean.setResource(cursor.getString(4));
        bean.setClickEvent(cursor.getString(5));
    }

    private static final String[] DEFAULT_BANNER_QUERY = {"id", "location_id", "style", "content", "resource",
            "click_event"};
    private static final String[] BANNER_QUERY = {"id", "location_id", "style", "content", "resource", "click_event",
            "start_time", "end_time"};

    public void insertBannerList(List<TableBannerBean> list) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete(BANNER, null, null);
            for (TableBannerBean bean : list) {
                ContentValues values = bannerValues(bean);
                values.put("start_time", bean.getStartTime());
                values.put("end_time", bean.getEndTime());
                db.insert(BANNER, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<TableBannerBean> queryBannerList() {
        List<TableBannerBean> list = new ArrayList<>();
        try (Cursor cursor = db().query(BANNER, BANNER_QUERY, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                TableBannerBean bean = new TableBannerBean();
                readBanner(cursor, bean);
                bean.setStartTime(cursor.getString(6));
                bean.setEndTime(cursor.getString(7));
                list.add(bean);
            }
        }
        return list;
    }

    public void deleteBannerList() {
        db().delete(BANNER, null, null);
    }

    public void insertDefaultBannerList(List<TableDefaultBannerBean> list) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete(DEFAULT_BANNER, null, null);
            for (TableDefaultBannerBean bean : list) {
                db.insert(DEFAULT_BANNER, null, bannerValues(bean));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<TableDefaultBannerBean> queryDefaultBannerList() {
        List<TableDefaultBannerBean> list = new ArrayList<>();
        try (Cursor cursor = db().query(DEFAULT_BANNER, DEFAULT_BANNER_QUERY, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                TableDefaultBannerBean bean = new TableDefaultBannerBean();
                readBanner(cursor, bean);
                list.add(bean);
            }
        }
        return list;
    }

    public void deleteDefaultBannerList() {
        db().delete(DEFAULT_BANNER, null, null);
    }
}
