/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Meetings live in this process: one room per launch code, and each RtSdk that joins is one user
 * of it. The launch code is "room-<meeting id>", then optionally "?name=<name>", "&role=host" (a
 * host-code login) and "&client=pc" (a PC client; any other user is the library on an Android
 * phone). The first user is host, and so is a host-code user on joining, the host before then
 * becoming an attendee; when the host leaves, the next user is. What a user does reaches
 * the users of the room through the callbacks their RtSdk was given. Every callback and OnTaskRet
 * comes later on the main looper, never inside the call, and the room changes there too.
 * Camera, audio device, documents and screen share are not rebuilt: the calls are accepted and
 * answered through the callbacks; no device is opened and no frame is sent. The document and
 * screen-share callbacks are kept for the one who plays the sharer. The phone bridge calls any
 * number, which answers after PHONE_RING_MS and joins as a user whose id is the number.
 * While joined, a user whose room callback gives a context follows the device's network: when it
 * goes, onRoomReconnecting; when it is back, the user, still in the room, gets the room data again
 * as on joining.
 */
package com.gensee.room;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.callback.IAsCallBack;
import com.gensee.callback.IAudioCallBack;
import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IDocCallBack;
import com.gensee.callback.ILodCallBack;
import com.gensee.callback.IRoomCallBack;
import com.gensee.callback.IVideoCallBack;
import com.gensee.doc.IDocModule;
import com.gensee.entity.ChatMsg;
import com.gensee.routine.ExtraInitParam;
import com.gensee.routine.IDCInfo;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.beauty.GSLocalVideoView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RtSdk {

	/** Role bits as UserInfo reads them. */
	private static final int HOST = 1;
	private static final int PRESENTOR = 2;
	/** onRoomLeave reason for the users of a meeting that its host ends. */
	private static final int LEAVE_CLOSED = 3;
	/**
	 * onInit waits this long, so that the screen which calls initWithLaunchCode while it is being
	 * created has built its parts before the join answers arrive.
	 */
	private static final long INIT_DELAY_MS = 500;
	private static final long PHONE_RING_MS = 5000;
	private static final IDCInfo[] IDCS = {new IDCInfo("line-1", "Line 1"), new IDCInfo("line-2", "Line 2"),
			new IDCInfo("line-3", "Line 3")};

	private static final Map<String, Room> rooms = new HashMap<String, Room>();
	private static long lastUserId;

	private String launchCode;
	private String nickName;
	private boolean hostCode;
	private boolean pcClient;
	private IRoomCallBack roomCallBack;
	private IChatCallBack chatCallBack;
	private IVideoCallBack videoCallBack;
	private IAudioCallBack audioCallBack;
	private IDocCallBack docCallBack;
	private IAsCallBack asCallBack;
	private boolean phoneSupport;
	/** The number this user's phone bridge is ringing, or null. */
	private String calling;
	private Room room;
	private Member self;
	private String curIdc = IDCS[0].getId();
	/** The context the network receiver is registered on while joined, or null. */
	private Context context;
	private boolean offline;
	private final BroadcastReceiver network = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			NetworkInfo info = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			boolean up = info != null && info.isConnected();
			if (up != offline) {
				return;
			}
			offline = !up;
			if (offline) {
				roomCallBack.onRoomReconnecting();
			} else {
				roomData();
			}
		}
	};

	public static void loadLibrarys() {
	}

	public void setExtraInitParam(ExtraInitParam param) {
		phoneSupport = param.isEnablePhoneSupport();
	}

	/** The launch code names the room, and after "?" the user (see the top of this file). */
	public void initWithLaunchCode(String domain, String launchCode, final IRoomCallBack callBack) {
		Uri code = Uri.parse(launchCode);
		this.launchCode = code.getPath();
		this.nickName = code.getQueryParameter("name");
		this.hostCode = "host".equals(code.getQueryParameter("role"));
		this.pcClient = "pc".equals(code.getQueryParameter("client"));
		this.roomCallBack = callBack;
		new Handler(Looper.getMainLooper()).postDelayed(() -> callBack.onInit(true), INIT_DELAY_MS);
	}

	public void join(final OnTaskRet ret) {
		later(() -> {
			room = rooms.get(launchCode);
			if (room == null) {
				room = new Room();
				rooms.put(launchCode, room);
			}
			self = new Member(++lastUserId, room.members.isEmpty(), pcClient);
			if (nickName != null) {
				self.setName(nickName);
			}
			room.members.add(this);
			answer(ret, true);
			// The settings the library keeps for its log names: site id 1, the launch code as the
			// meeting id, and the user's own id.
			roomCallBack.onSettingSet("site.id", 1);
			roomCallBack.onSettingSet("training.class.id", launchCode);
			roomCallBack.onSettingSet("training.user.my.id", String.valueOf(self.getId()));
			roomCallBack.onRoomJoin(0, self, false);
			for (RtSdk m : members()) {
				roomCallBack.onRoomUserJoin(m.self);
				if (m != this) {
					m.roomCallBack.onRoomUserJoin(self);
				}
			}
			roomData();
			roomCallBack.onRoomPhoneServiceStatus(phoneSupport);
			if (hostCode) {
				grant(this, HOST);
			}
			context = roomCallBack.onGetContext();
			if (context != null) {
				offline = false;
				context.registerReceiver(network, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			}
		});
	}

	private void roomData() {
		for (Map.Entry<String, Long> data : room.data.entrySet()) {
			roomCallBack.onRoomData(data.getKey(), data.getValue());
		}
	}

	public void leave(final boolean endMeeting, final OnTaskRet ret) {
		later(() -> {
			if (room == null) {
				answer(ret, false);
				return;
			}
			if (endMeeting) {
				for (RtSdk m : members()) {
					if (m != this) {
						m.quit(LEAVE_CLOSED);
					}
				}
			}
			quit(0);
			answer(ret, true);
		});
	}

	public void release(final OnTaskRet ret) {
		later(() -> {
			if (room != null) {
				quit(-1);
			}
			answer(ret, true);
		});
	}

	public UserInfo getSelfUserInfo() {
		return self;
	}

	public UserInfo getUserById(long userId) {
		RtSdk m = find(userId);
		return m == null ? null : m.self;
	}

	public List<UserInfo> getAllUsers() {
		List<UserInfo> users = new ArrayList<UserInfo>();
		for (RtSdk m : members()) {
			users.add(m.self);
		}
		return users;
	}

	public IDCInfo[] getIDCs() {
		return IDCS;
	}

	public String getCurIDC() {
		return curIdc;
	}

	public void setCurIDC(String idcId, final OnTaskRet ret) {
		boolean known = false;
		for (IDCInfo idc : IDCS) {
			known |= idc.getId().equals(idcId);
		}
		if (known) {
			curIdc = idcId;
		}
		final boolean ok = known;
		later(() -> answer(ret, ok));
	}

	public void setChatCallback(IChatCallBack callBack) {
		chatCallBack = callBack;
	}

	public void setVideoCallBack(IVideoCallBack callBack) {
		videoCallBack = callBack;
	}

	public void setAudioCallback(IAudioCallBack callBack) {
		audioCallBack = callBack;
	}

	/** Kept only: documents are not rebuilt, so the stand-in itself never calls it. */
	public void setDocCallback(IDocCallBack callBack) {
		docCallBack = callBack;
	}

	/** Kept only: screen share is not rebuilt, so the stand-in itself never calls it. */
	public void setAsCallBack(IAsCallBack callBack) {
		asCallBack = callBack;
	}

	/** Media on demand is not rebuilt: this callback is never called. */
	public void setLodCallBack(ILodCallBack callBack) {
	}

	public void setGSDocViewGx(GSDocViewGx docView) {
	}

	public void setAllowLodWithMic() {
	}

	public void setLocalVideoView(GSLocalVideoView localVideoView) {
	}

	/** No document is ever open here. */
	public IDocModule getDocModule() {
		return null;
	}

	public void audioOpenMic(OnTaskRet ret) {
		act(null, ret, u -> u.mic(true));
	}

	public void audioCloseMic(OnTaskRet ret) {
		act(null, ret, u -> u.mic(false));
	}

	public void openUserAudio(long userId, OnTaskRet ret) {
		act(userId, ret, u -> u.mic(true));
	}

	public void closeUserAudio(long userId, OnTaskRet ret) {
		act(userId, ret, u -> u.mic(false));
	}

	public void audioOpenSpeaker(OnTaskRet ret) {
		act(null, ret, u -> {
			if (audioCallBack != null) {
				audioCallBack.onAudioSpeakerOpened();
			}
			return true;
		});
	}

	public void audioCloseSpeaker(OnTaskRet ret) {
		act(null, ret, u -> {
			if (audioCallBack != null) {
				audioCallBack.onAudioSpeakerClosed();
			}
			return true;
		});
	}

	public void videoOpenCamera(OnTaskRet ret) {
		act(null, ret, u -> u.camera(true));
	}

	public void videoCloseCamera(OnTaskRet ret) {
		act(null, ret, u -> u.camera(false));
	}

	public void roomOpenUserVideo(long userId, OnTaskRet ret) {
		act(userId, ret, u -> u.camera(true));
	}

	public void roomCloseUserVideo(long userId, OnTaskRet ret) {
		act(userId, ret, u -> u.camera(false));
	}

	/** Answered with onVideoDisplay when the user's camera is open. */
	public void displayVideo(long userId, OnTaskRet ret) {
		act(userId, ret, u -> {
			if (u.self.video && videoCallBack != null) {
				videoCallBack.onVideoDisplay(u.self);
			}
			return u.self.video;
		});
	}

	public void unDisplayVideo(final long userId, OnTaskRet ret) {
		act(null, ret, u -> {
			if (videoCallBack != null) {
				videoCallBack.onVideoUndisplay(userId);
			}
			return true;
		});
	}

	public void videoActive(long userId, final boolean active, OnTaskRet ret) {
		act(userId, ret, u -> {
			u.self.actived = active;
			for (RtSdk m : members()) {
				if (m.videoCallBack != null) {
					m.videoCallBack.onVideoActived(u.self, active);
				}
			}
			return true;
		});
	}

	/** The user becomes the one presenter of the room. */
	public void roomGrantPresentor(long userId, OnTaskRet ret) {
		act(userId, ret, u -> grant(u, PRESENTOR));
	}

	/** The user gets the role bit and every other user loses it; each change reaches the room. */
	private boolean grant(RtSdk user, int bit) {
		for (RtSdk m : members()) {
			int role = m == user ? m.self.getRole() | bit : m.self.getRole() & ~bit;
			if (role != m.self.getRole()) {
				m.self.setRole(role);
				updated(m.self);
			}
		}
		return true;
	}

	public void roomHandup(String data, OnTaskRet ret) {
		act(null, ret, u -> u.hand(true));
	}

	public void roomHanddown(boolean b, OnTaskRet ret) {
		act(null, ret, u -> u.hand(false));
	}

	public void roomRename(long userId, String name, OnTaskRet ret) {
		roomRename(userId, name, null, ret);
	}

	/** A null userData leaves the user's data as it is. */
	public void roomRename(long userId, final String name, final String userData, OnTaskRet ret) {
		act(userId, ret, u -> {
			u.self.setName(name);
			if (userData != null) {
				u.self.userData = userData;
			}
			updated(u.self);
			return true;
		});
	}

	public void roomSetData(final String key, final long value, OnTaskRet ret) {
		act(null, ret, u -> {
			room.data.put(key, value);
			for (RtSdk m : members()) {
				m.roomCallBack.onRoomData(key, value);
			}
			return true;
		});
	}

	/**
	 * Rings the number; unless cancelled, it answers PHONE_RING_MS later (status 3) and joins the
	 * room as a user whose id is the number without its dashes.
	 */
	public void roomCallPhone(final String number, OnTaskRet ret) {
		act(null, ret, u -> {
			calling = number;
			new Handler(Looper.getMainLooper()).postDelayed(() -> {
				if (number.equals(calling) && room != null) {
					calling = null;
					roomCallBack.onRoomPhoneCallingStatus(number, 0, 3);
					RtSdk phone = new RtSdk();
					phone.launchCode = launchCode;
					phone.roomCallBack = (IRoomCallBack) Proxy.newProxyInstance(IRoomCallBack.class.getClassLoader(),
							new Class<?>[] {IRoomCallBack.class}, (p, m, a) -> null);
					phone.room = room;
					phone.self = new Member(phoneId(number), false, false);
					phone.self.setName(number);
					room.members.add(phone);
					for (RtSdk m : members()) {
						if (m != phone) {
							m.roomCallBack.onRoomUserJoin(phone.self);
						}
					}
				}
			}, PHONE_RING_MS);
			return true;
		});
	}

	/** Stops the ringing, or takes the phone user of the number out of the room. */
	public void roomCancelCalling(final String number, OnTaskRet ret) {
		act(null, ret, u -> {
			calling = null;
			RtSdk phone = find(phoneId(number));
			if (phone != null) {
				phone.quit(-1);
			}
			return true;
		});
	}

	private static long phoneId(String number) {
		try {
			return Long.parseLong(number.replace("-", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * To every other user of the room (the library shows its own line itself). Receivers get the
	 * text HTML-encoded, the rich text as sent.
	 */
	public void chatWithPublic(final ChatMsg msg, OnTaskRet ret) {
		act(null, ret, u -> {
			for (RtSdk m : members()) {
				if (m != this && m.chatCallBack != null) {
					m.chatCallBack.onChatWithPublic(self, TextUtils.htmlEncode(msg.getContent()), msg.getRichText());
				}
			}
			return true;
		});
	}

	/**
	 * To the receiver (text HTML-encoded, as in chatWithPublic); the sender gets its own line back
	 * as sent through onChatToPersion.
	 */
	public void chatWithPersion(final ChatMsg msg, OnTaskRet ret) {
		act(msg.getReceiverId(), ret, u -> {
			if (u.chatCallBack != null) {
				u.chatCallBack.onChatWithPersion(self, TextUtils.htmlEncode(msg.getContent()), msg.getRichText());
			}
			if (chatCallBack != null) {
				chatCallBack.onChatToPersion(u.self.getId(), msg.getContent(), msg.getRichText());
			}
			return true;
		});
	}

	/**
	 * Later on the main looper: runs act on the user with this id (on this user when the id is
	 * null) if both are in the room, and answers ret with the result.
	 */
	private void act(final Long userId, final OnTaskRet ret, final Act act) {
		later(() -> {
			RtSdk user = room == null ? null : userId == null ? this : find(userId);
			answer(ret, user != null && act.on(user));
		});
	}

	private interface Act {
		boolean on(RtSdk user);
	}

	private boolean mic(boolean open) {
		if (self.audio != open) {
			self.audio = open;
			if (audioCallBack != null) {
				if (open) {
					audioCallBack.onAudioMicOpened();
				} else {
					audioCallBack.onAudioMicClosed();
				}
			}
			updated(self);
		}
		return true;
	}

	private boolean camera(boolean open) {
		if (self.video != open) {
			self.video = open;
			if (videoCallBack != null) {
				if (open) {
					videoCallBack.onVideoCameraOpened();
				} else {
					videoCallBack.onVideoCameraClosed();
				}
			}
			for (RtSdk m : members()) {
				m.roomCallBack.onRoomUserUpdate(self);
				if (m.videoCallBack != null) {
					if (open) {
						m.videoCallBack.onVideoJoin(self);
					} else {
						m.videoCallBack.onVideoLeave(self.getId());
					}
				}
			}
		}
		return true;
	}

	private boolean hand(boolean up) {
		if (self.handup != up) {
			self.handup = up;
			for (RtSdk m : members()) {
				if (up) {
					m.roomCallBack.onRoomHandup(self.getId(), self.getName());
				} else {
					m.roomCallBack.onRoomHanddown(self.getId());
				}
				m.roomCallBack.onRoomUserUpdate(self);
			}
		}
		return true;
	}

	/** Tells every user of this room that the user changed. */
	private void updated(UserInfo user) {
		for (RtSdk m : members()) {
			m.roomCallBack.onRoomUserUpdate(user);
		}
	}

	/** Takes this user out of its room; reason goes to its own onRoomLeave, none when negative. */
	private void quit(int reason) {
		Room left = room;
		room = null;
		if (context != null) {
			context.unregisterReceiver(network);
			context = null;
		}
		left.members.remove(this);
		if (left.members.isEmpty()) {
			rooms.remove(launchCode);
		}
		if (reason >= 0) {
			roomCallBack.onRoomLeave(reason);
		}
		List<RtSdk> others = new ArrayList<RtSdk>(left.members);
		for (RtSdk m : others) {
			if (self.video && m.videoCallBack != null) {
				m.videoCallBack.onVideoLeave(self.getId());
			}
			m.roomCallBack.onRoomUserLeave(self);
		}
		if (self.IsHost() && !others.isEmpty()) {
			Member host = others.get(0).self;
			host.setRole(host.getRole() | HOST);
			for (RtSdk m : others) {
				m.roomCallBack.onRoomUserUpdate(host);
			}
		}
	}

	private RtSdk find(long userId) {
		for (RtSdk m : members()) {
			if (m.self.getId() == userId) {
				return m;
			}
		}
		return null;
	}

	/** A copy of the users of this room, empty when not in one. */
	private List<RtSdk> members() {
		return room == null ? new ArrayList<RtSdk>() : new ArrayList<RtSdk>(room.members);
	}

	private static void later(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}

	private static void answer(OnTaskRet ret, boolean ok) {
		if (ret != null) {
			ret.onTaskRet(ok, ok ? 0 : -1, "");
		}
	}

	private static final class Room {
		final List<RtSdk> members = new ArrayList<RtSdk>();
		/** Room data as last set, given to each user that joins. */
		final Map<String, Long> data = new LinkedHashMap<String, Long>();
	}

	/** A user in a room, with the state that only users in a room have. */
	private static final class Member extends UserInfo {
		boolean video;
		boolean audio;
		boolean handup;
		boolean actived;
		String userData = "";
		final boolean pc;

		Member(long id, boolean host, boolean pc) {
			setId(id);
			setName("User " + id);
			setRole(host ? HOST : 0);
			this.pc = pc;
		}

		@Override
		public boolean IsPcClient() {
			return pc;
		}

		@Override
		public boolean IsAndroidPhoneClient() {
			return !pc;
		}

		@Override
		public boolean IsMobileClient() {
			return !pc;
		}

		@Override
		public boolean IsVideoOpen() {
			return video;
		}

		@Override
		public boolean IsAudioOpen() {
			return audio;
		}

		@Override
		public boolean IsHandup() {
			return handup;
		}

		@Override
		public boolean IsVideoActived() {
			return actived;
		}

		@Override
		public String getStrUserData() {
			return userData;
		}
	}
}
