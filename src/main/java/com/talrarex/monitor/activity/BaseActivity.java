/*
 * Base activity that subclasses extend for a shared progress dialog, title bar, fragment
 * switching, camera or gallery image selection, and placeholder views for lists. The circle dialog
 * survives recreation: onSaveInstanceState stores a flag only while the dialog shows, onCreate
 * shows it again, and onDestroy closes it. Each instance registers with the App singleton in
 * onCreate and unregisters in onDestroy. Title bar buttons send clicks to onClickLeftBtn, which
 * finishes by default, and to onClickRightBtn, which does nothing until overridden. The photo
 * flows ask for permissions through AndPermission before starting an activity for result, and the
 * placeholder views come from ConnectLayout and are added as ListView headers.
 */
package com.talrarex.monitor.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrarex.monitor.R;
import com.talrarex.monitor.fragment.BaseFragment;
import com.talrarex.monitor.view.ConnectLayout;
import com.meldero.basecode.App;
import com.meldero.basecode.utils.ProgressDialog;
import com.meldero.basecode.utils.SelectPicPopupWindow;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BaseActivity extends FragmentActivity {
	/**
	 * Dialog from showCircleProgress; null before one is shown and after closeCircleProgress
	 * dismisses a showing one.
	 */
	protected ProgressDialog circleDialog = null;

	/**
	 * Request code for both the camera and the gallery results, and for the camera permission
	 * request, so a subclass's onActivityResult sees 200 for either image source.
	 */
	public static final int SELECT_IMAGE_RESULT_CODE = 200;
	/**
	 * Fragment currently shown by the switchFragmentContent overloads; it is tracked apart from
	 * curFragmentNew, so the two switch paths keep separate state.
	 */
	protected BaseFragment curFragment;
	protected Fragment curFragmentNew;
	/**
	 * Absolute path of the file the camera is told to write, set before the camera starts so it is
	 * ready when the result returns; picking from the gallery does not change it.
	 */
	public String mImagePath;
	private SelectPicPopupWindow menuWindow;

	public int page = 1;
	public int pageCount = 20;
	public int pageLast = 1;

	/**
	 * Status codes that setSuccessView passes to ConnectLayout: EMPTY_CODE for an empty list,
	 * SHOW_LIST for a non-empty one.
	 */
	private final int EMPTY_CODE = 1;
	private final int SHOW_LIST = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The flag is written only when the dialog was showing, so a missing key defaults to false
		// and no dialog is shown.
		if (savedInstanceState != null) {
			boolean isDialogShowing = savedInstanceState.getBoolean("isDialogShowing", false);
			if (isDialogShowing) {
				showCircleProgress();
			}
		}
		App.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// A showing dialog is closed along with the activity before it leaves the App registry.
		closeCircleProgress();
		App.getInstance().removeActivity(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (circleDialog != null) {
			boolean isDialogShowing = circleDialog.isShowing();
			if (isDialogShowing) {
				outState.putBoolean("isDialogShowing", isDialogShowing);
			}
		}
	}

	public void showCircleProgress() {
		// Keeps the shown dialog so closeCircleProgress and onSaveInstanceState can check whether
		// it is showing.
		circleDialog = ProgressDialog.showCircleProgress(this);
	}

	public void closeCircleProgress() {
		// Only a showing dialog is dismissed and cleared; a dialog that is not showing keeps its
		// reference.
		if (circleDialog != null && circleDialog.isShowing()) {
			circleDialog.dismiss();
			circleDialog = null;
		}
	}

	/**
	 * 加载标题栏，自动添加返回键，
	 *
	 * @param titleID
	 */
	protected void loadTitleBarWithBackBtn(int titleID) {
		// Loads the title from a string resource, puts the back drawable on the left and hides the
		// right button.
		loadTitleBar(titleID, R.drawable.back_btn, 0);
	}

	protected void loadOnlyTitleBar(int titleID) {
		loadTitleBar(titleID, 0, 0);
	}

	protected void showRightBtn(boolean isShow) {
		if (isShow) {
			findViewById(R.id.right_btn).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.right_btn).setVisibility(View.GONE);
		}
	}

	/**
	 * 加载标题栏
	 *
	 * @param title   标题栏文本
	 * @param leftID  左边按钮id
	 * @param rightID 右边按钮id
	 */
	protected void loadTitleBar(String title, int leftID, int rightID) {
		// A null title leaves the title text as it is in the layout.
		if (title != null) {
			TextView titleTextView = (TextView) findViewById(R.id.title);
			titleTextView.setText(title);
		}

		// A zero drawable id hides the left button; otherwise the button shows the drawable and
		// forwards clicks to onClickLeftBtn.
		if (leftID != 0) {
			findViewById(R.id.left_btn).setVisibility(View.VISIBLE);
			ImageView leftImg = (ImageView) findViewById(R.id.left_img);
			leftImg.setImageResource(leftID);
			findViewById(R.id.left_btn).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickLeftBtn(v);
				}
			});
		} else {
			findViewById(R.id.left_btn).setVisibility(View.GONE);
		}

		// The right side shows rightID as the background of right_img_new and hides right_img; the
		// click listener is on that image, not on right_btn.
		if (rightID != 0) {
			findViewById(R.id.right_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.right_img).setVisibility(View.GONE);
			ImageView rigthImg = (ImageView) findViewById(R.id.right_img_new);
			rigthImg.setBackgroundResource(rightID);

			rigthImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					onClickRightBtn(v);

				}
			});
		} else {
			findViewById(R.id.right_btn).setVisibility(View.GONE);
		}
	}

	/**
	 * Works like loadTitleBar, except that the right side shows rightID as a string resource in
	 * right_img in white text, hides right_img_new and listens on the whole right_btn.
	 */
	protected void loadTitleBarWithRightText(String title, int leftID, int rightID) {
		if (title != null) {
			TextView titleTextView = (TextView) findViewById(R.id.title);
			titleTextView.setText(title);
		}

		if (leftID != 0) {
			findViewById(R.id.left_btn).setVisibility(View.VISIBLE);
			ImageView leftImg = (ImageView) findViewById(R.id.left_img);
			leftImg.setImageResource(leftID);
			findViewById(R.id.left_btn).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickLeftBtn(v);
				}
			});
		} else {
			findViewById(R.id.left_btn).setVisibility(View.GONE);
		}

		if (rightID != 0) {
			findViewById(R.id.right_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.right_img_new).setVisibility(View.GONE);
			TextView rigthImg = (TextView) findViewById(R.id.right_img);
			rigthImg.setTextColor(getResources().getColor(R.color.white));
			rigthImg.setText(rightID);

			findViewById(R.id.right_btn).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					onClickRightBtn(v);

				}
			});
		} else {
			findViewById(R.id.right_btn).setVisibility(View.GONE);
		}
	}

	/**
	 * Hook for subclasses; empty by default.
	 */
	protected void onClickRightBtn(View v) {

	}

	/**
	 * By default the back button closes this activity.
	 */
	protected void onClickLeftBtn(View view) {
		finish();
	}

	/**
	 * rightID is a string resource id, shown in right_img.
	 */
	protected void setTitleBarRightText(int rightID) {
		TextView rightText = (TextView) findViewById(R.id.right_img);
		rightText.setText(rightID);
	}

	/**
	 * A titleID of 0 passes a null title, which leaves the existing text.
	 */
	protected void loadTitleBar(int titleID, int leftID, int rightID) {
		String title = null;
		if (titleID != 0) {
			title = this.getString(titleID);
		}
		loadTitleBar(title, leftID, rightID);
	}

	/**
	 * 更换中间Fragment
	 *
	 * @param to
	 * @param layoutId
	 */
	protected void switchFragmentContent(final BaseFragment to, int layoutId) {
		// Null targets are ignored. The first call replaces whatever is in layoutId; later calls
		// add the target if it is not yet added, hide the current fragment and show the target, so
		// both stay alive. Choosing the fragment already shown does nothing.
		if (to != null) {
			try {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

				if (curFragment == null) {
					transaction.replace(layoutId, to, to.getFragmentTag()).commit();
					curFragment = to;
				} else if (curFragment != to) {
					if (!to.isAdded()) {
						transaction.add(layoutId, to, to.getFragmentTag());
					}
					transaction.hide(curFragment).show(to).commit();
					curFragment = to;
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Follows the same switching rules, with animations. setCustomAnimations applies to operations
	 * added after it, so the hide uses the first pair and the add and show use the second. With
	 * isIn true the old fragment fades out and the new one slides in from the right; with isIn
	 * false the pairs swap.
	 */
	protected void switchFragmentContent(final BaseFragment to, int layoutId, boolean isIn) {
		if (to != null) {
			try {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				if (curFragment == null) {
					transaction.replace(layoutId, to, to.getFragmentTag()).commit();
					curFragment = to;
				} else if (curFragment != to) {
					if (isIn) {
						transaction.setCustomAnimations(R.anim.fragment_alpha_in, R.anim.fragment_alpha_out);
					} else {
						transaction.setCustomAnimations(R.anim.fragment_right_in, R.anim.fragment_right_out);
					}
					transaction.hide(curFragment);

					if (isIn) {
						transaction.setCustomAnimations(R.anim.fragment_right_in, R.anim.fragment_right_out);
					} else {
						transaction.setCustomAnimations(R.anim.fragment_alpha_in, R.anim.fragment_alpha_out);
					}
					if (!to.isAdded()) {
						transaction.add(layoutId, to, to.getFragmentTag());
					}
					transaction.show(to).commit();
					curFragment = to;
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same as switchFragmentContent for plain support fragments, tracked in curFragmentNew; they
	 * are added with a null tag, so they cannot be found by tag later.
	 */
	protected void switchFragmentContentNew(final Fragment to, int layoutId) {
		if (to != null) {
			try {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

				if (curFragmentNew == null) {
					transaction.replace(layoutId, to, null).commit();
					curFragmentNew = to;
				} else if (curFragmentNew != to) {
					if (!to.isAdded()) {
						transaction.add(layoutId, to, null);
					}
					transaction.hide(curFragmentNew).show(to).commit();
					curFragmentNew = to;
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	protected View getContentView() {
		return findViewById(android.R.id.content);
	}

	/**
	 * Shows the picture menu at the bottom centre of the given anchor view. The menu dismisses
	 * itself, then calls pickPhoto or takePhoto by button id.
	 */
	public void showPicturePopupWindow(int achorResId) {
		// 实例化SelectPicPopupWindow
		menuWindow = new SelectPicPopupWindow(this, new OnClickListener() {

			public void onClick(View v) {
				menuWindow.dismiss();
				switch (v.getId()) {
				case R.id.pickPhotoBtn:
					pickPhoto();
					break;
				case R.id.takePhotoBtn:
					takePhoto();
					break;
				default:
					break;
				}
			}

		});
		menuWindow.showAtLocation(findViewById(achorResId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	private void takePhoto() {
		// Needs camera and storage permissions; if they are denied, onFailed finishes the whole
		// activity.
		AndPermission.with(this).requestCode(SELECT_IMAGE_RESULT_CODE).permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).callback(new PermissionListener() {

			@Override
			public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
				// Successfully.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

					// The image file goes in the app's external pictures directory and is named
					// from the current time, to the second, in yyyyMMddHHmmss form with a .jpg
					// suffix.
					String imageFilePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();

					SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
					final String timestamp = "/" + formatter.format(new Date()) + ".jpg";

					final File imageFile = new File(imageFilePath, timestamp);
					mImagePath = imageFile.getAbsolutePath();
					Uri imageFileUri = Uri.fromFile(imageFile);

					final Intent intentCamera = new Intent();

					if (Build.VERSION.SDK_INT >= 24) {
						intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						// 这里进行替换uri的获取方式
						imageFileUri = FileProvider.getUriForFile(BaseActivity.this, "com.talrarex.fileprovider", imageFile);
					}
					intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full image to this Uri instead of returning it in the
					// result Intent; the caller reads it back through mImagePath.
					intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
					startActivityForResult(intentCamera, SELECT_IMAGE_RESULT_CODE);

				} else {
					Toast.makeText(BaseActivity.this, "内存卡不存在!", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

				BaseActivity.this.finish();
			}
		}).start();
	}

	private void pickPhoto() {
		// Asks only for storage permissions. The permission request uses code 201, while the pick
		// result still arrives with SELECT_IMAGE_RESULT_CODE. Unlike takePhoto, a denial only
		// shows a toast.
		AndPermission.with(this).requestCode(201).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).callback(new PermissionListener() {

			@Override
			public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

				final Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
			}

			@Override
			public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
				Toast.makeText(BaseActivity.this, "您拒绝了访问权限，将不能使用相册功能。", Toast.LENGTH_SHORT).show();

			}
		}).start();

	}

	/**
	 * Looks up the platform status_bar_height dimension by name and returns its size in pixels, or
	 * -1 when the resource is not found.
	 */
	public int getStatusBarHeight() {
		int result = -1;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}

		return result;
	}

	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS on the window's attributes, then applies them; the
	 * flag exists from API 19, hence the annotation.
	 */
	@TargetApi(19)
	public void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Makes one of baseLayout and normalLayout visible and hides the other, then removes the old
	 * error view. It always adds a new ConnectLayout view to baseLayout, even on success when
	 * baseLayout is hidden: status 0 when App reports a connection, 2 otherwise. The caller keeps
	 * the returned view and passes it back as netErrorView next time.
	 */
	public View setErrorDetialView(ViewGroup baseLayout, ViewGroup normalLayout, View netErrorView, boolean success) {
		View serverWrongView;

		if (success) {
			baseLayout.setVisibility(View.GONE);
			normalLayout.setVisibility(View.VISIBLE);
		} else {
			baseLayout.setVisibility(View.VISIBLE);
			normalLayout.setVisibility(View.GONE);
		}
		if (netErrorView != null) {
			baseLayout.removeView(netErrorView);
		}

		if (App.getInstance().isNetConnect()) {
			serverWrongView = ConnectLayout.getInstence().getServerWrongView(this, 0);
		} else {
			serverWrongView = ConnectLayout.getInstence().getServerWrongView(this, 2);
		}
		baseLayout.addView(serverWrongView);

		return serverWrongView;

	}

	/**
	 * Adds the status view as a non-selectable header and clears the adapter, so the list shows
	 * only that header.
	 */
	public View setNullAdapter(int status, ListView listView) {
		View netWrongView = ConnectLayout.getInstence().getServerWrongView(this, status);
		listView.addHeaderView(netWrongView, null, false);
		listView.setAdapter(null);
		return netWrongView;
	}

	/**
	 * Like setNullAdapter, but keeps the current adapter.
	 */
	public View setNewNullAdapter(int status, ListView listView) {
		View netWrongView = ConnectLayout.getInstence().getServerWrongView(this, status);
		listView.addHeaderView(netWrongView, null, false);
		return netWrongView;
	}

	/**
	 * Removes the old header first. A non-empty list keeps its rows and only toasts errorMessage;
	 * a null or empty list gets a new header from setNullAdapter, status 0 if connected and 2 if
	 * not. The return value is the view to remove on the next call; when there is data it is the
	 * old view, already removed.
	 */
	public <T> View setErrorView(View netWrongView, ListView listview, List<T> hashMap, String errorMessage) {
		if (App.getInstance().isNetConnect()) {
			if (netWrongView != null) {
				listview.removeHeaderView(netWrongView);

			}
			if (hashMap != null && hashMap.size() > 0) {
				// A duration of 0 is the value of Toast.LENGTH_SHORT.
				Toast.makeText(this, errorMessage, 0).show();
			} else {
				netWrongView = setNullAdapter(0, listview);
			}
		} else {
			if (netWrongView != null) {
				listview.removeHeaderView(netWrongView);
			}
			if (hashMap != null && hashMap.size() > 0) {
				Toast.makeText(this, errorMessage, 0).show();
			} else {
				netWrongView = setNullAdapter(2, listview);
			}
		}
		return netWrongView;
	}

	/**
	 * Removes the previous header. A null or empty list gets an EMPTY_CODE view stretched to
	 * MATCH_PARENT and added as a non-selectable header. A non-empty list only creates a SHOW_LIST
	 * view, which is returned but not added.
	 */
	public <T> View setSuccessView(View netWrongView, ListView listview, List<T> ableList) {
		if (netWrongView != null) {
			listview.removeHeaderView(netWrongView);
		}

		View serverWrongView;
		if (ableList == null || ableList.size() == 0) {

			serverWrongView = ConnectLayout.getInstence().getServerWrongView(this, EMPTY_CODE);
			ViewGroup.LayoutParams params = serverWrongView.getLayoutParams();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			serverWrongView.setLayoutParams(params);
			listview.addHeaderView(serverWrongView, null, false);

		} else {
			serverWrongView = ConnectLayout.getInstence().getServerWrongView(this, SHOW_LIST);
		}

		return serverWrongView;

	}

	/**
	 * Branches the same way as setErrorView but goes through setNewNullAdapter, so the existing
	 * adapter is kept when the placeholder header is added.
	 */
	public <T> View setNewErrorView(View netWrongView, ListView listview, List<T> hashMap, String errorMessage) {
		if (App.getInstance().isNetConnect()) {
			if (netWrongView != null) {
				listview.removeHeaderView(netWrongView);

			}
			if (hashMap != null && hashMap.size() > 0) {
				Toast.makeText(this, errorMessage, 0).show();
			} else {
				netWrongView = setNewNullAdapter(0, listview);
			}
		} else {
			if (netWrongView != null) {
				listview.removeHeaderView(netWrongView);
			}
			if (hashMap != null && hashMap.size() > 0) {
				Toast.makeText(this, errorMessage, 0).show();
			} else {
				netWrongView = setNewNullAdapter(2, listview);
			}
		}
		return netWrongView;
	}
}
