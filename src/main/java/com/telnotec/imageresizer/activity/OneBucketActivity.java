/*
 * Shows the images of one media-store bucket in a grid, newest first, and lets the user pick up to
 * 12 of them in an action mode and send them to ImageResizeManager for conversion. The bucket's
 * rows come from one shared cursor, and grid positions are cursor positions. A content observer on
 * that cursor schedules a delayed reload, which is skipped while a conversion runs. A second
 * observer on the whole image store only sets a flag, so the cursor is rebuilt on the next
 * onStart. After a conversion with failures, the selection is cleared and the reload re-checks the
 * failed images by path. Thumbnails are queued on ImageSetManager, and getBitmap fetches them from
 * ThumbnailManager.
 */
package com.telnotec.imageresizer.activity;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnotec.base.utils.CursorUtils;
import com.telnotec.base.utils.ImageSetManager;
import com.telnotec.base.utils.ToastUtils;
import com.telnotec.base.utils.Utils;
import com.telnotec.imageresizer.BucketInfo;
import com.telnotec.imageresizer.Const;
import com.telnotec.imageresizer.ConvertingImageInfo;
import com.telnotec.imageresizer.R;
import com.telnotec.imageresizer.manager.FlurryUtils;
import com.telnotec.imageresizer.manager.ImageResizeManager;
import com.telnotec.imageresizer.manager.ThumbnailManager;

import java.util.ArrayList;
import java.util.List;

public class OneBucketActivity extends ConvertAvailableBaseActivity implements ImageSetManager.BitmapGetListener {
	/**
	 * Selection cap: toggleCheckedState refuses a 13th check, and getConvertingImageInfos stops
	 * collecting after 12.
	 */
	private static final int MAX_NUMBER_OF_SELECTED_ITEMS = 12;
	/**
	 * Delay before a cursor reload runs; each new notification restarts it.
	 */
	private static final long CONTENT_CHANGE_OBSERVER_DELAY_IN_MILLIS = 250;
	private ImageAdapter mAdapter;
	private Cursor mCursor;
	private CursorIndexer mCursorIndexer;
	private GridView mGridView;
	/**
	 * Keys are cursor row positions. Unchecking deletes the key rather than storing false, so
	 * size() is always the number of checked items.
	 */
	private SparseBooleanArray mCheckedItemIndexArray = new SparseBooleanArray();
	private BucketInfo mBucketInfo;
	private Toast mToast;
	private ThumbnailManager mThumbnailManager;
	private ImageSetManager mImageSetManager;
	private ActionMode mActionMode;
	private Handler mHandler;
	/**
	 * Set by mMediaScannerObserver and cleared in onStart once the cursor has been rebuilt.
	 */
	private boolean mIsMediaScannerChanged;
	/**
	 * True from startConvert until onConvertFinished; while true, mContentObserver drops change
	 * notifications.
	 */
	private boolean mIsConvertStarted;
	/**
	 * Paths that failed to convert; read once by refreshCheckedIndexForConvertFailCase, then set
	 * back to null.
	 */
	private List<String> mConvertFailImagePathList;

	private static final int RC_CONVERT_OPTION = 332;
	
	private ImageResizeManager.ConvertFinishListener mConvertFinishListener = new ImageResizeManager.ConvertFinishListener() {
		
		@Override
		public void onConvertFinished(List<String> convertFailImagePathList) {
			mIsConvertStarted = false;
			if (isFinishing()) {
				return;
			}
			int numOfFail = convertFailImagePathList.size();
			// Successes are derived from the selection size, e.g. 5 checked with 2 failed paths
			// gives 3.
			int numOfSuccess = mCheckedItemIndexArray.size() - numOfFail;
			if (numOfFail == 0) {
				showToast(getString(R.string.toast_msg_many_convert_success, String.valueOf(numOfSuccess)));
				// Finishing the action mode runs onDestroyActionMode, which clears the selection
				// and hides the check boxes.
				if (mActionMode != null) {
					mActionMode.finish();
				}
			} else {
				showToast(getString(R.string.toast_msg_many_convert_sucesss_and_fail, 
						String.valueOf(numOfSuccess), String.valueOf(numOfFail)));
				mCheckedItemIndexArray.clear();
				mConvertFailImagePathList = convertFailImagePathList;
				// changes during the convert were ignored: reload now, which marks the failed pictures again
				mContentObserver.onChange(false);
			}
		}
	};
	
	private Runnable mContentObserverRunnable = new Runnable() {
		
		@Override
		public void run() {
			// If the query fails, refreshCursorAndExitIfFailed has already called finish and
			// returned false, so the adapter is not touched. mCursorIndexer is reused because the
			// projection is fixed, so the column indexes stay the same.
			if (!isFinishing() && refreshCursorAndExitIfFailed()) {
				refreshCheckedIndexForConvertFailCase();
				mAdapter.notifyDataSetChanged();
				refreshActionModeTitle();
			}
		}
	};
	
