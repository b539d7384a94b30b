/*
 * Shows one grid cell per picture folder, built from the MediaStore query in loadBucketInfoList;
 * each cell queues its folder's newest picture with an ImageSetManager, which calls back into
 * getBitmap, and this activity answers with a ThumbnailManager bitmap sized for the grid. Tapping
 * a cell opens OneBucketActivity with that folder's BucketInfo. The list is filled once in
 * onCreate before the adapter is set, and onDestroy releases the ImageSetManager.
 */
package com.telnotec.imageresizer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotec.base.utils.CursorUtils;
import com.telnotec.base.utils.ImageSetManager;
import com.telnotec.base.utils.ToastUtils;
import com.telnotec.imageresizer.BucketInfo;
import com.telnotec.imageresizer.R;
import com.telnotec.imageresizer.manager.ThumbnailManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the device's picture folders, each with its newest picture.
 */
public class MainActivity extends Activity implements ImageSetManager.BitmapGetListener {
	/**
	 * Shared by the adapter and the click listener, so a grid position is also an index into this
	 * list.
	 */
	private List<BucketInfo> mBucketInfoList = new ArrayList<>();
	private ImageSetManager mImageSetManager;
	private ThumbnailManager mThumbnailManager;

	public static void start(Context context) {
		context.startActivity(new Intent(context, MainActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// This activity is passed as the BitmapGetListener whose getBitmap supplies the decoded
		// pictures.
		mImageSetManager = new ImageSetManager(this);
		mThumbnailManager = ThumbnailManager.getInstance();
		loadBucketInfoList();
		initBucketGrid();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mImageSetManager.destroy();
	}

	/**
	 * Fills the list with one BucketInfo per folder, from the folder's newest picture.
	 */
	private void loadBucketInfoList() {
		// Sorted newest first by DATE_MODIFIED, so the first row seen for a folder is its newest
		// picture.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_MODIFIED}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// With no cursor the list stays empty and the grid shows no cells.
		if (cursor == null) {
			ToastUtils.showShortToastMsg(this, R.string.toast_msg_image_info_load_fail);
			return;
		}
		Set<Long> bucketIdSet = new HashSet<>();
		while (cursor.moveToNext()) {
			long bucketId = CursorUtils.getLong(cursor, MediaStore.Images.Media.BUCKET_ID);
			// add returns false for a folder already seen, so its later, older rows are skipped;
			// e.g. rows for folders A, B, A give two entries, A's taken from its first row.
			if (bucketIdSet.add(bucketId)) {
				BucketInfo bucketInfo = new BucketInfo();
				bucketInfo.setId(bucketId);
				bucketInfo.setName(CursorUtils.getString(cursor, MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
				bucketInfo.setThumbnailId(CursorUtils.getLong(cursor, MediaStore.Images.Media._ID));
				bucketInfo.setThumbnailPath(CursorUtils.getString(cursor, MediaStore.Images.Media.DATA));
				bucketInfo.setThumbnailOrientation(CursorUtils.getInt(cursor, MediaStore.Images.Media.ORIENTATION));
				bucketInfo.setThumbnailDateInMIllis(CursorUtils.getLong(cursor, MediaStore.Images.Media.DATE_MODIFIED));
				mBucketInfoList.add(bucketInfo);
			}
		}
		CursorUtils.close(cursor);
	}

	private void initBucketGrid() {
		GridView gridView = (GridView) findViewById(R.id.main_bucket_grid);
		gridView.setAdapter(new BucketAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> gridView, View view, int position, long id) {
				Intent intent = new Intent(MainActivity.this, OneBucketActivity.class);
				intent.putExtra(BucketInfo.class.getSimpleName(), mBucketInfoList.get(position));
				startActivity(intent);
			}
		});
	}

	private class BucketAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mBucketInfoList.size();
		}

		@Override
		public BucketInfo getItem(int position) {
			return mBucketInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled cell when the grid offers one, inflating only otherwise.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_bucket_gird_item, parent, false);
			}
			BucketInfo bucketInfo = getItem(position);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.bucket_grid_item_img);
			// A cell whose image view's tag, under R.string.tag_key, already equals this folder's
			// thumbnail path is left as it is; otherwise the placeholder shows and the picture is
			// queued. The tag is not set in this class.
			if (!bucketInfo.getThumbnailPath().equals(imageView.getTag(R.string.tag_key))) {
				imageView.setImageResource(R.drawable.img_loading_placeholder);
				mImageSetManager.addToQueue(imageView, bucketInfo.getThumbnailId(), bucketInfo.getThumbnailPath(), bucketInfo.getThumbnailOrientation(), bucketInfo.getThumbnailDateInMIllis());
			}
			((TextView) convertView.findViewById(R.id.bucket_grid_item_name)).setText(bucketInfo.getName());
			return convertView;
		}
	}

	@Override
	public Bitmap getBitmap(ImageSetManager.ImageSetInfo imageSetInfo) {
		// Only the path and orientation affect the result; ThumbnailManager decodes at the grid
		// item size and ignores the id and date.
		return mThumbnailManager.getBitmap(imageSetInfo.getImageId(),
				imageSetInfo.getImageFilePath(),
				imageSetInfo.getImageOrientation(),
				imageSetInfo.getDateInMillis());
	}
}
