/*
 * Abstract base for the app's fragments. onCreateView inflates the layout a subclass returns from
 * setResourceLayout, registers a connectivity callback that keeps isConnectNet current, then hands
 * the view to the subclass's init. onDestroyView unregisters that callback, and both onResume and
 * being shown again call the resetUI hook. The other helpers work on the stored fragmentView: a
 * title bar whose buttons route to overridable click hooks, child-fragment switching that tracks
 * the visible child in subContent, list header views for empty or error states, and a photo popup
 * that asks for permissions before opening the camera or gallery.
 */
package com.talrarex.monitor.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrarex.monitor.R;
import com.talrarex.monitor.utils.CustomToast;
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

public abstract class BaseFragment extends Fragment {

    public BaseFragment fragment;
    /**
     * The child currently shown by switchFragmentContent; it is null until the first switch, and
     * that first switch uses replace instead of hide/show.
     */
    protected BaseFragment subContent;

    private ProgressDialog circleDialog;
    private SelectPicPopupWindow menuWindow;
    protected View fragmentView;
    /**
     * Only the connectivity callback writes this flag, so it stays false until the first
     * onAvailable, and below API 21 it never changes because no callback is registered.
     */
    public boolean isConnectNet;
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Paging state for subclasses: page starts at 1, with 20 items per page.
     */
    public int page = 1, pageCount = 20, pageLast = 1;
    /**
     * Status codes for ConnectLayout's getServerWrongView; the list helpers below pass the same
     * values as literals (0, 1, 2 and 3).
     */
    private final int ERROR_SERVER = 0;
    private final int EMPTY_CODE = 1;
    private final int ERROR_CONNECT = 2;
    private final int SHOW_LIST = 3;
    public final int SUCCESS = 5, ERROR = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout_* attributes are not applied;
        // the view is kept in fragmentView for the title-bar, popup and list helpers.
        fragmentView = inflater.inflate(setResourceLayout(), null);
        // Registered on every view creation and removed in onDestroyView, so the
        // register/unregister pair stays balanced when the view is recreated; isConnectNet is
        // still false when init runs unless onAvailable has already fired.
        registerNetworkCallback();
        init(fragmentView);
        return fragmentView;
    }

    private void registerNetworkCallback() {
        // ConnectivityManager.NetworkCallback needs API 21; on older devices this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // A NetworkRequest built with no changes asks for any network with the builder's
                // default capabilities; the callback is kept in networkCallback so onDestroyView
                // can unregister it.
                connectivityManager.requestNetwork(
                        new NetworkRequest.Builder().build(),
                        networkCallback = new ConnectivityManager.NetworkCallback() {
                            @Override
                            public void onAvailable(Network network) {
                                super.onAvailable(network);
                                final NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                                isConnectNet = true;
                                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                                }
                                Log.e("lzp", "onAvailable" + networkInfo.getType());
                            }

                            @Override
                            public void onLost(Network network) {
                                super.onLost(network);
                                final NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                                // The flag turns true again only on the next onAvailable.
                                isConnectNet = false;
                                Log.e("lzp", "onLost: ");
                            }

                            @Override
                            public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                                super.onLinkPropertiesChanged(network, linkProperties);
                                Log.e("lzp", "onLinkPropertiesChanged");
                            }

                            @Override
                            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                                super.onCapabilitiesChanged(network, networkCapabilities);
                            }

                            @Override
                            public void onLosing(Network network ,int maxMsToLive) {
                                super.onLosing(network, maxMsToLive);
                                Log.e("lzp", "onLosing");
                            }

                            @Override
                            public void onUnavailable() {
                                super.onUnavailable();
                                Log.e("lzp", "onUnavailable");
                            }

                        }
                );
            }
        }
    }

    public void setFragment(BaseFragment aFragment) {
        this.fragment = aFragment;
    }

    @Override
    public void onDestroyView() {
        // Uses the same API check as registration, and clears networkCallback afterwards so a
        // later onDestroyView without a new registration skips the unregister.
        if (Build.VERSION.SDK_INT >= 21 && networkCallback != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
            networkCallback = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resetUI runs on every resume; onHiddenChanged covers fragments re-shown by a hide/show
        // switch, which does not trigger onResume.
        resetUI();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) // 显示状态
            resetUI();
    }

    /**
     * Hook for subclasses to refresh their views; empty by default.
     */
    protected void resetUI() {

    }

    public void showCircleProgress() {

        // A new dialog is created only when none is showing, so repeated calls do not stack
        // dialogs.
        if (circleDialog == null || !circleDialog.isShowing()) {
            circleDialog = ProgressDialog.showCircleProgress(getContext());
        }
    }

    public void closeCircleProgress() {
        // Dismisses the dialog and drops the reference, so the next showCircleProgress builds a
        // fresh one; with no dialog showing, nothing happens.
        if (circleDialog != null && circleDialog.isShowing()) {
            circleDialog.dismiss();
            circleDialog = null;
        }
    }

    public String getFragmentTag() {
        // Serves as the child-fragment tag, so two instances of the same class share one tag.
        return getClass().getSimpleName();
    }

    /**
     * 切换fragment
     *
     * @param fragment
     * @param containerID
     */
    protected void switchFragmentContent(BaseFragment fragment, int containerID) {

        // A null target is ignored. Later switches hide the current child and show the target, so
        // hidden children keep their views and state. Switching to the child already shown commits
        // no transaction.
        if (fragment != null) {
            try {
                FragmentTransaction transaction = getChildFragmentManager()
                        .beginTransaction();
                if (subContent == null) {
                    transaction.replace(containerID, fragment,
                            fragment.getFragmentTag()).commit();
                    subContent = fragment;
                } else if (subContent != fragment) {
                    // isAdded keeps a fragment that was added earlier from being added to the
                    // container a second time.
                    if (!fragment.isAdded()) {
                        transaction.add(containerID, fragment,
                                fragment.getFragmentTag());
                    }
                    transaction.hide(subContent).show(fragment).commit();
                    subContent = fragment;
                }
            } catch (IllegalStateException e) {
                // commit throws IllegalStateException after the host's state has been saved; the
                // switch is then dropped and subContent keeps its old value.
                e.printStackTrace();
            }
        }
    }

    /**
     * Same switching as the overload above, but with a tag chosen by the caller instead of
     * getFragmentTag, so several instances of one class can carry different tags.
     */
    protected void switchFragmentContent(BaseFragment fragment,
                                         String fragment_tag, int containerID) {

        if (fragment != null) {
            try {
                FragmentTransaction transaction = getChildFragmentManager()
                        .beginTransaction();
                if (subContent == null) {
                    transaction.replace(containerID, fragment, fragment_tag)
                            .commit();
                    subContent = fragment;
                } else if (subContent != fragment) {
                    if (!fragment.isAdded()) {
                        transaction.add(containerID, fragment, fragment_tag);
                    }
                    transaction.hide(subContent).show(fragment).commit();
                    subContent = fragment;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public abstract void init(View view);

    public abstract int setResourceLayout();

    /**
     * Adds the state view as a non-selectable header and clears the adapter, so the list shows
     * only that header; the caller keeps the returned view so it can remove it later.
     */
    public View setNullAdapter(int status, ListView listView) {
        View netWrongView = ConnectLayout.getInstence().getServerWrongView(getActivity(), status);
        listView.addHeaderView(netWrongView, null, false);
        listView.setAdapter(null);
        return netWrongView;
    }

    /**
     * Removes any earlier state header first. A non-empty list gets a status-3 (SHOW_LIST) view
     * that is returned but never attached, so no header shows. A null or empty list gets a
     * status-1 (EMPTY_CODE) header. The caller stores the return value as netWrongView for the
     * next call.
     */
    public <T> View setSuccessView(View netWrongView, ListView listview, List<T> ableList, String tag) {
        if (netWrongView != null)
            listview.removeHeaderView(netWrongView);

        if (ableList != null && ableList.size() != 0) {
            netWrongView = ConnectLayout.getInstence().getServerWrongView(fragmentView.getContext(), 3);
        } else {
            netWrongView = ConnectLayout.getInstence().getServerWrongView(
                    fragmentView.getContext(), 1);
            // Expects the view from ConnectLayout to already carry layout params, which are
            // widened to fill the list in both directions before the view is added as a header.
            ViewGroup.LayoutParams params = netWrongView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            netWrongView.setLayoutParams(params);
            listview.addHeaderView(netWrongView, null, false);
        }

        return netWrongView;
    }

    /**
     * Connection state comes from App, not from isConnectNet. If the list already has data, the
     * old header is removed and only a toast shows errorMessage. If the list is null or empty, a
     * state header replaces the list: status 0 (ERROR_SERVER) when connected, 2 (ERROR_CONNECT)
     * when not. For example, offline with an empty list gives the status-2 header and no toast.
     */
    public <T> View setErrorView(View netWrongView, ListView listview, List<T> hashMap,  String errorMessage, String tag) {
        if (App.getInstance().isNetConnect()) {
            if (netWrongView != null)
                listview.removeHeaderView(netWrongView);

            if (hashMap != null && hashMap.size() > 0) {
                CustomToast.INSTANCE.showToast(getActivity(), errorMessage);
            } else {
                netWrongView = setNullAdapter(0, listview);
            }
        } else {
            if (netWrongView != null)
                listview.removeHeaderView(netWrongView);

            if (hashMap != null && hashMap.size() > 0) {
                CustomToast.INSTANCE.showToast(getActivity(), errorMessage);
            } else {
                netWrongView = setNullAdapter(2, listview);

            }
        }
        return netWrongView;
    }


    /**
     * Both the camera and the gallery activities are started with this code, so both results come
     * back under it.
     */
    public static final int SELECT_IMAGE_RESULT_CODE = 200;
    /**
     * Absolute path of the file the camera is told to write. Only the camera path sets it; the
     * gallery path leaves it unchanged, so it may still hold an earlier capture.
     */
    public String mImagePath;
    /**
     * achorResId must name a view inside fragmentView; it only anchors the popup window, which
     * itself appears at the bottom centre.
     */
    public void showPicturePopupWindow(int achorResId) {
        menuWindow = new SelectPicPopupWindow(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏弹出窗口
                menuWindow.dismiss();
                // The window is dismissed before dispatch, so any other clicked view just closes
                // it.
                switch (v.getId()) {
                    case R.id.takePhotoBtn:
                        takePhoto();
                        break;
                    case R.id.pickPhotoBtn:
                        pickPhoto();
                        break;
                    default:
                        break;
                }
            }
        });
        //显示窗口 设置layout在PopupWindow中显示的位置
        menuWindow.showAtLocation(fragmentView.findViewById(achorResId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void takePhoto(){
        AndPermission.with(this)
                .requestCode(SELECT_IMAGE_RESULT_CODE)
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // Mounted external storage is required because the capture file lives in
                        // the app's external pictures directory.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            // 下面这句指定调用相机拍照后的照片存储的路径
                            String imageFilePath =
                                    getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                            // The name is a 14-digit timestamp to the second, so two captures in
                            // the same second get the same file name.
                            String timestamp = "/" + formatter.format(new Date()) + ".jpg";
                            File imageFile = new File(imageFilePath, timestamp);// 通过路径创建保存文件
                            mImagePath = imageFile.getAbsolutePath();
                            Uri imageUI = Uri.fromFile(imageFile);
                            Intent imageCaptureIntent = new Intent();
                            if (Build.VERSION.SDK_INT >= 24) {
                                imageCaptureIntent.addFlags(
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                imageUI = FileProvider.getUriForFile(getContext(), "com.talrarex.fileprovider", imageFile);
                            }
                            imageCaptureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUI);
                            // Started from the fragment, so the result is delivered to this
                            // fragment's onActivityResult.
                            startActivityForResult(imageCaptureIntent, SELECT_IMAGE_RESULT_CODE);
                        } else {
                            Toast.makeText(getContext(), "内存卡不存在!", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        //拒绝了读写内存卡权限，无法保存到内存卡以及访问相机，退出应用
                        getActivity().finish();
                    }
                }).start();
    }

    private void pickPhoto(){
        // The gallery path asks only for storage permissions and uses the next permission request
        // code, but its activity result still uses SELECT_IMAGE_RESULT_CODE.
        AndPermission.with(this)
                .requestCode(SELECT_IMAGE_RESULT_CODE + 1)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent,SELECT_IMAGE_RESULT_CODE);
                    }
                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        // Unlike the camera path, a denial here only shows a toast and leaves the
                        // activity open.
                        Toast.makeText(getContext(), "您拒绝了访问权限，将不能使用相册功能。",
                                Toast.LENGTH_SHORT).show();
                    }
                }).start();
    }


    /**
     * 统一加载titlebar
     *
     * @param title
     * @param leftID
     * @param rightID
     */
    protected void loadTitleBar(String title, final int leftID, final int rightID) {
        // A null title leaves the current text, and an id of 0 hides that side's button. The
        // layout must contain title, left_btn, left_img, right_btn, right_img and right_img_new,
        // because each is looked up and used without a null check.
        if (title != null) {
            TextView titleTextView = ((TextView) fragmentView.findViewById(R.id.title));
            titleTextView.setText(title);
        }
        if (leftID != 0) {
            fragmentView.findViewById(R.id.left_btn).setVisibility(View.VISIBLE);
            ImageView leftImg = (ImageView) fragmentView.findViewById(R.id.left_img);
            leftImg.setImageResource(leftID);
            fragmentView.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickLeftBtn(view);
                }
            });
        } else {
            fragmentView.findViewById(R.id.left_btn).setVisibility(View.GONE);
        }
        if (rightID != 0) {
            fragmentView.findViewById(R.id.right_btn).setVisibility(View.VISIBLE);

            // On this variant the right side shows an image: right_img is hidden and rightID
            // becomes right_img_new's background, not its image source.
            fragmentView.findViewById(R.id.right_img).setVisibility(View.GONE);
            ImageView rigthImg = (ImageView) fragmentView.findViewById(R.id.right_img_new);
            rigthImg.setBackgroundResource(rightID);
            fragmentView.findViewById(R.id.right_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickRightBtn(view);
                }
            });
        } else {
            fragmentView.findViewById(R.id.right_btn).setVisibility(View.GONE);
        }
    }

    /**
     * Same as loadTitleBar except that the right side shows text: rightID is read as a string
     * resource and shown in white in right_img, a TextView here, while right_img_new is hidden.
     */
    protected void loadTitleBarWithRightText(String title, final int leftID, final int rightID) {
        if (title != null) {
            TextView titleTextView = ((TextView) fragmentView.findViewById(R.id.title));
            titleTextView.setText(title);
        }
        if (leftID != 0) {
            fragmentView.findViewById(R.id.left_btn).setVisibility(View.VISIBLE);
            ImageView leftImg = (ImageView) fragmentView.findViewById(R.id.left_img);
            leftImg.setImageResource(leftID);
            fragmentView.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickLeftBtn(view);
                }
            });
        } else {
            fragmentView.findViewById(R.id.left_btn).setVisibility(View.GONE);
        }
        if (rightID != 0) {
            fragmentView.findViewById(R.id.right_btn).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.right_img_new).setVisibility(View.GONE);
            TextView rigthImg = (TextView) fragmentView.findViewById(R.id.right_img);
            rigthImg.setTextColor(getResources().getColor(R.color.white));
            rigthImg.setText(rightID);
            fragmentView.findViewById(R.id.right_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickRightBtn(view);
                }
            });
        } else {
            fragmentView.findViewById(R.id.right_btn).setVisibility(View.GONE);
        }
    }

    /**
     * titlebar中使用的函数
     *
     * @param view
     */
    protected void onClickRightBtn(View view) {

    }

    /**
     * By default the left button closes the host activity; subclasses override this for other
     * behaviour.
     */
    protected void onClickLeftBtn(View view) {
        getActivity().finish();
    }
}
