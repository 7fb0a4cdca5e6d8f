/*
 * Runs an in-app purchase screen. It loads the purchasable options from the server and preselects
 * the one whose price equals the amount passed in the intent. On confirm it walks a chain of
 * asynchronous steps: server order request, inventory query, purchase flow or consumption of a
 * leftover purchase, consumption, and finally a confirmation posted to the server with the
 * purchase signature and JSON. Background threads do the network calls and hand their results to
 * mHandler on the main thread through message codes. currentSid, orderid, payload and iapGoods are
 * shared between those threads and the billing callbacks, and the order id obtained first becomes
 * the payload that every later step checks.
 */
package com.selvotix.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotix.sdk.entity.IAPGoods;
import com.selvotix.sdk.entity.Sid;
import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.entity.UserStore;
import com.selvotix.sdk.floats.FloatManager;
import com.selvotix.sdk.google.util.IabHelper;
import com.selvotix.sdk.google.util.IabResult;
import com.selvotix.sdk.google.util.Inventory;
import com.selvotix.sdk.google.util.Purchase;
import com.selvotix.sdk.google.util.SkuDetails;
import com.selvotix.sdk.manager.BillingManager;
import com.selvotix.sdk.manager.UserManager;
import com.selvotix.sdk.util.DialogUtil;
import com.selvotix.sdk.util.LayoutUtil;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.ResoureUtils;
import com.selvotix.sdk.util.ScreenSetting;
import com.selvotix.sdk.util.Toasts;
import com.selvotix.sdk.view.IAPPayinfoLayoutModel;
import com.selvotix.sdk.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the confirm and back buttons and as the item listener of the
 * options grid.
 */
