/*
 * Turns server JSON arrays into Category or Product lists; the three category methods share one
 * loop that differs only in key prefix, and any element that fails to parse is logged and skipped,
 * so the list just comes back shorter.
 */
package world.tech.info.nmc.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import world.tech.info.nmc.model.Category;
import world.tech.info.nmc.model.Product;

public class JsonParser {

    public static ArrayList<Category> getCategories(JSONArray array) {
        return getCategories(array, "category");
    }

    public static ArrayList<Category> getSubCategories(JSONArray array) {
        return getCategories(array, "sub_category");
    }

    public static ArrayList<Category> getSubSubCategories(JSONArray array) {
        return getCategories(array, "sub_sub_category");
    }

    /**
     * The prefix picks the keys: with "sub_category" an element is read from id, sub_category_name
     * and sub_category_image.
     */
    private static ArrayList<Category> getCategories(JSONArray array, String prefix) {
        ArrayList<Category> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                // getString throws on a missing id or name, dropping that element; optString gives
                // an empty string for a missing image, so the element is kept.
                list.add(new Category(object.getString("id"), object.getString(prefix + "_name"),
                        object.optString(prefix + "_image")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static ArrayList<Product> getProducts(JSONArray array) {
        ArrayList<Product> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                // Five fields are required; only product_image may be absent.
                list.add(new Product(object.getString("id"), object.getString("product_name"),
                        object.getString("description"), object.getString("price"),
                        object.getString("offer_price"), object.optString("product_image")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
