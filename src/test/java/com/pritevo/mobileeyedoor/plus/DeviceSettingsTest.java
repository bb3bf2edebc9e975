/*
 * Tests of the door's remote settings. They cover DeviceRemoteSettingActivity, reached from
 * SydeFenAdd's more-settings after a password prompt, and MutilUserEditActivity for the door's
 * users. Both run against a DoorDeviceStandIn whose fields (push, md, email, delay and the
 * passwords) and whose events list record what the app sent. remoteSettings opens the settings
 * screen with the door's current switch values, moreSettings stores the door and answers the
 * password prompt, and userEditor opens the user list with given users. Answers from the door
 * arrive off the main thread, so the tests wait for the toast that reports them.
 */
package com.pritevo.mobileeyedoor.plus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.libao.encryp.Encrypt;
import com.pritevo.mobileeyedoor.ucareHome.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Issue 8: the door's own settings, passwords and users, changed from the device screens against the stand-in. */
public class DeviceSettingsTest extends DeviceScreens {

	private DeviceRemoteSettingActivity remoteSettings() {
		storeDoor("door1");
		// The door's current values go in as the extras the screen starts from.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DeviceRemoteSettingActivity.class).putExtra("current", "door1")
				.putExtra("pushswitch", door.push).putExtra("mdswitch", door.md).putExtra("emailswitch", door.email)
				.putExtra("lockdelay", door.delay);
		return Robolectric.buildActivity(DeviceRemoteSettingActivity.class, i).setup().get();
	}

