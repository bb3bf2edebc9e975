/*
 * Lets the user view, add, edit and delete the user name and password entries of one device, then
 * sends the whole list to that device. The device record is looked up by the "deviceName" intent
 * extra, and the entries come from the "users" extra. The users list is the one working copy: the
 * add/edit dialog and the delete confirmation both change it, while MultiUserAdapter keeps a
 * filtered copy for display that must be refreshed after each change. Commit packs users into a
 * fixed-size request and opens a DeviceInteraction. It writes the request only after the device
 * reports a successful login, and each reply or failure callback closes the progress dialog.
 */
package com.pritevo.mobileeyedoor.plus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevo.mobileeyedoor.ucareHome.R;
import com.gooclinet.adapter.ToastUtil;
import com.sydefen.comm.DeviceInteraction;
import com.video.h264.EyeProtocolPacker;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.util.AlertDialogUtils;
import common.util.Log;
import common.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MutilUserEditActivity extends Activity {

	private final String TAG = MutilUserEditActivity.class.getSimpleName();
	
	private ListView mlsvUsers;
	private Dialog mDialog;
	private EyeDeviceInfo mDevice;
	private DeviceInteraction mInteraction = null;
	/**
	 * Working list of entries, edited in place by the dialogs and read in order by
	 * commitUsersData; onCreate replaces this empty initial list with the intent extra.
	 */
	private ArrayList<_TLV_V_UserPWD> users = new ArrayList<_TLV_V_UserPWD>();	
	private Context mContext = MutilUserEditActivity.this;
	/**
	 * Reset to false each time showUserDialog opens; set when the password field of an existing
	 * entry is changed, and decides whether the typed password or the old one is saved.
	 */
	private boolean hasChangePwd = false;
	/**
	 * Non-null only while a commit is in progress; closeProgressDialog clears it, so a second
	 * close from another callback does nothing.
	 */
	private ProgressDialog mProgressDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        String recordName = getIntent().getStringExtra("deviceName");
        EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
        mDevice = deviceMgr.getDeviceInfo(recordName);
        // The caller must supply this extra, because initUI iterates over the list right after
        // this.
        users = (ArrayList<_TLV_V_UserPWD>)getIntent().getSerializableExtra("users");
		setContentView(R.layout.activity_multiuser_edit_layout);
	
		// Must run after mDevice and users are set, since it reads the device name and builds the
		// adapter from users.
		initUI();
	}
	
	
	/** 初始化控件*/
	private void initUI() {
		//设置主标题
		((TextView)findViewById(R.id.id_txt_title)).setText(mDevice.getDeviceName());
		mlsvUsers = (ListView)findViewById(R.id.id_multiuser_listview);
		// The adapter keeps its own copy of users that leaves out entries whose strusername is
		// null or empty.
		adapter = new MultiUserAdapter(users);
		mlsvUsers.setAdapter(adapter);
		mlsvUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the adapter's filtered copy, not users, so the entry comes
				// from getItem. It is the same object held in users, which lets the edit dialog
				// remove it by reference.
				showUserDialog(R.string.str_edit_user_title, (_TLV_V_UserPWD)adapter.getItem(position));
			}
		});
		Button btnadd = (Button)findViewById(R.id.id_btn_add);
		btnadd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Adding is refused once users holds 7 entries, counting any entries the adapter
				// hides.
				if(users.size() >= 7) {
					Toast.makeText(mContext, R.string.str_over_users_count, Toast.LENGTH_LONG).show();
				}else {
					showUserDialog(R.string.str_add_user_title, null);
				}
			}
		});
		
		Button btnCommit = (Button)findViewById(R.id.id_btn_commit);
		btnCommit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The progress dialog is not cancelable, so only the listener callbacks below
				// close it.
				showProgressDialog(R.string.str_setting_users);
				commitUsersData();
			}
		});
	}
	/**
	 * Fills every slot of the request's fixed users array in list order and pads slots past the
	 * end of users with new empty entries. For example, with 3 users, slots 0–2 hold the edited
	 * entries and every later slot holds a blank one. It then connects and leaves the rest to the
	 * listener.
	 */
	private void commitUsersData() {
		final _TLV_V_SetUserListRequest setUserListRequest;
		setUserListRequest = new _TLV_V_SetUserListRequest();
		for(int i = 0; i < setUserListRequest.users.length; i++) {
			_TLV_V_UserPWD user = null;
			if(i < users.size()) {
				user = users.get(i);
			}
			if(user != null) {
				setUserListRequest.users[i] = user;
			}else {
				setUserListRequest.users[i] = new _TLV_V_UserPWD();
			}
			Log.d(TAG, "commit username =  " + new String(setUserListRequest.users[i].username).trim());
		}
		
		for(_TLV_V_UserPWD user : setUserListRequest.users) {
			Log.d(TAG, "commit username =  " + new String(user.username).trim());
		}
		
		// Callbacks drive the exchange: connect, then login, then write the request, then read the
		// reply. The request is final so onAuthed can serialize it.
		DeviceInteraction.DeviceDataListener dataListener = new DeviceInteraction.DeviceDataListener() {
			
			@Override
			public void onPermissionDeny() {
				AlertDialogUtils.createAlertDialogWithTitle(mContext, R.string.permission_deny);
				closeProgressDialog();
			}
			
			@Override
			public void onNoRecognize(short tlvtye) {
			}
			
			@Override
			public void onGetOwspData(int type, byte[] data) {
				Log.e(TAG,"type = " + type);
				// The progress dialog closes on any incoming packet type, not only the
				// set-user-list reply.
				closeProgressDialog();
				switch(type) {
				case Command.TLV_T_SET_USERLIST_RSP:
					_TLV_V_SetUserListResponse setUserListResponse = 
							_TLV_V_SetUserListResponse.deserialize(data, 0);
					if(setUserListResponse != null) {
						// A parsed reply whose result is not 1 shows no message; only a reply that
						// fails to parse shows the failure toast.
						if(setUserListResponse.result == 1) {
							ToastUtils.showToastLong(mContext, R.string.str_set_users_suc);
						}
					}else {
						ToastUtils.showToastLong(mContext, R.string.str_set_users_fail);
					}
					// The connection is closed after the reply is handled, whatever its result.
					if(mInteraction != null) {
						mInteraction.close();
					}
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onErrorBack(int linenum) {
				Log.e(TAG, "error = " + linenum);
				closeProgressDialog();
			}

			@Override
			public void onConnecting(String deviceName) {
			}

			@Override
			public void onConnected(String deviceName, boolean connected) {
				// A dropped or failed connection ends the wait and reports the disconnect.
				if(!connected) {
					closeProgressDialog();
					ToastUtils.showToastShort(mContext, R.string.duankai);
				}
			}

			@Override
			public void onAuthed(String deviceName, boolean isAuthed) {
				if(isAuthed) {
					try {
						// The request is packed and written only once the device has accepted the
						// login, using the connection already open in mInteraction.
						byte[] data = EyeProtocolPacker.createCommonProtocolPacket(Command.TLV_T_SET_USERLIST_REQ, setUserListRequest.serialize());
						boolean result = mInteraction.writeOwspProtocolDataToDevice(data);
						Log.e(TAG, "write result = "+result);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else {
					closeProgressDialog();
					ToastUtil.showToast(mContext, R.string.IDS_LoginErr);
				}
			}
		};
		// Each commit creates a new interaction and overwrites the reference to the previous one.
		mInteraction = new DeviceInteraction(dataListener, mDevice);
		mInteraction.startConnect();
	}
	/**
	 * A null user means add and a non-null user means edit that entry. All checks run when the
	 * positive button is pressed.
	 */
	private void showUserDialog(int strId, final _TLV_V_UserPWD user) {
		hasChangePwd = false;
		View dialogview = null;
		Context context = mContext;
		LayoutInflater factory = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);  
	    dialogview = factory.inflate(R.layout.layout_dialog_multiuser, null);
	    final EditText edtUser = (EditText)dialogview.findViewById(R.id.id_dialog_edit_username);
	    final EditText edtPwd = (EditText)dialogview.findViewById(R.id.id_dialog_edit_pwd);
	    InputFilter[] pwdFilterArray = new InputFilter[1];
	    InputFilter[] nameFilterArray = new InputFilter[1];
	    // Typed input is capped at 15 characters for the password and 31 for the name.
	    pwdFilterArray[0] = new InputFilter.LengthFilter(15);
	    nameFilterArray[0] = new InputFilter.LengthFilter(31);
	    edtPwd.setFilters(pwdFilterArray);
	    edtUser.setFilters(nameFilterArray);
	    if(user != null) {
	    	// Only the name is prefilled. The password field starts empty with a hint, so leaving
	    	// it untouched keeps the stored password.
	    	edtUser.setText(user.strusername);
	    }
	    edtPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any edit to the password field of an existing entry counts as a change, even
				// clearing it.
				if(user != null) {
					hasChangePwd = true;
				}
				String pwd = s.toString().trim();

				// The colour marks illegal characters as the user types; an empty field keeps its
				// current colour.
				if(s != null && s.length() >= 1) {
					if(hasIlligelChar(pwd)) {
						edtPwd.setTextColor(Color.RED);
					}else {
						edtPwd.setTextColor(Color.BLACK);
					}
				}
			}
		});
	    edtPwd.setHint(R.string.str_new_pwd_hint);

	    edtUser.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {

				String username = s.toString().trim();
				
				if(username != null && username.length() >= 1) {
					// The name turns red when it has a character other than a letter or digit, or
					// when it matches another entry's name; the entry being edited does not count
					// as a match.
					if(hasIlligelChar(username) || isAlreadyHaveUserName(username, user)) {
						edtUser.setTextColor(Color.RED);
					}else {
						edtUser.setTextColor(Color.BLACK);
					}
				}
			}
		});
		mDialog = new AlertDialog.Builder(context).setView(dialogview).setTitle(strId)
				.setPositiveButton(R.string.IDS_Sure, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						_TLV_V_UserPWD newuser = null;
						// Whatever the checks decide, AlertDialog buttons dismiss the dialog after
						// this listener returns, so an early return discards the typed values.
						String newUsername = edtUser.getText().toString().trim();
						String newpwd = edtPwd.getText().toString().trim();

						// An empty or blank name saves nothing.
						if(newUsername != null && newUsername.length() >= 1 && !newUsername.equals("")) {

							if(hasIlligelChar(newUsername)) {
								ToastUtils.showToastShort(mContext, R.string.has_illegal_char_text);
								return;
							}else {
								if(newUsername.length() > 32) {
									ToastUtils.showToastShort(mContext, R.string.error_name_too_long);
									return;
								}
							}
							if(hasIlligelChar(newpwd)) {
								ToastUtils.showToastShort(mContext, R.string.has_illegal_char_text);
								return;
							}
							// An empty password saves nothing when adding or when the field was
							// edited. When editing with the field untouched, it falls through and
							// the old password is kept below.
							if(newpwd == null || newpwd.length() < 1 || newpwd.equals("")) {
								if(hasChangePwd || user == null) {
									return;
								}
							}else {
								if(newpwd.length() > 16) {
									ToastUtils.showToastShort(mContext, R.string.pwd_length_err);
									return;
								}
							}
							// A duplicate name is only marked in red and not saved.
							if(isAlreadyHaveUserName(newUsername, user)) {
								edtUser.setTextColor(Color.RED);
							}else {
								
								if(user != null) {
									// Editing removes the old entry and appends the new one, so an
									// edited entry moves to the end of users and to a later slot
									// in the committed request.
									users.remove(user);
								}
								if(hasChangePwd || user == null) {
									newuser = new _TLV_V_UserPWD(newUsername,newpwd);
								}else {
									newuser = new _TLV_V_UserPWD(newUsername, user.pwd);
								}
									// The adapter's copy is rebuilt from users, so it matches the
									// list again after the add or edit.
									users.add(newuser);
									((MultiUserAdapter)(mlsvUsers.getAdapter())).setAdapterData(users);
									((MultiUserAdapter)(mlsvUsers.getAdapter())).notifyDataSetChanged();
									mDialog.dismiss();
							}
						}
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDialog.dismiss();
					}
				}).create();
		mDialog.show();
	}
	
	MultiUserAdapter adapter;
    //字符串是否含有字母和数字以外的字符
    private boolean hasIlligelChar(String s) {
                   String regex = "[^A-Za-z0-9]";
                   Pattern pattern = Pattern.compile(regex);
                   Matcher matcher = pattern.matcher(s.toString().toLowerCase());
                   return matcher.find();
    }
    /**
     * Shows users with its own list, filtered to entries with a non-empty strusername;
     * setAdapterData clears that list and rebuilds it from the given list.
     */
    class MultiUserAdapter extends BaseAdapter {

    	ArrayList<_TLV_V_UserPWD> userslist;
    	public MultiUserAdapter(ArrayList<_TLV_V_UserPWD> users) {
    		userslist = new ArrayList<_TLV_V_UserPWD>();
    		for(_TLV_V_UserPWD user : users) {
    			if(user.strusername != null && !user.strusername.equals("")) {
    				userslist.add(user);
    			}
    		}
		}
    	public void setAdapterData(ArrayList<_TLV_V_UserPWD> users) {
    		userslist.clear();
    		for(_TLV_V_UserPWD user : users) {
    			if(user.strusername != null && !user.strusername.equals("")) {
    				userslist.add(user);
    			}
    		}
    	}
		@Override
		public int getCount() {
			return userslist.size();
		}

		@Override
		public Object getItem(int position) {
			return userslist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UserViewHolder holder = null;
			// A recycled row reuses its holder from the tag, so the lookups happen only once per
			// inflated row.
			if(convertView == null) {
				holder = new UserViewHolder();
				convertView = ((LayoutInflater)mContext.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_multi_user_layout, null);
				holder.txtUserLabel = (TextView)convertView.findViewById(R.id.id_item_multi_userlabel);
				holder.txtUserName = (TextView)convertView.findViewById(R.id.id_item_multi_username);
				holder.txtPwdLabel = (TextView)convertView.findViewById(R.id.id_item_multi_pwdlabel);
				holder.txtPwd = (TextView)convertView.findViewById(R.id.id_item_multi_pwd);
				holder.btnDelete = (Button)convertView.findViewById(R.id.id_item_multiuser_delete);
				convertView.setTag(holder);
			} else {
				holder = (UserViewHolder)convertView.getTag();
			}
			final _TLV_V_UserPWD user = userslist.get(position);
			holder.txtUserName.setText(user.strusername);
			// The stored password bytes are decoded, trimmed and shown as plain text.
			holder.txtPwd.setText(new String(user.pwd).trim());
			final String strDialogTitle = mContext.getResources().getString(R.string.str_sure_delete_user)+user.strusername;
			// The listener is bound again on each call, because a recycled row can show a
			// different entry.
			holder.btnDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDialog = new AlertDialog.Builder(mContext)
					.setTitle(strDialogTitle)
					.setPositiveButton(R.string.IDS_Sure, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Removes the entry from both users and the adapter's copy, so the two
							// stay in step without calling setAdapterData.
							users.remove(user);
							userslist.remove(user);
							((MultiUserAdapter)(mlsvUsers.getAdapter())).notifyDataSetChanged();
							mDialog.dismiss();
						}
					})
					.setNegativeButton(R.string.IDS_Btn_Quit,new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							mDialog.dismiss();
						}
					}).create();
					mDialog.show();
				}
			});
			return convertView;
		}
    	
    }
    
    class UserViewHolder {
    	TextView txtUserLabel;
    	TextView txtUserName;
    	TextView txtPwdLabel;
    	TextView txtPwd;
    	Button btnDelete;
    }
    
    
    /**
     * True if any entry's trimmed name equals username exactly, with case counted.
     */
    private boolean isAlreadyHaveUserName(String username) {
    	for(_TLV_V_UserPWD user : users) {
    		if(user.strusername.trim().equals(username)) {
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * When editing, a name equal to the edited entry's own name is not a duplicate; otherwise
     * every entry is checked. For example, editing "bob" and typing "bob" gives false, and typing
     * "amy" while an "amy" entry exists gives true.
     */
    private boolean isAlreadyHaveUserName(String username, _TLV_V_UserPWD user) {

    	if(user != null) {
    		if(user.strusername.equals(username)) {

    			return false;
    		}
    	}
    	for(_TLV_V_UserPWD u : users) {
    		if(u.strusername.trim().equals(username)) {
    			return true;
    		}
    	}
    	return false;
    }
    
    
    private void showProgressDialog(int resId) {
		// Each call creates a new dialog and replaces the reference, so closeProgressDialog only
		// ever closes the latest one.
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setTitle(resId);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}
	
	private void closeProgressDialog() {
		if(mProgressDialog != null) {
			mProgressDialog.cancel();
			mProgressDialog = null;
		}
	}
}
