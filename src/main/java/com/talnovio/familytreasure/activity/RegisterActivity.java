/*
 * Runs the sign-up screen in two steps. First the user requests a verification code for a phone
 * number; then they submit a name, an ID number and a password to create the account. Both steps
 * call the web service through WebServiceUtils with JSON-encoded parameters and handle the reply
 * in callbacks. The phone and checkCode fields carry state from the code request into
 * registration, so registration passes its checks only after a code request has succeeded. A zero
 * ErrorCode from registration moves on to LoginActivity; every other outcome shows a toast and
 * leaves the form as it is.
 */
package com.talnovio.familytreasure.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnovio.familytreasure.R;
import com.talnovio.familytreasure.util.ActivityUtil;
import com.talnovio.familytreasure.util.TimeCountUtil;
import com.talnovio.familytreasure.util.Utils;
import com.talnovio.familytreasure.util.WebServiceUtils;
import com.talnovio.familytreasure.view.ZProgressHUD;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements Handler.Callback, View.OnClickListener {
    public static final String TAG = RegisterActivity.class.getSimpleName();
    private Context mContext;
    private Handler mHandler;
    private ZProgressHUD mProgressHUD;
    private ImageView image_back;
    private TextView text_title;
    private EditText edit_username, edit_identity, edit_pwd, edit_confirmpwd, edit_phone, edit_code;
    private TextView text_code;
    private Button btn_register;
    /**
     * Trimmed phone number captured when a code is requested. Registration reads this value, not
     * the current text of edit_phone, so a number edited after the code request is not the one
     * that gets registered.
     */
    private String phone = "";//手机号
    /**
     * Code taken from a successful CheckMessage reply, and overwritten by any later successful
     * request. Registration compares the typed code against it exactly, with case and whitespace
     * included.
     */
    private String checkCode = "";//验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById only finds views in the
        // inflated layout. mContext is assigned before initProgressHUD because the HUD is built
        // with it.
        setContentView(R.layout.activity_register);
        mContext = this;
        // The Handler uses this activity as its Callback, so messages sent to it reach
        // handleMessage below.
        mHandler = new Handler(this);
        initView();
        initProgressHUD();
    }

    private void initProgressHUD() {
        mProgressHUD = new ZProgressHUD(mContext);
        mProgressHUD.setMessage("帐号注册中...");
        mProgressHUD.setSpinnerType(2);
    }

    private void initView() {
        image_back = findViewById(R.id.image_back);
        image_back.setOnClickListener(this);
        text_title = findViewById(R.id.text_title);
        text_title.setText("注册");
        edit_username = findViewById(R.id.edit_username);
        edit_identity = findViewById(R.id.edit_identity);
        edit_pwd = findViewById(R.id.edit_pwd);
        edit_confirmpwd = findViewById(R.id.edit_confirmpwd);
        edit_phone = findViewById(R.id.edit_phone);
        edit_code = findViewById(R.id.edit_code);
        text_code = findViewById(R.id.text_code);
        text_code.setOnClickListener(this);
        btn_register = findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
    }

    /**
     * Returning false marks a message as not handled, so the Handler then falls back to its own
     * handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.text_code:
                // The trimmed number is stored in the phone field even if the checks below reject
                // it, so a later register tap sees this value.
                phone = edit_phone.getText().toString().trim();
                if (phone.equals("")) {
                    Utils.myToast(mContext, "请输入手机号码");
                    return;
                }
                if (!Utils.isPhone(edit_phone.getText().toString())) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // The countdown on text_code starts before the request is sent, so it runs
                    // whatever the reply turns out to be.
                    TimeCountUtil timeCountUtil = new TimeCountUtil(this, 60000L, 1000L, text_code);
                    timeCountUtil.start();
                    HashMap<String, String> rawParams = new HashMap<String, String>();
                    JSONObject obj = new JSONObject();
                    // A JSONException while filling obj is only printed, and the request still
                    // goes out with whatever keys were set.
                    try {
                        obj.put("MsgType", "1");
                        obj.put("Phone", phone);
                        obj.put("VerifyName", " ");
                        obj.put("UserName", phone);
                        obj.put("Explain", " ");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    rawParams.put("token", "");
                    rawParams.put("messageInfo", obj.toString());
                    // checkCode is stored only when ErrorCode is 0. A null result, a non-zero
                    // code, or a reply missing ErrorCode, ErrorMsg or CheckCode leaves checkCode
                    // unchanged and shows a toast. getInt and getString throw JSONException on a
                    // missing key, and the catch handles it.
                    WebServiceUtils.callWebService("http://api.example", "CheckMessage", rawParams, new WebServiceUtils.WebServiceCallBack() {
                        @Override
                        public void callBack(String result) {
                            if (result != null) {
                                Log.d(TAG, "CheckMessage response received");
                                try {
                                    JSONObject object = new JSONObject(result);
                                    int errorCode = object.getInt("ErrorCode");
                                    String errorMsg = object.getString("ErrorMsg");
                                    if (errorCode == 0) {
                                        Utils.myToast(mContext, "获取验证码成功");
                                        checkCode = object.getString("CheckCode");
                                    } else {
                                        Utils.myToast(mContext, errorMsg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Utils.myToast(mContext, "JSON解析出错");
                                }
                            } else {
                                Utils.myToast(mContext, "获取数据错误，请稍后重试！");
                            }
                        }
                    });
                }
                break;
            case R.id.btn_register:
                // Registration reads the phone field set by the code button. If that button was
                // never pressed, the field is still empty and registration stops here.
                if (phone.equals("")) {
                    Utils.myToast(mContext, "请输入手机号码");
                    return;
                }
                String code = edit_code.getText().toString();
                if (code.equals("")) {
                    Utils.myToast(mContext, "请输入验证码");
                    return;
                }
                // The typed code must exactly match the stored checkCode. An empty entry was
                // already rejected above, so passing requires a code stored from a successful
                // CheckMessage reply.
                if (!code.equals(checkCode)) {
                    Utils.myToast(mContext, "验证码有误");
                    return;
                }
                String pwd = edit_pwd.getText().toString();
                String confirmPwd = edit_confirmpwd.getText().toString();
                // Rejects a password that differs from its confirmation or is under six
                // characters. For example, "abc12" typed twice fails on length, and "abc123" with
                // "abc124" fails on the mismatch.
                if (!pwd.equals(confirmPwd) || pwd.equals("") || pwd.length() < 6) {
                    Utils.myToast(mContext, "密码不能少于6位或两次密码不一致");
                    return;
                }
                // The HUD is shown before the request, and every branch of the callback below
                // dismisses it, so any new branch must dismiss it too.
                mProgressHUD.show();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("UserID", " ");
                    // The phone number serves as both UserName and Mobile. The name and ID number
                    // are sent trimmed and are not checked here.
                    jsonObject.put("UserName", phone);
                    jsonObject.put("Password", pwd);
                    jsonObject.put("RealName", edit_username.getText().toString().trim());
                    jsonObject.put("CardID", edit_identity.getText().toString().trim());
                    jsonObject.put("Mobile", phone);
                    jsonObject.put("Address", " ");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HashMap<String, String> rawParam = new HashMap<>();
                rawParam.put("userInfo", jsonObject.toString());
                WebServiceUtils.callWebService("http://api.example", "RegeditUser", rawParam, new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(String result) {
                        if (result != null) {
                            try {
                                JSONObject object = new JSONObject(result);
                                int errorCode = object.getInt("ErrorCode");
                                String errorMsg = object.getString("ErrorMsg");
                                if (errorCode == 0) {
                                    mProgressHUD.dismiss();
                                    Utils.myToast(mContext, "用户注册成功");
                                    ActivityUtil.goActivityAndFinish(RegisterActivity.this, LoginActivity.class);
                                } else {
                                    mProgressHUD.dismiss();
                                    Utils.myToast(mContext, errorMsg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mProgressHUD.dismiss();
                                Utils.myToast(mContext, "JSON解析出错");
                            }
                        } else {
                            mProgressHUD.dismiss();
                            Utils.myToast(mContext, "获取数据错误，请稍后重试！");
                        }
                    }
                });
                break;
        }
    }
}
