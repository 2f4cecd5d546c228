/*
 * Runs a chat screen that loads stored messages in pages, sends text and image messages, resends
 * failed ones on reconnect, and routes links from menus and message cards either to a shop page or
 * to a web page. The presenter does the database and network work and reports back through the
 * view-interface methods here, such as notifyFirstData, loadMore, addToStart and sendFailMsg.
 * Those methods change messageBeanList, which IMAdapter shares by reference, and then notify the
 * adapter. Paging uses the loadNextDate cursor. The subscriptions created here and handed over by
 * the presenter are collected in compositeDisposable, which onDestroy clears.
 */
package com.sydario.im;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dralevan.libres.FaceBookImageView;
import com.dralevan.libres.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.sydario.base.BaseActivity;
import com.sydario.im.adapter.IMAdapter;
import com.sydario.im.entity.JPushData;
import com.sydario.im.entity.MenuBean;
import com.sydario.im.iview.IMIViewRxJava;
import com.sydario.im.presenter.IMPresenterRxJava;
import com.sydario.shop.ShopActivity2;
import com.sydario.shop.WebActivity;
import com.sydario.util.CommonUtils;
import com.sydario.util.SoftBoardListenerUtil;
import com.sydario.view.ReversalRecyclerView;
import com.valvobex.imagepickerlibrary.ImagePickerActivity;
import com.valvobex.imagepickerlibrary.SavePreviewActivity;
import com.melrefen.dblibrary.dao.ImgTxtDao;
import com.melrefen.dblibrary.dao.MessageDao;
import com.melrefen.dblibrary.entity.ImgTxtBean;
import com.melrefen.dblibrary.entity.MessageBean;
import com.ralvedex.ibrarybasic.Base64Coder;
import com.ralvedex.ibrarybasic.DisposeManager;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.ralvedex.ibrarybasic.TimeUtils;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the view for IMPresenterRxJava and as the listener for the input fragment's send, menu
 * and image-picker callbacks.
 */
public class IMActivityRxJava extends BaseActivity implements EmotionMainFragment.OnFragmentInteractionListener, IMIViewRxJava {
	private String bgUrl = "";
	private ReversalRecyclerView recyclerView;
	private SwipeRefreshLayout refreshLayout;
	private EmotionMainFragment emotionMainFragment;
	/**
	 * The same list instance is passed to IMAdapter, so every in-place change here must be
	 * followed by an adapter notify call. New messages are inserted at the start and older pages
	 * are appended at the end.
	 */
	private List<MessageBean> messageBeanList;
	/**
	 * Cursor for the next older page: the timestamp of the last item of a full page, or -1 once a
	 * short page shows that nothing older remains.
	 */
	private long loadNextDate;

	private IMAdapter imAdapter;

	private boolean isFirstIn = true;

	private MessageDao messageDao;

	/**
	 * Timestamp of the message currently being sent, handed to the presenter so that its reply can
	 * be filed against it.
	 */
	private String sendTimeStamp = "";

	private CompositeDisposable compositeDisposable;
	private IMPresenterRxJava presenter; // P层的持有者

	private FaceBookImageView chatBg;

	/**
	 * When this value is non-empty, any URL containing it opens ShopActivity2 and every other URL
	 * opens WebActivity. The isEmpty checks keep an unset value from matching every link, since
	 * every string contains the empty string.
	 */
	private String docking_shop_url;

	private Vibrator vibrator;

	@Override
	protected int getLayoutId() {
		return com.sydario.R.layout.activity_imrx;
	}

	@Override
	protected void initView() {
		// Opening the chat resets the stored unread-notification count and removes every
		// notification this app has posted.
		SpfUtils.put(context, "notification_msg_num", 0);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		NotificationManager notification = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification.cancelAll();
		((TextView) findViewById(R.id.tv_title)).setText("\u4e92\u52a8\u533a");
		recyclerView = findViewById(com.sydario.R.id.recyclerview_im);
		refreshLayout = findViewById(com.sydario.R.id.swiperereshlayout);
		refreshLayout.setColorSchemeColors(ThemeUtils.getThemeColor(context));
		chatBg = findViewById(com.sydario.R.id.img_bg);
	}

