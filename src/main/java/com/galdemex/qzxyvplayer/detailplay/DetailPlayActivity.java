/*
 * Shows one video's detail screen: a play area sized from the screen width, and a three-page pager
 * holding related videos from the local database, keyword labels with a description, and comments.
 * The starting intent supplies id, name, image and channelid, which the later steps read from
 * fields, so onCreate stores them before building any views. Play, share, description and comment
 * data come from network requests whose callbacks parse a JSON array under a fixed key. Tab labels
 * and pager pages stay in step through page indexes 0 to 2. Back, a related video or a keyword
 * click replaces this screen with another one and finishes it.
 */
package com.galdemex.qzxyvplayer.detailplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SimpleAdapter.ViewBinder;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.galdemex.qzxyvplayer.MainActivity;
import com.galdemex.qzxyvplayer.R;
import com.galdemex.qzxyvplayer.data.DBHelper;
import com.galdemex.qzxyvplayer.data.ResourceData;
import com.galdemex.qzxyvplayer.detailplay.comment.CommentAdapter;
import com.galdemex.qzxyvplayer.detailplay.comment.CommentData;
import com.galdemex.qzxyvplayer.detailplay.getdata.MessageData;
import com.galdemex.qzxyvplayer.function.HtmlTextView;
import com.galdemex.qzxyvplayer.play.PlayActivity;
import com.galdemex.qzxyvplayer.search.SearchReaultActivity;
import com.galdemex.qzxyvplayer.taskbase.TaskBase;
import com.galdemex.qzxyvplayer.taskbase.imgTaskBaseList;
import com.galdemex.qzxyvplayer.utils.LoadingProcess;
import com.galdemex.qzxyvplayer.utils.MyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详细信息播放界面
 * */
@SuppressLint("ResourceAsColor")
public class DetailPlayActivity extends Activity {

	/**
	 * Created in initGridView for the configured database name, and closed again by getDetailgrid
	 * once the related list has been read.
	 */
	private DBHelper mDBHelper;
	private GridView mGridView;
	private int id;// 视频id
	private String title;// 视频标题
	private int channelid;// 栏目id

	private TextView video_title;// 视频名字
	TextView txt_tabRelative;
	TextView txt_tabMsg;
	TextView txt_tabComment;

	private String Uri_image_bg;// 图片uri地址
	ViewPager viewPager; // 对应的viewPager
	List<View> viewList = new ArrayList<View>();// view数组
	LayoutInflater inflater;

	View relative_video;// 相关视频
	View detail_msg;// 详细信息
	View comment;// 评论

	ImageButton back_btn;// 返回按钮
	ImageButton share_btn;// 分享按钮
	ImageView play_btn;// 播放按钮
	// 播放
	FrameLayout frameLayout_play;
	LinearLayout linearlayout_play;
	ImageView imv_play_bg;// 播放图片背景

	/**
	 * Set by the play request callback just before the player is started.
	 */
	private String path; // 视频播放路径
	/**
	 * Set by the description callback; while it is null the page shows the no-introduction text.
	 */
	protected String msgContent; // 信息
	/**
	 * Set by the share request callback and passed straight to showShare.
	 */
	private String webUrl; // 文章链接

	private double screenWidth; // 屏幕宽度
	private double screenHeigth; // 屏幕高度

	/**
	 * Thumbnail size for each related video, computed in getDetailgrid before its adapter binds
	 * any image.
	 */
	private double grid_screenWidth; // 相关视频宽度
	private double grid_screenHeigth; // 相关视频高度

	/**
	 * Supplies the request path for the play, description and comment requests, and the database
	 * name for the related list.
	 */
	ResourceData mResourceData = new ResourceData();

