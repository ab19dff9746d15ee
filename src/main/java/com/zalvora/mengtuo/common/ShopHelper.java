/*
 * Static helpers that screens call directly. They cover toasts and dialogs for server errors, size
 * and price formatting, image loading through HttpHelper.rewrite, navigation intents, the ID card
 * check, and the cart, bargain and login requests. The network helpers post through
 * RemoteDataHandler and answer in callbacks; where a helper handles the reply itself, code 200
 * counts as success and any other code shows the server's error. Login state comes from
 * MyShopApplication: addCart branches on whether a login key is stored, and login(Activity, ...)
 * writes the session there before the later steps read it.
 */
package com.zalvora.mengtuo.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopCenterCrop;
import com.zalvora.mengtuo.auth.QualificationStep1Activity;
import com.zalvora.mengtuo.auth.QualificationStep2Activity;
import com.zalvora.mengtuo.auth.QualificationStep3Activity;
import com.zalvora.mengtuo.auth.QualificationStep4Activity;
import com.zalvora.mengtuo.bargain.DoneCallback;
import com.zalvora.mengtuo.bean.Login;
import com.zalvora.mengtuo.http.HttpHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.track.Statistics;
import com.zalvora.mengtuo.ui.home.SpecialActivity;
import com.zalvora.mengtuo.ui.mine.ChatActivity;
import com.zalvora.mengtuo.ui.mine.LoginActivity;
import com.zalvora.mengtuo.ui.type.GoodsDetailsActivity;
import com.zalvora.mengtuo.utils.NetWorkUtils;
import com.zalvora.mengtuo.utils.TimeCount;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The app's shared helpers: messages, checks, images, the cart and navigation used by every screen.
 */
public class ShopHelper {

    /**
     * The base of every request built here; each helper appends its own query to it.
     */
    private static final String APP_URL = "https://www.shop.example/app/v1.7/index.php";

