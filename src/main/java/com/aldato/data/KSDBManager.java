/*
 * Stores and reads the app's local SQLite data: a push channel id, saved map searches, the last
 * known location, and rows for users, shops, orders, cars, messages and coupons, all through a
 * KSDBHelper created in the constructor. Several read methods return nothing and instead fill
 * shared static fields on Common, such as the search list, location, current user, current shop
 * and the shop, car, message and coupon lists. Those that fill a list clear it first, so the list
 * mirrors its table. Other reads build beans and return them, or return null when no row matches.
 * isDelete, isQuery and getCount pick their table from the Common.KSDBMANAGER_* constants.
 */
package com.aldato.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.aldato.sql.CarBean;
import com.aldato.sql.CouponBean;
import com.aldato.sql.MessageBean;
import com.aldato.sql.OrderBean;
import com.aldato.sql.ShopBean;
import com.aldato.sql.UserBean;

import java.util.ArrayList;
import java.util.List;

public class KSDBManager {
    /**
     * Created once per manager; every database handle below comes from it.
     */
    private KSDBHelper helper;
    /**
     * Reassigned from the helper at the start of each database method, so it always holds the
     * handle fetched by the latest call; closeDB closes that handle.
     */
    private SQLiteDatabase db;

    /**
     * Only builds the helper; no database is opened until the first method asks for a handle.
     */
    public KSDBManager(Context context) {
        helper = new KSDBHelper(context);
    }

