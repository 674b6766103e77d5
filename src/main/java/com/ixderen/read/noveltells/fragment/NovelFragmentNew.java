/*
 * Shows the user's bookshelf as a grid of books taken from the LitePal rows flagged isAddBookSelf
 * = 1, and keeps that list in step with the server. On first launch, initData asks the server for
 * the collection, saves each returned book, reloads the list from the database and posts the ids
 * back; on later launches it reads only the database. bookLists is handed to ShelfAdapterNew, and
 * after each change the code calls notifyDataSetChanged and switches between the grid and the
 * empty layout. A long click or the edit button enters delete mode: the navigation view is hidden
 * and the delete bar passed to the constructor is shown, and Done or a successful delete leaves
 * that mode. AddBookSelf events move a book to the top, and each resume or becoming visible
 * fetches reading marks for the adapter.
 */
package com.ixderen.read.noveltells.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.activity.BaseActivity;
import com.ixderen.read.noveltells.activity.TaskCenterActivity;
import com.ixderen.read.noveltells.book.adapter.ShelfAdapterNew;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.BookMarkBean;
import com.ixderen.read.noveltells.book.been.ReadHistory;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.eventbus.AddBookSelf;
import com.ixderen.read.noveltells.eventbus.RefreshMine;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.lister.DeleteBook;
import com.ixderen.read.noveltells.lister.OnItemclickLister;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.InternetUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.ShareUitls;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.AdaptionGridViewNoMargin;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class NovelFragmentNew extends BaseFragment {
	public List<BaseBook> bookReadList;
	/**
	 * Holds the last bookmark map given to the adapter, keyed like the bookmark response. Each new
	 * response is compared against it so that setBookMarkData is called only on a change.
	 */
	private HashMap<String, BookMarkBean> hashMap;
	public TextView text_done;
	/**
	 * Holds the shelf books in display order. It is filled by the constructor, the server path,
	 * the database or AddBookSelf events, and is given to the adapter in initData.
	 */
	public List<BaseBook> bookLists = new ArrayList<BaseBook>();
	public ShelfAdapterNew adapter;
	/**
	 * The delete button and icon come from the deleteLayout given to the two-argument constructor,
	 * so both stay null after the no-argument one.
	 */
	private TextView mDeleteBtn;
	private ImageView task_img;

	LinearLayout notDataLayout;

	public TextView toDiscover;

	LinearLayout purchaseTaskLayout;

	AdaptionGridViewNoMargin bookShelfGrid;

	NestedScrollView bookShelfScrollView;

	ImageView novelDeleteImage;
	LinearLayout deleteLayout;

	Activity activity;

	/**
	 * Holds the host MainActivity's navigation view, which is hidden while delete mode is on.
	 */
	View navigationView;
	ImageView editShelfButton;

	/**
	 * Handles taps on shelf items. Only the BaseBook overloads act; the ReadHistory overloads do
	 * nothing.
	 */
	OnItemclickLister itemClickListener = new OnItemclickLister() {
		@Override
		public void onItemClick(BaseBook paramString, int paramInt) {
			if (paramString != null) {
				// Flags the book as shelved before the chapter manager opens it.
				paramString.setAddBookSelf(1);
				ChapterManager.getInstance().openBook(paramString);
			}
		}

		@Override
		public void onItemClick(ReadHistory.ReadHistoryBook readHistoryBook, int pos) {

		}

		@Override
		public void onItemLongClick(BaseBook paramString, int paramInt) {
			// Enters delete mode starting at the pressed item's position, then swaps the edit
			// button for Done and hides the task bar.
			setLongClickListener(paramInt);

			text_done.setVisibility(View.VISIBLE);
			editShelfButton.setVisibility(View.GONE);
			purchaseTaskLayout.setVisibility(View.GONE);

		}

		@Override
		public void onItemLongClick(ReadHistory.ReadHistoryBook readHistoryBook, int pos) {

		}
	};

	/**
	 * Takes the starting books and the host's delete bar. deleteLayout must not be null, because
	 * its delete button and icon are looked up right away; a null book list just leaves bookLists
	 * empty.
	 */
	@SuppressLint("ValidFragment")
	public NovelFragmentNew(List<BaseBook> books, LinearLayout deleteLayout) {
		this.deleteLayout = deleteLayout;
		mDeleteBtn = deleteLayout.findViewById(R.id.shelf_book_delete_del);
		novelDeleteImage = (ImageView) deleteLayout.findViewById(R.id.novel_delete);

		if (books != null) {
			bookLists.addAll(books);
		}
	}

	/**
	 * This form leaves deleteLayout and its child views null, which is why several callers check
	 * deleteLayout before using it.
	 */
	public NovelFragmentNew() {
	}

	/**
	 * Holds a shelf item's check box, bound by ButterKnife from the given view; shelfitem_layout
	 * is not bound.
	 */
	public class ViewHolder {
		@BindView(R.id.shelfitem_check)
		public CheckBox shelfitem_check;
		public RelativeLayout shelfitem_layout;

		public ViewHolder(View paramView) {
			ButterKnife.bind(this, paramView);
		}
	}

	/**
	 * Acts only when the adapter exists and is in delete mode. It then redraws the items without
	 * delete state, restores the navigation view and hides the delete bar.
	 */
	public void doneOnclick() {
		if (adapter != null && adapter.isDeletable()) {
			adapter.setDeletable(false);
			adapter.notifyDataSetChanged();
			navigationView.setVisibility(View.VISIBLE);
			if (deleteLayout != null) {
				deleteLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Requests the user's collected books. A successful body goes to handleResult; a request error
	 * is ignored and bad JSON is only logged, so the shelf stays as it was.
	 */
	private void init() {

		ReaderParams mapParams = new ReaderParams(activity);
		String url = "https://api.reader-service.example/user/book-collect";
		String paramsJson = mapParams.generateParamsJson();
		HttpUtils.getInstance().sendRequestRequestParams3(url, paramsJson, false, new HttpUtils.ResponseListener() {
			@Override
			public void onErrorResponse(String arg0) {

			}

			@Override
			public void onResponse(String arg0) {
				try {
					handleResult(arg0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Posts a book_id value, which may be a comma-joined list, to the add-to-collection endpoint,
	 * and reports the outcome to listener, which must not be null.
	 */
	public void addBookToShelf(final String bookId, final Activity activity, final AddBookToShelf listener) {
		ReaderParams mapParams = new ReaderParams(activity);
		String url = "https://api.reader-service.example/user/collect-add";
		mapParams.putExtraParams("book_id", bookId);
		String paramsJson = mapParams.generateParamsJson();
		HttpUtils.getInstance().sendRequestRequestParams3(url, paramsJson, false, new HttpUtils.ResponseListener() {

			@Override
			public void onErrorResponse(String arg0) {
				listener.addFail();
			}

			@Override
			public void onResponse(String arg0) {
				listener.addSuccess();
				String UID = Utils.getUID(activity);
				// The RefreshMine event is posted only while the stored first-add flag for this
				// UID reads true. The flag is then stored as false, so later adds skip the event.
				boolean aboolean = ShareUitls.getFirstAddShelf(activity, UID, true);
				if (aboolean) {
					EventBus.getDefault().post(new RefreshMine(null));
					ShareUitls.putFirstAddShelf(activity, UID, false);
				}
			}
		});
	}

	public interface AddBookToShelf {
		void addFail();
		void addSuccess();
	}

	/**
	 * Sends shelf ids only when the user is logged in and online. A null argument builds the ids
	 * from bookLists: for books A, B, C the loop gives ",A,B,C", and substring(1) turns it into
	 * "A,B,C"; an empty shelf gives "". The add result is ignored.
	 */
	private void addHttpBookself(String book_ids) {
		if (!Utils.isLogin(activity) || !InternetUtils.internett(activity)) {
			return;
		}
		if (book_ids == null) {
			String ids = "";
			for (BaseBook book : bookLists) {
				ids += "," + book.getBook_id();
			}
			book_ids = ids.length() > 0 ? ids.substring(1) : ids;
		}
		addBookToShelf(book_ids, activity, new AddBookToShelf() {
			@Override
			public void addFail() {

			}

			@Override
			public void addSuccess() {

			}
		});
	}

	/**
	 * Expects an object with a "list" array of books, and a missing key throws JSONException to
	 * the caller. Each book is saved through saveIsexist(1), then the shelf is reloaded from the
	 * database and its ids are sent back.
	 */
	private void handleResult(String arg) throws JSONException {
		JSONObject jsonObject = new JSONObject(arg);

		String bookDataJSon = jsonObject.getString("list");
		JsonParser parser = new JsonParser();
		JsonArray array = parser.parse(bookDataJSon).getAsJsonArray();
		for (JsonElement jsonElement : array) {
			BaseBook book = HttpUtils.getGson().fromJson(jsonElement, BaseBook.class);
			// Positive ids are kept; an id of zero or below becomes 0.
			if (book.getId() > 0)
				book.setId(book.getId());
			else
				book.setId(0);
			book.saveIsexist(1);

		}
		bookLists.clear();
		// Reloads from the database rather than the parsed array, so every row flagged as shelved
		// is shown, newest bookselfPosition first.
		bookLists.addAll(LitePal.where("isAddBookSelf = ?", "1").order("bookselfPosition desc").find(BaseBook.class));
		if (bookLists.size() > 0) {
			String ids = "";
			for (BaseBook book : bookLists) {
				ids += "," + book.getBook_id();
			}
			// ids is non-empty here, so substring(1) only drops the leading comma.
			addHttpBookself(ids.substring(1));
		}
		// The adapter must already exist, which holds because initData creates it before calling
		// init.
		if (adapter.getCount() > 0) {
			bookShelfGrid.setVisibility(View.VISIBLE);
			notDataLayout.setVisibility(View.GONE);
			editShelfButton.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		} else {
			bookShelfGrid.setVisibility(View.GONE);
			notDataLayout.setVisibility(View.VISIBLE);
			editShelfButton.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取书籍阅读位置
	 */
	private void getBookMark() {
		// An empty shelf gives "" and no request is sent. A shelf where no book has a last chapter
		// still sends "[]".
		String chapterBookData = getLastChapterIdByBookId();
		if (chapterBookData != null && !"".equals(chapterBookData)) {
			ReaderParams mapParams = new ReaderParams(activity);
			String url = "https://api.reader-service.example/book/mark";

			mapParams.putExtraParams("book_data", chapterBookData);
			String paramsJson = mapParams.generateParamsJson();
			HttpUtils.getInstance().sendRequestRequestParams3(url, paramsJson, false, new HttpUtils.ResponseListener() {
				@Override
				public void onErrorResponse(String arg0) {

				}

				@Override
				public void onResponse(String arg0) {
					if (arg0 != null && !"".equals(arg0)) {
						Gson gson = new Gson();
						try {
							JSONObject jsonObject = new JSONObject(arg0);
							// Each top-level key maps to one bookmark object. A value that is not
							// an object throws, and the whole update is dropped.
							Iterator iterator = jsonObject.keys();
							HashMap<String, BookMarkBean> hashMapNew = new HashMap<>();
							while (iterator.hasNext()) {
								String key = (String) iterator.next();
								BookMarkBean bookMarkBean = gson.fromJson(jsonObject.getJSONObject(key).toString()
										, BookMarkBean.class);
								hashMapNew.put(key, bookMarkBean);
							}

							// The first response is always applied; later ones are applied only
							// when they differ from the stored map.
							if (hashMap == null) {
								hashMap = hashMapNew;
								adapter.setBookMarkData(hashMap);
							} else {
								if (!hashMap.equals(hashMapNew)) {
									adapter.setBookMarkData(hashMapNew);
									hashMap = hashMapNew;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * Redraws from the current bookLists without reloading it, then shows the grid and edit button
	 * when there are items, or the empty layout when there are none.
	 */
	private void setBookSelfBooks() {
		adapter.notifyDataSetChanged();
		if (adapter.getCount() > 0) {
			bookShelfGrid.setVisibility(View.VISIBLE);
			notDataLayout.setVisibility(View.GONE);
			editShelfButton.setVisibility(View.VISIBLE);
		} else {
			bookShelfGrid.setVisibility(View.GONE);
			notDataLayout.setVisibility(View.VISIBLE);
			editShelfButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces bookLists with the shelved database rows and then sorts them, so the final order
	 * follows BaseBook's compareTo rather than the query's descending position.
	 */
	private void loadBookList() {
		bookLists.clear();
		bookLists.addAll(LitePal.where("isAddBookSelf = ?", "1").order("bookselfPosition desc").find(BaseBook.class));
		Collections.sort(bookLists);
		adapter.notifyDataSetChanged();
		if (adapter.getCount() > 0) {
			bookShelfGrid.setVisibility(View.VISIBLE);
			notDataLayout.setVisibility(View.GONE);
			editShelfButton.setVisibility(View.VISIBLE);
		} else {
			bookShelfGrid.setVisibility(View.GONE);
			notDataLayout.setVisibility(View.VISIBLE);
			editShelfButton.setVisibility(View.GONE);
		}
	}


	/**
	 * Enters delete mode by hiding the navigation view, showing the delete bar, and handing its
	 * button and icon plus the start position to the adapter. A successful delete leaves delete
	 * mode and refreshes the shelf; a failure changes nothing.
	 */
	private void setLongClickListener(int pos) {
		navigationView.setVisibility(View.GONE);
		if (deleteLayout != null) {
			deleteLayout.setVisibility(View.VISIBLE);
		}
		adapter.setDeletable(true, novelDeleteImage, deleteLayout, mDeleteBtn, pos, new DeleteBook() {
			@Override
			public void fail() {
			}

			@Override
			public void success() {
				text_done.setVisibility(View.GONE);
				editShelfButton.setVisibility(View.VISIBLE);
				purchaseTaskLayout.setVisibility(View.VISIBLE);
				navigationView.setVisibility(View.VISIBLE);
				deleteLayout.setVisibility(View.GONE);
				if (adapter != null && adapter.isDeletable()) {
					adapter.setDeletable(false);
				}

				// setDataBaseData returns at once on an empty list, so the visibility block below
				// is what shows the empty layout in that case.
				if (bookLists.isEmpty()) {
					setDataBaseData(false);
				} else {
					setBookSelfBooks();
				}
				if (adapter.getCount() > 0) {
					bookShelfGrid.setVisibility(View.VISIBLE);
					notDataLayout.setVisibility(View.GONE);
					editShelfButton.setVisibility(View.VISIBLE);
				} else {
					bookShelfGrid.setVisibility(View.GONE);
					notDataLayout.setVisibility(View.VISIBLE);
					editShelfButton.setVisibility(View.GONE);
				}

				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Moves the book to the top: it gets position size, and every other book, in list order, gets
	 * size-1, size-2 and so on, each written to its row by id. For [A, B, C] with B passed, B gets
	 * 3, A gets 2 and C gets 1; the list is then re-sorted.
	 */
	public void exchangePosition(BaseBook book) {
		ContentValues values = new ContentValues();
		int position = bookLists.size();
		book.setBookselfPosition(position);
		values.put("bookselfPosition", position);
		LitePal.update(BaseBook.class,values,book.getId());

		for (BaseBook b : bookLists) {
			if (!b.getBook_id().equals(book.getBook_id())) {
				position -= 1;
				ContentValues values2 = new ContentValues();
				b.setBookselfPosition(position);
				values2.put("bookselfPosition", position);
				LitePal.update(BaseBook.class,values2,b.getId());
			}
		}
		Collections.sort(bookLists);
	}


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_bookshelf_old;
	}

	@Override
	public int initContentView() {
		return 0;
	}

	@Override
	protected void applyTheme(int colorType) {
		super.applyTheme(colorType);
		// Only theme type 1 changes the Done text colour; other types keep what the base class
		// applied.
		if (colorType == 1) {
			text_done.setTextColor(getContext().getColor(R.color.color_FA7199));
		}
	}

	/**
	 * The adapter is created first, because both the first-launch path in init and loadBookList
	 * use it. While ReaderApplication.isFirstLaunch is set, the shelf comes from the server;
	 * otherwise it comes from the database alone.
	 */
	@Override
	protected void initData() {
		adapter = new ShelfAdapterNew(itemClickListener, bookLists, activity);
		bookShelfGrid.setAdapter(adapter);

		if (ReaderApplication.isFirstLaunch) {
			//第一次
			init();
		} else {
			loadBookList();
		}
		showEarnCoupons();
	}

	@Override
	protected void initListeners() {
		// Opens the task centre and records a shelf_task_click event.
		task_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, TaskCenterActivity.class);
				startActivity(intent);
				LocalDataUploadUtils.uploadLocalEvent(activity, "shelf_task_click", "");
			}
		});
		editShelfButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				text_done.setVisibility(View.VISIBLE);
				editShelfButton.setVisibility(View.GONE);
				purchaseTaskLayout.setVisibility(View.GONE);

				// Passes the item count, which is one past the last item position, instead of a
				// pressed item's position.
				setLongClickListener(adapter.getCount());
			}
		});
		text_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				text_done.setVisibility(View.GONE);
				editShelfButton.setVisibility(View.VISIBLE);
				purchaseTaskLayout.setVisibility(View.VISIBLE);
				// Restores the header first, then doneOnclick leaves delete mode if the adapter is
				// in it.
				doneOnclick();
			}
		});
		// The click handler casts the host to MainActivity to switch to tab 1, so the host must be
		// a MainActivity.
		toDiscover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).SetTab(1);
			}
		});

	}

	@Override
	protected void initView(View parentView) {
		text_done = (TextView) parentView.findViewById(R.id.text_done);
		task_img = (ImageView) parentView.findViewById(R.id.earn_coupon);
		notDataLayout = (LinearLayout) parentView.findViewById(R.id.notData_ll);
		toDiscover = (TextView) parentView.findViewById(R.id.to_discover);
		purchaseTaskLayout = (LinearLayout) parentView.findViewById(R.id.purchase_dialog_task);
		RelativeLayout layout = parentView.findViewById(R.id.bool);
		// Pushes the header down by the status bar height. The header's parent must use
		// LinearLayout params, or the cast fails.
		int statusBarHeight = BaseActivity.getStatusBarHeight(activity);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
		layoutParams.topMargin = statusBarHeight;
		layout.setLayoutParams(layoutParams);
		bookShelfGrid = (AdaptionGridViewNoMargin) parentView.findViewById(R.id.bookShelf);
		bookShelfScrollView = (NestedScrollView) parentView.findViewById(R.id.fragment_bookshelf_scrollview);
		// activity is set in onCreate; this line needs it to be set and to be a MainActivity.
		navigationView = ((MainActivity) activity).getNavigationView();
		editShelfButton = (ImageView) parentView.findViewById(R.id.tv_editShelf);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// Registration lasts from onCreate until onDestroy unregisters it.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Holds the book that refreshBookSelf last moved to the top.
	 */
	BaseBook currentBook;

	/**
	 * Runs on the main thread for each AddBookSelf event. A book already present with the same
	 * book_id is reused; otherwise the event's book is saved through saveIsexist(1) and appended.
	 * Either way it is moved to the top, the grid is redrawn and the scroll view returns to the
	 * top.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshBookSelf(AddBookSelf addBookSelf) {
		boolean isAdd = false;
		for (BaseBook book : bookLists) {
			if (book.getBook_id().equals(addBookSelf.baseBook.getBook_id())) {
				isAdd = true;
				this.currentBook = book;
				break;
			}
		}
		if (!isAdd) {
			currentBook = addBookSelf.baseBook;
			currentBook.saveIsexist(1);
			bookLists.add(addBookSelf.baseBook);
		}
		exchangePosition(currentBook);
		setBookSelfBooks();
		bookShelfScrollView.scrollTo(0, 0);

	}

	/**
	 * Does nothing on an empty list. Otherwise it redraws, and when isadd is true it sends every
	 * shelf id through addHttpBookself(null).
	 */
	public void setDataBaseData(boolean isadd) {
		if (bookLists != null && bookLists.isEmpty()) {
			return;
		}
		setBookSelfBooks();
		if (isadd)//增加同步
			addHttpBookself(null);
	}

	/**
	 * Loads the task image into task_img at high priority, and shows the platform's error icon if
	 * loading fails.
	 */
	private void showEarnCoupons() {
		RequestOptions options = new RequestOptions()
				.fitCenter()
				.error(android.R.drawable.stat_notify_error)// 加载失败时显示的图片
				.priority(Priority.HIGH)// 指定优先级
				.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

		Glide.with(this).load(R.drawable.gif_earn_coupon).apply(options).into(task_img);

	}

	/**
	 * Refreshes reading marks each time the fragment becomes visible to the user.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			//刷新书签
			getBookMark();
		}
	}

	/**
	 * 获取所有书籍的数据组成字符串
	 * 格式如下：
	 * [{"book_id":"book_id","chapter_id":"chapter_id"},{"book_id":"book_id","chapter_id":"chapter_id"}]
	 */
	private String getLastChapterIdByBookId() {
		// Books with no stored last chapter are left out, so the result is "" only for an empty
		// shelf.
		if (bookLists != null && bookLists.size() > 0) {
			Gson gson = new Gson();
			List<Map<String, String>> list = new ArrayList<>();
			for (int i = 0; i < bookLists.size(); i++) {
				Map<String, String> map = new HashMap<>();
				String bookId = bookLists.get(i).getBook_id();
				String lastChapterId = ChapterManager.getInstance().getLastChapterId(bookId);
				if (lastChapterId != null && !"".equals(lastChapterId)) {
					map.put("book_id", bookId);
					map.put("chapter_id", lastChapterId);
					list.add(map);
				}
			}

			return gson.toJson(list);
		} else {
			return "";
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reading marks are fetched again on every resume, for example after returning from the
		// reader.
		getBookMark();
	}

}