	private SydeFenAdd moreSettings(String password) {
		storeDoor("door1");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SydeFenAdd.class).putExtra("current", "door1").putExtra("comefrom", 3);
		SydeFenAdd form = Robolectric.buildActivity(SydeFenAdd.class, i).setup().get();
		tap(form, R.id.show_more_setting);
		// Answers the prompt; only the right password leads the form on to remote settings.
		enterPasswords(password, null);
		return form;
	}

	private static ArrayList<_TLV_V_UserPWD> users(String... names) {
		ArrayList<_TLV_V_UserPWD> list = new ArrayList<_TLV_V_UserPWD>();
		// Each user's password is "pw" followed by the name, so ann gets pwann.
		for (String n : names)
			list.add(new _TLV_V_UserPWD(n, "pw" + n));
		return list;
	}

	private MutilUserEditActivity userEditor(ArrayList<_TLV_V_UserPWD> users) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MutilUserEditActivity.class).putExtra("deviceName", "door1")
				.putExtra("users", users);
		return Robolectric.buildActivity(MutilUserEditActivity.class, i).setup().get();
	}

	private static void userDialog(String name, String pwd) {
		((EditText) dialog().findViewById(R.id.id_dialog_edit_username)).setText(name);
		// An empty pwd leaves the password field as it is.
		if (!pwd.isEmpty())
			((EditText) dialog().findViewById(R.id.id_dialog_edit_pwd)).setText(pwd);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	private static int rows(MutilUserEditActivity m) {
		return ((ListView) m.findViewById(R.id.id_multiuser_listview)).getAdapter().getCount();
	}

	@Test
	public void moreSettingsOpensRemoteSettingsWithTheDevicesValues() {
		SydeFenAdd form = moreSettings(PWD);
		// Peeks without consuming, because the next line takes the started intent.
		waitUntil(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
		Intent opened = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(DeviceRemoteSettingActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(door.push + " " + door.md + " " + door.email + " " + door.delay, opened.getIntExtra("pushswitch", -1) + " "
				+ opened.getIntExtra("mdswitch", -1) + " " + opened.getIntExtra("emailswitch", -1) + " " + opened.getIntExtra("lockdelay", -1));
	}

	@Test
	public void aWrongDevicePasswordShowsTheLoginError() {
		SydeFenAdd form = moreSettings("wrong1");
		waitUntil(() -> toastIs(R.string.IDS_LoginErr));
		// A failed login starts nothing.
		assertNull(shadowOf(form).peekNextStartedActivityForResult());
	}

	@Test
	public void timeSync() {
		DeviceRemoteSettingActivity s = remoteSettings();
		tap(s, R.id.time_sync);
		waitUntil(() -> toastIs(R.string.time_sync_succ));
		assertTrue(door.events.contains("timesync"));
	}

	@Test
	public void reboot() {
		DeviceRemoteSettingActivity s = remoteSettings();
		tap(s, R.id.settings_reboot_btn);
		waitUntil(() -> toastIs(R.string.reboot_prompt));
		assertTrue(door.events.contains("reboot"));
	}

	@Test
	public void serverSettingsAreSetOnTheDevice() {
		DeviceRemoteSettingActivity s = remoteSettings();
		tap(s, R.id.psc);
		tap(s, R.id.btn_deviceset_set);
		waitUntil(() -> toastIs(R.string.setdeviceserver_succ));
		assertEquals(0, door.push);
	}

	@Test
	public void loginPasswordChangeIsStoredWithTheDevice() {
		DeviceRemoteSettingActivity s = remoteSettings();
		tap(s, R.id.btn_chg_pwd_action);
		enterPasswords("newpw1", "newpw1");
		waitUntil(() -> toastIs(R.string.change_pwd_suc));
		assertEquals("newpw1", door.password);
		assertEquals("newpw1", mgr.getDeviceInfo("door1").getPassword());
		tap(s, R.id.btn_cancle);
		// Closing the screen returns the new password in newpwd for the caller to keep.
		assertEquals("newpw1", shadowOf(s).getResultIntent().getStringExtra("newpwd"));
	}

	/** A device password with accented letters reaches the device whole, so the change is taken. */
	@Test
	public void loginPasswordChangeFromAnAccentedPassword() {
		DeviceRemoteSettingActivity s = remoteSettings();
		// Set after the screen opens, on both the door and the stored device, so the change
		// request carries it as the old password.
		door.password = "grüße1";
		mgr.getDeviceInfo("door1").setPassword("grüße1");
		tap(s, R.id.btn_chg_pwd_action);
		enterPasswords("newpw1", "newpw1");
		waitUntil(() -> toastIs(R.string.change_pwd_suc));
		assertEquals("newpw1", door.password);
	}

	@Test
	public void unlockPasswordChangeIsKeptForUnlocking() {
		DeviceRemoteSettingActivity s = remoteSettings();
		tap(s, R.id.btn_change_unlock_pwd);
		enterPasswords("1234ab", "1234ab");
		waitUntil(() -> toastIs(R.string.str_modify_lockpwd_suc));
		assertEquals("1234ab", door.unlockPassword);
		// The new unlock password is also kept in sharefile_lock under the device name.
		assertEquals("1234ab", s.getSharedPreferences("sharefile_lock", 0).getString("door1", null));
	}

	@Test
	public void passwordDialogsRefuseBadInputAndSendNothing() {
		DeviceRemoteSettingActivity s = remoteSettings();
		tap(s, R.id.btn_change_unlock_pwd);
		enterPasswords("ab#1", "ab#1");
		assertTrue(toastIs(R.string.has_illegal_char_text));
		// After each refusal, the title shows that the unlock dialog is still the one on screen.
		assertEquals(str(R.string.str_dialog_change_unlockpwd), shadowOf(dialog()).getTitle().toString());
		enterPasswords("abc1", "abc2");
		assertTrue(toastIs(R.string.password_match_error));
		assertEquals(str(R.string.str_dialog_change_unlockpwd), shadowOf(dialog()).getTitle().toString());
		// No refused entry reached the door.
		assertTrue(door.events.isEmpty());
	}

	@Test
	public void usersAreListedEditedAndCommitted() {
		DeviceRemoteSettingActivity s = remoteSettings();
		tap(s, R.id.btn_edit_multi_user);
		waitUntil(() -> shadowOf(s).peekNextStartedActivity() != null);
		MutilUserEditActivity m = Robolectric.buildActivity(MutilUserEditActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
		// The count before adding, which already includes the door's own user.
		int before = rows(m);
		tap(m, R.id.id_btn_add);
		userDialog("guest", "pw2");
		assertEquals(before + 1, rows(m));
		ListView list = m.findViewById(R.id.id_multiuser_listview);
		// Clicking the new row opens it for editing, and guest becomes visitor.
		list.performItemClick(null, before, before);
		userDialog("visitor", "pw3");
		tap(m, R.id.id_btn_add);
		userDialog("temp", "pw4");
		// Deletes temp, the row after visitor, once the confirm dialog is accepted.
		list.getAdapter().getView(before + 1, null, list).findViewById(R.id.id_item_multiuser_delete).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(before + 1, rows(m));
		tap(m, R.id.id_btn_commit);
		waitUntil(() -> toastIs(R.string.str_set_users_suc));
		// The last event lists the user names that were sent: the door's USER and visitor, with no
		// temp.
		assertEquals("users " + USER + ",visitor", door.events.get(door.events.size() - 1));
	}

	@Test
	public void userEditorChecks() {
		storeDoor("door1");
		MutilUserEditActivity m = userEditor(users("ann", "bob"));
		tap(m, R.id.id_btn_add);
		userDialog("bad name", "pw1");
		assertTrue(toastIs(R.string.has_illegal_char_text));
		tap(m, R.id.id_btn_add);
		userDialog("carl", "");
		// Neither the bad name nor the missing password added a row.
		assertEquals(2, rows(m));
		ListView list = m.findViewById(R.id.id_multiuser_listview);
		list.performItemClick(null, 0, 0);
		userDialog("ann", "pw9");
		list.performItemClick(null, 0, 0);
		userDialog("bobby", "");
		assertEquals("bobby", ((_TLV_V_UserPWD) list.getAdapter().getItem(1)).strusername);
		// With seven users already listed, adding another is refused.
		MutilUserEditActivity full = userEditor(users("u1", "u2", "u3", "u4", "u5", "u6", "u7"));
		tap(full, R.id.id_btn_add);
		assertTrue(toastIs(R.string.str_over_users_count));
	}

	/** Names and passwords go out as their encoded bytes, as many as the field holds; the device decodes the passwords. */
	@Test
	public void passwordAndNameFieldsCarryTheEncodedBytes() {
		byte[] key = "lbtech".getBytes();
		_TLV_V_RenewUnlockPWDRequest unlock = new _TLV_V_RenewUnlockPWDRequest("grüße42", "door42door42door42");
		// Decoding the old password gives its default-charset bytes, padded with zeros to 16.
		assertArrayEquals(Arrays.copyOf("grüße42".getBytes(), 16), Encrypt.EncrypKey(unlock.old_pwd, 16, 16, key));
		// An 18-character new password keeps only its first 16 bytes.
		assertArrayEquals("door42door42door".getBytes(), Encrypt.EncrypKey(unlock.new_pwd, 16, 16, key));
		_TLV_V_UserPWD user = new _TLV_V_UserPWD("Jürgen", "pässwort");
		// Names are not encoded: the field holds the name's bytes, padded to 32.
		assertArrayEquals(Arrays.copyOf("Jürgen".getBytes(), 32), user.username);
		assertArrayEquals(Arrays.copyOf("pässwort".getBytes(), 16), Encrypt.EncrypKey(user.pwd, 16, 16, key));
		// A 35-character name keeps its first 32 bytes.
		user = new _TLV_V_UserPWD("visitor-of-the-second-floor-flat-2b", "pw");
		assertEquals("visitor-of-the-second-floor-flat", new String(user.username));
	}
}
