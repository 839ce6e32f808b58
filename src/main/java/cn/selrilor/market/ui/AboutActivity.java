/*
 * About screen. initViews shows the installed version name and fills a grid with four contact
 * entries. onItemClick maps each grid position to an action: dialing the shown number, opening a
 * QR-code dialog at the bottom of the screen, joining a QQ group, or opening ShareActivity with
 * preset share text and a link.
 */
package cn.selrilor.market.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.util.TitleBarHelper;
import cn.selrilor.market.view.CustomDialog;

import com.tencent.QQLogin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private GridView gridView;
	
	private CustomDialog qrDialog;
	
	private TextView versionText;
	
	/**
	 * 拨打电话
	 */
	private void dialPhone(View v){
		// The number comes from the clicked cell's text, which setupContactGrid fills from
		// R.string.about_phone. ACTION_DIAL only opens the dialer with that number filled in; it
		// does not place the call.
		TextView tvContact = (TextView)v.findViewById(R.id.hucn_about_item_contact_text);
		Intent phoneIntent=new Intent();
		phoneIntent.setAction(Intent.ACTION_DIAL);
		phoneIntent.setData(Uri.parse("tel:" + tvContact.getText()));
		startActivity(phoneIntent);
		ToastUtils.showToastById(this,R.string.about_phone_hint);
	}
	
	private void setupContactGrid(){
			// The name and icon arrays are matched by index, and their order fixes the positions
			// handled in onItemClick: 0 is phone and 3 is share. Adding an entry means changing
			// both arrays and the switch.
			String[] contactNames = new String[] { getString(R.string.about_phone),
					getString(R.string.about_weixin),
					getString(R.string.about_qq),
					getString(R.string.share_to_friend) };
			int[] contactIcons = new int[] { R.drawable.about_phone, R.drawable.about_weixin,
					R.drawable.about_qq, R.drawable.about_share};
			
			int count = contactNames.length;
			List<Map<String, Object>> itemList = new ArrayList<Map<String,Object>>();
			for(int i = 0; i < count; i++){
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("Name", contactNames[i]);
				item.put("Icon", contactIcons[i]);
				itemList.add(item);
			}
			// The Name key is bound to the contact text view and the Icon key to the icon view,
			// pairing the two arrays by position.
			SimpleAdapter adapter = new SimpleAdapter(this, itemList, R.layout.about_grid_item,
					new String[]{"Name","Icon"},
					new int[]{R.id.hucn_about_item_contact_text, R.id.hucn_about_item_contact_icon});
			gridView.setAdapter(adapter);
			//监听
			gridView.setOnItemClickListener(this);
	}
	
	private void showVersionName(){
		PackageManager manager = getPackageManager();
		PackageInfo info;
		try {
			// Flag 0 requests no extra package data, since only versionName is needed. If the
			// lookup fails, the text keeps its layout value.
			info = manager.getPackageInfo(getPackageName(), 0);
			String version = info.versionName;
			if( version != null){
				versionText.setText("版本   " + version);
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
	}
	
	private void showQrDialog(){
		// The dialog is built once on the first tap and reused on later taps.
		if (qrDialog == null) {
			qrDialog = new CustomDialog(this, R.style.HUCNDialogStyle);
			qrDialog.setCanceledOnTouchOutside(true);
			qrDialog.setAnimationStyle(R.style.bootom_in_and_out_to_paran_anim);
	        View contentView = inflateLayout(R.layout.dialog_two_dimensional_code);
	        qrDialog.setContentView(contentView);
	        qrDialog.setupDialog();
	        qrDialog.setGravity(Gravity.BOTTOM);
		}
		qrDialog.show();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.about_layout);
		TitleBarHelper.setupTitleBar(this, 1);
		setTitle(R.string.about);
		// Both views must be looked up before showVersionName and setupContactGrid run, because
		// those methods write into them.
		gridView = (GridView)findViewById(R.id.hucn_about_gridveiw);
		versionText = (TextView) findViewById(R.id.hucn_about_app_target);
		
		//显示版本号
		showVersionName();
		
		setupContactGrid();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			dialPhone(view);
			break;
		case 1:
			showQrDialog();
			break;
		case 2:
            QQLogin qqLogin = new QQLogin(this);
            qqLogin.joinQQGroup(getString(R.string.about_qq_key));
            break;
		case 3:
			Bundle bundle = new Bundle();
			bundle.putString("shareTextKey", "游戏宝客户端下载手机游戏超好用，游戏礼包免费领，你也下载一个吧");
			bundle.putString("module", "moduleApp");
			bundle.putString("shareUrlKey", "http://bbs.example/downClient?fromWeixin=true");
			ActivityLauncher.startContextActivity(this, ShareActivity.class,bundle);
			break;
		default:
			break;
		}
	}
	

}