    public interface Callback {
        void done();
    }

    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }

    public static boolean isEmpty(CharSequence s) {
        // Null is checked first, so toString is never called on null; any other value goes through
        // the String check.
        return s == null || isEmpty(s.toString());
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showByMessage(Context context, String message) {
        showMessage(context, message);
    }

    /** The "error" text of a failed reply's datas, or the text itself when it has none. */
    private static String errorText(String json) {
        // optString falls back to the raw text when there is no error key, and the catch returns
        // the raw text when it is not JSON at all; for example, {"error":"x"} gives x, and plain
        // text comes back unchanged.
        try {
            return new JSONObject(json).optString("error", json);
        } catch (Exception e) {
            return json;
        }
    }

    public static void showApiError(Context context, String json) {
        String message = errorText(json);
        // An empty message is skipped, so no blank toast appears.
        if (!isEmpty(message)) {
            showMessage(context, message);
        }
    }

    /** A failed reply's error in a dialog; listener runs on its button. */
    public static void showDialog(Activity activity, String json, DialogInterface.OnClickListener listener) {
        // Shows the same error text as showApiError, but in a dialog that waits for its button, so
        // listener runs only after the member dismisses it.
        new AlertDialog.Builder(activity).setMessage(errorText(json)).setPositiveButton("确定", listener).show();
    }

    public static void showDialog(Context context, String title, String message, String ok, String cancel, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(ok, listener).setNegativeButton(cancel, null).show();
    }

    public static boolean showNetworkError(Context context) {
        // Returns true when connected, so callers can guard a request with it; the toast appears
        // only on the false path.
        if (NetWorkUtils.isNetworkConnected(context)) {
            return true;
        }
        showMessage(context, "网络开小差了，请检查网络");
        return false;
    }

    public static int dp2px(float dp) {
        // Uses the system display density, so no context is needed. Adding 0.5 before the cast
        // rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getSymbol() {
        return "¥";
    }

    /** A price as plain decimal text with two places, such as 12.50. */
    public static String getPriceString(double price) {
        // Locale.US keeps a point as the decimal separator whatever the phone's language; 12.5
        // becomes 12.50, and 3.456 rounds to 3.46.
        return String.format(Locale.US, "%.2f", price);
    }

    public static int doubleCompare(double a, double b) {
        // Double.compare gives a full order, so NaN sorts above every number and 0.0 sorts above
        // -0.0.
        return Double.compare(a, b);
    }

    /** text with the part coloured. */
    public static CharSequence transString(String text, String part, int color) {
        SpannableString span = new SpannableString(text);
        // Only the first match is coloured; when part does not occur, the text comes back plain.
        int start = text.indexOf(part);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static List<JSONObject> jsonArray2List(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        // A null array yields an empty list. An entry that is not an object is added as null, so
        // the list length always equals the array length.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    /** The view a list shows when it has no rows. */
    public static View emptyListView(Context context, String text) {
        View view = View.inflate(context, R.layout.app_list_empty_new, null);
        ((TextView) view.findViewById(R.id.tvNoResult)).setText(text);
        return view;
    }

    public static View emptyViewList(Context context, String text) {
        return emptyListView(context, text);
    }

    /** A blank footer that keeps the last row clear of the screen's edge. */
    public static View emptyView(Activity activity) {
        View view = new View(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(10)));
        return view;
    }

    public static void loadImage(ImageView view, String url) {
        loadImage(view.getContext(), view, url);
    }

    public static void loadImage(Context context, ImageView view, String url) {
        // Every image address passes through HttpHelper.rewrite before loading, as in the
        // application's own image loader.
        Glide.with(context).load(HttpHelper.rewrite(url)).into(view);
    }

    public static void loadRoundImage(Context context, ImageView view, String url, int radius) {
        // Rounded images load through Universal Image Loader, not Glide, with display options for
        // the given radius taken from SystemHelper.
        ImageLoader.getInstance().displayImage(HttpHelper.rewrite(url), view, SystemHelper.getRoundedBitmapDisplayImageOptions(radius));
    }

    /** A banner picture, scaled to the banner's width. */
    public static void loadBannerImage(Context context, ImageView view, String url) {
        Glide.with(context).load(HttpHelper.rewrite(url)).transform(new ShopCenterCrop(context)).into(view);
    }

    /** Opens the login screen. */
    public static void openAuthen(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public static void goLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Opens the qualification step the member is at: the result screen once the papers are sent
     * (1 checking, 2 passed, 3 refused), else the step the server says comes next.
     */
    public static void gotoQualification(Activity activity) {
        MyShopApplication application = MyShopApplication.getInstance();
        String status = application.getAuthStatus();
        Intent intent;
        if ("1".equals(status) || "2".equals(status) || "3".equals(status)) {
            intent = new Intent(activity, QualificationStep4Activity.class);
            // The result screen receives the status itself so that it can tell the three outcomes
            // apart.
            intent.putExtra("data", status);
        } else if ("2".equals(application.getAuthStep())) {
            intent = new Intent(activity, QualificationStep2Activity.class);
        } else if ("3".equals(application.getAuthStep())) {
            intent = new Intent(activity, QualificationStep3Activity.class);
        } else {
            intent = new Intent(activity, QualificationStep1Activity.class);
        }
        activity.startActivity(intent);
    }

    public static void showGoods(Context context, String goodsId) {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra("goods_id", goodsId);
        context.startActivity(intent);
    }

    /** Opens a special (topic) page. */
    public static void showSpecial(Context context, String specialId) {
        Intent intent = new Intent(context, SpecialActivity.class);
        intent.putExtra("data", specialId);
        context.startActivity(intent);
    }

    /** Opens the chat with a store's service (type 1) or about a goods (type 2). */
    public static void newshowIm(Context context, String storeId, String memberName, JSONObject goods, int type) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("store_id", storeId);
        intent.putExtra("type", type);
        // Goods travel as JSON text because an Intent cannot carry a JSONObject; with no goods, no
        // extra is set.
        if (goods != null) {
            intent.putExtra("goods", goods.toString());
        }
        context.startActivity(intent);
    }

    public static boolean isLogin() {
        // A stored login key that is not empty is the whole test; the key is never checked with
        // the server here.
        return !isEmpty(MyShopApplication.getInstance().getLoginKey());
    }

    public static boolean isLogin(Context context, String key) {
        return !isEmpty(key);
    }

    /** Checks an ID card number: 15 digits, or 17 digits and a check digit (0-9 or X). */
    public static boolean IDCardValidate(String id) {
        if (id == null) {
            return false;
        }
        // Trimming and upper-casing let surrounding spaces and a lowercase x still pass the checks
        // below.
        id = id.trim().toUpperCase(Locale.US);
        // A 15-digit number is accepted without any checksum.
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        // Each of the first 17 digits is multiplied by its weight, and the sum modulo 11 indexes
        // the check-character string. For example, a sum of 123 gives 123 % 11 = 2, which selects
        // X, so the 18th character must be X.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    public static void clipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void call(Context context, String tel) {
        // ACTION_DIAL only fills in the dialler and places no call, so it needs no call
        // permission.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    public static void showWeb(Context context, String url) {
        showUrl(context, url);
    }

    public static void showUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static Uri getUriFromFile(Context context, File file) {
        // The authority must match a FileProvider declared as the package name plus .fileprovider,
        // or getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static void installApk(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an activity start the installer, and the read grant
        // lets the installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** Counts seconds down on the button before another SMS code may be asked for. */
    public static void btnSmsCaptchaCountDown(Activity activity, Button button, int seconds) {
        // The long literal keeps the seconds-to-milliseconds product in long: 60 becomes 60000.
        new TimeCount(activity, seconds * 1000L, button).start();
    }

    /** Adds goods to the member's cart, or, for a guest, to the cart kept in memory. */
    public static void addCart(final Context context, MyShopApplication application, String goodsId, int quantity) {
        // No login key means a guest. The goods go into the in-memory cart in Global and nothing
        // is sent; for example, goods 5 with quantity 2 appends "5,2|" and raises cartnum by 2.
        if (isEmpty(application.getLoginKey())) {
            Global.cartnum += quantity;
            Global.cartlist += goodsId + "," + quantity + "|";
            showMessage(context, "添加进货单成功");
            // The same broadcast as after a server add, so listeners refresh the same way for
            // guests and members.
            application.sendBroadcast(new Intent("22"));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        params.put("quantity", String.valueOf(quantity));
        RemoteDataHandler.asyncLoginPostDataString(APP_URL + "?act=member_cart&op=cart_add", params, application, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    showMessage(context, "添加进货单成功");
                    application.sendBroadcast(new Intent("22"));
                } else {
                    showApiError(context, data.getJson());
                }
            }
        });
    }

    /** Adds several goods at once; cart holds "goods_id,quantity" pairs separated by "|". */
    public static void addCartBatch(Context context, MyShopApplication application, String cart, RemoteDataHandler.Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The whole pair list goes in one request under cart_id, in the same format
        // Global.cartlist builds, such as "5,2|8,1|"; the caller's callback handles the reply.
        params.put("cart_id", cart);
        RemoteDataHandler.asyncLoginPostDataString(APP_URL + "?act=member_cart&op=cart_batchadd", params, application, callback);
    }

    public static void addCartTrack(String goodsId, String quantity) {
        // The quantity is sent as text, so both overloads produce the same event fields.
        Statistics.Instance.track("addToCart", Statistics.Instance.params().add("prodID_var", goodsId).add("quantity_var", quantity));
    }

    public static void addCartTrack(String goodsId, int quantity) {
        addCartTrack(goodsId, String.valueOf(quantity));
    }

    /** Cuts the price of a bargain goods once in the member's name; done gets the bargain as it now stands. */
    public static void makeBargain(String id, String bargainActId, String key, final DoneCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("bargain_act_id", bargainActId);
        params.put("key", key);
        RemoteDataHandler.asyncPostDataString(APP_URL + "?act=bargain&op=make_bargain", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    try {
                        // Parsing sits inside the try, so a reply that is not a JSON object is
                        // only logged, and done is never called.
                        callback.done(new JSONObject(data.getJson()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The application serves as the toast's context because this callback holds no
                    // screen.
                    showApiError(MyShopApplication.getInstance(), data.getJson());
                }
            }
        });
    }

    /** Keeps the login the reply carries (key, user name, member id) and loads the member's profile. */
    public static void login(Activity activity, MyShopApplication application, String json) {
        // The session values are stored before loadingUserInfo, the socket connect and updateUser
        // run, because updateUser reads the stored member id.
        Login login = Login.newInstanceList(json);
        application.setLoginKey(login.getKey());
        application.setUserName(login.getUsername());
        application.setMemberID(login.getUserid());
        application.loadingUserInfo(login.getKey(), login.getUserid());
        // Connects the shared socket, which getmSocket creates on first use.
        application.getmSocket().connect();
        application.updateUser();
        activity.sendBroadcast(new Intent("2"));
    }

    /** The password login, for a phone and password just registered. */
    public static void login(String phone, String password, RemoteDataHandler.Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", phone);
        params.put("password", password);
        params.put("client", "android");
        RemoteDataHandler.asyncPostDataString(APP_URL + "?act=login", params, callback);
    }
}
