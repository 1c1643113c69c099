/*
 * Static helpers that keep a per-user shopping cart in the local SQLite table update_product_list.
 * They insert a ShoppingGoodsData row, change or read an item's quantity and price, sum
 * quantities, list a user's items and delete rows. Each method builds its own YiGuoSQLHelper, runs
 * one statement or query, and closes the database before returning, so no connection is kept
 * between calls. Rows are matched by who_id plus product_id. Quantities and prices are stored as
 * text and parsed back with Integer.parseInt and Double.parseDouble when read. Callers such as the
 * product details screen check presence with queryIn, then either raise the quantity with
 * updateNumber or insert a new row.
 */
package com.belsanor.shopping.DBhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class YiGuoSQL {

 /**
     * 添加商品到购物车
     *
     * @param context
     */
    public static void insert(Context context, ShoppingGoodsData Data) {
        // A new helper is built on each call instead of using YiGuoSQLHelper.getInstance; the
        // helper's onCreate creates the table the first time the database is opened.
        YiGuoSQLHelper helper = new YiGuoSQLHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("who_id", Data.getWho_id());
        cv.put("product_id", Data.getProductId());
        cv.put("product_head_img", Data.getProductImg());
        cv.put("product_name", Data.getProductName());
        cv.put("product_price", Data.getProductPrice());
        cv.put("product_vipprice", Data.getProductVipPrice());
        cv.put("product_number", Data.getProductNumber());
        cv.put("product_specification", Data.getProductSpecification());
        cv.put("product_type", Data.getProductType());

        // The insert does not check for an existing who_id/product_id pair, so two calls for the
        // same product give two rows; callers check queryIn first.
        db.insert("update_product_list", null, cv);
        db.close();
    }

    /**
     * 根据用户id和商品id删除该商品id
     *
     * @param context
     */
    public static void delete(Context context, String who_id, String id) {

        YiGuoSQLHelper helper = new YiGuoSQLHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "delete from update_product_list where product_id =? and who_id=?";
        // The bind order must match the placeholders: product_id first, then who_id. Every row
        // matching the pair is removed.
        db.execSQL(sql, new Object[]{id, who_id});
        db.close();

    }

    /**
     * 修改购物车中该商品的数量
     *
     * @param context
     */
    public static void updateNumber(Context context, String who_id, String id, String number) {

        YiGuoSQLHelper helper = new YiGuoSQLHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();

        String sql = "update update_product_list set product_number = ? where who_id=? and product_id=?";
        // The quantity is written as text to match the column, and the bind array follows the SQL
        // order: number, who_id, product_id.
        db.execSQL(sql, new Object[]{number, who_id, id});
        db.close();

    }

    /**
     * 根据用户id获取购物车该商品的数量和价格
     *
     * @param context
     * @param who_id
     */
    public static double[] queryNumberAndPrice(Context context, String who_id, String id) {
        // These stay 0 when no row matches, so a product not in the cart yields {0, 0}.
        int number = 0;
        double price = 0;
        YiGuoSQLHelper helper = new YiGuoSQLHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select * from update_product_list  where product_id=? and who_id=?";
        Cursor c = db.rawQuery(sql, new String[]{id, who_id});
        if (c != null) {
            // If several rows share the pair, the values from the last row read are returned.
            while (c.moveToNext()) {
                //解析c中的对象

                String numberText = c.getString(c.getColumnIndex("product_number"));
                String priceText = c.getString(c.getColumnIndex("product_price"));

                // Integer.parseInt throws NumberFormatException if the stored quantity text is not
                // an integer.
                number = Integer.parseInt(numberText);
                price = Double.parseDouble(priceText);
            }
            c.close();
        }
        db.close();
        // The quantity is widened to double so it can share the array; callers cast index 0 back
        // to int, so a stored "2" comes back as 2.0.
        return new double[]{number, price};
    }

    /**
     * 根据用户id获取购物车中所有商品的总数量
     *
     * @param context
     * @param who_id
     */
    public static int queryAllNumber(Context context, String who_id) {
        int allNumber = 0;
        YiGuoSQLHelper helper = new YiGuoSQLHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // Reads the whole table and filters by user in Java rather than in SQL; who_id must be
        // non-null because equals is called on it.
        Cursor cursor = db.query("update_product_list", null, null, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (who_id.equals(cursor.getString(cursor.getColumnIndex("who_id")))) {
                    int number = Integer.parseInt(cursor.getString(cursor.getColumnIndex("product_number")));
                    // Example: rows for this user with quantities "2" and "3" give 5, and rows of
                    // other users are skipped.
                    allNumber += number;
                }
            }
            cursor.close();
        }
        db.close();
        return allNumber;
    }

    /**
     * 判断商品id是否在购物车中
     *
     * @param context
     * @param who_id
     * @param id
     * @return
     */
    public static boolean queryIn(Context context, String who_id, String id) {
        boolean inMyCar = false;
        YiGuoSQLHelper helper = new YiGuoSQLHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select * from update_product_list  where product_id=? and who_id=?";
        Cursor c = db.rawQuery(sql, new String[]{id, who_id});
        if (c != null) {
            while (c.moveToNext()) {
                //解析c中的对象
                String xx = c.getString(c.getColumnIndex("product_id"));

                // inMyCar is overwritten on each row, so the last row decides. The query already
                // filters by product_id, so any returned row sets it true, and no rows leave it
                // false.
                if (xx.equals(id)) {
                    inMyCar = true;
                } else {
                    inMyCar = false;
                }
            }
            c.close();
        }

        db.close();
        return inMyCar;
    }

    /**
     * 读取某个用户的购物车的所有的商品
     *
     * @param context
     * @param who_id
     */
    public static List<ShoppingGoodsData> queryAllCart(Context context, String who_id) {
        List<ShoppingGoodsData> list = new ArrayList<>();
        YiGuoSQLHelper helper = new YiGuoSQLHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("update_product_list", null, null, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The stored who_id is the receiver of equals, so every row read needs a non-null
                // who_id.
                if (cursor.getString(cursor.getColumnIndex("who_id")).equals(who_id)) {
                    ShoppingGoodsData da = new ShoppingGoodsData();
                    da.setProductId(cursor.getString(cursor.getColumnIndex("product_id")));
                    da.setProductImg(cursor.getString(cursor.getColumnIndex("product_head_img")));
                    da.setProductName(cursor.getString(cursor.getColumnIndex("product_name")));
                    da.setProductNumber(cursor.getString(cursor.getColumnIndex("product_number")));
                    da.setProductPrice(cursor.getString(cursor.getColumnIndex("product_price")));
                    da.setProductVipPrice(cursor.getString(cursor.getColumnIndex("product_vipprice")));
                    da.setProductSpecification(cursor.getString(cursor.getColumnIndex("product_specification")));
                    da.setProductType(cursor.getString(cursor.getColumnIndex("product_type")));
                    // Every loaded item starts unchecked; selection state is not stored in the
                    // table.
                    da.setIscheck(false);
                    list.add(da);
                }
            }
            cursor.close();
        }
        db.close();
        return list;
    }

    /**
     * Same result as queryAllCart, but the user filter is done by the SQL query, so only this
     * user's rows are read.
     */
    public static List<ShoppingGoodsData> queryAllCart2(Context context, String who_id) {
        List<ShoppingGoodsData> list = new ArrayList<>();
        YiGuoSQLHelper helper = new YiGuoSQLHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();

        String sql = "select * from update_product_list  where  who_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{who_id});

        if (cursor != null) {
            while (cursor.moveToNext()) {
                ShoppingGoodsData da = new ShoppingGoodsData();
                da.setProductId(cursor.getString(cursor.getColumnIndex("product_id")));
                da.setProductImg(cursor.getString(cursor.getColumnIndex("product_head_img")));
                da.setProductName(cursor.getString(cursor.getColumnIndex("product_name")));
                da.setProductNumber(cursor.getString(cursor.getColumnIndex("product_number")));
                da.setProductPrice(cursor.getString(cursor.getColumnIndex("product_price")));
                da.setProductVipPrice(cursor.getString(cursor.getColumnIndex("product_vipprice")));
                da.setProductSpecification(cursor.getString(cursor.getColumnIndex("product_specification")));
                da.setProductType(cursor.getString(cursor.getColumnIndex("product_type")));
                da.setIscheck(false);
                list.add(da);
            }
            cursor.close();
        }
        db.close();
        return list;
    }

    /**
     * 删除购物车中所有的商品
     *
     * @param context
     */
    public static void deleteMyBiao(Context context) {
        YiGuoSQLHelper helper = new YiGuoSQLHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // A null where-clause deletes every row for every user, not just one cart.
        db.delete("update_product_list", null, null);
        db.close();
    }

    /**
     * 删除选中的商品
     */

    public static void deleteinProducts(Context context, String who_id, List<String> product_id_list) {
        YiGuoSQLHelper helper = new YiGuoSQLHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // One delete per id, each bound to who_id; an empty list deletes nothing, and ids not in
        // the cart are ignored.
        for (int i = 0; i < product_id_list.size(); i++) {
            db.delete("update_product_list", "who_id=? and product_id=?", new String[]{who_id, product_id_list.get(i)});
        }
        db.close();
    }


}
