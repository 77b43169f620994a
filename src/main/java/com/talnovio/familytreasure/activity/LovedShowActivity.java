/*
 * Displays one stored cared-for person, chosen by the name passed in the "text" extra. It loads
 * the OlderEntity.dat list and fills the views from every entry whose CustomerName equals that
 * name. The photo is decoded from its string form, and the guardian fields come from the entry's
 * Relatives list. Back and confirm both open MainActivity and finish.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.talnovio.familytreasure.R;
import com.talnovio.familytreasure.entity.GuardianEntity;
import com.talnovio.familytreasure.entity.OlderEntity;
import com.talnovio.familytreasure.util.ActivityUtil;
import com.talnovio.familytreasure.util.FileUtils;
import com.talnovio.familytreasure.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LovedShowActivity extends Activity implements Handler.Callback,View.OnClickListener{

	public static final String TAG = LovedShowActivity.class.getSimpleName();
	private Context mContext;
	private Handler mHandler;
	private ImageView image_back;// 返回按钮
	private TextView text_title;// 标题
	private ImageView image_bodyphoto;// 被关爱人正面照
	private TextView text_lovedname;// 显示被关爱人姓名
	private TextView text_lovedphone;// 显示被关爱人手机号码
	private TextView text_lovedidentity;// 显示被关爱人身份证
	private TextView text_lovedaddr;// 显示被关爱人地址
	private TextView text_lovedsickness;// 显示被关爱人自理情况
	private TextView text_remarks;// 显示被关爱人备注
	private TextView text_guardianname;// 显示监护人姓名
	private TextView text_guardianphone;// 显示监护人手机号码
	private TextView text_guardianaddr;// 显示监护人地址
	private Button btn_confirm;// 确认按钮
	private String text = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lovedshow);
		mContext = this;
		mHandler = new Handler(this);
		Bundle args = getIntent().getExtras();
		// When no extras are present, text is empty, so only a record with an empty name could
		// match.
		text = args != null ? args.getString("text") : "";
		initView();
		initData();
	}
	/**
	 * 初始化视图
	 */
	private void initView() {
		image_back = findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		text_title = findViewById(R.id.text_title);
		text_title.setText("关爱家人");
		image_bodyphoto = findViewById(R.id.image_bodyphoto);
		text_lovedname = findViewById(R.id.text_lovedname);
		text_lovedphone = findViewById(R.id.text_lovedphone);
		text_lovedidentity = findViewById(R.id.text_lovedidentity);
		text_lovedaddr = findViewById(R.id.text_lovedaddr);
		text_lovedsickness = findViewById(R.id.text_lovedsickness);
		text_remarks = findViewById(R.id.text_remarks);
		text_guardianname = findViewById(R.id.text_guardianname);
		text_guardianphone = findViewById(R.id.text_guardianphone);
		text_guardianaddr = findViewById(R.id.text_guardianaddr);
		btn_confirm = findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		// 新建List来存储被关爱人
		List<OlderEntity> mOlder = new ArrayList<OlderEntity>();
		// 从本地取出数据
		mOlder = (List<OlderEntity>)FileUtils.getObject(this,"OlderEntity.dat");
		Log.e(TAG, mOlder.toString());
		for(int i=0;i<mOlder.size();i++) {
			// 取出mOlder里的CustomerName
			String customerName = mOlder.get(i).getCustomerName();
			// 比较list里的customerName与传递过来的text是否相同
			if(customerName.equals(text)) {
				// Only the name and phone get a label prefix. The other fields are shown raw.
				text_lovedname.setText("姓名："+mOlder.get(i).getCustomerName());
				text_lovedphone.setText("手机号码："+mOlder.get(i).getCustomerMobile());
				text_lovedidentity.setText(mOlder.get(i).getCustomerIDCard());
				text_lovedaddr.setText(mOlder.get(i).getCustomerAddress());
				text_lovedsickness.setText(mOlder.get(i).getConditionDescription());
				text_remarks.setText(mOlder.get(i).getConditionDescriptionOther());
				image_bodyphoto.setImageBitmap(
						Utils.stringtoBitmap(mOlder.get(i).getPhoto1()));
				List<GuardianEntity> relativesList = new ArrayList<GuardianEntity>();
				// 从OlderEntity里获取关系列表
				relativesList = mOlder.get(i).getRelatives();
				// Each guardian overwrites the previous one, so only the last entry in Relatives
				// is displayed.
				for(int j=0;j<relativesList.size();j++) {
					text_guardianname.setText(relativesList.get(j).getName());
					text_guardianphone.setText(relativesList.get(j).getMobile());
					text_guardianaddr.setText(relativesList.get(j).getAddress());
				}
			}
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		// No messages are posted to mHandler here, and returning false leaves any message
		// unhandled.
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
		// Falls through, so the back button and confirm do the same thing.
		case R.id.btn_confirm:
			ActivityUtil.goActivityAndFinish(this, MainActivity.class);
			break;
		}
	}
}
