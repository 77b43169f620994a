/*
 * Registers a cared-for person together with the guardian entered on this screen, after checking
 * an SMS code. Tapping the code link sends a CheckMessage request. The code and phone number it
 * returns are kept in fields, and the submit button checks against them. Submit sends an AddElder
 * request that joins the cared-for details read from Constants with the guardian fields from the
 * form. On success the submitted record is appended to the OlderEntity.dat list, a user channel is
 * saved, and the activity finishes with result 3. If the ID card is already registered, a dialog
 * offers ConcernElder instead, which links the existing record and caches it the same way.
 */
package com.talnovio.familytreasure.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnovio.familytreasure.R;
import com.talnovio.familytreasure.base.MyApplication;
import com.talnovio.familytreasure.entity.ChannelItem;
import com.talnovio.familytreasure.entity.ChannelManage;
import com.talnovio.familytreasure.entity.OlderEntity;
import com.talnovio.familytreasure.util.Constants;
import com.talnovio.familytreasure.util.FileUtils;
import com.talnovio.familytreasure.util.TimeCountUtil;
import com.talnovio.familytreasure.util.Utils;
import com.talnovio.familytreasure.util.WebServiceUtils;
import com.talnovio.familytreasure.view.ZProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LovedGuardianActivity extends Activity implements View.OnClickListener {

	public static final String TAG = LovedGuardianActivity.class.getSimpleName();
	private Context mContext;
	private ImageView image_back;// 返回按钮
	private TextView text_title;// 标题
	private EditText edit_username;// 监护人姓名
	private EditText edit_identity;// 监护人身份证
	private EditText edit_phone;// 监护人电话
	private EditText edit_code;// 验证码
	private EditText edit_addr;// 监护人地址
	private EditText edit_emergencyphone;// 紧急联系电话
	private TextView text_code;// 获取验证码
	private Button btn_submit;// 提交按钮
	/**
	 * Both buttons overwrite phone from the input. The send callback later copies it into
	 * checkPhone.
	 */
	private String phone = "";// 手机号码
	private String checkCode = "";// 验证码
	/**
	 * Holds the number the code was sent to. If the user edits the phone field after requesting a
	 * code, the submit check fails even when the code is correct.
	 */
	private String checkPhone = "";// 验证码所发往的手机号码
	private ZProgressHUD mProgressHUD;// 进度对话框
	/**
	 * These three IDs are generated once per activity instance, so pressing submit again reuses
	 * them. They are sent with the hyphens removed, as 32 hex characters.
	 */
	private UUID uuid_older = UUID.randomUUID();// 被关爱人ID
	private UUID uuid_relativesId = UUID.randomUUID();// 监护人关系ID
	private UUID uuid_photoID = UUID.randomUUID();// 照片ID
	private Gson mGson = new Gson();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lovedguardian);
		mContext = this;
		initView();
		initProgressHUD();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		image_back = findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		text_title = findViewById(R.id.text_title);
		text_title.setText("监护人信息填写");
		edit_username = findViewById(R.id.edit_username);
		edit_identity = findViewById(R.id.edit_identity);
		edit_phone = findViewById(R.id.edit_phone);
		edit_code = findViewById(R.id.edit_code);
		edit_addr = findViewById(R.id.edit_addr);
		edit_emergencyphone = findViewById(R.id.edit_emergencyphone);
		text_code = findViewById(R.id.text_code);
		text_code.setOnClickListener(this);
		btn_submit = findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}
	
	/**
	 * 初始化ProgressHUD
	 */
	private void initProgressHUD() {
		mProgressHUD = new ZProgressHUD(mContext);
		mProgressHUD.setMessage("信息提交中...");
		mProgressHUD.setSpinnerType(2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.image_back:
			finish();
			break;
		// 获取验证码
		case R.id.text_code:
			// Kept in the field rather than a local because the asynchronous callback reads it
			// later to set checkPhone.
			phone = edit_phone.getText().toString().trim();
			if (phone.equals("")) {
				Utils.myToast(mContext, "请输入手机号码");
			} else {
				if (!Utils.isPhone(edit_phone.getText().toString())) {
					Toast.makeText(this, "请输入正确的手机号",
							Toast.LENGTH_SHORT).show();
				} else {
					// 倒计时控件
					TimeCountUtil timeCountUtil = new TimeCountUtil(this, 60000, 1000, text_code);
					timeCountUtil.start();// 开始计时
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						obj.put("MsgType", "1");
						obj.put("Phone", phone);
						obj.put("VerifyName", " ");
						obj.put("UserName", phone);
						obj.put("Explain", " ");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// This request goes out with an empty token, unlike AddElder and ConcernElder.
					map.put("token", "");
					map.put("messageInfo", obj.toString());
					WebServiceUtils.callWebService("http://appservice.example", "CheckMessage", map,
							new WebServiceUtils.WebServiceCallBack() {
								@Override
								public void callBack(String result) {
									if (result != null) {
										try {
											JSONObject object = new JSONObject(result);
											int errorCode = object.getInt("ErrorCode");
											String errorMsg = object.getString("ErrorMsg");
											if (errorCode == 0) {
												Utils.myToast(mContext, "发送验证码成功");
												// Only ErrorCode 0 stores a code. After a failure
												// the previous checkCode and checkPhone stay in
												// place.
												checkCode = object.getString("CheckCode");
												checkPhone = phone;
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
			}
			break;
		// 提交按钮
		case R.id.btn_submit:
			String userName = edit_username.getText().toString().trim();
			if (userName.equals("")) {
				Utils.myToast(mContext, "请输入监护人姓名");
				break;
			} 
			// Uppercased and trimmed before validation. The guardian JSON repeats the same
			// transformation so the value sent matches the value checked.
			String identity = edit_identity.getText().toString().toUpperCase().trim();
			if (identity.equals("")) {
				Utils.myToast(mContext, "请输入身份证号码");
			} else {
				// 验证身份证
				if (!Utils.isIDCard18(identity)) {
					Utils.myToast(mContext, "请输入正确身份证号");
				} else {
					phone = edit_phone.getText().toString().trim();
					if (phone.equals("")) {
						Utils.myToast(mContext, "请输入手机号码");
					} else {
						// Not trimmed, so it must match the returned CheckCode exactly.
						String code = edit_code.getText().toString();
						if (code.equals("")) {
							Utils.myToast(mContext, "请输入验证码");
						} else {
							// Both must match. For example, a code sent to number A and then
							// submitted with the phone changed to B is rejected. Before any code
							// is requested checkCode is empty, but an empty code is already
							// refused above.
							if (!code.equals(checkCode) || !phone.equals(checkPhone)) {
								Utils.myToast(mContext, "验证码有误");
							} else {
								// The emergency phone is never checked and may be sent empty.
								if (edit_addr.getText().toString().trim().equals("")) {
									Utils.myToast(mContext, "请输入监护人地址");
								} else {
									mProgressHUD.show();
									final JSONObject jsonObject = new JSONObject();
									// Final because the success callback parses this same object
									// into an OlderEntity, so the cache holds exactly what was
									// submitted.
									try {
										// 被监护人唯一ID
										jsonObject.put("SmartCareID", uuid_older.toString().replace("-", ""));
										// 被监护人姓名
										jsonObject.put("CustomerName", Constants.getLovedName());
										// 被监护人性别
										jsonObject.put("CustomerSex", "");
										// 被监护人年龄
										jsonObject.put("CustomerAge", "");
										// 被监护人身份证
										jsonObject.put("CustomerIDCard", Constants.getLovedIndentity());
										// 被监护人电话
										jsonObject.put("CustomerMobile", Constants.getLovedPhone());
										// 被监护人自理情况描述
										jsonObject.put("ConditionDescription", Constants.getLovedDisease());
										// 被监护人情况描述其他
										jsonObject.put("ConditionDescriptionOther", Constants.getLovedRemarks());
										// 监护人ID
										jsonObject.put("VerifyUserID", Constants.getUserId());
										// 监护人
										jsonObject.put("VerifyName", Constants.getUserName());
										// 监护人电话
										jsonObject.put("VerifyMobile", Constants.getUserPhone());
										// 被监护人地址
										jsonObject.put("CustomerAddress", Constants.getLovedAddress());
										// 关爱码
										jsonObject.put("CareNumber", Constants.getLovedNumber());
										// 还款关系
										jsonObject.put("RepayInfo", "");
										// 照片ID
										jsonObject.put("PhotoID", uuid_photoID.toString().replace("-", ""));
										// 被监护人正面照
										jsonObject.put("Photo1", Constants.getBodyPhoto());
										// 监护人
										JSONArray jsonArray = new JSONArray();
										// Relatives always carries exactly one entry, the guardian
										// from this form.
										JSONObject json = new JSONObject();
										// 监护人关系ID 
										json.put("RelativesRegistrationID", uuid_relativesId.toString().replace("-", ""));
										// 监护人姓名
										json.put("Name",
												edit_username.getText().toString().trim());
										// 监护人身份证
										json.put("GuardianIdentityCard", edit_identity.getText().toString().toUpperCase().trim());
										// 监护人电话
										json.put("Mobile",
												edit_phone.getText().toString().trim());
										// 监护人地址
										json.put("Address",
												edit_addr.getText().toString().trim());
										// 紧急联系电话
										json.put("EmergencyPhone",
												edit_emergencyphone.getText().toString().trim());
										jsonArray.put(json);
										jsonObject.put("Relatives", jsonArray);
									} catch (JSONException e) {
										// A JSONException is only logged, and the request is still
										// sent with whatever fields were put before it.
										e.printStackTrace();
									}
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("token", Constants.getToken());
									map.put("LRInfo", jsonObject.toString());
									WebServiceUtils.callWebService("http://appservice.example", "AddElder", map,
											new WebServiceUtils.WebServiceCallBack() {
												@Override
												public void callBack(String result) {
													if (result != null) {
														try {
															JSONObject object = new JSONObject(result);
															Log.e(TAG, result);
															int errorCode = object.getInt("ErrorCode");
															String errorMsg = object.getString("ErrorMsg");
															if (errorCode == 0) {
																mProgressHUD.dismiss();
																Utils.myToast(mContext, "添加被关爱人成功");
																// 将数据存储到本地
																// 取出提交的被关爱人数据
																OlderEntity mEntity = mGson
																		.fromJson(
																				jsonObject.toString(),
																				new TypeToken<OlderEntity>() {
																				}.getType());
																// 取出已存储的被关爱人，没有时新建List
																List<OlderEntity> mOlder = (List<OlderEntity>)FileUtils.getObject(LovedGuardianActivity.this,"OlderEntity.dat");
																if (mOlder == null) mOlder = new ArrayList<OlderEntity>();
																mOlder.add(mEntity);
																// The whole list is written back to the file, so it
																// now holds the earlier records plus this one.
																boolean flag = FileUtils.saveObject(
																		LovedGuardianActivity.this,
																		"OlderEntity.dat",
																		mOlder);
																// The channel is saved and the activity finishes
																// with result 3 only when the file write succeeds.
																if (flag) {
																	mProgressHUD.dismiss();
																	Log.e(TAG,
																			"数据存储成功");
																	saveChannel();
																	Intent intent = new Intent(
																			getApplicationContext(),
																			MainActivity.class);
																	// Result code 3 is how the caller learns that the
																	// cared-for list changed.
																	setResult(3,
																			intent);
																	finish();
																	Log.d(
																			TAG,
																			"数据发生改变");
																} else {
																	Log.e(TAG,
																			"数据存储失败~~~");
																}
															} else if(errorCode != 2 || !errorMsg.equals("该身份证已被登记")) {
																mProgressHUD.dismiss();
																Utils.myToast(
																		mContext,
																		errorMsg);
															}else if(errorCode == 2 && errorMsg.equals("该身份证已被登记")){
																mProgressHUD.dismiss();
																// In the already-registered case the response names
																// the existing record's SmartCareID and guardian.
																// Only SmartCareID is used when linking.
																String SmartCareID = object.getString("SmartCareID");
																String VerifyName  = object.getString("VerifyName");
																String VerifyMobile = object.getString("VerifyMobile");
																// 显示对话框 是否有监护人
																showMaterialDialog(SmartCareID, VerifyName, VerifyMobile);
															}
														} catch (JSONException e) {
															e.printStackTrace();
															mProgressHUD.dismiss();
															Utils.myToast(
																	mContext,
																	"JSON解析出错");
														}
													} else {
														mProgressHUD.dismiss();
														Utils.myToast(
																mContext,
																"获取数据错误，请稍后重试！");
													}
												}
											});
								}
							}
						}
					}
				}
			}
			break;
		}
	}
	/**
	 * 显示对话框 是否关联已有监护人的被关爱人
	 */
	private void showMaterialDialog(final String SmartCareID, final String VerifyName, final String VerifyMobile) {
		 // The left button only closes the dialog. The right button closes it and starts
		 // ConcernElder.
		 final MaterialDialog materialDialog = new MaterialDialog(LovedGuardianActivity.this);
		 materialDialog
		 .title("注意")
		 .titleTextColor(Color.parseColor("#333333"))
		 .bgColor(Color.WHITE)
		 .cornerRadius(2)
		 .content("此被关爱人已有监护人，是否再进行关联")
		 .contentGravity(Gravity.LEFT)
		 .contentTextColor(Color.parseColor("#666666")).show();
		 materialDialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
			 @Override
			 public void onBtnLeftClick() {
				 materialDialog.dismiss();
			 }
		 });
		 materialDialog.setOnBtnRightClickL(new OnBtnRightClickL() {
			 @Override
			 public void onBtnRightClick() {
				 materialDialog.dismiss();
				 // 关联监护人
				 concernElder(SmartCareID);
			 }
		 });
	}
	/**
	 * 通过获取到的被关爱人ID去关联监护人
	 */
	private void concernElder(String SmartCareID) {
		mProgressHUD.show();
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("token", Constants.getToken());
		map.put("smartCareID", SmartCareID);
		WebServiceUtils.callWebService("http://appservice.example", "ConcernElder", map, new WebServiceUtils.WebServiceCallBack() {
			@Override
			public void callBack(String result) {
				if(result != null) {
					try {
						JSONObject object = new JSONObject(result);
						int errorCode = object.getInt("ErrorCode");
						String errorMsg = object.getString("ErrorMsg");
						if (errorCode == 0) {
							Utils.myToast(mContext, "关联成功");
							String LRlist = object.getString("LRInfo");
							JSONObject obj = new JSONObject(LRlist);
							String CustomerName = obj.getString("CustomerName");
							// The name is stored with a trailing comma and then read back and
							// split. For example, "Name," splits to a single element because
							// String.split drops trailing empty strings.
							Constants.setUserLoved(CustomerName+",");
							List<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();
							String userLoved = Constants.getUserLoved();
							if(!userLoved.equals("")) {
								String[] older = userLoved.split(",");
								for(int i=0; i<older.length;i++) {
									defaultUserChannels.add(new ChannelItem(1,older[i], 1, 1));
								}
							}
							// A user channel is saved for every comma-separated name read back
							// from Constants.getUserLoved.
							ChannelManage.getManage(
									MyApplication.getApp().getSQLHelper()).saveUserChannel(defaultUserChannels);
							// The other-channel list always holds exactly one fixed item.
							List<ChannelItem> defaultOtherChannels = new ArrayList<ChannelItem>();
							defaultOtherChannels.add(new ChannelItem(8, "新增", 1, 0));
							ChannelManage.getManage(
									MyApplication.getApp().getSQLHelper()).saveOtherChannel(defaultOtherChannels);
							if(!LRlist.equals("")) {
								List<OlderEntity> mOlder = new ArrayList<OlderEntity>();
								// 取出存入本地的信息
								List<OlderEntity> mOlder1 = (List<OlderEntity>)FileUtils.getObject(LovedGuardianActivity.this,"OlderEntity.dat");
								// 解析关联到的被关爱人
								OlderEntity mEntity = mGson.fromJson(LRlist,new TypeToken<OlderEntity>() {}.getType());
								// The null check in the loop condition lets a missing file yield
								// just the linked record.
								for(int i=0; mOlder1 != null && i < mOlder1.size(); i++) {
									mOlder.add(mOlder1.get(i));
								}
								mOlder.add(mEntity);
								// 将已有数据存储到本地
								boolean flag = FileUtils.saveObject(LovedGuardianActivity.this,"OlderEntity.dat",mOlder);
								if(flag) {
									mProgressHUD.dismiss();
									// Adds a further user channel, built from
									// Constants.getLovedName, after the per-name channels saved
									// above.
									saveChannel();
									Intent intent = new Intent(getApplicationContext(), MainActivity.class);
									setResult(3,intent);
									finish();
									Log.d(TAG, "数据发生改变");
									Log.e(TAG, "数据存储成功");
								} else {
									Log.e(TAG, "数据存储失败~~~");
								}
							}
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
	}
	/**
	 * Saves a one-item user channel list named after Constants.getLovedName, the cared-for person
	 * entered on the earlier screen.
	 */
	private void saveChannel() {
		List<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();
		defaultUserChannels.add(new ChannelItem(1,Constants.getLovedName(), 1, 1));
		ChannelManage.getManage(
				MyApplication.getApp().getSQLHelper()).saveUserChannel(defaultUserChannels);
	}
}