	/**
	 * 创建活动
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Any exception while reading extras or building views is shown as a short toast and the
		// rest of this block is skipped; initImagePath below still runs.
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_detailplay);

			// Extras must be read before the init calls, since initImageButton loads Uri_image_bg
			// and initViewPager uses id, title and channelid.
			Bundle bundle = getIntent().getExtras(); // 获得传递过来的 bundle
			id = bundle.getInt("id");// 取出视频id
			title = bundle.getString("name");// 获得视频标题
			Uri_image_bg = bundle.getString("image"); // 图片播放背景
			// Read through getIntExtra with default 0, so an intent without channelid gives
			// channel 0 and the standard detail layout.
			channelid = getIntent().getIntExtra("channelid", 0);// 栏目id

			// 初始化分享SDK
			ShareSDK.initSDK(this);

			// 初始化信息
			initImageButton(DetailPlayActivity.this);// 初始化按钮
			initTextView();// 初始化文本
			initViewPager();// 初始化viewpager

		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), ex.getMessage(),
					Toast.LENGTH_SHORT).show();
		}

		// 将分享显示的图片写入缓存目录
		initImagePath();
	}

	/**
	 * 初始化按钮
	 * */
	@SuppressLint("ShowToast")
	private void initImageButton(Context context) {

		// 获得屏幕宽度和高度
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;// 宽
		// (√5 − 1) / 2 is about 0.618; a 1080 px wide screen gives 667.48, which becomes 667 px
		// when cast below.
		screenHeigth = screenWidth * (Math.sqrt(5) - 1) / 2;// 高，为宽的黄金分割比

		// 动态设置frameLayout_play的layoutparams
		frameLayout_play = (FrameLayout) this
				.findViewById(R.id.frameLayout_play);
		ViewGroup.LayoutParams para_frame;
		para_frame = frameLayout_play.getLayoutParams();
		para_frame.width = (int) screenWidth;
		para_frame.height = (int) screenHeigth;
		frameLayout_play.setLayoutParams(para_frame);

		// 动态设置imagevview的layoutparams
		imv_play_bg = (ImageView) this.findViewById(R.id.imv_play_bg);
		// 利用异步线程加载图片
		if (Uri_image_bg != null) {
			// The image load is only started here and not waited for; the frame size below is set
			// either way.
			imgTaskBaseList itb = new imgTaskBaseList(imv_play_bg);// 加载图片
			itb.execute(Uri_image_bg);
		}
		ViewGroup.LayoutParams para; // 获得当前布局参数
		para = imv_play_bg.getLayoutParams();
		para.width = (int) screenWidth;
		para.height = (int) screenHeigth;
		// 设置图片的参数
		imv_play_bg.setLayoutParams(para);
		// FIT_XY stretches the image to exactly the golden-ratio frame, ignoring the image's own
		// aspect ratio.
		imv_play_bg.setScaleType(ScaleType.FIT_XY);

		back_btn = (ImageButton) findViewById(R.id.back_btn);
		share_btn = (ImageButton) findViewById(R.id.share_btn);

		back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// 显示加载对话框

				LoadingProcess.showRoundProcessDialog(DetailPlayActivity.this,
						R.layout.loading_process_dialog_anim);

				// Back goes to MainActivity and finishes this screen instead of returning along
				// the back stack; onKeyDown does the same for the hardware key.
				Intent it = new Intent(DetailPlayActivity.this,
						MainActivity.class);
				startActivity(it);
				DetailPlayActivity.this.finish();
			}
		});

		// 分享界面
		share_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TaskBase tb = new TaskBase() {
					// The result arrives on the main thread once the request finishes. If it
					// failed, nothing is shared.
					@Override
					protected void onPostExecute(String result) {
						try {
							// Expects an object with a "weburl" array; only the first entry's url
							// is used.
							JSONArray jsonarraypath = new JSONObject(result)
									.getJSONArray("weburl");
							JSONObject jsonObjectpath = (JSONObject) jsonarraypath
									.get(0);
							// The link is kept in a field and passed on; false and null mean a
							// non-silent share with no fixed platform.
							webUrl = jsonObjectpath.getString("url");
							// 设置分享信息
							showShare(false, null, webUrl);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				};
				// Uses the static ResourceData.UrlPath, whereas the other requests use
				// mResourceData.getPath(); the video id is sent as text.
				tb.execute(ResourceData.UrlPath, "weburl",Integer.toString(id));
			}
		});

		play_btn = (ImageView) this.findViewById(R.id.play_btn);
		play_btn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Without a connection only a toast is shown and no request is sent.
				if (ResourceData.isNetworkConnected(getApplicationContext())) {
					final Intent intent = new Intent(DetailPlayActivity.this,
							PlayActivity.class);
					// 创建Bundle对象
					final Bundle bundle = new Bundle();
					bundle.putInt("id", id);
					bundle.putString("name", title);

					// The bundle is filled in two stages, id and name now and the path when the
					// response arrives.
					TaskBase tb = new TaskBase() {
						// The result arrives on the main thread once the request finishes.
						// PlayActivity is started only with the path read from it.
						@Override
						protected void onPostExecute(String result) {
							try {
								// Expects an object with a "play" array whose first entry holds
								// videourl; a parse error leaves the player unopened.
								JSONArray jsonarraypath = new JSONObject(result)
										.getJSONArray("play");
								JSONObject jsonObjectpath = (JSONObject) jsonarraypath
										.get(0);
								path = jsonObjectpath.getString("videourl");

								bundle.putString("path", path);
								intent.putExtras(bundle);
								startActivityForResult(intent, 1);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					};
					tb.execute(mResourceData.getPath(), "play",Integer.toString(id));

				} else {
					MyToast.toast(DetailPlayActivity.this, "网络未连接，请检查网络");
				}
			}
		});

	}

	/**
	 * 初始化文本
	 * */
	// 初始化标签
	public void initTextView() {
		video_title = (TextView) findViewById(R.id.video_title);
		// Reads the name extra again; it comes from the same extras as the title field.
		video_title.setText(getIntent().getStringExtra("name"));

		txt_tabRelative = (TextView) findViewById(R.id.txt_relative);
		txt_tabMsg = (TextView) findViewById(R.id.txt_msg);
		txt_tabComment = (TextView) findViewById(R.id.txt_comment);

		// This starting state matches onPageSelected case 0, since page 0 is shown first.
		txt_tabRelative.setBackgroundResource(R.drawable.in_play_c);// 可观看第一项
		txt_tabRelative.setTextColor(Color.WHITE);
		txt_tabMsg.setBackgroundResource(R.drawable.in_play_n);
		txt_tabMsg.setTextColor(Color.GRAY);
		txt_tabComment.setBackgroundResource(R.drawable.in_play_n);
		txt_tabComment.setTextColor(Color.GRAY);

		// Indexes 0, 1 and 2 must match the order in which initViewPager adds pages to viewList.
		txt_tabRelative.setOnClickListener(new onClickListener(0));
		txt_tabMsg.setOnClickListener(new onClickListener(1));
		txt_tabComment.setOnClickListener(new onClickListener(2));
	}

	/**
	 * 初始化viewpager
	 * */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager); // 获得viewPager

		inflater = LayoutInflater.from(this);
		// 相关视频项
		relative_video = inflater.inflate(R.layout.detail_relative_video, null);
		// Must follow the inflation above, because initGridView looks up the grid inside
		// relative_video.
		initGridView();

		// 详细信息项
		if (channelid == 9 || channelid == 11) {
			detail_msg = inflater.inflate(R.layout.detail_msg_vdyxyts, null);
		} else {
			detail_msg = inflater.inflate(R.layout.detail_msg, null);
		}
		// Both run after the layout choice above because they look up their views inside
		// detail_msg.
		initDetailLabel();
		initDetialMsg();

		// 评论项
		comment = inflater.inflate(R.layout.detailplay_comment, null);
		initComment();

		// 将三项内容储存到viewList中
		viewList.add(relative_video);
		viewList.add(detail_msg);
		viewList.add(comment);
		// 为viewPager添加适配器
		viewPager.setAdapter(new MyPagerAdapter(viewList));
		// 初始化页面
		viewPager.setCurrentItem(0);
		// 设置View监听
		viewPager.setOnPageChangeListener(new onPageChangeListener());

	}

	// 初始化评论内容
	public void initComment() {

		// Final so the request callback can reach these views after initComment has returned.
		final ListView lvComment = (ListView) comment.findViewById(R.id.lv_comment);
		final TextView noComment = (TextView) comment.findViewById(R.id.no_comment);

		final List<CommentData> commentDatas = new ArrayList<CommentData>();

		TaskBase tb = new TaskBase() {
			// The comments are shown on the main thread once the request finishes.
			@Override
			protected void onPostExecute(String result) {
				CommentData mData;
				String username, content;
				try {
					JSONObject jsonobject = new JSONObject(result);
					JSONArray jsonarray = jsonobject.getJSONArray("comment");

					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonarray.get(i);

						username = jsonObject.getString("username");
						content = jsonObject.getString("content");

						mData = new CommentData(username, content);
						// Entries parsed before a JSON error stay in the list, so a partly broken
						// response still shows its first comments.
						commentDatas.add(mData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// An empty list, from no comments or an error before the first entry, hides the
				// list and shows the no-comment text.
				if (commentDatas.isEmpty()) {
					lvComment.setVisibility(View.GONE);
					noComment.setVisibility(View.VISIBLE);
				} else {

					CommentAdapter commentAdapter = new CommentAdapter(
							DetailPlayActivity.this, commentDatas);
					lvComment.setAdapter(commentAdapter);
					commentAdapter.notifyDataSetChanged();
				}
			}
		};
		// Comments are requested by the video title, not by its id.
		tb.execute(mResourceData.getPath(), "comment", title);

	}

	@SuppressLint("ShowToast")
	private void initDetialMsg() {

		TextView playTimes = (TextView) detail_msg
				.findViewById(R.id.detail_msg_playnumber);
		// These MessageData lookups run synchronously with id and channelid; only the description
		// below comes from the network.
		playTimes.setText(MessageData.getPlayTimes(this, id, channelid));

		TextView upTime = (TextView) detail_msg
				.findViewById(R.id.detail_msg_time);
		upTime.setText(MessageData.getUpTime(this, id, channelid));

		if (channelid == 9 || channelid == 11) {
			TextView Director = (TextView) detail_msg
					.findViewById(R.id.detail_msg_director);
			Director.setText(MessageData.getDirector(this, id, channelid));

			TextView performer = (TextView) detail_msg
					.findViewById(R.id.detail_msg_performer);
			performer.setText(MessageData.getPerformer(this, id, channelid));

		}

		final HtmlTextView txtMsg = (HtmlTextView) detail_msg
				.findViewById(R.id.detail_msg_information);

		TaskBase tb = new TaskBase() {
			// The description is shown on the main thread once the request finishes.
			@Override
			protected void onPostExecute(String result) {
				try {
					// On any failure msgContent keeps its earlier value, which is null on first
					// load.
					JSONObject jsonobject = new JSONObject(result);
					// Only the first entry of the "detailMsg" array is read.
					JSONArray jsonarray = jsonobject.getJSONArray("detailMsg");
					JSONObject jsonObject = (JSONObject) jsonarray.get(0);
					msgContent = jsonObject.getString("content");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (msgContent != null) {
					// The leading tab indents the first line of the description and of the
					// fallback text alike.
					txtMsg.setText("\t" + msgContent);
				} else {
					txtMsg.setText("\t暂无介绍");
				}
			}
		};
		tb.execute(mResourceData.getPath(), "detailMsg", Integer.toString(id));

	}

	// 详细信息的标签项
	private void initDetailLabel() {
		// 获得每一项信息
		TextView detail_msg_label1 = (TextView) detail_msg
				.findViewById(R.id.detail_msg_label1);
		TextView detail_msg_label2 = (TextView) detail_msg
				.findViewById(R.id.detail_msg_label2);
		TextView detail_msg_label3 = (TextView) detail_msg
				.findViewById(R.id.detail_msg_label3);
		TextView detail_msg_label4 = (TextView) detail_msg
				.findViewById(R.id.detail_msg_label4);
		TextView detail_msg_label5 = (TextView) detail_msg
				.findViewById(R.id.detail_msg_label5);

		// 获得的关键字
		String[] keyWords;
		// Split on a single space: "a b c d e f" gives six pieces and the labels show the first
		// five; two spaces in a row give an empty piece that still takes a label slot.
		keyWords = MessageData.getKeyWords(this, id, channelid).split(" ");

		// More than four pieces fill all five labels; exactly four fill the first four; fewer
		// leave every label with its layout text and no click listener.
		if (keyWords.length > 4) {
			detail_msg_label1.setText(keyWords[0]);
			detail_msg_label2.setText(keyWords[1]);
			detail_msg_label3.setText(keyWords[2]);
			detail_msg_label4.setText(keyWords[3]);
			detail_msg_label5.setText(keyWords[4]);

			detail_msg_label1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Each listener captures one keyword; keyWords is not reassigned after the
					// split, which lets the anonymous classes use it.
					labelChange(keyWords[0]);
				}
			});

			detail_msg_label2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					labelChange(keyWords[1]);
				}
			});

			detail_msg_label3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					labelChange(keyWords[2]);
				}
			});

			detail_msg_label4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					labelChange(keyWords[3]);
				}
			});

			detail_msg_label5.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					labelChange(keyWords[4]);
				}
			});
		} else if (keyWords.length == 4) {
			// Here label 5 keeps its layout text and gets no listener.
			detail_msg_label1.setText(keyWords[0]);
			detail_msg_label2.setText(keyWords[1]);
			detail_msg_label3.setText(keyWords[2]);
			detail_msg_label4.setText(keyWords[3]);

			detail_msg_label1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					labelChange(keyWords[0]);
				}
			});

			detail_msg_label2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					labelChange(keyWords[1]);
				}
			});

			detail_msg_label3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					labelChange(keyWords[2]);
				}
			});

			detail_msg_label4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					labelChange(keyWords[3]);
				}
			});
		}

	}

	// 点击跳转到相应的结果
	public void labelChange(String searchContnt) {

		// Opens search results for the keyword and finishes this screen, so back from the results
		// does not return here.
		Intent it = new Intent();
		it.setClass(DetailPlayActivity.this, SearchReaultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("searchContnt", searchContnt);
		it.putExtras(bundle);
		startActivityForResult(it, 1);
		finish();
	}

	/**
	 * 显示相关视频
	 * */
	// 初始化相关视频
	private void initGridView() {

		mGridView = (GridView) relative_video.findViewById(R.id.gridview);
		// Created here because getDetailgrid reads through this helper and then closes it.
		mDBHelper = new DBHelper(DetailPlayActivity.this,
				mResourceData.getDatabasename());
		getDetailgrid(DetailPlayActivity.this, channelid);
		// A transparent selector hides the default highlight on touched grid items.
		mGridView.setSelector(new ColorDrawable(0));

		// 监听某一项的点击事件
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			// The id parameter shadows the video id field; the clicked video's id is taken from
			// the row map instead.
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 查看网络链接情况
				if (ResourceData.isNetworkConnected(getApplicationContext())) {

					LoadingProcess.showRoundProcessDialog(
							DetailPlayActivity.this,
							R.layout.loading_process_dialog_anim);

					// The item is a row map built in getDetailgrid, so its keys are listname,
					// listid, channelid and listimg.
					HashMap<String, Object> hash = (HashMap<String, Object>) parent
							.getItemAtPosition(position);
					Intent intent = new Intent(DetailPlayActivity.this,
							DetailPlayActivity.class);
					// 创建Bundle对象
					Bundle bundle = new Bundle();
					bundle.putString("name", hash.get("listname").toString());// 添加视频标题到bundle对象中
					bundle.putInt("id", (Integer) hash.get("listid"));
					// channelid is stored as an Integer, so toString followed by parseInt gives
					// back the same value.
					bundle.putInt("channelid",
							Integer.parseInt(hash.get("channelid").toString()));
					bundle.putString("image", hash.get("listimg").toString());// 设置播放背景图片
					intent.putExtras(bundle);
					// A new instance of this activity opens for the chosen video while this one
					// finishes, so related videos do not pile up on the back stack.
					startActivity(intent);

					// 当点击视频列表时据需关闭分享
					ShareSDK.stopSDK(DetailPlayActivity.this);

					DetailPlayActivity.this.finish();
				} else {
					MyToast.toast(DetailPlayActivity.this, "网络未连接，请检查网络");
				}
			}
		});

	}

	// 从数据库中取出数据
	public void getDetailgrid(Context activity, int channelid) {

		// 动态设置相关视频imageview的layoutparams
		// 获得屏幕宽度和高度
		// widthPixels / 2 is integer division, so two columns fill the width: 1080 gives 540 and
		// 1081 also gives 540. The height is 540 * 0.618 = 333.72, cast to 333 px.
		grid_screenWidth = activity.getResources().getDisplayMetrics().widthPixels / 2;// 宽：
		grid_screenHeigth = grid_screenWidth * 0.618;// 高：(宽:高=1.618)
		// 定义一个动态数组
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

		SQLiteDatabase db = mDBHelper.getReadableDatabase();
		// Rows of the list table in the same channel, highest id first.
		Cursor cursor = db.query("list", null, "catid=?",
				new String[] { Integer.toString(channelid) }, null, null,
				"id desc", null);
		HashMap<String, Object> map;
		if (cursor.moveToFirst()) {

			int i;
			// At most eight rows are taken: twelve matches give 8 items, five give 5; an empty
			// result leaves the list empty and the grid blank.
			if (cursor.getCount() > 8) {
				i = 8;
			} else {
				i = cursor.getCount();
			}

			for (int j = 0; j < i; j++) {
				map = new HashMap<String, Object>();
				map.put("listname",
						cursor.getString(cursor.getColumnIndex("title")));
				map.put("listid", cursor.getInt(cursor.getColumnIndex("id")));
				map.put("channelid",
						cursor.getInt(cursor.getColumnIndex("catid")));
				map.put("listimg",
						cursor.getString(cursor.getColumnIndex("thumb")));
				listItem.add(map);// 将map加到ArrayList这个泛型中，map需要初始化

				// Rows are read by index, so moveToFirst above must succeed before the loop reads
				// its first row.
				cursor.moveToNext();
			}
		}
		cursor.close();
		// After this close, another read would need a new DBHelper, as initGridView creates.
		mDBHelper.close();

		// 生成适配器Item和动态数组对应的元素
		SimpleAdapter gridItemAdapter = new SimpleAdapter(activity,
				listItem,// 数据源
				R.layout.detail_relative_video_item,// Item XML对应实现
				// Item XML中的ImageItem对应的ID
				new String[] { "listname", "listimg" }, new int[] {
						R.id.ItemText, R.id.ItemImage });

		// For ImageView targets the value is the thumbnail address, loaded in the background at
		// the grid size; returning false for other views lets SimpleAdapter set the title text
		// itself.
		gridItemAdapter.setViewBinder(new ViewBinder() {

			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				boolean flag = true;
				if (view instanceof ImageView) {
					ImageView i = (ImageView) view;
					imgTaskBaseList itb = new imgTaskBaseList(i);// 加载图片
					itb.execute(data.toString());

					ViewGroup.LayoutParams para; // 获得当前布局参数
					para = i.getLayoutParams();
					para.width = (int) grid_screenWidth;
					para.height = (int) grid_screenHeigth;
					// 设置图片的参数
					i.setLayoutParams(para);
					i.setScaleType(ScaleType.FIT_XY);
				} else {
					flag = false;
				}
				return flag;
			}
		});

		// 添加并且显示
		mGridView.setAdapter(gridItemAdapter);
		gridItemAdapter.notifyDataSetChanged();
	}

	/**
	 * 监听返回键
	 * */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of Back is handled and consumed by returning true; any other key
		// returns false without reaching the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {// 监听返回键
			// 显示加载对话框
			LoadingProcess.showRoundProcessDialog(DetailPlayActivity.this,
					R.layout.loading_process_dialog_anim);

			Intent it = new Intent(this, MainActivity.class);
			startActivity(it);
			finish();

			return true;
		}

		return false;
	}

	/**
	 * 分享
	 * */
	private void showShare(boolean silent, String platform, String webUrl) {
		// Title, link, image address and text are all taken from this screen's fields and the
		// fetched link.
		OnekeyShare oks = new OnekeyShare();

		// 通知栏标题
		oks.setNotification(R.drawable.ic_launcher, "示例视频");
		// 地址
		oks.setAddress(" ");
		// 标题
		oks.setTitle(title);
		// qq空间和人人主页
		oks.setTitleUrl(webUrl);
		// 分享文本
		oks.setText("我在示例视频上看了一个不错的视频分享给大家\n" + webUrl);
		// 发送的网络图片，在人人分享图和豆瓣
		oks.setImageUrl(Uri_image_bg);
		// 网址, 微信好友,朋友圈，qq空间,QQ,Twitter, Facebook等使用
		oks.setUrl(webUrl);
		// 分享显示的图片
		oks.setFilePath(TEST_IMAGE);
		// 评论
		oks.setComment(" ");
		// 微信分享使用的字段
		oks.setSite(getBaseContext().getString(R.string.app_name));
		// site url
		oks.setSiteUrl("http://video.example");
		// 位置
		oks.setVenueName("示例视频");
		// venue description
		oks.setVenueDescription("做大学生自己的视频网站！");
		// 快速分享
		oks.setSilent(silent);
		// The platform is set only when one is given; the share button always passes null.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// 显示分享
		oks.show(getBaseContext());
	}

	// 分享显示的图片
	public static String TEST_IMAGE; // 分享的图片
	/**
	 * Name of the share image inside the share library's cache directory.
	 */
	private static final String FILE_NAME = "qzvplayer_code.png";

	// 将视频分享显示的图片初始化写入缓存目录中
	private void initImagePath() {

		try {
			// The PNG is written only when the file does not exist yet, so it is created once and
			// then reused by later screens.
			String cachePath = cn.sharesdk.framework.utils.R
					.getCachePath(this, null);
			TEST_IMAGE = cachePath + FILE_NAME;
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.qzvideo_code);
				// 写入文件
				FileOutputStream fos = new FileOutputStream(file);
				// PNG is lossless, so the quality value 100 has no effect on the output.
				pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// On any failure the static path is cleared, so showShare then passes null as the file
			// path.
			TEST_IMAGE = null;
		}

	}

	/**
	 * 进行内部类的定义
	 * */
	// 对应的监听
	public class onClickListener implements OnClickListener {

		/**
		 * Page index this tab selects; tab styling then follows from onPageSelected.
		 */
		private int index = 0;

		public onClickListener(int i) {
			this.index = i;
		}

		@Override
		public void onClick(View v) {
			// Moving to a new page fires onPageSelected, which restyles the tabs, so this listener
			// does not change them itself.
			viewPager.setCurrentItem(index);
		}
	}

	// 定义viewpager的监听
	public class onPageChangeListener implements OnPageChangeListener {
		// 滚动状态改变
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		// 滚动时候被触发
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// 当一个新的页面被选中的时候
		@Override
		public void onPageSelected(int position) {
			// Highlights exactly one tab with in_play_c and white text and greys the other two;
			// the cases follow the viewList order.
			switch (position) {
			case 0:
				txt_tabRelative.setBackgroundResource(R.drawable.in_play_c);// 可观看第一项
				txt_tabRelative.setTextColor(Color.WHITE);
				txt_tabMsg.setBackgroundResource(R.drawable.in_play_n);
				txt_tabMsg.setTextColor(Color.GRAY);
				txt_tabComment.setBackgroundResource(R.drawable.in_play_n);
				txt_tabComment.setTextColor(Color.GRAY);
				break;
			case 1:
				txt_tabRelative.setBackgroundResource(R.drawable.in_play_n);
				txt_tabRelative.setTextColor(Color.GRAY);
				txt_tabMsg.setBackgroundResource(R.drawable.in_play_c);// 可观看第二项
				txt_tabMsg.setTextColor(Color.WHITE);
				txt_tabComment.setBackgroundResource(R.drawable.in_play_n);
				txt_tabComment.setTextColor(Color.GRAY);

				break;
			case 2:
				txt_tabRelative.setBackgroundResource(R.drawable.in_play_n);
				txt_tabRelative.setTextColor(Color.GRAY);
				txt_tabMsg.setBackgroundResource(R.drawable.in_play_n);
				txt_tabMsg.setTextColor(Color.GRAY);
				txt_tabComment.setBackgroundResource(R.drawable.in_play_c);// 可观看第三项
				txt_tabComment.setTextColor(Color.WHITE);
				break;
			}
		}
	}

}