    /**
     * Adds a new row on every call and never replaces an old one, so calling this twice leaves two
     * channel rows in the table.
     */
    public void isInsertChannel() {
        db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("INSERT INTO db_channel VALUES(null, ?)",
                    new Object[]{Common.PushChannel_ID});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reads only the first row of db_channel. If isInsertChannel ran several times, the value
     * stored first is the one returned. Returns null when the table is empty.
     */
    public String getChannel(){
        db = helper.getWritableDatabase();
        String mChanel = null;
        Cursor _cursor = db.rawQuery("SELECT * FROM db_channel", new String[]{});
        // moveToNext on a fresh cursor moves to the first row, so this if only checks that at
        // least one row exists.
        if (_cursor.moveToNext()) {
            mChanel = _cursor.getString(_cursor.getColumnIndex("chanelId"));
        }
        _cursor.close();
        return mChanel;
    }

    /**
     * Saves only the PoiItem's title, snippet, longitude and latitude; any other PoiItem data is
     * lost, and isQuerySearch rebuilds the item from these four values.
     */
    public void isInsertSearch(SearchInfo searchInfo) {
        db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Positional VALUES: the leading null fills the table's first column, and the four
            // arguments must follow the table's declared column order.
            db.execSQL("INSERT INTO db_search_shop VALUES(null, ?, ?, ?, ?)",
                    new Object[]{searchInfo.getPoiItem().getTitle(), searchInfo.getPoiItem().getSnippet(),
                            searchInfo.getPoiItem().getLatLonPoint().getLongitude(), searchInfo.getPoiItem().getLatLonPoint().getLatitude()});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rebuilds Common.ASaveSearch from db_search_shop and returns nothing; callers read the shared
     * list afterwards.
     */
    public void isQuerySearch() {
        // Cleared before the query so the list holds exactly the stored rows; with an empty table
        // it ends up empty rather than keeping stale entries.
        Common.ASaveSearch.clear();
        db = helper.getReadableDatabase();
        Cursor _cursor = db.rawQuery("SELECT * FROM db_search_shop", null);
        while (_cursor.moveToNext()) {
            // The user_name column is passed both as the PoiItem id and as its title, and address
            // becomes the snippet. The point is built latitude first and then longitude, matching
            // LatLonPoint's argument order.
            PoiItem _PoiItem = new PoiItem(_cursor.getString(_cursor.getColumnIndex("user_name")),
                    new LatLonPoint(_cursor.getDouble(_cursor.getColumnIndex("latitude")), _cursor.getDouble(_cursor.getColumnIndex("longitude"))),
                    _cursor.getString(_cursor.getColumnIndex("user_name")),
                    _cursor.getString(_cursor.getColumnIndex("address")));
            SearchInfo mInfo = new SearchInfo(_PoiItem,true);
            Common.ASaveSearch.add(mInfo);
        }
        _cursor.close();
    }

    /**
     * Matches the address exactly, so every saved search with that address is removed, not just
     * one.
     */
    public void isDeleteSearch(String address) {
        db = helper.getWritableDatabase();
        db.delete("db_search_shop", "address = ?", new String[]{address});
    }

    /**
     * The _id >= 0 condition matches every row with a non-negative id, which in practice empties
     * the search table.
     */
    public void isDeleatSearchAll() {
        db = helper.getWritableDatabase();
        db.delete("db_search_shop", "_id >= ?", new String[]{String.valueOf(0)});
    }

    /**
     * Keeps just the latest fix: every row with _id of zero or more is deleted before the new row
     * is inserted.
     */
    public void isInsertLocation(double lat, double lon) {
        db = helper.getWritableDatabase();
        // The delete runs outside the transaction below, so if the insert fails, the old location
        // is already gone.
        db.delete("db_location", "_id >= ?", new String[]{String.valueOf(0)});
        db.beginTransaction();
        try {
            db.execSQL("INSERT INTO db_location VALUES(null, ?, ?)",
                    new Object[]{lat, lon});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Copies the first stored location into Common.lat and Common.lon; with an empty table those
     * fields are left untouched.
     */
    public void isQueryLoaction() {
        db = helper.getReadableDatabase();
        Cursor _cursor = db.rawQuery("SELECT * FROM db_location", null);
        if (_cursor.moveToFirst()) {
            double lat = _cursor.getDouble(_cursor.getColumnIndex("latitude"));
            double lon = _cursor.getDouble(_cursor.getColumnIndex("longitude"));
            // A stored 0.0, 0.0 pair counts as no location: Common keeps its previous coordinates.
            // For example, a row of (0.0, 0.0) changes nothing, while (30.5, 0.0) is copied,
            // because both values must be zero to skip.
            if (lat == 0.00 && lon == 0.00) {
            } else {
                Common.lat = lat;
                Common.lon = lon;
            }
        }
        _cursor.close();
    }


    /**
     * Each list is optional: a null list is skipped and an empty one inserts nothing. Each list is
     * saved in its own transaction. All inserts
     * use positional VALUES, so the argument order must match each table's declared columns, with
     * the leading null filling the first column.
     */
    public void isInsert(List<UserBean> pUsers, List<ShopBean> pShopBeans, List<OrderBean> pOrders,
                         List<CarBean> pCars, List<MessageBean> pMessageBeans, List<CouponBean> pCouponBeans) {
        // Because every list commits on its own, an exception while inserting coupons rolls back
        // only the coupon rows; the users, shops, orders, cars and messages inserted earlier in
        // the same call stay stored.
        db = helper.getWritableDatabase();
        if (pUsers != null) {
            db.beginTransaction();
            try {
                for (UserBean userBean : pUsers) {
                    db.execSQL("INSERT INTO db_user VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?)",
                            new Object[]{userBean.getUserId(), userBean.getPhone(), userBean.getUserName(),
                                    userBean.getPassword(), userBean.getUpdateTime(), userBean.getLoginTime(), userBean.getExitTime(),
                                    userBean.getPoints()});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        if (pShopBeans != null) {
            db.beginTransaction();
            try {
                for (ShopBean shopBean : pShopBeans) {
                    // Seventeen values after the leading null; the shop reads below take each
                    // field by column name, so a mismatch here silently stores fields in the wrong
                    // columns.
                    db.execSQL("INSERT INTO db_shop VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                            new Object[]{shopBean.getShopId(), shopBean.getShopName(), shopBean.getUserId(),
                                    shopBean.getUserName(), shopBean.getAddress(), shopBean.getLongitude(),
                                    shopBean.getLatitude(), shopBean.getLicense(), shopBean.getPhone(),
                                    shopBean.getApproval(), shopBean.getPrice(), shopBean.getScore(),
                                    shopBean.getUpdateTime(), shopBean.getOpenTime(), shopBean.getCloseTime(),
                                    shopBean.getconfirmOrder(), shopBean.getWashMinute()
                            });
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        if (pOrders != null) {
            db.beginTransaction();
            try {
                for (OrderBean order : pOrders) {
                    db.execSQL("INSERT INTO db_order VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                            new Object[]{order.getOrderId(), order.getUserId(), order.getCarId(), order.getShopId(), order.getPrice(),
                                    order.getRealPrice(), order.getWashTime(), order.getStatus(), order.getPayWay(), order.getOrderNo(),
                                    order.getScore(), order.getUpdateTime(), order.getCarNumber(), order.getShopName(), order.getAddress(), order.getPhone()
                            });
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        if (pCars != null) {
            db.beginTransaction();
            try {
                for (CarBean carBean : pCars) {
                    // the fifth column is left empty
                    db.execSQL("INSERT INTO db_car VALUES(null, ?, ?, ?, ?, ?, ?)",
                            new Object[]{carBean.getCarId(), carBean.getUserId(),
                                    carBean.getCarNumber(), carBean.getCarModel(),
                                    null, carBean.getSort()
                            });
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        if (pMessageBeans != null) {
            db.beginTransaction();
            try {
                for (MessageBean mBean : pMessageBeans) {
                    // The last column is always written as null; isQuery passes 0 for that
                    // position when it rebuilds each message.
                    db.execSQL("INSERT INTO db_msg VALUES(null, ?, ?, ?, ?, ?, ?, ?)",
                            new Object[]{mBean.getMsgId(), mBean.getUserId(), mBean.getTitle(), mBean.getDescription(),
                                    mBean.getContent(), mBean.getUrl(), null
                            });
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        if (pCouponBeans != null) {
            db.beginTransaction();
            try {
                for (CouponBean mBean : pCouponBeans) {
                    db.execSQL("INSERT INTO db_coupon VALUES(null, ?, ?, ?, ?, ?, ?)",
                            new Object[]{mBean.getCouponId(), mBean.getUserId(), mBean.getPrice(),
                                    mBean.getExpireDate(), mBean.getUsed() , mBean.getUpdateTime()
                            });
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    public void updateUser(UserBean pBean) {
        db = helper.getWritableDatabase();
    }

    public void updateCar(CarBean pBean) {
        db = helper.getWritableDatabase();
    }

    public void upData(String sql){
        db = helper.getWritableDatabase();
        db.execSQL(sql);
    }

    // 删除数据
    public void isDeleteOrder(long id) {
        db = helper.getWritableDatabase();
        db.delete("db_order", "_id = ?", new String[]{String.valueOf(id)});
    }

    public void isDeleatShop() {
        db = helper.getWritableDatabase();
        db.delete("db_shop", "_id >= ?", new String[]{String.valueOf(0)});
    }

    public void isDeleatCar(long id) {
        db = helper.getWritableDatabase();
        db.delete("db_car", "_id = ?", new String[]{String.valueOf(id)});
    }

    // index picks the table: 0 user, 1 shop, 2 order, 3 car, 4 msg, 5 coupon
    public void isDelete(int index, int id) {
        db = helper.getWritableDatabase();
        switch (index) {
            case Common.KSDBMANAGER_USER:
                db.delete("db_user", "_id >= ?", new String[]{String.valueOf(id)});
                break;
            case Common.KSDBMANAGER_SHOP:
                db.delete("db_shop", "_id >= ?", new String[]{String.valueOf(id)});
                break;
            case Common.KSDBMANAGER_ORDER:
                db.delete("db_order", "_id >= ?", new String[]{String.valueOf(id)});
                break;
            case Common.KSDBMANAGER_CAR:
                db.delete("db_car", "_id >= ?", new String[]{String.valueOf(id)});
                break;
            case Common.KSDBMANAGER_MSG:
                db.delete("db_msg", "_id >= ?", new String[]{String.valueOf(id)});
                break;
            case Common.KSDBMANAGER_COUPON:
                db.delete("db_coupon", "_id >= ?", new String[]{String.valueOf(id)});
                break;
        }
    }

    /**
     * Loads the table chosen by index into Common and returns nothing. flag is only unboxed in the
     * shop case, so it may be null for any other table. The order index has no case here, so
     * nothing is read and _cursor stays null.
     */
    public void isQuery(int index, Boolean flag, String name) {
        db = helper.getReadableDatabase();
        Cursor _cursor = null;
        switch (index) {
            case Common.KSDBMANAGER_USER:
                _cursor = db.rawQuery("SELECT * FROM db_user", null);
                // Only the first user row is read. If the table is empty, Common.mUserBean keeps
                // whatever it held before.
                if (_cursor.moveToFirst()) {
                    Common.mUserBean = new UserBean();
                    Common.mUserBean.isData( _cursor.getLong(_cursor.getColumnIndex("user_id")),
                            _cursor.getLong(_cursor.getColumnIndex("phone")),
                            _cursor.getString(_cursor.getColumnIndex("name")),
                            _cursor.getString(_cursor.getColumnIndex("password")),
                            _cursor.getString(_cursor.getColumnIndex("update_time")),
                            _cursor.getInt(_cursor.getColumnIndex("points")));
                    // Login and exit times are set separately because isData takes neither;
                    // getUserBean skips these two calls, so its beans lack both times.
                    Common.mUserBean.setLoginTime(_cursor.getString(_cursor.getColumnIndex("login_time")));
                    Common.mUserBean.setExitTime(_cursor.getString(_cursor.getColumnIndex("exit_time")));
                }
                break;
            case Common.KSDBMANAGER_SHOP:
                // With flag true, only the first shop whose name exactly equals name is loaded
                // into Common.mShop, and a miss leaves Common.mShop unchanged. With flag false,
                // the whole table is copied into Common.AShops.
                if (flag) {
                    _cursor = db.rawQuery("SELECT * FROM db_shop where shop_name=?", new String[]{name});
                    if (_cursor.moveToFirst()) {
                        Common.mShop = new ShopBean();
                        Common.mShop.isData(_cursor.getLong(_cursor.getColumnIndex("shop_id")),
                                _cursor.getString(_cursor.getColumnIndex("shop_name")),
                                _cursor.getLong(_cursor.getColumnIndex("user_id")),
                                _cursor.getString(_cursor.getColumnIndex("user_name")),
                                _cursor.getString(_cursor.getColumnIndex("address")),
                                _cursor.getDouble(_cursor.getColumnIndex("longitude")),
                                _cursor.getDouble(_cursor.getColumnIndex("latitude")),
                                _cursor.getString(_cursor.getColumnIndex("license")),
                                _cursor.getString(_cursor.getColumnIndex("phone")),
                                _cursor.getInt(_cursor.getColumnIndex("approval")),
                                _cursor.getDouble(_cursor.getColumnIndex("price")),
                                _cursor.getDouble(_cursor.getColumnIndex("score")),
                                _cursor.getLong(_cursor.getColumnIndex("updateTime")),
                                _cursor.getString(_cursor.getColumnIndex("open_time")),
                                _cursor.getString(_cursor.getColumnIndex("close_time")),
                                _cursor.getLong(_cursor.getColumnIndex("total_order")),
                                _cursor.getLong(_cursor.getColumnIndex("wash_minute"))
                        );
                    }
                } else {
                    Common.AShops.clear();
                    _cursor = db.rawQuery("SELECT * FROM db_shop", null);
                    while (_cursor.moveToNext()) {
                        ShopBean _ShopBean = new ShopBean();
                        _ShopBean.isData(_cursor.getLong(_cursor.getColumnIndex("shop_id")),
                                _cursor.getString(_cursor.getColumnIndex("shop_name")),
                                _cursor.getLong(_cursor.getColumnIndex("user_id")),
                                _cursor.getString(_cursor.getColumnIndex("user_name")),
                                _cursor.getString(_cursor.getColumnIndex("address")),
                                _cursor.getDouble(_cursor.getColumnIndex("longitude")),
                                _cursor.getDouble(_cursor.getColumnIndex("latitude")),
                                _cursor.getString(_cursor.getColumnIndex("license")),
                                _cursor.getString(_cursor.getColumnIndex("phone")),
                                _cursor.getInt(_cursor.getColumnIndex("approval")),
                                _cursor.getDouble(_cursor.getColumnIndex("price")),
                                _cursor.getDouble(_cursor.getColumnIndex("score")),
                                _cursor.getLong(_cursor.getColumnIndex("updateTime")),
                                _cursor.getString(_cursor.getColumnIndex("open_time")),
                                _cursor.getString(_cursor.getColumnIndex("close_time")),
                                _cursor.getLong(_cursor.getColumnIndex("total_order")),
                                _cursor.getLong(_cursor.getColumnIndex("wash_minute"))
                        );
                        Common.AShops.add(_ShopBean);
                    }
                }
                break;
            case Common.KSDBMANAGER_CAR:
                Common.ACars.clear();
                _cursor = db.rawQuery("SELECT * FROM db_car", null);
                // Tracks the position of the bean just added so that isData fills that new list
                // entry; it stays equal to ACars.size() - 1 after each add because the list was
                // cleared first.
                int _index = 0;
                while (_cursor.moveToNext()) {
                    Common.ACars.add(new CarBean());
                    Common.ACars.get(_index).isData(_cursor.getLong(_cursor.getColumnIndex("car_id")),
                            _cursor.getLong(_cursor.getColumnIndex("user_id")),
                            _cursor.getString(_cursor.getColumnIndex("car_number")),
                            _cursor.getString(_cursor.getColumnIndex("car_model")),
                            null,
                            _cursor.getInt(_cursor.getColumnIndex("car_status")));
                    _index++;
                }
                break;
            case Common.KSDBMANAGER_MSG:
                Common.AMessageBean.clear();
                _cursor = db.rawQuery("SELECT * FROM db_msg", null);
                while (_cursor.moveToNext()) {
                    MessageBean _MessageBean = new MessageBean();
                    _MessageBean.isData(_cursor.getLong(_cursor.getColumnIndex("msg_id")),
                            _cursor.getLong(_cursor.getColumnIndex("user_id")),
                            _cursor.getString(_cursor.getColumnIndex("title")),
                            _cursor.getString(_cursor.getColumnIndex("description")),
                            _cursor.getString(_cursor.getColumnIndex("content")),
                            _cursor.getString(_cursor.getColumnIndex("url")),
                            0);
                    Common.AMessageBean.add(_MessageBean);
                }
                break;
            case Common.KSDBMANAGER_COUPON:
                Common.ACouponBeans.clear();
                _cursor = db.rawQuery("SELECT * FROM db_coupon", null);
                while (_cursor.moveToNext()) {
                    CouponBean _CouponBean = new CouponBean();
                    _CouponBean.isData(_cursor.getLong(_cursor.getColumnIndex("coupon_id")),
                            _cursor.getLong(_cursor.getColumnIndex("user_id")),
                            _cursor.getDouble(_cursor.getColumnIndex("price")),
                            _cursor.getLong(_cursor.getColumnIndex("expire_Date")),
                            _cursor.getInt(_cursor.getColumnIndex("used")),
                            _cursor.getLong(_cursor.getColumnIndex("update_Time"))
                            );
                    Common.ACouponBeans.add(_CouponBean);
                }
                break;
        }
        // Guards the order index and any unmatched index, where no query ran.
        if (_cursor != null) {
            _cursor.close();
        }
    }

    /**
     * Looks up a user by exact phone match and returns a new bean, leaving Common untouched. If
     * several rows share the phone, only the first is used; null means no match.
     */
    public UserBean getUserBean(String phone) {
        UserBean mUser = new UserBean();
        db = helper.getWritableDatabase();
        Cursor _cursor = db.rawQuery("SELECT * FROM db_user where phone=?", new String[]{phone});
        if (_cursor.moveToNext()) {
            mUser.isData(_cursor.getLong(_cursor.getColumnIndex("user_id")),
                    _cursor.getLong(_cursor.getColumnIndex("phone")),
                    _cursor.getString(_cursor.getColumnIndex("name")),
                    _cursor.getString(_cursor.getColumnIndex("password")),
                    _cursor.getString(_cursor.getColumnIndex("update_time")),
                    _cursor.getInt(_cursor.getColumnIndex("points")));
        } else {
            mUser = null;
        }
        _cursor.close();
        return mUser;
    }

    public List<OrderBean> getOrders(String keyString) {
        List<OrderBean> mOrderBeans = new ArrayList<OrderBean>();
        return mOrderBeans;
    }

    /**
     * Returns true when at least one shop row has this shop_id; duplicates still give true.
     */
    public boolean getShopCount(long id) {
        db = helper.getWritableDatabase();
        Cursor _cursor = db.rawQuery("SELECT * FROM db_shop where shop_id = ?", new String[]{id+""});
        if (_cursor.getCount()==0){
            return false;
        }
        return true;
    }

    /**
     * Deletes by shop_id rather than by _id, so every row carrying that shop id is removed.
     */
    public void DeleatShop(long id){
        db = helper.getWritableDatabase();
        db.delete("db_shop", "shop_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Substring search on shop name or address. For example, Key "wash" builds the pattern %wash%
     * and matches any shop whose name or address contains it. An empty Key gives %%, which matches
     * every row with a non-null name or address.
     */
    public List<ShopBean> getShops(String Key) {
        List<ShopBean> mCommercials = new ArrayList<ShopBean>();
        db = helper.getWritableDatabase();
        Cursor _cursor = db.rawQuery("SELECT distinct * FROM db_shop where shop_name like ?" +
                        "or address like ?",
                new String[]{"%" + Key + "%", "%" + Key + "%"});
        while (_cursor.moveToNext()) {
            ShopBean _ShopBean = new ShopBean();
            _ShopBean.isData(_cursor.getLong(_cursor.getColumnIndex("shop_id")),
                    _cursor.getString(_cursor.getColumnIndex("shop_name")),
                    _cursor.getLong(_cursor.getColumnIndex("user_id")),
                    _cursor.getString(_cursor.getColumnIndex("user_name")),
                    _cursor.getString(_cursor.getColumnIndex("address")),
                    _cursor.getDouble(_cursor.getColumnIndex("longitude")),
                    _cursor.getDouble(_cursor.getColumnIndex("latitude")),
                    _cursor.getString(_cursor.getColumnIndex("license")),
                    _cursor.getString(_cursor.getColumnIndex("phone")),
                    _cursor.getInt(_cursor.getColumnIndex("approval")),
                    _cursor.getDouble(_cursor.getColumnIndex("price")),
                    _cursor.getDouble(_cursor.getColumnIndex("score")),
                    _cursor.getLong(_cursor.getColumnIndex("updateTime")),
                    _cursor.getString(_cursor.getColumnIndex("open_time")),
                    _cursor.getString(_cursor.getColumnIndex("close_time")),
                    _cursor.getLong(_cursor.getColumnIndex("total_order")),
                    _cursor.getLong(_cursor.getColumnIndex("wash_minute"))
            );
            mCommercials.add(_ShopBean);
        }
        return mCommercials;
    }

    /**
     * Strict bounds on both axes: letfLng must hold the lower latitude and longitude and rightLng
     * the higher ones. For example, corners (30.0, 120.0) and (31.0, 121.0) return a shop at
     * (30.5, 120.5), but a shop lying exactly on 30.0 is excluded. Swapping the corners returns an
     * empty list.
     */
    public List<ShopBean> getShops(LatLng letfLng, LatLng rightLng) {
        List<ShopBean> mCommercials = new ArrayList<ShopBean>();
        db = helper.getWritableDatabase();
        Cursor _cursor = db.rawQuery("SELECT * FROM db_shop where " +
                        "latitude>?and latitude<?and longitude>?and longitude<?",
                new String[]{letfLng.latitude + "", rightLng.latitude + "", letfLng.longitude + "", rightLng.longitude + ""});
        while (_cursor.moveToNext()) {
            ShopBean _ShopBean = new ShopBean();
            _ShopBean.isData(_cursor.getLong(_cursor.getColumnIndex("shop_id")),
                    _cursor.getString(_cursor.getColumnIndex("shop_name")),
                    _cursor.getLong(_cursor.getColumnIndex("user_id")),
                    _cursor.getString(_cursor.getColumnIndex("user_name")),
                    _cursor.getString(_cursor.getColumnIndex("address")),
                    _cursor.getDouble(_cursor.getColumnIndex("longitude")),
                    _cursor.getDouble(_cursor.getColumnIndex("latitude")),
                    _cursor.getString(_cursor.getColumnIndex("license")),
                    _cursor.getString(_cursor.getColumnIndex("phone")),
                    _cursor.getInt(_cursor.getColumnIndex("approval")),
                    _cursor.getDouble(_cursor.getColumnIndex("price")),
                    _cursor.getDouble(_cursor.getColumnIndex("score")),
                    _cursor.getLong(_cursor.getColumnIndex("updateTime")),
                    _cursor.getString(_cursor.getColumnIndex("open_time")),
                    _cursor.getString(_cursor.getColumnIndex("close_time")),
                    _cursor.getLong(_cursor.getColumnIndex("total_order")),
                    _cursor.getLong(_cursor.getColumnIndex("wash_minute"))
            );
            mCommercials.add(_ShopBean);
        }
        return mCommercials;
    }

    /**
     * Needs an exact match on both coordinates, bound as the decimal text of each double (30.5
     * becomes "30.5"). A coordinate that differs even in its last digit finds nothing, and then
     * null is returned.
     */
    public ShopBean getShop(double latitude, double longitude) {
        ShopBean _ShopBean = new ShopBean();
        db = helper.getWritableDatabase();
        Cursor _cursor = db.rawQuery("SELECT * FROM db_shop where latitude=?and longitude=?",
                new String[]{latitude + "", longitude + ""});
        if (_cursor.moveToNext()) {
            _ShopBean.isData(_cursor.getLong(_cursor.getColumnIndex("shop_id")),
                    _cursor.getString(_cursor.getColumnIndex("shop_name")),
                    _cursor.getLong(_cursor.getColumnIndex("user_id")),
                    _cursor.getString(_cursor.getColumnIndex("user_name")),
                    _cursor.getString(_cursor.getColumnIndex("address")),
                    _cursor.getDouble(_cursor.getColumnIndex("longitude")),
                    _cursor.getDouble(_cursor.getColumnIndex("latitude")),
                    _cursor.getString(_cursor.getColumnIndex("license")),
                    _cursor.getString(_cursor.getColumnIndex("phone")),
                    _cursor.getInt(_cursor.getColumnIndex("approval")),
                    _cursor.getDouble(_cursor.getColumnIndex("price")),
                    _cursor.getDouble(_cursor.getColumnIndex("score")),
                    _cursor.getLong(_cursor.getColumnIndex("updateTime")),
                    _cursor.getString(_cursor.getColumnIndex("open_time")),
                    _cursor.getString(_cursor.getColumnIndex("close_time")),
                    _cursor.getLong(_cursor.getColumnIndex("total_order")),
                    _cursor.getLong(_cursor.getColumnIndex("wash_minute"))
            );
        } else {
            _ShopBean = null;
        }
        return _ShopBean;
    }

    /**
     * Looks a shop up by shop_id; returns the first matching row, or null when none exists.
     */
    public ShopBean getShopVerId(long id) {
        ShopBean _ShopBean = new ShopBean();
        db = helper.getWritableDatabase();
        Cursor _cursor = db.rawQuery("SELECT * FROM db_shop where shop_id=?",
                new String[]{id + ""});
        if (_cursor.moveToNext()) {
            _ShopBean.isData(_cursor.getLong(_cursor.getColumnIndex("shop_id")),
                    _cursor.getString(_cursor.getColumnIndex("shop_name")),
                    _cursor.getLong(_cursor.getColumnIndex("user_id")),
                    _cursor.getString(_cursor.getColumnIndex("user_name")),
                    _cursor.getString(_cursor.getColumnIndex("address")),
                    _cursor.getDouble(_cursor.getColumnIndex("longitude")),
                    _cursor.getDouble(_cursor.getColumnIndex("latitude")),
                    _cursor.getString(_cursor.getColumnIndex("license")),
                    _cursor.getString(_cursor.getColumnIndex("phone")),
                    _cursor.getInt(_cursor.getColumnIndex("approval")),
                    _cursor.getDouble(_cursor.getColumnIndex("price")),
                    _cursor.getDouble(_cursor.getColumnIndex("score")),
                    _cursor.getLong(_cursor.getColumnIndex("updateTime")),
                    _cursor.getString(_cursor.getColumnIndex("open_time")),
                    _cursor.getString(_cursor.getColumnIndex("close_time")),
                    _cursor.getLong(_cursor.getColumnIndex("total_order")),
                    _cursor.getLong(_cursor.getColumnIndex("wash_minute"))
            );
        } else {
            _ShopBean = null;
        }
        return _ShopBean;
    }

    /**
     * Counts rows by loading the whole table into a cursor. Only user, shop, order and car are
     * handled; any other index leaves _cursor null, and the getCount call then throws a
     * NullPointerException.
     */
    public int getCount(int index) {
        db = helper.getReadableDatabase();
        Cursor _cursor = null;
        switch (index) {
            case Common.KSDBMANAGER_USER:
                _cursor = db.query("db_user", null, null, null, null, null, null);
                break;
            case Common.KSDBMANAGER_SHOP:
                _cursor = db.query("db_shop", null, null, null, null, null, null);
                break;
            case Common.KSDBMANAGER_ORDER:
                _cursor = db.query("db_order", null, null, null, null, null, null);
                break;
            case Common.KSDBMANAGER_CAR:
                _cursor = db.query("db_car", null, null, null, null, null, null);
                break;
        }
        return _cursor.getCount();
    }

    /**
     * Uses the same strict-bounds query as getShops(LatLng, LatLng), so the corners must be passed
     * in the same south-west then north-east order for the count to match that list's size.
     */
    public int getShopsRectCount(LatLng letfLng, LatLng rightLng) {
        db = helper.getWritableDatabase();
        Cursor _cursor = db.rawQuery("SELECT * FROM db_shop where " +
                        "latitude>?and latitude<?and longitude>?and longitude<?",
                new String[]{letfLng.latitude + "", rightLng.latitude + "", letfLng.longitude + "", rightLng.longitude + ""});
        return _cursor.getCount();
    }

    // 关闭数据库
    public void closeDB() {
        // Closes the handle fetched by the most recent call. db is only set once some other
        // database method has run, so calling this first throws a NullPointerException; any later
        // method fetches a fresh handle from the helper.
        db.close();
    }
}