	@Override
	protected void initData() {
		compositeDisposable = new CompositeDisposable();
		messageBeanList = new ArrayList<>();
		docking_shop_url = (String) SpfUtils.get(context, "docking_shop_url", "");

		bgUrl = (String) SpfUtils.get(context, "chat_bg", "");
		// The guard stops EventBus from throwing on a second registration of the same subscriber.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		messageDao = new MessageDao(context);
		ImgTxtDao imgTxtDao = new ImgTxtDao(context);
		// The presenter holds this activity as its view, along with both DAOs, and answers through
		// the interface callbacks below.
		presenter = new IMPresenterRxJava(context, this, wx_user_id, messageDao, imgTxtDao);
	}

	@Override
	protected void initAdapter() {
		imAdapter = new IMAdapter(messageBeanList, context);
		imAdapter.setEnableLoadMore(false);
		// Casts the recycler's layout manager to LinearLayoutManager, so a different layout
		// manager on this view would throw a ClassCastException here.
		imAdapter.setLayoutManager((LinearLayoutManager) recyclerView.getLayoutManager());
		recyclerView.setAdapter(imAdapter);

		recyclerView.addOnItemTouchListener(new SimpleClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// The position indexes messageBeanList directly, which works because the adapter
				// renders that same list.
				MessageBean messageBean = messageBeanList.get(position);
				switch (view.getId()) {
					case com.sydario.R.id.img_content_send:
					case com.sydario.R.id.img_content_receive:
						// For an image bubble, the message value becomes the only entry of the
						// preview list, and the preview opens at index 0.
						ArrayList<String> imgList = new ArrayList<>();
						imgList.add(messageBean.getValue());
						SavePreviewActivity.startPreview(IMActivityRxJava.this, imgList, 0, true);
						break;
					case com.sydario.R.id.linear_single:
					case com.sydario.R.id.linear_multipe:
						//图文
						if (messageBean.getImgTxtBeans() == null || messageBean.getImgTxtBeans().size() <= 0)
							return;
						// For an image-text card, only the URL of the first entry is opened. A
						// null or empty entry list ignores the click.
						List<ImgTxtBean> list = new ArrayList<>(messageBean.getImgTxtBeans());
						if (!docking_shop_url.isEmpty() && list.get(0).getUrl().contains(docking_shop_url)) {
							ShopActivity2.start(IMActivityRxJava.this, list.get(0).getUrl());
						} else {
							WebActivity.start(context, list.get(0).getUrl());
						}
						break;
					case com.sydario.R.id.linear_balance:
						//点击跳转
						String url = messageBean.getUrl();
						if (url == null)
							return;
						// For a balance card, a null URL ignores the click; otherwise it follows
						// the same shop-or-web routing used elsewhere.
						if (!docking_shop_url.isEmpty() && messageBean.getUrl().contains(docking_shop_url)) {
							ShopActivity2.start(IMActivityRxJava.this, messageBean.getUrl());
						} else {
							WebActivity.start(context, url);
						}
						break;
				}

			}

			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				Log.i(TAG, "onItemClick: ");
			}