public class IAPPayInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
  public static final String GOOGLE = "1";
  /**
   * Message codes for mHandler, kept apart from the server's own result code held in
   * GET_IAPGOODS_SUCCESS.
   */
  protected static final int GETIAPGOODS_SUCCESS = 256;
  protected static final int GETIAPGOODS_FAIL = 257;
  private static final String TAG = "inApp";
  // 发起购买流程时的请求码
  public static final int RC_REQUEST = 10001;
  protected static final int SUBMITORDERSUCCESS = 512;

  // 为提交到服务器结果加的一个常量: 768
  protected static final int SUBMITORDERRESULT = 768;
  /**
   * Sent when confirm is pressed before any option is selected; the handler shows a short toast
   * and hides the loading dialog.
   */
  protected static final int CURRENT_SID_NULL = 1024;

  IAPPayInfoActivity self;
  DisplayMetrics dm;
  IAPPayinfoLayoutModel model;
  MyGridView gv_iapgoods_list;
  Button btn_pay_confirm;
  AmountAdapter mAmountAdapter;
  TextView tv_sdk_deposits_balance, tv_sdk_deposits_money, tv_sdk_deposits_user;
  DialogUtil dialogUtil;
  String info;

  /**
   * Amount from the intent's money extra, 0 when absent; it is used only to pick which option
   * starts selected.
   */
  int amount;
  /**
   * Server result code that getIAPGoods treats as success; any other code routes the server's msg
   * value to the failure dialog.
   */
  protected static final int GET_IAPGOODS_SUCCESS = 12;

  /**
   * Option chosen in the grid. Its product id drives the query, purchase and consume steps, and
   * its price goes into the server order.
   */
  Sid currentSid = null;
  private ArrayList<String> list;
  IAPGoods iapGoods;

  boolean isSetupFinished = false;
  private String base64EncodedPublicKey;
  /**
   * Replaced by the package name in init and then by the server order id once an order exists, so
   * purchases are tagged with and checked against the current order.
   */
  private String payload = "cn.yunyoyo.middleware";
  boolean mIsPremium = false;
  boolean mSubscribedToInfiniteGas = false;
  // 用于向服务器出库、消耗品.(提交存的是orderid)
  private String orderid;
  private int total;
  private TextView total_gas, buy_gas;
  private BillingManager mBillingManager = new BillingManager();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    self = this;
    ScreenSetting.init(self);
    setContentView(RHelper.getLayoutResIDByName(self, "p2y9y_sdk_activity_google_paymenttype"));
    init();
    findView();
    setListener();

    setup();
  }

  private void setListener() {
    btn_pay_confirm.setOnClickListener(this);
    gv_iapgoods_list.setOnItemClickListener(this);
    findViewByName("bt_sdk_deposits_back_to_game").setOnClickListener(this);
    // Loading starts only after the listeners exist, and the grid is filled asynchronously when
    // the result reaches the handler.
    getIAPGoods();
  }

  /**
   * 从UI引擎中找到对应的view
   */
  private void findView() {
    tv_sdk_deposits_user = model.tv_sdk_deposits_user;
    // The logged-in user from UserStore supplies both the email and the point balance shown at the
    // top.
    tv_sdk_deposits_user.setText(UserStore.currentUser().getEmail());
    tv_sdk_deposits_money = model.tv_sdk_deposits_money;
    Integer money = getIntent().getIntExtra("money", 0);
    tv_sdk_deposits_money.setText(money + "");
    tv_sdk_deposits_balance = model.tv_sdk_deposits_balance;
    tv_sdk_deposits_balance.setText(UserStore.currentUser().getPointAmount() + "");
    gv_iapgoods_list = model.gv_iapgoods_list;
    btn_pay_confirm = model.btn_pay_confirm;
  }

  /**
   * 一些初始化：读取传入的参数，创建IabHelper
   */
  private void init() {
    // DPI信息结构体
    dm = getResources().getDisplayMetrics();
    model = new IAPPayinfoLayoutModel(self);

    info = getIntent().getStringExtra("info");
    amount = getIntent().getIntExtra("money", 0);
    base64EncodedPublicKey = getIntent().getStringExtra("key");
    Log.d(TAG, "base64EncodedPublicKey :" + base64EncodedPublicKey);
    // The package name replaces the default payload here; it is overwritten again by the order id
    // before any purchase starts.
    payload = getPackageName();

    // 1.创建对象，绑定密钥
    Log.d(TAG, "创建IAB helper...");
    mHelper = new IabHelper(this, base64EncodedPublicKey);

    mHelper.enableDebugLogging(true);
    // 2.开始初始化
    Log.d(TAG, "开始初始化数据...");
  }

  /**
   * 初始化IabHelper，成功后置 isSetupFinished
   */
  void setup() {
    // Setup is asynchronous. The listener reports failure through a dialog and otherwise only
    // records success in isSetupFinished.
    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
      @Override
      public void onIabSetupFinished(IabResult result) {
        Log.d(TAG, "初化完成.");
        if (!result.isSuccess()) {
          // 初始化失败，显示错误信息
          complain(ResoureUtils.getStringFromResoure(self, "setup_isSuccess") + result);
        } else {
          Log.d(TAG, "初始化in-app biling成功. 查询我们已购买的物品..");
          isSetupFinished = true;
        }
      }
    });
  }

  // 商品ArrayList对象 存的是商品ID
  public ArrayList<String> list() {
    // The same list instance is reused and cleared on each call, so it only ever holds the current
    // product id; currentSid must be non-null here.
    if (list == null) {
      list = new ArrayList<String>();
    } else {
      list.clear();
    }
    list.add(currentSid.getProductId());
    return list;
  }

  // 向服务器提交订单，获取orderid
  private final void submitLumiOrder() {
    // The loading dialog is shown on the main thread before the worker starts. It is dismissed on
    // each failure path below, or by the handler on success.
    dialogUtil().showLoadingDialod();
    new Thread() {
      @Override
      public void run() {
        if (currentSid == null) {
          mHandler.sendEmptyMessage(CURRENT_SID_NULL);
        } else {
          // Cleared first so that a failed request cannot reuse the id of an earlier order.
          orderid = null;
          try {
            String price = currentSid.getPrice();
            Log.d(TAG, "price====" + price);
            // The option's price string is parsed as an integer amount for the order, for example
            // "30" becomes 30.
            JSONObject jsonObject =
                mBillingManager.paymentByLumi(self, GOOGLE, Integer.valueOf(price),
                    info, "", "", false);
            JSONObject data = jsonObject.optJSONObject("data");
            orderid = data.optString("orderid", "");
            // 服务器返回的key会替换当前的公钥
            String key = data.optString("key", null);
            if (key != null) {
              base64EncodedPublicKey = key;
            }
            Log.d(TAG, "orderid====" + orderid);
            Log.d(TAG, "submitLumiOrder===" + jsonObject);
          } catch (Exception e) {
            e.printStackTrace();
            dialogUtil().dismissDialod();
          }
          // 检验orderid
          if (orderid != null && !"".equals(orderid)) {
            String productId = currentSid.getProductId();
            Log.d(TAG, "productId===" + productId);
            mHandler.sendEmptyMessage(SUBMITORDERSUCCESS);
          } else {
            dialogUtil().dismissDialod();
          }
        }
      }
    }.start();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
    // When handleActivityResult returns true, the helper has taken the result of the purchase flow
    // it launched with RC_REQUEST; anything else goes to the normal activity handling.
    if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
      Log.d(TAG, "onActivityResult结果已被IABUtil处理.");
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  // 把purchase.getSignature(),purchase.getOriginalJson()和orderid提交给server
  public void submitOrder(final Purchase purchase) {
    // Runs after a successful consume. The message starts as a failure text and is replaced by the
    // server's message field when a response arrives; an exception skips sending, so no dialog
    // appears.
    new Thread() {
      @Override
      public void run() {
        try {
          Message msg = new Message();
          msg.what = SUBMITORDERRESULT;
          msg.obj = "提交服务器订单失败";
          Log.d(TAG, "signature====" + purchase.getSignature());
          Log.d(TAG, "OriginalJso:" + purchase.getOriginalJson());
          String result =
              BillingManager.billingOrderComfirm(self, purchase.getSignature(),
                  purchase.getOriginalJson(), orderid);
          if (result != null) {
            JSONObject jObj = new JSONObject(result);
            String message =
                jObj.optString("message", "提交服务器订单失败");
            msg.obj = message;
          }
          mHandler.sendMessage(msg);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }.start();
  }

  // We're being destroyed. It's important to dispose of the helper here!
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // 关闭并处理！
    if (mHelper != null) {
      // Releases the billing helper when the screen closes, and the field is cleared afterwards.
      mHelper.dispose();
      mHelper = null;
    }
  }

  /** 声明变量: 用于连接Google服务时使用 **/
  private IabHelper mHelper;

  /**
   * 查询回调：已有未消耗的购买则先消耗，否则发起购买流程
   */
  IabHelper.QueryInventoryFinishedListener mGotInventoryListener =
      new IabHelper.QueryInventoryFinishedListener() {
        // Runs after the query started from SUBMITORDERSUCCESS. An existing purchase of the
        // selected product is consumed only when its payload matches the current order id;
        // otherwise a new purchase flow is launched with that order id as the payload. Query
        // failures are only logged, so the user sees nothing.
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
          Log.d(TAG, "查询操作完成");
          if (result.isFailure()) {
            Log.d(TAG, ResoureUtils.getStringFromResoure(self, "query_inventory") + result);
          } else {
            Log.d(TAG, "查询成功！");
            // 根据Sku拿到对应的SkuDetails详情
            SkuDetails skuDetails1 = inventory.getSkuDetails(currentSid.getProductId());
            if (skuDetails1 != null) {
              Log.d(TAG, "skuDetails my:" + skuDetails1);
            }
            Purchase gasPurchase = inventory.getPurchase(currentSid.getProductId());
            Log.d(TAG, "gasPurchase==" + gasPurchase);

            // A leftover purchase tagged with a different payload is not consumed here; the code
            // falls through to launching a new purchase flow.
            if (gasPurchase != null && verifyDeveloperPayload(gasPurchase)) {
              // 已购买但未消耗的商品，执行消耗操作
              Log.d(TAG, "属于SKU_GAS");
              Log.d(TAG, "属于SKU_GAS");
              mHelper.consumeAsync(inventory.getPurchase(currentSid.getProductId()),
                  mConsumeFinishedListener);
            } else {
              Log.d(TAG, "else");
              mHelper.launchPurchaseFlow(self, currentSid.getProductId(), RC_REQUEST,
                  mPurchaseFinishedListener, payload);
              Log.d(TAG, "查询完成; 接下来可以操作UI线程了..");
            }
          }
        }
      };

  /**
   * 购买完成回调：校验payload后对购买的商品执行消耗操作
   */
  IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener =
      new IabHelper.OnIabPurchaseFinishedListener() {
        // Called by the helper once the launched purchase flow returns through onActivityResult.
        // Failures and payload mismatches end in a dialog; a verified purchase is consumed only
        // when its SKU matches the selected option's product id.
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
          Log.d(TAG, "购买操作完成: " + result + ", 购买的产品: " + purchase);
          result.getResponse();
          if (result.isFailure()) {
            complain(ResoureUtils.getStringFromResoure(self, "purchase_failure"));
            return;
          }
          // 校验自己的payload,验证购买是否有效
          if (!verifyDeveloperPayload(purchase)) {
            String purchase_failure_verify =
                ResoureUtils.getStringFromResoure(self, "purchase_failure_verify");
            complain(purchase_failure_verify);
            return;
          }
          Log.d(TAG, "购买成功.");
          if (purchase.getSku().equals(currentSid.getProductId())) {
            Log.d(TAG, "购买的产品是" + "金币" + "， 执行消耗操作。");
            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
          }
        }
      };


  /**
   * Created lazily on first use and reused for every loading dialog afterwards.
   */
  private DialogUtil dialogUtil() {
    if (dialogUtil == null) {
      dialogUtil = new DialogUtil(self);
    }
    return dialogUtil;
  }

  /**
   * 消耗完成回调：成功则把订单提交到服务器
   */
  IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
      new IabHelper.OnConsumeFinishedListener() {
        // A successful consume triggers submitOrder, which reports the signature and original JSON
        // together with orderid to the server; a failed consume only shows a dialog.
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
          Log.d(TAG, "消耗操作完成. 产品为: " + purchase + ", 结果: " + result);
          if (result.isSuccess()) {
            submitOrder(purchase);
          } else {
            complain(ResoureUtils.getStringFromResoure(self, "consume_failure") + result);
          }
        }
      };

  // 只与本次提交时的payload比较
  boolean verifyDeveloperPayload(Purchase p) {
    Log.d(TAG, "p.getDeveloperPayload(): " + p.getDeveloperPayload());
    return payload.equalsIgnoreCase(p.getDeveloperPayload());
  }

  /**
   * Logs the message as an error and shows it in a dialog whose button only dismisses it.
   */
  void complain(String message) {
    Log.e(TAG, "**** complain: " + message);
    alert(message);
  }

  void alert(String message) {
    DialogUtil.showDialog(self, message, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DialogUtil.dismiss();
      }
    });
  }

  /**
   * Shared dismiss-only listener used by the dialog shown when loading the options fails.
   */
  View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      DialogUtil.dismiss();
    }
  };

  @Override
  protected void onResume() {
    super.onResume();
    FloatManager.onPause();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  /**
   * 提示为选中的界面(gridview,list):
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Also called directly by the handler with a null view to preselect an option. Flags for keys
    // 0 to size-1 are reset to false, the tapped position is set true, and the adapter redraws so
    // the backgrounds follow the flags; currentSid and the shown price then follow the new
    // position.
    if (parent == gv_iapgoods_list) {

      SparseBooleanArray statusArray = mAmountAdapter.getSparseBooleanArray();
      for (int i = 0; i < statusArray.size(); i++) {
        statusArray.put(i, false);
      }
      statusArray.put(position, true);

      mAmountAdapter.setStatusArray(statusArray);
      mAmountAdapter.notifyDataSetChanged();
      currentSid = (Sid) mAmountAdapter.getItem(position);

      updateAmount();
      Log.d(TAG, "currentSid===" + currentSid);
    } else {
      return;
    }
  }

  @Override
  public void onClick(View v) {
    // Confirm starts with the server order rather than the store, so the order id exists before
    // any purchase is tagged with it.
    if (v == btn_pay_confirm) {
      Log.d(TAG, "点击购买“SKU_GAS”按钮.");
      Log.d(TAG, "执行购买“SKU_GAS”方法：launchPurchaseFlow()");

      // 先发起http请求,将loading加在获取数据的过程上,防止访问过程中花屏
      submitLumiOrder();
    } else if (v == findViewByName("bt_sdk_deposits_back_to_game")) {
      /**
       * 返回上一级游戏
       */
      setResult(10015);
      // Back closes the screen after handing result code 10015 to the caller.
      finish();
    }
  }

  /**
   * 当选中的数量值改变的时候出发的方法：自动设置额度
   */
  private void updateAmount() {
    // Shows the selected option's price as the amount to pay.
    tv_sdk_deposits_money.setText(currentSid.getPrice() + "");
    tv_sdk_deposits_money.invalidate();
  }

  /**
   * gridView列数数据适配器
   */
  class AmountAdapter extends BaseAdapter {
    /**
     * Flags keyed by grid position; true draws the selected background.
     */
    List<Sid> amounts;
    SparseBooleanArray statusArray;

    public AmountAdapter(List<Sid> amounts) {
      this.amounts = amounts;
      defaultAmount();
      initArray();
    }

    private void initArray() {
      // Starts with only position 0 flagged, so the first option is highlighted until a click or
      // the handler's preselection changes it.
      statusArray = new SparseBooleanArray();
      for (int i = 0; i < statusArray.size(); i++) {
        statusArray.put(i, false);
      }
      statusArray.put(0, true);
    }

    public void setSource(List<Sid> amounts) {
      this.amounts = amounts;
    }

    private SparseBooleanArray getSparseBooleanArray() {
      return statusArray;
    }

    public void setStatusArray(SparseBooleanArray statusArray) {
      this.statusArray = statusArray;
    }

    private void defaultAmount() {
      if (amounts != null) {
        amounts.size();
      }
    }

    @Override
    public int getCount() {
      return amounts.size();
    }

    @Override
    public Object getItem(int position) {
      return amounts.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHodler viewHodler;
      if (convertView == null) {
        // Rows are inflated once and then recycled; the holder stored in the tag saves the view
        // lookups and the size adjustments on reuse.
        convertView =
            LayoutInflater.from(self).inflate(findLayoutIdByName("p2y9y_sdk_item_amount"), null);
        viewHodler = new ViewHodler();

        viewHodler.tv_token = (TextView) convertView.findViewById(RHelper.getIdResIDByName(self,
            "p2y9y_sdk_token_text"));
        LayoutUtil.resetTextByRelativeParent(viewHodler.tv_token, self, new Size(0, 0, 0, 0, 0, 8),
            24, dm);

        viewHodler.tv_amount = (TextView) convertView.findViewById(RHelper.getIdResIDByName(self,
            "p2y9y_sdk_amount_text"));
        LayoutUtil.resetTextByRelativeParent(viewHodler.tv_amount, self, new Size(0, 0, 8, 0, 0, 0),
            20, dm);
        viewHodler.rl_amount = (RelativeLayout) convertView.findViewById(RHelper.getIdResIDByName(
            self, "rl_amount"));
        LayoutUtil.resetViewByRelativeParent(viewHodler.rl_amount,
            new Size(0, 80, 0, 0, 0, 0), dm, false);
        convertView.setTag(viewHodler);
      } else {
        viewHodler = (ViewHodler) convertView.getTag();
      }

      // 先刷数据
      Sid sid = amounts.get(position);
      // Every row shows the same goods name from iapGoods, followed by the option's price and
      // unit, such as 30 and its unit.
      viewHodler.tv_token.setText(iapGoods.getName());
      viewHodler.tv_amount.setText(sid.getPrice() + " " + sid.getUnit());
      Log.d(TAG, position + "=====" + statusArray.get(position));
      // 再刷状态
      int resId =
          RHelper.getDrawableResIDByName(self, getBackgroundWithFlag(statusArray.get(position)));
      viewHodler.rl_amount.setBackgroundResource(resId);

      return convertView;
    }

    private String getBackgroundWithFlag(boolean flag) {
      return flag ? "p2y9y_sdk_edit_input_bg" : "p2y9y_sdk_edit_input_normal_bg";
    }

    class ViewHodler {
      RelativeLayout rl_amount;
      TextView tv_amount, tv_token;
    }
  }

  /**
   * 获取所有的充值选项
   */
  private void getIAPGoods() {
    // Shows loading on the main thread; each outcome below, success or failure, ends in a handler
    // message whose case dismisses it.
    dialogUtil().showLoadingDialod();
    new Thread() {
      @Override
      public void run() {
        try {
          Message msg = new Message();
          // The message starts as a failure and becomes a success only when the response parses
          // with code 12.
          msg.what = GETIAPGOODS_FAIL;
          String result = UserManager.getIAPGoods(self);
          Log.d(TAG, "getIAPGoods====" + result);
          JSONObject mJsonObject;
          int code = -1;
          if (!TextUtils.isEmpty(result)) {
            mJsonObject = new JSONObject(result);
            code = mJsonObject.optInt("code", -1);
            if (GET_IAPGOODS_SUCCESS == code) {
              String data = mJsonObject.optString("data");
              Log.d(TAG, "data====" + data);
              iapGoods = IAPGoods.IAPGoodsByParse(data);
              Log.d(TAG, "iapGoods====" + iapGoods.getGoods());
              msg.what = GETIAPGOODS_SUCCESS;
              msg.obj = iapGoods;
            } else {
              // The server's own msg value becomes the failure dialog text.
              msg.obj = mJsonObject.opt("msg");
            }
          } else {
            msg.obj =
                ResoureUtils.getStringFromResoure(self, "p2y9y_text_message_net_connect_faild");
          }

          mHandler.sendMessage(msg);
        } catch (Exception e) {
          e.printStackTrace();
          // Parse or network exceptions take the same failure path with the generic network text.
          mHandler.obtainMessage(GETIAPGOODS_FAIL,
              ResoureUtils.getStringFromResoure(self, "p2y9y_text_message_net_connect_faild")).sendToTarget();
        }
      }
    }.start();
  }

  /**
   * Created on the activity's construction thread, which is the main thread, so every case runs on
   * the UI thread and may touch views.
   */
  Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {

        case SUBMITORDERRESULT:
          String message = (String) msg.obj;

          DialogUtil.showDialog(self, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              DialogUtil.dismiss();
            }
          });
          break;

        case GETIAPGOODS_SUCCESS:
          // 选出与传入金额相同的商品
          if (iapGoods != null) {
            List<Sid> sources = iapGoods.getGoods();
            if (sources != null && sources.size() > 0) {
              Sid sid;
              for (int i = 0; i < sources.size(); i++) {
                sid = sources.get(i);
                String price = sid.getPrice();
                Log.d(TAG, "price==" + price);
                if (Integer.valueOf(price) == amount) {
                  Log.d(TAG, "Matchhhhhhhhhhhhh");
                  currentSid = sid;
                }
              }
              mAmountAdapter = new AmountAdapter(sources);
              gv_iapgoods_list.setAdapter(mAmountAdapter);
              onItemClick(gv_iapgoods_list, null, currentSid == null ? 0 : sources.indexOf(currentSid), 0);
            }
          }
          dialogUtil().dismissDialod();
          break;
        case CURRENT_SID_NULL:
          Toasts.makeText(self, "sid null");
          dialogUtil().dismissDialod();
          break;
        case GETIAPGOODS_FAIL:
          String fail_message = (String) msg.obj;

          dialogUtil().dismissDialod();

          DialogUtil.showDialog(self, fail_message, onClickListener);
          break;
        case SUBMITORDERSUCCESS:
          // 以orderid作为payload，查询后发起购买
          payload = orderid;
          Log.d(TAG, "payload====" + payload);
          dialogUtil().dismissDialod();

          try {
            // list() wraps the single selected product id; an IllegalStateException from the
            // helper is caught and shown as a purchase failure.
            mHelper.queryInventoryAsync(mGotInventoryListener, list());
          } catch (IllegalStateException e) {
            e.printStackTrace();
            complain(ResoureUtils.getStringFromResoure(self, "purchase_failure"));
          }

          break;
        default:
          break;
      }
    }
  };
}