	private ContentObserver mContentObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
// check convert flag. if it is not convert, then do. 
// repeated notifications are collapsed into one delayed refresh.
			if (!mIsConvertStarted) {
				// Removing first means a burst of changes runs the reload only once, 250 ms after
				// the last one.
				mHandler.removeCallbacks(mContentObserverRunnable);
				mHandler.postDelayed(mContentObserverRunnable, CONTENT_CHANGE_OBSERVER_DELAY_IN_MILLIS);
			}
		}
	};
	
	/**
	 * Marks that the media store changed, so the cursor is reloaded on the next start.
	 */
	private ContentObserver mMediaScannerObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange, Uri uri) {
			// Only records the change; the reload waits for onStart.
			mIsMediaScannerChanged = true;			
			super.onChange(selfChange, uri);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_bucket);
		init();
		initView();
	}

	/**
	 * Drops the old cursor, then either finishes the activity when no bucket was passed in the
	 * intent, or queries again and rebuilds the column indexes from the new cursor.
	 */
	private void prepareCursor() {
		CursorUtils.close(mCursor);
		mCursor = null;
		
		if (mBucketInfo == null) {
			ToastUtils.showShortToastMsg(this, "Unknown error!");
			FlurryUtils.onUnknownError("Bucket Info Null");
			finish();
		} else {
			if (refreshCursorAndExitIfFailed()) {
				mCursorIndexer = new CursorIndexer(mCursor);
			}	
		}
	}

	/**
	 * This method will refresh the cursor.
	 * 
	 * @return If cursor refresh is success and not null, return <code>true</code>.
	 * Otherwise return <code>false</code>.
	 */
	private boolean refreshCursorAndExitIfFailed() {
		if (mCursor != null) {
			mCursor.unregisterContentObserver(mContentObserver);
			CursorUtils.close(mCursor);
			mCursor = null;
		}
		// Selects every image whose BUCKET_ID matches this bucket, sorted by DATE_MODIFIED
		// descending, so grid position 0 is the most recently modified image.
		mCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.SIZE}, MediaStore.Images.Media.BUCKET_ID + "=?", new String[] {"" + mBucketInfo.getId()}, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (mCursor == null) {
			ToastUtils.showShortToastMsg(this, R.string.toast_msg_image_info_load_fail);
			finish();
			return false;
		} else {
			// Changes to the rows behind this cursor now reach mContentObserver, which schedules
			// mContentObserverRunnable.
			mCursor.registerContentObserver(mContentObserver);
			return true;
		}
	}
	
	@Override
	protected void onStart() {
		// Runs before super.onStart so the grid shows the rebuilt cursor as soon as the activity
		// is visible again.
		if (mIsMediaScannerChanged) {
			prepareCursor();
			mAdapter.notifyDataSetChanged();
			mIsMediaScannerChanged = false;
		}
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		mToast.cancel();
		super.onStop();
	}
	
	private void init() {
		// May be null; prepareCursor then finishes the activity, and initView skips the title.
		mBucketInfo = getIntent().getParcelableExtra(BucketInfo.class.getSimpleName());
		mImageSetManager = new ImageSetManager(this);
		prepareCursor();
		// With notifyForDescendants false, only notifications for this exact URI set the flag.
		getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mMediaScannerObserver);
		mThumbnailManager = ThumbnailManager.getInstance(); 
		mHandler = new Handler();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.one_bucket, menu);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Fast scroll is off while selecting. The data-set change makes refreshView show the check
	 * boxes.
	 */
	private void startActionMode() {
		mActionMode = startActionMode(new ActionBarCallBack());
		refreshActionModeTitle();
		mGridView.setFastScrollEnabled(false);
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		// The menu path starts with an empty selection; the long-press path checks the pressed
		// item first.
		if (item.getItemId() == R.id.menu_multi_select) {
			startActionMode();			
			FlurryUtils.onMultiSelectByMenu();
		} else if(item.getItemId() == android.R.id.home) {
			finish();
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacks(mContentObserverRunnable);
		if (mCursor != null) {
			mCursor.unregisterContentObserver(mContentObserver);
		}
		CursorUtils.close(mCursor);
		mImageSetManager.destroy();
		getContentResolver().unregisterContentObserver(mMediaScannerObserver);
	}
	
	private void initView() {
		if (mBucketInfo != null) {
			setTitle(mBucketInfo.getName());
		}
		initImageGrid();
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
	}
	
	private void showToast(String string) {
		mToast.setText(string);
		mToast.show();
	}
	
	/**
	 * Toggle the state of the item pointed by the position param
	 * @param position
	 */
	private void toggleCheckedState(int position) {
		// Tapping a checked item deletes it. Tapping an unchecked one adds it only while fewer
		// than 12 are checked; at 12, a toast is shown and nothing is redrawn.
		if (mCheckedItemIndexArray.get(position)) {
			mCheckedItemIndexArray.delete(position);
		} else {
			if (mCheckedItemIndexArray.size() == MAX_NUMBER_OF_SELECTED_ITEMS) {
				showToast(getString(R.string.toast_msg_you_selected_over_limit, String.valueOf(MAX_NUMBER_OF_SELECTED_ITEMS)));
				FlurryUtils.onMoreThanMaximumSelected();
				return;
			}
			
			mCheckedItemIndexArray.put(position, true);
		}
		
		mAdapter.notifyDataSetChanged();
		refreshActionModeTitle();
	}
	
	
	
	private void refreshActionModeTitle() {
		if (mActionMode != null) {
			mActionMode.setTitle(getString(R.string.title_selected, String.valueOf(mCheckedItemIndexArray.size())));
		}
	}
	
	private void startOneImage(int position) {
		Intent intent = new Intent(this, OneImageActivity.class);
		intent.putExtra(BucketInfo.class.getSimpleName(), mBucketInfo);
		intent.putExtra(Const.KEY_POSITION, position);
		startActivity(intent);
	}
	
	private void initImageGrid() {
		mGridView = (GridView) findViewById(R.id.one_bucket_grid);
		mAdapter = new ImageAdapter();
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> gridView, View view,
					int position, long id) {
				
				// Outside selection mode a tap opens the single-image screen at this position;
				// inside it, the tap toggles the item.
				if (mActionMode == null) {
					startOneImage(position);
				} else {
					toggleCheckedState(position);
				}
			}
		});
		
		mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> gridView, View view,
					int position, long id) {
				
				// long click! start multi selection and select this position item
				if (mActionMode != null) {
					toggleCheckedState(position);
				} else {
					// Checked before startActionMode so the first title reads 1 and the redraw
					// shows this item ticked.
					mCheckedItemIndexArray.put(position, true);
					
					startActionMode();			
					FlurryUtils.onMultiSelectByLongPress();
				}
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
		
		mGridView.setFastScrollEnabled(true);
	}
	
	private class ActionBarCallBack implements ActionMode.Callback {

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			boolean handled = false;
			
			if (item.getItemId() == R.id.menu_convert) {
				startConvertOption();		
				handled = true;
			}
			
			return handled;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			mode.getMenuInflater().inflate(R.menu.one_bucket_context, menu);
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Runs both when mActionMode.finish() is called after a fully successful conversion
			// and when the user closes the mode.
			mActionMode = null;
			mCheckedItemIndexArray.clear();
			mGridView.setFastScrollEnabled(true);
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// False tells the framework the menu was not changed.
			return false;
		}
	}
	
	private void startConvertOption() {
		Intent intent = new Intent(this, ConvertOptionActivity.class);
		startActivityForResult(intent, RC_CONVERT_OPTION);
	}
	
	@Override
	protected void startConvert() {
		ImageResizeManager.getInstance().convert(this, getConvertingImageInfos(), mConvertFinishListener);
		mIsConvertStarted = true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the option screen proceeds. The ad branch does not start the
		// conversion here; the other branch counts the conversion and starts it at once.
		if (requestCode ==  RC_CONVERT_OPTION && resultCode == RESULT_OK) {
			if(isFullScreenShowCondition()){
				showFullScreenAd();
			} else {
				increateNumOfConvertCount();
				startConvert();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Walks cursor rows in ascending position and keeps the checked ones, stopping once 12 are
	 * found. For example, checked positions {3, 7} give two infos, for rows 3 and then 7. As a
	 * side effect, the shared cursor is left on the last row visited.
	 */
	private ArrayList<ConvertingImageInfo> getConvertingImageInfos() {
		int cursorSize = mCursor.getCount();
		ArrayList<ConvertingImageInfo> convertingImageInfos = new ArrayList<>();

		for (int i = 0, numberOfSelectedItemsQueries = 0 ; i < cursorSize && numberOfSelectedItemsQueries < MAX_NUMBER_OF_SELECTED_ITEMS; i++) {
			if (mCheckedItemIndexArray.get(i)) {
				numberOfSelectedItemsQueries++;
				mCursor.moveToPosition(i);
				convertingImageInfos.add(new ConvertingImageInfo(i,

						mCursor.getString(mCursorIndexer.imagePathIndex), mCursor
								.getInt(mCursorIndexer.imageOrientationIndex), 
								mCursor.getLong(mCursorIndexer.dateModifiedIndex)));
			}
		}
		return convertingImageInfos;
	}
	
	/**
	 * Each cursor row's path is compared with every failed path. On a match, the path is removed
	 * and the row is checked again. Breaking right after the removal ends that iteration, so the
	 * list is not walked after it was modified. The outer loop stops early once every path has
	 * matched. Paths with no matching row are discarded when the list is set to null, so later
	 * reloads check nothing.
	 */
	private void refreshCheckedIndexForConvertFailCase() {
		if (!Utils.isEmptyList(mConvertFailImagePathList)) {
			for (int i = 0; i < mCursor.getCount() && mConvertFailImagePathList.size() != 0; i++) {
				mCursor.moveToPosition(i);
				for (String imagePath : mConvertFailImagePathList) {
					if (mCursor.getString(mCursorIndexer.imagePathIndex).equals(imagePath)) {
						mConvertFailImagePathList.remove(imagePath);
						mCheckedItemIndexArray.put(i, true);
						break;
					}
				}
			}
			mConvertFailImagePathList = null;
		}
	}
	
	/**
	 * Column indexes looked up once per cursor so refreshView and getConvertingImageInfos avoid
	 * name lookups for each row.
	 */
	private static final class CursorIndexer {
		final int idIndex;
		final int imagePathIndex;
		final int imageOrientationIndex;
		final int dateModifiedIndex;
		final int sizeIndex;
		
		CursorIndexer(Cursor cursor) {
			idIndex = cursor.getColumnIndex(android.provider.MediaStore.Images.Media._ID);
			imagePathIndex = cursor.getColumnIndex(android.provider.MediaStore.Images.Media.DATA);
			imageOrientationIndex = cursor.getColumnIndex(android.provider.MediaStore.Images.Media.ORIENTATION);
			dateModifiedIndex = cursor.getColumnIndex(android.provider.MediaStore.Images.Media.DATE_MODIFIED);
			sizeIndex = cursor.getColumnIndex(android.provider.MediaStore.Images.Media.SIZE);
		}
	}


	private class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reports an empty grid when no cursor is loaded.
			return mCursor == null ? 0 : mCursor.getCount();
		}

		@Override
		public Cursor getItem(int position) {
			// Returns the shared cursor moved to this row, so its values must be read before
			// anything else moves it.
			mCursor.moveToPosition(position);
			return mCursor;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_one_bucket_grid_item, parent, false);
				convertView.setTag(new ViewHolder(convertView));
			}
			
			refreshView(convertView, position);
			
			return convertView;
		}
		
		private void refreshView(View view, int position) {
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			ImageView imageView = viewHolder.img;

			Cursor cursor = getItem(position);
			
			final String imagePath = cursor.getString(mCursorIndexer.imagePathIndex); 
			
			// The path tag acts as a cache key: a recycled view already tagged with this path
			// keeps its image, and otherwise it gets the placeholder and a new load is queued.
			Object tag = imageView.getTag(R.string.tag_key);
			if (tag == null || !imagePath.equals(tag)) {
				imageView.setImageResource(R.drawable.img_loading_placeholder);
				
				mImageSetManager.addToQueue(imageView, cursor.getLong(mCursorIndexer.idIndex), cursor.getString(mCursorIndexer.imagePathIndex), cursor.getInt(mCursorIndexer.imageOrientationIndex), cursor.getLong(mCursorIndexer.dateModifiedIndex));
			}
			
			// for check box
			if (mActionMode != null) {
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				viewHolder.checkBox.setChecked(mCheckedItemIndexArray.get(position));
			} else {
				viewHolder.checkBox.setVisibility(View.GONE);
			}
			
			// for file size
			String imageSizeStr = Utils.getCommaSeparatedStr(cursor.getLong(mCursorIndexer.sizeIndex) / 1024) + " KB";
			viewHolder.imageSizeText.setText(imageSizeStr);
		}
		
		private class ViewHolder {
			final ImageView img;
			final CheckBox checkBox;
			final TextView imageSizeText;

			ViewHolder(View view) {
				img = (ImageView) view.findViewById(R.id.one_bucket_grid_item_img);
				checkBox = (CheckBox) view.findViewById(R.id.one_bucket_grid_item_checkbox);
				imageSizeText = (TextView) view.findViewById(R.id.one_bucket_grid_item_image_size);
			}
		}
	}
	
	/**
	 * Supplies bitmaps for the ImageSetManager built with this activity, using the id, path,
	 * orientation and date passed to addToQueue.
	 */
	@Override
	public Bitmap getBitmap(ImageSetManager.ImageSetInfo imageSetInfo) {
		return mThumbnailManager.getBitmap(imageSetInfo.getImageId(),
				imageSetInfo.getImageFilePath(),
				imageSetInfo.getImageOrientation(),
				imageSetInfo.getDateInMillis());
	}
}
