/*
 * Checkout screen that loads the cart from the local Room database on a background task and shows
 * the item count and totals. It lets the user pick a delivery address, returned from
 * AddressActivity, and a payment method, then submits the order. Cash on delivery posts the order
 * at once, while card or net banking first opens Razorpay Checkout and posts only from
 * onPaymentSuccess, with the payment id as txn_id. A 200 reply clears the cart table and replaces
 * the task with ThankYouActivity. address_id, pay_method and cart_list are shared state filled by
 * those steps and read by getProducts when the request body is built.
 */
package world.tech.info.nmc.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import world.tech.info.nmc.R;
import world.tech.info.nmc.roomdatabase.cart.DatabaseClient;
import world.tech.info.nmc.roomdatabase.cart.ProductDB;
import world.tech.info.nmc.util.SessionManager;
import world.tech.info.nmc.util.Utility;

public class PlaceOrderActivity extends AppCompatActivity implements View.OnClickListener, PaymentResultListener {
    Context ctx;
    ImageView back_iv;
    TextView item_tv,total_tv,del_charges_tv,address_tv,finaltotal_tv,payment_tv;
    Button continue_bt,select_bt;
    SessionManager sessionManager;
    /**
     * Stays an empty list until getCartProduct finishes with at least one row; an order built
     * before then carries an empty "products" array.
     */
    List<ProductDB> cart_list;
    /**
     * An empty string means no address has been chosen yet; the continue button refuses to proceed
     * while it stays empty.
     */
    String address_id = "";
    /**
     * This default matches the "C.O.D." label check in onClick, so an untouched screen takes the
     * cash path.
     */
    String pay_method = "C.O.D.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);
        initXml();
        // The cart loads asynchronously, so the total labels, including the final total that
        // onlinePay parses, are filled some time after onCreate returns.
        new getCartProduct().execute();
    }

    private void initXml() {
        ctx = this;
        sessionManager = new SessionManager(ctx);
        back_iv = (ImageView) findViewById(R.id.iv_place_back);
        item_tv = (TextView) findViewById(R.id.tv_place_totalitem);
        total_tv = (TextView) findViewById(R.id.tv_place_totalvalue);
        finaltotal_tv = (TextView) findViewById(R.id.tv_place_finaltotal);
        del_charges_tv = (TextView) findViewById(R.id.tv_place_delivery);
        address_tv = (TextView) findViewById(R.id.tv_place_address);
        payment_tv = (TextView) findViewById(R.id.tv_place_payment);
        continue_bt = (Button) findViewById(R.id.bt_place_continue);
        select_bt = (Button) findViewById(R.id.bt_place_selectaddress);
        cart_list = new ArrayList<>();
        select_bt.setOnClickListener(this);
        continue_bt.setOnClickListener(this);
        back_iv.setOnClickListener(this);
        payment_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_place_selectaddress:
                // Request code 101 is the one onActivityResult matches to accept the chosen
                // address.
                startActivityForResult(new Intent(ctx,AddressActivity.class),101);
                break;
            case R.id.bt_place_continue:
                if (address_id.equals("")){
                    Utility.toastView(ctx,"Select Address or add new address");
                }
                else {
                    // The branch is decided by the label text, not pay_method; the dialog sets the
                    // label "C.O.D." only together with pay_method "C.O.D.", so the two agree.
                    if (payment_tv.getText().toString().equalsIgnoreCase("C.O.D.")){
                        // Cash orders have no payment transaction, so an empty txn_id is sent.
                        submitOrder(getProducts(""));
                    }
                    else {
                        onlinePay();
                    }
                }
                break;
            case R.id.iv_place_back:
                finish();
                break;
            case R.id.tv_place_payment:
                dialogPayMethod();
                break;
        }
    }

    private void onlinePay() {
        final Checkout co = new Checkout();
        co.setImage(R. drawable.logo);
        String name = sessionManager.getData("name");
        float total = (float) Utility.math(Float.parseFloat(finaltotal_tv.getText().toString()));
        // Razorpay takes the amount in the smallest currency unit (paise for INR), so a total of
        // 299.5 becomes 29950.0 and is sent as the string "29950.0".
        float finalTotal = total*100;
        final Activity activity = this;
        try {
            JSONObject options = new JSONObject();
            options.put("name", name);
            options.put("description", "Order");
            options.put("currency", "INR");
            options.put("amount", String.valueOf(finalTotal));

            // The outcome comes back through this activity's onPaymentSuccess or onPaymentError
            // callbacks.
            co.open(activity, options);
        } catch(Exception e) {
            Log.e("TAG", "Error in starting Razorpay Checkout", e);
        }
    }

    private void dialogPayMethod() {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside taps do not close it; the dialog only closes
        // when one of the three options is picked.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_payment_view);
        TextView codView = (TextView) dialog.findViewById(R.id.tv_paymethod_cod);
        TextView cardView = (TextView) dialog.findViewById(R.id.tv_paymethod_card);
        TextView netView = (TextView) dialog.findViewById(R.id.tv_paymethod_net);
        codView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay_method = "C.O.D.";
                payment_tv.setText("C.O.D.");
                dialog.dismiss();
            }
        });
        // Card and net banking both set pay_method to "RazorPay" and differ only in the label, so
        // either one routes continue to onlinePay.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay_method ="RazorPay";
                payment_tv.setText("Crdit/Debit card");
                dialog.dismiss();
            }
        });
        netView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay_method ="RazorPay";
                payment_tv.setText("Net Banking");
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    private void submitOrder(JSONObject array) {
        Utility.showLoader(ctx);
        AndroidNetworking.post("https://shop.example/api/order_placed")
                .addJSONObjectBody(array)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utility.hideLoader();
                        try {
                            JSONObject object = response.getJSONObject("info");
                            int code = object.getInt("status");
                            String mess = object.getString("message");
                            // On success the server message is shown and clearCart starts; its
                            // onPostExecute then closes this screen.
                            if (code==200){
                                Utility.showDialog(ctx,mess);
                                new clearCart().execute();
                            }
                            else {
                                Utility.showDialog(ctx,mess);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utility.hideLoader();
                        Utility.toastView(ctx,anError.toString());
                    }
                });
    }

    @Override
    public void onPaymentSuccess(String s) {
        Utility.toastView(ctx,"Payment Done \n Don't press any button");
        JSONObject object = getProducts(s);
        submitOrder(object);
    }

    @Override
    public void onPaymentError(int i, String s) {
        Utility.toastView(ctx,"Payment Cancel");
    }

    /**
     * Returns exactly getTotal's value, so the final total label always equals the item total.
     */
    private String getFinalTotal(List<ProductDB> cart_list) {
        return getTotal(cart_list);
    }

    public String getTotal(List<ProductDB> taskList) {
        float total = 0;
        for (int i = 0; i < taskList.size(); i++) {
            // Each row adds offer price times quantity; for example "99.5" with qty 2 adds 199.0,
            // returned as the string "199.0".
            total = total + (Float.parseFloat(taskList.get(i).getOfferprice()) * taskList.get(i).getQty());
        }
        return String.valueOf(total);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored, leaving any previously chosen
        // address in place.
        if (resultCode == RESULT_OK && requestCode==101){
            // The "id" extra becomes the address id sent with the order, and "data" is only
            // display text.
            address_id = data.getStringExtra("id");
            String address = data.getStringExtra("data");
            address_tv.setText(address);
        }
    }

    private JSONObject getProducts(String  txn_id) {
        String id = sessionManager.getData("userid");
        JSONObject object = new JSONObject();
        try {
            // Mode "0" marks an order submission on the same endpoint that OrderDetailsActivity
            // queries with mode "2".
            object.put("mode","0");
            object.put("userid",id);
            object.put("addressid",address_id);
            object.put("Pay_method",pay_method);
            object.put("txn_id",txn_id);
            JSONArray array = new JSONArray();
            for (int i = 0; i <cart_list.size() ; i++) {
                JSONObject object1 = new JSONObject();
                object1.put("product_id",cart_list.get(i).getProduct_id());
                // The offer price is sent as the unit price, the same figure getTotal uses for the
                // displayed totals.
                object1.put("price",cart_list.get(i).getOfferprice());
                object1.put("qty",cart_list.get(i).getQty());
                object1.put("color",cart_list.get(i).getColor());
                object1.put("size",cart_list.get(i).getSize());
                array.put(object1);
            }
            object.put("products",array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    //get cart
    class getCartProduct extends AsyncTask<Void, Void, List<ProductDB>> {
        @Override
        protected List<ProductDB> doInBackground(Void... voids) {
            List<ProductDB> taskList = DatabaseClient
                    .getInstance(ctx)
                    .getAppDatabase()
                    .cartDao()
                    .getAll();
            return taskList;
        }

        @Override
        protected void onPostExecute(List<ProductDB> tasks) {
            super.onPostExecute(tasks);
            // An empty cart leaves cart_list and all labels untouched.
            if (tasks.size()>0){
                cart_list =tasks;
                item_tv.setText(""+tasks.size());
                total_tv.setText(""+getTotal(tasks));
                finaltotal_tv.setText(""+getFinalTotal(tasks));

            }
        }
    }

    class clearCart extends AsyncTask<Void,Void,Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            DatabaseClient
                    .getInstance(ctx)
                    .getAppDatabase()
                    .cartDao()
                    .clearCart();
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // finishAffinity closes this activity and those below it in the task before
            // ThankYouActivity starts, so back cannot return to checkout with the emptied cart.
            finishAffinity();
            startActivity(new Intent(ctx, ThankYouActivity.class));
        }
    }
}