			@Override
			public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

			}

			@Override
			public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

			}
		});
	}

	/**
	 * This method relies on emotionMainFragment, which is created in bindView. On reconnect the
	 * presenter collects the unsent messages and hands them back through sendFailMsg.
	 */
	@Override
	protected void onNetStatusChange(boolean isConnect) {
		emotionMainFragment.onNetStatusChange(isConnect);
		if (isConnect) {
			//刷新发送失败的数据
			presenter.getFailMsg();
		}
		if (isFirstIn) {
			isFirstIn = false;
		}
	}

	/**
	 * 重新发送失败的消息并刷新对应条目
	 *
	 * @param failList
	 */
	@Override
	public void sendFailMsg(List<MessageBean> failList) {
		// For each failed message, the fail flag is cleared and saved, the item with the same id
		// in the visible list is swapped out and its row refreshed, and the message is sent again.
		// A failed message that isn't in the loaded pages is still saved and resent, but no row
		// changes.
		for (int i = 0; i < failList.size(); i++) {
			// Each message is resent with its own timestamp, so its auto-reply is stored after it.
			sendTimeStamp = "" + failList.get(i).getTimeStamp();
			failList.get(i).setSendFail(false);
			messageDao.creatOrUpdateData(failList.get(i));
			for (int j = 0; j < messageBeanList.size(); j++) {
				if (failList.get(i).getId() == messageBeanList.get(j).getId()) {
					messageBeanList.set(j, failList.get(i));
					imAdapter.notifyItemChanged(j);
					break;
				}
			}
			presenter.sendMessage(failList.get(i).getValue(), sendTimeStamp);
		}
	}

	@Override
	protected void bindView() {
		chatBg.loadUrl(bgUrl);
		presenter.requestMenuData(); // 初始化菜单数据

		// The fragment is bound to the refresh layout and the recycler before it is committed.
		// Because it goes on the back stack, onBackPressed decides whether a back press closes it
		// or ends the activity.
		emotionMainFragment = EmotionMainFragment.newInstance();
		emotionMainFragment.bindToContentView(refreshLayout, recyclerView);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(com.sydario.R.id.fl_emotionview_main, emotionMainFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		//监听键盘
		SoftBoardListenerUtil.setListener(this, new SoftBoardListenerUtil.OnSoftKeyBoardChangedListener() {
			@Override
			public void onShow(int keyBoardHeight) {
				// Opening the keyboard jumps to position 0, where new messages are inserted.
				recyclerView.scrollToPosition(0);
			}

			@Override
			public void onHide(int keyBoardHeight) {
			}
		});

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// Fresco's image pipeline is paused during a drag and resumed once the list is idle or
			// settling, so images don't decode while a finger moves the list.
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				//SCROLL_STATE_IDLE 静止  SCROLL_STATE_DRAGGING 拖动   SCROLL_STATE_SETTLING 划动
				if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
					Fresco.getImagePipeline().resume();
				} else {
					Fresco.getImagePipeline().pause();
				}
			}
		});
		// 下拉刷新 dataNext
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A cursor of -1 means there is no older page, so the spinner is simply stopped.
				if (loadNextDate == -1) {
					refreshLayout.setRefreshing(false);
				} else {
					presenter.loadMoreDataAndNotifyRv(loadNextDate);
				}
			}
		});

		// Starts the first page load, whose result comes back through notifyFirstData.
		presenter.getTheFirstData();
	}

	/**
	 * 加载更多数据并且刷新界面
	 *
	 * @param mResources
	 */
	@Override
	public void loadMore(List<MessageBean> mResources) {
		// Treats 10 as the page size. Example: a page of 10 whose last item has timestamp T sets
		// the cursor to T, and the next pull asks for messages before it; a page of 7 sets -1, and
		// later pulls only stop the spinner. Older messages are appended after the current end.
		if (mResources.size() != 10) {
			loadNextDate = -1;
		} else {
			loadNextDate = mResources.get(mResources.size() - 1).getTimeStamp();
		}
		imAdapter.addToEnd(messageBeanList.size(), mResources);
		refreshLayout.setRefreshing(false);
	}

	/**
	 * 通知第一次加载的数据
	 *
	 * @param mResources
	 */
	@Override
	public void notifyFirstData(List<MessageBean> mResources) {
		// Applies the same page-size rule as loadMore, but to the whole list, which matches the
		// page only when the list was empty before this first load.
		messageBeanList.addAll(mResources);
		if (messageBeanList.size() != 10) {
			loadNextDate = -1;
		} else {
			loadNextDate = messageBeanList.get(messageBeanList.size() - 1).getTimeStamp();
		}
		recyclerView.scrollToPosition(0);
		imAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取初始化和选择菜单后返回的新消息
	 */
	@Override
	public void getFistMsg(JSONObject o) {
		// Vibrates, then stores the reply's "value" as a public message stamped with the current
		// time. A JSON object without "value" throws, and the exception is printed and ignored.
		try {
			vibrator.vibrate(40L);
			String vale = o.getString("value");
			String times = TimeUtils.getTimeStamp();
			presenter.putPublicMsg(vale, times);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过DB刷新首页增加新数据并且刷新recycler
	 *
	 * @param messageBeanList
	 */
	@Override
	public void addToStart(List<MessageBean> messageBeanList) {
		// Only the first element of the given list is inserted. The parameter shadows the field of
		// the same name.
		imAdapter.addToStart(messageBeanList.get(0));
	}

	/**
	 * 添加观察者接口实现
	 *
	 * @param d
	 */
	@Override
	public void addDisposable(Disposable d) {
		compositeDisposable.add(d);
	}

	@Override
	public void sendMsgSuccess() {
	}

	/**
	 * 点击二级菜单请求消息
	 *
	 * @param bean
	 */
	@Override
	public void OnChlidClick(MenuBean.MenusBean.ChildBean bean) {
		presenter.getMssage(bean);
	}

	/**
	 * 单击跳转
	 */
	@Override
	public void OnChlidSingleClick(MenuBean.MenusBean bean) {
		// An HTTP URL value opens a page directly. Any other value is copied, with its type and
		// text, into a ChildBean so that it follows the same request path as a second-level menu
		// click.
		try {
			if (bean == null || bean.getValue() == null) {
				return;
			}
			String value = bean.getValue();
			if (CommonUtils.isHttpUrl(value)) {
				if (!docking_shop_url.isEmpty() && value.contains(docking_shop_url)) {
					ShopActivity2.start(IMActivityRxJava.this, value);
				} else {
					WebActivity.start(context, value);
				}
			} else {
				MenuBean.MenusBean.ChildBean childBean = new MenuBean.MenusBean.ChildBean();
				childBean.setValue(value);
				childBean.setType(bean.getType());
				childBean.setText(bean.getText());
				presenter.getMssage(childBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
	}

	@Override
	public void getMenuData(MenuBean bean) {
	}

	@Override
	public void getMsgData(JSONObject o) {
		try {
			// Hands the JSON to the presenter. Any exception is printed and also reported through
			// CrashReport rather than ending the activity.
			presenter.getChildMenuClickData(o);
		} catch (Exception e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}

	}

	@Override
	public void gotoWeb(String url) {
		if (!docking_shop_url.isEmpty() && url.contains(docking_shop_url)) {
			ShopActivity2.start(IMActivityRxJava.this, url);
		} else {
			WebActivity.start(context, url);
		}
	}

	@Override
	public void setVibrator() {
		vibrator.vibrate(40L);
	}


	/***********************发送消息部分**********************/

	@Override
	public void sendMsg(String value) {
		// Passing the time through Long.valueOf means a non-numeric timestamp throws
		// NumberFormatException before anything is sent. The input box is cleared before the
		// message is saved locally.
		sendTimeStamp = "" + Long.valueOf(TimeUtils.getTimeStamp());
		EditText editText = emotionMainFragment.getEditText();
		if (editText != null)
			editText.setText("");
		presenter.sendLocalMsg(sendTimeStamp, value);
	}

	@Override
	public void sendMsgSuccessHaveReply(String msg_id, String sendTimeStamp) {
		// Only a non-null msg_id triggers the detail request. The original send timestamp travels
		// with it, so the reply is filed against that message.
		if (presenter != null && msg_id != null) {
			presenter.requestMsgDetail(msg_id, sendTimeStamp);
		}
	}

	@Override
	public void getReplyMsgDetail(JSONObject o, String sendTimeStamp) {
		// The reply is stored against the timestamp of the message it answers.
		presenter.putTheReplyMsgIntoTheDBAndNotifyRv(o, sendTimeStamp);
	}

	/**
	 * 消息订阅
	 *
	 * @param jPushData
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void readJPushMsg(JPushData jPushData) {
		// The push payload itself is ignored; the presenter fetches the new messages. The call
		// runs on the main thread.
		presenter.receiveJPushMsg();
	}


	/*************************选择图片*************************/

	@Override
	public void goToImgSelector() {
		// Both storage and camera must be granted. Request code 17 is matched again in
		// onRequestPermissionsResult.
		if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
				!checkPermission(Manifest.permission.CAMERA)) {
			requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.CAMERA}, 17);
		} else {
			ImagePickerActivity.startSingle(IMActivityRxJava.this, true);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 17 && grantResults.length > 0) {
			boolean denied = false;
			// Any single denial counts as a refusal. An empty result array, as from a cancelled
			// request, does nothing.
			for (int result : grantResults) {
				if (result == PackageManager.PERMISSION_DENIED) {
					denied = true;
				}
			}
			if (denied) {
				Toast.makeText(context, getString(com.sydario.R.string.str_write_permission_refuse),
						Toast.LENGTH_SHORT).show();
				CommonUtils.intentPermissionActivity(IMActivityRxJava.this);
			} else {
				ImagePickerActivity.startSingle(IMActivityRxJava.this, true);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result with request code 102 is handled. Only the first path in
		// outputList is sent, and a missing list is ignored.
		if (resultCode == Activity.RESULT_OK && requestCode == 102) {
			//图片路径 List
			ArrayList<String> paths = data.getStringArrayListExtra("outputList");
			if (paths == null)
				return;
			Toast.makeText(context, "图片发送中", Toast.LENGTH_LONG).show();
			// On this branch the path is parsed as a content URI and read on the schedulers from
			// DisposeManager. If the stream cannot be opened, the observable completes without
			// sending anything. The other branch reads a file path on the calling thread.
			if (isAndroidQ) {
				Disposable d = Observable.create(new ObservableOnSubscribe<byte[]>() {
					@Override
					public void subscribe(ObservableEmitter<byte[]> e) throws Exception {
						InputStream openStream = null;
						try {
							openStream = context.getContentResolver().openInputStream(Uri.parse(paths.get(0)));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						if (openStream != null) {
							byte[] content = IOUtils.toByteArray(openStream);
							openStream.close();
							e.onNext(content);
						} else {
							e.onComplete();
						}
					}
				}).compose(DisposeManager.<byte[]>getSchedulers()) // 切换线程
						.subscribe(new Consumer<byte[]>() {
							@Override
							public void accept(byte[] bytes) throws Exception {
								// The image bytes are encoded as Base64 text before they go to the
								// presenter.
								String imageBase64 = Base64Coder.encodeLines(bytes);
								presenter.sendImgMeessage(imageBase64);
							}
						});
				// Adding the subscription here lets onDestroy dispose a read that is still
				// running.
				compositeDisposable.add(d);
			} else {
				String imageBase64 = Base64Coder.encodeLines(CommonUtils.getBytes(paths.get(0)));
				presenter.sendImgMeessage(imageBase64);
			}
		}
	}

	@Override
	public void getImgMsgDetail(JSONObject o) {
		// The presenter stores the image message and refreshes the list.
		presenter.putTheImgMsgIntoTheDbAndNotifyRV(o);
	}

	@Override
	public void toast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void widgetClick(View view) {
	}

	@Override
	public void onBackPressed() {
		// With the emoji layout hidden, back marks "isGoneRed", returns RESULT_OK and finishes.
		// With it shown, the fragment may consume the press. Otherwise the default back handling
		// runs. A back press does nothing while the fragment or its layout is null.
		if (emotionMainFragment != null && emotionMainFragment.ll_emotion_layout != null) {
			if (!emotionMainFragment.ll_emotion_layout.isShown()) {
				SpfUtils.put(context, "isGoneRed", true);
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				boolean isIntercept = emotionMainFragment.isInterceptBackPress();
				if (!isIntercept) {
					SpfUtils.put(context, "isGoneRed", true);
					super.onBackPressed();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().removeStickyEvent(this);
		EventBus.getDefault().unregister(this);
		// Clearing disposes pending subscriptions, such as an image read still in progress, before
		// the presenter and the list are released.
		compositeDisposable.clear();
		compositeDisposable = null;
		presenter = null;
		messageBeanList.clear();
		messageBeanList = null;
	}

}
